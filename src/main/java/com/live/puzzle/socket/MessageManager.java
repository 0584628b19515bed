/*
 * Keeps one socket.io connection for the live quiz session and turns its server events into
 * MessageEvent objects on the default EventBus. init creates the socket, registers the listeners
 * and then connects, and each connect event sends a login with the API token. Question, answer,
 * winner and live-end payloads are parsed with Gson into model objects. A status count becomes a
 * totalLive event, and selected fail codes carry their message. Outgoing calls such as doAnswer
 * and refreshStatus go through emit, which sends only while connected; the overloads without an
 * ack also log each attempt to LogCollector.
 */
package com.live.puzzle.socket;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.live.puzzle.http.BaseManager;
import com.live.puzzle.http.UserManager;
import com.live.puzzle.model.Answer;
import com.live.puzzle.model.LiveEnd;
import com.live.puzzle.model.Question;
import com.live.puzzle.model.Winner;
import com.live.puzzle.model.WinnerData;

import java.net.URISyntaxException;
import java.util.List;

import unnamed.LogCollector;
import unnamed.JsonUtils;
import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageManager {
    /**
     * Fail code that shows a toast asking the user to log in again, instead of posting an event.
     */
    public final static int ERR_CODE_LOGIN_FAILED = 1;  //未登录

    private static MessageManager INSTANCE;

    static {
        // Created eagerly in the static block, so getInstance always returns the same instance and
        // every caller shares its socket.
        INSTANCE = new MessageManager();
    }

    static int rand = 0;

    private Socket mSocket;

    private String mUrl = null;

    private MessageManager() {
    }

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    public void init(String url) {
        LogUtils.d("message", "MessageManager init:" + url);
        LogCollector.getInstance().log("puzzle", null, "MessageManager init");

        mUrl = url;
        try {
            // If the URL cannot be parsed, the method returns here before listeners or connect,
            // and only mUrl has changed.
            mSocket = IO.socket(mUrl);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return;
        }

        // Listeners are registered before connect so that early events, including connect itself,
        // are not left unhandled.
        initListener();

        mSocket.connect();
    }

    public boolean isAlive() {
        return mSocket != null && mSocket.connected();
    }

    /**
     * After release, isAlive is false, so emits are dropped (though still logged) until init runs
     * again.
     */
    public void release() {
        LogCollector.getInstance().log("puzzle", null, "MessageManager release");

        if (mSocket != null) {
            mSocket.disconnect();
        }
        mUrl = null;
        mSocket = null;
    }

    /**
     * This overload sends only while connected and, unlike the other two, writes nothing to
     * LogCollector.
     */
    public void emit(String name, Object args, Ack ack) {
        if (isAlive()) {
            mSocket.emit(name, args, ack);
        }
    }

    public void emit(String name, Object args) {
        if (isAlive()) {
            mSocket.emit(name, args);
        }
        // the login payload is the api token, so it is kept out of the log
        LogCollector.getInstance().log("puzzle", null, String.format("MessageManager socket emit: %s, %s, %s", isAlive(), name,
                "login".equals(name) ? "***" : JsonUtils.toJson(args)));
    }

    public void emit(String name) {
        if (isAlive()) {
            mSocket.emit(name, new Object[]{});
        }
        // isAlive is called again when building the log line, so the logged state is read after
        // the send attempt rather than before it.
        LogCollector.getInstance().log("puzzle", null, String.format("MessageManager socket emit: %s, %s", isAlive(), name));
    }

    private void initListener() {
        mSocket.on("connect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogUtils.d("message", "connect");
                LogCollector.getInstance().log("puzzle", null, "MessageManager socket EVENT_CONNECT");
                // Login happens on each connect event, after the socket reports connected, so this
                // emit is not dropped by the isAlive check.
                emit("login", BaseManager.getApiToken());
            }
        }).on("disconnect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogCollector.getInstance().log("puzzle", null, "MessageManager socket EVENT_DISCONNECT");
                LogUtils.d("message", "disconnect");
            }
        });

        mSocket.on("logined", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogCollector.getInstance().log("puzzle", null, "MessageManager socket logined");
                LogUtils.d("message", "logined");
            }
        });

        mSocket.on("reconnect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogUtils.d("message", "reconnect");
                // Reconnect and error are forwarded as bare events with no payload fields set, so
                // subscribers see only the action.
                MessageEvent event = new MessageEvent("reconnect");
                EventBus.getDefault().post(event);
                LogCollector.getInstance().log("puzzle", null, "MessageManager socket EVENT_RECONNECT");
            }
        });

        mSocket.on("error", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogUtils.d("message", "error");
                MessageEvent event = new MessageEvent("error");
                EventBus.getDefault().post(event);
                LogCollector.getInstance().log("puzzle", null, "MessageManager socket EVENT_ERROR");
            }
        });

        // This handler has no try. A non-JSONObject argument or a parse failure throws out of the
        // callback, and no liveEnd event is published.
        mSocket.on("liveEnd", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogUtils.d("message", "liveEnd");
                JSONObject dataJson = (JSONObject) args[0];
                Gson gson = new Gson();
                LiveEnd liveEnd = gson.fromJson(dataJson.toString(), LiveEnd.class);
                MessageEvent event = new MessageEvent("liveEnd");
                event.liveEnd = liveEnd;
                EventBus.getDefault().post(event);
                LogCollector.getInstance().log("puzzle", null, "MessageManager socket liveEnd");
            }
        });

        mSocket.on("showQuestion", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogUtils.d("message", "showQuestion");
                try {
                    // A non-JSONObject argument or a Gson failure lands in the catch, which logs
                    // the raw payload and posts no event.
                    JSONObject dataJson = (JSONObject) args[0];
                    Gson gson = new Gson();
                    Question question = gson.fromJson(dataJson.toString(), Question.class);
                    MessageEvent event = new MessageEvent("showQuestion");
                    event.question = question;
                    EventBus.getDefault().post(event);
                    LogCollector.getInstance().log("puzzle", null, "MessageManager socket showQuestion:" + args[0].toString());
                } catch (Exception e) {
                    LogCollector.getInstance().log("puzzle", null, "MessageManager socket showQuestion exception:" + args[0].toString());
                }
            }
        });

        mSocket.on("showAnswer", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogUtils.d("message", "showAnswer");
                try {
                    JSONObject dataJson = (JSONObject) args[0];
                    Gson gson = new Gson();
                    // Same pattern as showQuestion: the parsed Answer is carried on the event, and
                    // failures are only logged.
                    Answer answer= gson.fromJson(dataJson.toString(), Answer.class);
                    MessageEvent event = new MessageEvent("showAnswer");
                    event.answer = answer;
                    EventBus.getDefault().post(event);
                    LogCollector.getInstance().log("puzzle", null, "MessageManager socket showAnswer:" + args[0].toString());
                } catch (Exception e) {
                    LogCollector.getInstance().log("puzzle", null, "MessageManager socket showAnswer exception:" + args[0].toString());
                }
            }
        });

        mSocket.on("showWinner", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogUtils.d("message", "showWinner");
                LogCollector.getInstance().log("puzzle", null, "MessageManager socket showWinner");
                try {
                    // A non-JSONObject argument or a parse failure jumps to the empty catch below,
                    // so nothing is posted or logged beyond the entry line.
                    JSONObject dataJson = (JSONObject) args[0];
                    Gson gson = new Gson();
                    WinnerData winner = gson.fromJson(dataJson.toString(), WinnerData.class);

                    // A missing wins list skips the loop, and the event is still posted.
                    List<Winner> wins = winner.getWins();
                    if (null != wins) {
                        for (int i = 0; i < wins.size(); i++) {
                            Winner w = wins.get(i);
                            // Item type alternates by position, so three winners get types 0, 1,
                            // 0.
                            w.setItemType(i % 2);

                            // myWin is filled from the first winner whose user id matches the
                            // current user, and only if the payload did not already supply one and
                            // the user data is valid. Once it is set, this null check stops later
                            // matches.
                            if (null == winner.getMyWin() && null != w.getUser() && UserManager.getIns().isUserDataValid
                                    ()) {
                                if (w.getUser().getUserId() == UserManager.getIns().getUser().getUserId()) {
                                    winner.setMyWin(w);
                                }
                            }

                        }
                    }
                    MessageEvent event = new MessageEvent("showWinner");
                    event.winnerData = winner;

                    EventBus.getDefault().post(event);
                } catch (Exception e) {

                }
            }
        });

        mSocket.on("status", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogUtils.d("message", "status");
                try {
                    // The server event is named status but is published with action totalLive. The
                    // first argument must be an Integer; any other type fails the cast and is only
                    // logged.
                    MessageEvent event = new MessageEvent("totalLive");
                    event.count = (int)args[0];
                    EventBus.getDefault().post(event);
                    LogCollector.getInstance().log("puzzle", null, "MessageManager socket status:" + args[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogCollector.getInstance().log("puzzle", null, "MessageManager socket status exception:" + args[0]);
                }
            }
        });

        mSocket.on("fail", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogUtils.d("message", "fail");
                try {
                    JSONObject dataJson = (JSONObject) args[0];
                    // A missing code, or a missing msg for the forwarded codes, throws
                    // JSONException, which the catch logs, and no event is posted.
                    int code = dataJson.getInt("code");
                    // Code 1 only shows the toast. Codes 11, 12, 13, 21 and 31 post a fail event
                    // with the server's msg, so {"code":12,"msg":"x"} gives msg x. Any other code
                    // is only logged.
                    if (ERR_CODE_LOGIN_FAILED == code) {
                        //登录失败
                        ToastUtils.showShort("请退出重新登录");
                    }else if(11 == code || 12 == code || 13 == code || 21 == code || 31 == code){
                        MessageEvent event = new MessageEvent("fail");
                        event.msg = dataJson.getString("msg");
                        EventBus.getDefault().post(event);
                    }
                    LogCollector.getInstance().log("puzzle", null, "MessageManager socket fail:" + args[0].toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    LogCollector.getInstance().log("puzzle", null, "MessageManager socket fail exception:" + args[0].toString());
                }
            }
        });
    }

    /**
     * For question 5 and option 2 the payload is {"questionId":5,"option":2}. It is sent only
     * while connected but is always logged.
     */
    public void doAnswer(int questionId, int option) {
        JSONObject json = new JSONObject();
        try {
            json.put("questionId", questionId);
            json.put("option", option);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        emit("answer", json);
    }

    public void refreshStatus() {
        // Sends a bare status request. Incoming status events are turned into totalLive events by
        // the status listener.
        emit("status");
    }

    /**
     * One event type serves every action. The listeners set only the fields that match the action,
     * and the rest keep their defaults.
     */
    public static class MessageEvent {
        public String action;
        public long count;
        public long showTime;
        public Question question;
        public Answer answer;
        public String msg;
        public WinnerData winnerData;
        public LiveEnd liveEnd;

        public MessageEvent(String action) {
            this.action = action;
        }
    }
}
