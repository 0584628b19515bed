/*
 * Stand-in for libtruman_engine, the live class room and replay engine (not served): the native
 * methods of module.video.engine.Live, OfflinePlay and EngineUtils. No network, sound or video.
 * Entering a room answers through the registered Callback (connected, the room's info, the user
 * entered); a chat message sent comes back through it as the user's own message; a replay plays
 * on the app's clock (SystemClock.uptimeMillis), says the media is in sync when it starts playing,
 * tells its progress in seconds and ends the class when it reaches the media's duration. Episode
 * meta bytes are read as the JSON of EpisodeMeta.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>

#define DATA "com/vallenix/android/module/video/data/"

typedef struct {
    jobject dispatcher;
    jobject callback;
    jobject storage;
    jlong roomId;
    jint userId;
    jint userType;
    jobject nickname;
    jlong messageId;
    jint durationMs;
    /* where playback stood at startedAt, or stands while paused */
    jlong positionMs;
    jlong startedAt;
    jfloat speed;
    jboolean playing;
    jboolean ended;
} Engine;

static Engine *engine(JNIEnv *env, jobject thiz, const char *field)
{
    jclass c = (*env)->GetObjectClass(env, thiz);
    return (Engine *) (intptr_t) (*env)->GetLongField(env, thiz, (*env)->GetFieldID(env, c, field, "J"));
}

static jlong create(void)
{
    Engine *e = calloc(1, sizeof(Engine));
    e->speed = 1;
    return (jlong) (intptr_t) e;
}

/* Holds obj as a global reference in *slot, dropping what was there. */
static void keep(JNIEnv *env, jobject *slot, jobject obj)
{
    if (*slot) {
        (*env)->DeleteGlobalRef(env, *slot);
    }
    *slot = obj ? (*env)->NewGlobalRef(env, obj) : NULL;
}

/* The Java objects stay the app's; the handle itself stays valid, as the Java side keeps it. */
static void dispose(JNIEnv *env, Engine *e)
{
    keep(env, &e->dispatcher, NULL);
    keep(env, &e->callback, NULL);
    keep(env, &e->storage, NULL);
    keep(env, &e->nickname, NULL);
    e->playing = JNI_FALSE;
}

/* Calls a void method of the registered Callback; nothing happens without one. */
static void call(JNIEnv *env, Engine *e, const char *name, const char *sig, ...)
{
    va_list args;
    if (!e->callback) {
        return;
    }
    va_start(args, sig);
    (*env)->CallVoidMethodV(env, e->callback,
            (*env)->GetMethodID(env, (*env)->GetObjectClass(env, e->callback), name, sig), args);
    va_end(args);
}

static jobject make(JNIEnv *env, const char *name, const char *sig, ...)
{
    va_list args;
    jobject obj;
    jclass c = (*env)->FindClass(env, name);
    va_start(args, sig);
    obj = (*env)->NewObjectV(env, c, (*env)->GetMethodID(env, c, "<init>", sig), args);
    va_end(args);
    return obj;
}

static void read_ticket(JNIEnv *env, Engine *e, jobject ticket)
{
    jclass c = (*env)->GetObjectClass(env, ticket);
    e->roomId = (*env)->GetLongField(env, ticket, (*env)->GetFieldID(env, c, "id", "J"));
    e->userId = (*env)->GetIntField(env, ticket, (*env)->GetFieldID(env, c, "userId", "I"));
    e->userType = (*env)->GetIntField(env, ticket, (*env)->GetFieldID(env, c, "userType", "I"));
    keep(env, &e->nickname, (*env)->GetObjectField(env, ticket,
            (*env)->GetFieldID(env, c, "nickname", "Ljava/lang/String;")));
}

static void room_info(JNIEnv *env, Engine *e)
{
    jobject room = make(env, DATA "RoomInfo", "()V");
    (*env)->CallVoidMethod(env, room,
            (*env)->GetMethodID(env, (*env)->GetObjectClass(env, room), "setRoomId", "(J)V"), e->roomId);
    call(env, e, "onRoomInfo", "(L" DATA "RoomInfo;)V", room);
}

/* The meta bytes as EpisodeMeta's JSON; null when they are not. */
static jobject parse(JNIEnv *env, jbyteArray data)
{
    jobject text = make(env, "java/lang/String", "([B)V", data);
    jclass c = (*env)->FindClass(env, DATA "EpisodeMeta");
    jobject meta = (*env)->CallStaticObjectMethod(env, c, (*env)->GetStaticMethodID(env, c, "valueOf",
            "(Ljava/lang/String;)L" DATA "EpisodeMeta;"), text);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    return meta;
}

static jlong uptime(JNIEnv *env)
{
    jclass c = (*env)->FindClass(env, "android/os/SystemClock");
    return (*env)->CallStaticLongMethod(env, c, (*env)->GetStaticMethodID(env, c, "uptimeMillis", "()J"));
}

static jlong position(JNIEnv *env, Engine *e)
{
    return e->positionMs + (e->playing ? (jlong) ((uptime(env) - e->startedAt) * e->speed) : 0);
}

/* ---- EngineUtils ---- */

JNIEXPORT jobject JNICALL Java_com_vallenix_android_module_video_engine_EngineUtils_parse
        (JNIEnv *env, jclass clazz, jbyteArray sourceData, jint dataFormat)
{
    return parse(env, sourceData);
}

/* ---- Live ---- */

#define LIVE(name) Java_com_vallenix_android_module_video_engine_Live_##name
#define THIS_LIVE engine(env, thiz, "nativeLive")

JNIEXPORT jlong JNICALL LIVE(create)(JNIEnv *env, jclass clazz, jobject context)
{
    return create();
}

JNIEXPORT jint JNICALL LIVE(init)(JNIEnv *env, jobject thiz, jobject dispatcher, jboolean isDebug)
{
    keep(env, &THIS_LIVE->dispatcher, dispatcher);
    return 0;
}

JNIEXPORT void JNICALL LIVE(dispose)(JNIEnv *env, jobject thiz)
{
    dispose(env, THIS_LIVE);
}

/* The stand-in never asks to be run later, so there is nothing to run. */
JNIEXPORT void JNICALL LIVE(invokeAsync)(JNIEnv *env, jobject thiz, jlong delay)
{
}

JNIEXPORT void JNICALL LIVE(registerCallback)(JNIEnv *env, jobject thiz, jobject callback)
{
    keep(env, &THIS_LIVE->callback, callback);
}

JNIEXPORT void JNICALL LIVE(setClientInfo)(JNIEnv *env, jobject thiz, jint appId, jint platform, jstring appVersion)
{
}

JNIEXPORT jint JNICALL LIVE(enterRoom)(JNIEnv *env, jobject thiz, jobject ticket)
{
    Engine *e = THIS_LIVE;
    read_ticket(env, e, ticket);
    call(env, e, "onConnected", "()V");
    room_info(env, e);
    call(env, e, "onUserEntered", "(I)V", e->userId);
    return 0;
}

/* The room sends every chat message to all in it, the sender too. Returns the message's id. */
JNIEXPORT jlong JNICALL LIVE(sendChatMessage)(JNIEnv *env, jobject thiz, jstring data)
{
    Engine *e = THIS_LIVE;
    jobject m = make(env, DATA "Message", "()V");
    jclass c = (*env)->GetObjectClass(env, m);
    (*env)->SetIntField(env, m, (*env)->GetFieldID(env, c, "userId", "I"), e->userId);
    (*env)->SetIntField(env, m, (*env)->GetFieldID(env, c, "userType", "I"), e->userType);
    (*env)->SetObjectField(env, m, (*env)->GetFieldID(env, c, "nickname", "Ljava/lang/String;"), e->nickname);
    (*env)->SetObjectField(env, m, (*env)->GetFieldID(env, c, "content", "Ljava/lang/String;"), data);
    call(env, e, "onChatMessagedRecieved", "(L" DATA "Message;)V", m);
    return ++e->messageId;
}

JNIEXPORT jint JNICALL LIVE(openVideoCapture)(JNIEnv *env, jobject thiz)
{
    return 0;
}

JNIEXPORT jint JNICALL LIVE(closeVideoCapture)(JNIEnv *env, jobject thiz)
{
    return 0;
}

/* The user joins the mic queue. */
JNIEXPORT jint JNICALL LIVE(applyMic)(JNIEnv *env, jobject thiz)
{
    Engine *e = THIS_LIVE;
    jobject user = make(env, DATA "UserInfo", "(IILjava/lang/String;)V", e->userId, e->userType, e->nickname);
    call(env, e, "onMicrophoneApplied", "(L" DATA "UserInfo;)V", user);
    return 0;
}

JNIEXPORT jint JNICALL LIVE(setNickname)(JNIEnv *env, jobject thiz, jstring nickName)
{
    keep(env, &THIS_LIVE->nickname, nickName);
    return 0;
}

JNIEXPORT jint JNICALL LIVE(getSpeechInputLevel)(JNIEnv *env, jobject thiz)
{
    return 0;
}

JNIEXPORT jint JNICALL LIVE(startTestMic)(JNIEnv *env, jobject thiz)
{
    return 0;
}

JNIEXPORT jint JNICALL LIVE(stopTestMic)(JNIEnv *env, jobject thiz)
{
    return 0;
}

JNIEXPORT jint JNICALL LIVE(revokeMic)(JNIEnv *env, jobject thiz, jint number)
{
    call(env, THIS_LIVE, "onMicrophoneCanceled", "(I)V", number);
    return 0;
}

JNIEXPORT jint JNICALL LIVE(answerQuestion)(JNIEnv *env, jobject thiz, jlong questionId, jintArray answers)
{
    return 0;
}

/* ---- OfflinePlay ---- */

#define OFFLINE(name) Java_com_vallenix_android_module_video_engine_OfflinePlay_##name
#define THIS_OFFLINE engine(env, thiz, "nativeOfflinePlay")

JNIEXPORT jlong JNICALL OFFLINE(create)(JNIEnv *env, jobject thiz, jobject context)
{
    return create();
}

JNIEXPORT jint JNICALL OFFLINE(init)(JNIEnv *env, jobject thiz, jobject dispatcher, jboolean isDebug)
{
    keep(env, &THIS_OFFLINE->dispatcher, dispatcher);
    return 0;
}

JNIEXPORT void JNICALL OFFLINE(dispose)(JNIEnv *env, jobject thiz)
{
    dispose(env, THIS_OFFLINE);
}

JNIEXPORT void JNICALL OFFLINE(invokeAsync)(JNIEnv *env, jobject thiz, jlong delay)
{
}

JNIEXPORT void JNICALL OFFLINE(registerCallback)(JNIEnv *env, jobject thiz, jobject callback)
{
    keep(env, &THIS_OFFLINE->callback, callback);
}

JNIEXPORT void JNICALL OFFLINE(registerStorageCallback)(JNIEnv *env, jobject thiz, jobject callback)
{
    keep(env, &THIS_OFFLINE->storage, callback);
}

JNIEXPORT void JNICALL OFFLINE(setClientInfo)(JNIEnv *env, jobject thiz, jint appId, jint platform, jstring appVersion)
{
}

/*
 * Asks the storage callback for the episode's meta (base64 of the meta bytes), takes the duration
 * from it, then tells the room's info and the media's info. -1 when the meta cannot be had.
 */
JNIEXPORT jint JNICALL OFFLINE(openMedia)(JNIEnv *env, jobject thiz, jobject ticket)
{
    Engine *e = THIS_OFFLINE;
    char key[48];
    jobject meta, bytes;
    jclass c;
    read_ticket(env, e, ticket);
    if (!e->storage) {
        return -1;
    }
    snprintf(key, sizeof key, "ke_media:%lld", (long long) e->roomId);
    meta = (*env)->CallObjectMethod(env, e->storage, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, e->storage),
            "get", "(Ljava/lang/String;)Ljava/lang/String;"), (*env)->NewStringUTF(env, key));
    if (!meta || (*env)->GetStringLength(env, meta) == 0) {
        return -1;
    }
    c = (*env)->FindClass(env, "android/util/Base64");
    bytes = (*env)->CallStaticObjectMethod(env, c, (*env)->GetStaticMethodID(env, c, "decode", "(Ljava/lang/String;I)[B"),
            meta, 2 /* NO_WRAP */);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return -1;
    }
    meta = parse(env, bytes);
    if (!meta) {
        return -1;
    }
    e->durationMs = (jint) (*env)->CallLongMethod(env, meta,
            (*env)->GetMethodID(env, (*env)->GetObjectClass(env, meta), "getDurationMs", "()J"));
    e->positionMs = 0;
    e->playing = JNI_FALSE;
    e->ended = JNI_FALSE;
    room_info(env, e);
    call(env, e, "onMediaInfo", "(L" DATA "MediaInfo;)V",
            make(env, DATA "MediaInfo", "(IIII)V", (jint) e->roomId, e->durationMs, 0, 0));
    return 0;
}

JNIEXPORT jint JNICALL OFFLINE(closeMedia)(JNIEnv *env, jobject thiz)
{
    Engine *e = THIS_OFFLINE;
    e->playing = JNI_FALSE;
    e->positionMs = 0;
    e->durationMs = 0;
    return 0;
}

JNIEXPORT jint JNICALL OFFLINE(play)(JNIEnv *env, jobject thiz)
{
    Engine *e = THIS_OFFLINE;
    if (!e->playing) {
        e->startedAt = uptime(env);
        e->playing = JNI_TRUE;
        call(env, e, "onSyncMedia", "()V");
    }
    return 0;
}

JNIEXPORT jint JNICALL OFFLINE(pause)(JNIEnv *env, jobject thiz)
{
    Engine *e = THIS_OFFLINE;
    e->positionMs = position(env, e);
    e->playing = JNI_FALSE;
    return 0;
}

/* In seconds. Reaching the duration stops playback and ends the class once. */
JNIEXPORT jint JNICALL OFFLINE(getPlayProgress)(JNIEnv *env, jobject thiz)
{
    Engine *e = THIS_OFFLINE;
    jlong pos = position(env, e);
    if (e->durationMs > 0 && pos >= e->durationMs) {
        pos = e->durationMs;
        if (!e->ended) {
            e->ended = JNI_TRUE;
            e->playing = JNI_FALSE;
            e->positionMs = pos;
            call(env, e, "onEndClass", "()V");
        }
    }
    return (jint) (pos / 1000);
}

JNIEXPORT jint JNICALL OFFLINE(setSpeed)(JNIEnv *env, jobject thiz, jfloat speed)
{
    Engine *e = THIS_OFFLINE;
    e->positionMs = position(env, e);
    e->startedAt = uptime(env);
    e->speed = speed;
    return 0;
}

/* stamp in seconds, as the progress. */
JNIEXPORT jint JNICALL OFFLINE(seek)(JNIEnv *env, jobject thiz, jint stamp)
{
    Engine *e = THIS_OFFLINE;
    e->positionMs = stamp * 1000LL;
    e->startedAt = uptime(env);
    e->ended = JNI_FALSE;
    return 0;
}
