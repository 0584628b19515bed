/*
 * Stand-in for liblqplayer, the live quiz stream player (not served): the native methods of
 * com.live.quiz.player.LQPlayer. No decoding, sound or picture. play() runs on the player's own
 * thread: it tells the listener it connects, connected and has the first frame, then every 200 ms
 * the stream's time (the wall clock in ms; a live stream has no duration, 0) for as long as the
 * player's status stays playing, and the stop at the end.
 */
#include <jni.h>
#include <sys/time.h>
#include <unistd.h>

/* LQPlayer.EVENT_* and PLAY_STATUS */
#define EVENT_TRY_CONNECT 0
#define EVENT_CONNECT_SUSCCEES 1
#define EVENT_FIRST_FRAME 3
#define EVENT_STOP 4
#define PLAY_STATUS 5

JNIEXPORT void JNICALL Java_com_live_quiz_player_LQPlayer_play
        (JNIEnv *env, jobject thiz, jstring url, jlong delaytime, jobject surface, jobject audiooutput, jobject handler)
{
    jclass c = (*env)->GetObjectClass(env, handler);
    jmethodID onEvent = (*env)->GetMethodID(env, c, "onEvent", "(I)V");
    jmethodID updateTime = (*env)->GetMethodID(env, c, "updateTime", "(JJ)V");
    jfieldID status = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, thiz), "mPlayerStatu", "I");
    struct timeval now;

    (*env)->CallVoidMethod(env, handler, onEvent, EVENT_TRY_CONNECT);
    (*env)->CallVoidMethod(env, handler, onEvent, EVENT_CONNECT_SUSCCEES);
    (*env)->CallVoidMethod(env, handler, onEvent, EVENT_FIRST_FRAME);
    while ((*env)->GetIntField(env, thiz, status) == PLAY_STATUS) {
        gettimeofday(&now, NULL);
        (*env)->CallVoidMethod(env, handler, updateTime, now.tv_sec * 1000LL + now.tv_usec / 1000, 0LL);
        usleep(200 * 1000);
    }
    (*env)->CallVoidMethod(env, handler, onEvent, EVENT_STOP);
}

/* The play loop follows the player's own status, which stop() sets before this. */
JNIEXPORT void JNICALL Java_com_live_quiz_player_LQPlayer_setState(JNIEnv *env, jobject thiz, jint state)
{
}
