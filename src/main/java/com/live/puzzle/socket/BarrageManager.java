package com.live.puzzle.socket;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.live.puzzle.http.BaseManager;
import com.live.puzzle.model.Comment;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import unnamed.dui;
import unnamed.duj;
import unnamed.dul;
import unnamed.duo;
import unnamed.dzx;
import unnamed.eaq;
import unnamed.ear;
import unnamed.eas;

public class BarrageManager {
    public static final int COUNT_ONCE = 12;

    private static BarrageManager INSTANCE;

    static {
        INSTANCE = new BarrageManager();
    }

    static int rand = 0;

    private dul mSocket;

    private String mUrl = null;

    private BarrageManager(){
    }

    public static BarrageManager getInstance(){
        return INSTANCE;
    }

    /**
     * This does not close a socket left by an earlier call. On a bad URL it returns early, and
     * mSocket keeps whatever value it had.
     */
    public void init(String url){
        LogUtils.d("barrage", "BarrageManager init:" + url);

        mUrl = url;
        try {
            mSocket = duj.a(mUrl);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return;
        }

        // Handlers are attached before b() so that events raised once it starts find them.
        initListener();

        mSocket.b();
    }

    public boolean isAlive(){
        return mSocket != null && mSocket.e();
    }

    /**
     * The fields are cleared even when the socket was not alive. After that isAlive() is false and
     * every emit is dropped until init runs again.
     */
    public void release(){
        if(isAlive()){
            mSocket.d();
        }
        mUrl = null;
        mSocket = null;
    }

    /**
     * All emit overloads silently drop the event when there is no live socket; nothing is queued.
     */
    public void emit(String name, Object args, dui ack){
        if(isAlive()) {
            mSocket.a(name, args, ack);
        }
    }

    public void emit(String name, Object args){
        if(isAlive()) {
            mSocket.a(name, args);
        }
    }

    public void emit(String name){
        if(isAlive()) {
            mSocket.a(name, new Object[]{});
        }
    }

    private void initListener(){
        mSocket.a("connect", new duo.a() {
            @Override
            public void call(Object... args) {
                LogUtils.d("barrage", "connect");
                // Login is sent from the connect handler, so every connect sends the api token
                // again.
                emit("login", BaseManager.getApiToken());
            }
        }).a("disconnect", new duo.a() {
            @Override
            public void call(Object... args) {
                LogUtils.d("barrage", "disconnect");
            }
        });

        mSocket.a("reconnect", new duo.a() {
            @Override
            public void call(Object... args) {
                LogUtils.d("barrage", "reconnect");
            }
        });

        mSocket.a("logined", new duo.a() {
            @Override
            public void call(Object... args) {
                LogUtils.d("barrage", "logined");
            }
        });

        mSocket.a("fail", new duo.a() {
            @Override
            public void call(Object... args) {
                LogUtils.d("barrage", "fail");
            }
        });

        mSocket.a("refresh", new duo.a() {
            @Override
            public void call(Object... args) {
                LogUtils.d("barrage", "refresh");
                try {
                    eaq dataJson = (eaq) args[0];
                    Gson gson = new Gson();
                    List<Comment> comments = new ArrayList<>();

                    // Each array element is parsed on its own and null results are skipped. Any
                    // exception discards the whole batch, and no refresh event is published.
                    for (int i = 0; i < dataJson.a(); i++) {
                        Comment comment = gson.fromJson(dataJson.a(i).toString(), Comment.class);
                        if (comment != null) {
                            comments.add(comment);
                        }
                    }
                    BarrageEvent event = new BarrageEvent("refresh");
                    event.refreshList = comments;

                    dzx.a().c(event);
                }catch (Exception e){
                }
            }
        });
    }

    //发送弹幕
    public void postMsg(String msg){
        // For "hi" the payload is {"data":{"text":"hi"},"type":1}. If building it throws ear,
        // whatever was built so far is still emitted.
        eas json = new eas();
        try {
            eas dataJson = new eas();
            dataJson.a("text", (Object) msg);

            json.a("data", dataJson);
            json.b("type", 1);
        } catch (ear e) {
            e.printStackTrace();
        }

        emit("barrage", json);

    }

    //刷新弹幕
    public void refreshMsg(long endTime){
        // This asks for COUNT_ONCE comments, e.g. {"time":endTime,"length":12}.
        eas json = new eas();
        try {
            json.b("time", endTime);
            json.b("length", COUNT_ONCE);
        } catch (ear e) {
            e.printStackTrace();
        }

        emit("refresh", json);
    }

    public static class BarrageEvent {
        public String action;
        public String online;
        public List<Comment> refreshList;

        public BarrageEvent(String action){
            this.action = action;
        }
    }
}
