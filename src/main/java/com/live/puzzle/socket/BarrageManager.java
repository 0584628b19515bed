/*
 * Keeps one socket.io connection for barrage comments. init builds the socket, registers listeners
 * and then connects, and each connect event sends a login with the API token. Outgoing comments
 * and history requests go through emit, which drops them while the socket is not connected.
 * Incoming refresh batches are parsed with Gson into Comment lists and posted as a BarrageEvent on
 * the default EventBus. release disconnects and clears the socket, so init must run again before
 * anything can be sent.
 */
package com.live.puzzle.socket;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.live.puzzle.http.BaseManager;
import com.live.puzzle.model.Comment;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BarrageManager {
    /**
     * Number of comments asked for per refresh; refreshMsg sends it as the length field.
     */
    public static final int COUNT_ONCE = 12;

    /**
     * Built eagerly in the static block, so getInstance never returns null and all callers share
     * one socket.
     */
    private static BarrageManager INSTANCE;

    static {
        INSTANCE = new BarrageManager();
    }

    static int rand = 0;

    private Socket mSocket;

    private String mUrl = null;

    private BarrageManager(){
    }

    public static BarrageManager getInstance(){
        return INSTANCE;
    }

    public void init(String url){
        LogUtils.d("barrage", "BarrageManager init:" + url);

        mUrl = url;
        try {
            // On a malformed URL the method returns here with no listeners and no connection,
            // while mUrl already holds the new value.
            mSocket = IO.socket(mUrl);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return;
        }

        // Listeners are attached before connect so the connect handler, which sends the login,
        // cannot be missed.
        initListener();

        mSocket.connect();
    }

    public boolean isAlive(){
        return mSocket != null && mSocket.connected();
    }

    public void release(){
        if(mSocket != null){
            mSocket.disconnect();
        }
        mUrl = null;
        mSocket = null;
    }

    /**
     * All three overloads send only while connected; calls made while disconnected are dropped,
     * not queued.
     */
    public void emit(String name, Object args, Ack ack){
        if(isAlive()) {
            mSocket.emit(name, args, ack);
        }
    }

    public void emit(String name, Object args){
        if(isAlive()) {
            mSocket.emit(name, args);
        }
    }

    public void emit(String name){
        if(isAlive()) {
            mSocket.emit(name, new Object[]{});
        }
    }

    private void initListener(){
        mSocket.on("connect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogUtils.d("barrage", "connect");
                // Login is emitted from inside the connect handler, after the socket reports
                // connected, so the isAlive check in emit passes.
                emit("login", BaseManager.getApiToken());
            }
        }).on("disconnect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogUtils.d("barrage", "disconnect");
            }
        });

        mSocket.on("reconnect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogUtils.d("barrage", "reconnect");
            }
        });

        mSocket.on("logined", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogUtils.d("barrage", "logined");
            }
        });

        mSocket.on("fail", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogUtils.d("barrage", "fail");
            }
        });

        mSocket.on("refresh", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogUtils.d("barrage", "refresh");
                try {
                    // The first argument must be a JSON array. Any cast or parse failure is
                    // swallowed by the empty catch below, and no event is posted for that batch.
                    JSONArray dataJson = (JSONArray) args[0];
                    Gson gson = new Gson();
                    List<Comment> comments = new ArrayList<>();

                    for (int i = 0; i < dataJson.length(); i++) {
                        Comment comment = gson.fromJson(dataJson.get(i).toString(), Comment.class);
                        // Gson returns null for a JSON null element; such elements are skipped, so
                        // the list holds only comments.
                        if (comment != null) {
                            comments.add(comment);
                        }
                    }
                    BarrageEvent event = new BarrageEvent("refresh");
                    event.refreshList = comments;

                    EventBus.getDefault().post(event);
                }catch (Exception e){
                }
            }
        });
    }

    //发送弹幕
    public void postMsg(String msg){
        // For "hi" the payload is {"data":{"text":"hi"},"type":1}. If building it throws JSONException,
        // whatever was built so far is still emitted.
        JSONObject json = new JSONObject();
        try {
            JSONObject dataJson = new JSONObject();
            dataJson.put("text", (Object) msg);

            json.put("data", dataJson);
            json.put("type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        emit("barrage", json);

    }

    //刷新弹幕
    public void refreshMsg(long endTime){
        JSONObject json = new JSONObject();
        try {
            // For endTime 1000 the payload is {"time":1000,"length":12}. Incoming refresh batches
            // are handled by the refresh listener.
            json.put("time", endTime);
            json.put("length", COUNT_ONCE);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        emit("refresh", json);
    }

    /**
     * Posted on the default EventBus. The shown code creates it only with action refresh and
     * refreshList set.
     */
    public static class BarrageEvent {
        public String action;
        public String online;
        public List<Comment> refreshList;

        public BarrageEvent(String action){
            this.action = action;
        }
    }
}
