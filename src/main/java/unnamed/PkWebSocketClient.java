/*
 * Keeps one process-wide pk WebSocket and fans its events out to registered callbacks.
 * connectionState holds 0 for closed, 1 for connecting and 2 for open. connect moves it from 0 to
 * 1, onOpen moves it to 2, and closing, closed, failure and disconnect reset it to 0. Two paths
 * reconnect: a connectivity broadcast calls connect when the state is 0 and the network is up, and
 * a failure schedules a retry after 10 seconds. Incoming text is decoded into a typed payload
 * before dispatch, and sendMessage sends only in state 2.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.annotation.Nullable;

import com.blankj.utilcode.util.NetworkUtils;
import com.vallenix.android.module.pk.data.PkInfo;
import com.vallenix.android.module.pk.data.PkReqMessage;
import com.vallenix.android.module.pk.data.PkRspInfo;
import com.vallenix.android.module.pk.data.PkScoreInfo;
import com.vallenix.android.module.pk.socket.SocketMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Cookie;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class PkWebSocketClient {
    private static PkWebSocketClient instance;

    /**
     * Copy-on-write lets callbacks add or remove listeners during a dispatch loop without a
     * ConcurrentModificationException.
     */
    private List<PkSocketCallback> listeners = new CopyOnWriteArrayList<>();
    private WebSocket socket;
    /**
     * Atomic because it is written from OkHttp's callback threads and the delayed reconnect as
     * well as by callers.
     */
    private AtomicInteger connectionState = new AtomicInteger(0);
    /**
     * Holds the pending delayed reconnect, so a newer schedule or disconnect can cancel it.
     */
    private Disposable reconnectSubscription;

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a closed client reacts; a connecting or open client ignores connectivity
            // broadcasts.
            if (connectionState.get() == 0 && NetworkUtils.isConnected()) {
                LogCollector.getInstance().log("pk", null,
                        "Websocket network available and try connect");
                connect();
            }
        }
    };

    /**
     * Lazily creates the single instance, checking again under the class lock.
     */
    public static PkWebSocketClient getInstance() {
        if (instance == null) {
            synchronized (PkWebSocketClient.class) {
                if (instance == null) {
                    instance = new PkWebSocketClient();
                }
            }
        }
        return instance;
    }

    public interface PkSocketCallback {
        void onSocketOpen();

        void onSocketMessage(int type, PkRspInfo pkRspInfo);

        void onSocketClosing(int code, String reason);

        void onSocketFailure(Throwable t, @Nullable Response response);

        void onSocketClosed(int code, String reason);
    }

    private PkWebSocketClient() { }

    /**
     * If already open, onSocketOpen is replayed to every listener so late listeners learn of it. A
     * connect in progress returns at once.
     */
    public void connect() {
        if (connectionState.get() == 2) {
            for (PkSocketCallback listener : this.listeners) {
                listener.onSocketOpen();
            }
            return;
        }
        if (connectionState.get() == 1) {
            return;
        }
        // Set before any setup work, so later calls see state 1 and return early.
        connectionState.set(1);

        // The receiver is registered each time a socket is built; disconnect unregisters it when a
        // socket exists.
        AppRuntime.getInstance().getApplication()
                .registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        OkHttpClient okHttpClient = NetworkManager.getInstance().getHttpClient();

        // The entry URL goes through the network delegate's rewrite. Stored cookies, when any
        // exist, are sent in one Cookie header.
        String rewriteUrl = NetworkManager.getInstance().getDelegate().rewriteUrl(PkUrls.websocketEntryUrl());
        Request.Builder url = new Request.Builder().url(rewriteUrl);

        List<Cookie> loadCookies = NetworkManager.getInstance().getDelegate().loadCookies();
        if (!CollectionUtil.isEmpty(loadCookies)) {
            url.addHeader("Cookie", CookieHeaderBuilder.build(loadCookies));
        }

        this.socket = okHttpClient.newWebSocket(url.build(), new WebSocketListener() {

            @Override // okhttp3.WebSocketListener
            public void onOpen(WebSocket webSocket, Response response) {
                LogCollector.getInstance().log("pk", null, String.format("Websocket open"));
                // The state is set to 2 before the callbacks run, so sendMessage works inside
                // onSocketOpen.
                PkWebSocketClient.this.connectionState.set(2);
                for (PkSocketCallback cb : PkWebSocketClient.this.listeners) {
                    cb.onSocketOpen();
                }
            }

            @Override // okhttp3.WebSocketListener
            public void onMessage(WebSocket webSocket, String text) {
                LogCollector.getInstance().log("pk", null, String.format("Websocket receive message:%s", text));
                // Message types fall into three groups. The three info types decode their payload
                // as PkInfo, and a rival score update decodes as PkScoreInfo. Any other type
                // reaches listeners with a null payload.
                SocketMessage socketMessage = (SocketMessage) JsonUtils.fromJson(text, SocketMessage.class);
                Class<?> type = null;
                switch (socketMessage.type()) {
                    case SocketMessage.MSG_PK_INFO:
                    case SocketMessage.MSG_PK_MATCH:
                    case SocketMessage.MSG_PK_REPORT_CREATE:
                        type = PkInfo.class;
                        break;
                    case SocketMessage.MSG_PK_RIVAL_SCORE_UPDATE:
                        type = PkScoreInfo.class;
                        break;
                }
                PkRspInfo pkRspInfo = null;
                if (type != null) {
                    pkRspInfo = (PkRspInfo) GsonUtils.getGson()
                            .fromJson(socketMessage.getPayload(), type);
                }
                for (PkSocketCallback cb : PkWebSocketClient.this.listeners) {
                    cb.onSocketMessage(socketMessage.type(), pkRspInfo);
                }
            }

            // Binary frames are ignored.
            @Override // okhttp3.WebSocketListener
            public void onMessage(WebSocket webSocket, ByteString byteString) {
            }

            @Override // okhttp3.WebSocketListener
            public void onClosing(WebSocket webSocket, int code, String reason) {
                LogCollector.getInstance().log("pk", null, String.format("Websocket closing:%s -- %s", code, reason));
                // State drops to 0 as soon as closing starts, so sendMessage refuses and connect
                // can start again before onClosed arrives.
                PkWebSocketClient.this.connectionState.set(0);
                for (PkSocketCallback cb : PkWebSocketClient.this.listeners) {
                    cb.onSocketClosing(code, reason);
                }
            }

            @Override // okhttp3.WebSocketListener
            public void onClosed(WebSocket webSocket, int code, String reason) {
                LogCollector.getInstance().log("pk", null, String.format("Websocket closed:%s -- %s", code, reason));
                PkWebSocketClient.this.connectionState.set(0);
                for (PkSocketCallback cb : PkWebSocketClient.this.listeners) {
                    cb.onSocketClosed(code, reason);
                }
            }

            @Override // okhttp3.WebSocketListener
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                LogCollector.getInstance().log("pk", null, String.format("Websocket fail:%s", t.getMessage()));
                PkWebSocketClient.this.connectionState.set(0);
                for (PkSocketCallback cb : PkWebSocketClient.this.listeners) {
                    cb.onSocketFailure(t, response);
                }
                // A retry is scheduled only while the device is online; otherwise the network
                // receiver calls connect once connectivity returns.
                if (NetworkUtils.isConnected()) {
                    PkWebSocketClient.this.scheduleReconnect();
                }
            }
        });
    }

    /**
     * Cancels any pending retry first, so that retry does not reopen the socket. Close code 4001
     * lies in the range WebSocket reserves for applications. The receiver is unregistered only
     * when a socket exists, matching connect, which registers it whenever it builds one.
     */
    public void disconnect() {
        if (this.reconnectSubscription != null) {
            this.reconnectSubscription.dispose();
        }
        this.connectionState.set(0);
        if (this.socket != null) {
            AppRuntime.getInstance().getApplication().unregisterReceiver(this.networkReceiver);
            this.socket.close(4001, "Client close");
            this.socket = null;
        }
    }

    /**
     * A listener receives every later event. Adding one while the socket is open does not replay
     * onSocketOpen until connect is called again.
     */
    public void addListener(PkSocketCallback cb) {
        this.listeners.add(cb);
    }

    public void removeListener(PkSocketCallback cb) {
        this.listeners.remove(cb);
    }

    /**
     * Returns false without sending unless the state is 2. When the socket is open it returns what
     * WebSocket.send reports, which is false if the message could not be queued.
     */
    public boolean sendMessage(PkReqMessage pkReqMessage) {
        boolean ok = false;
        if (this.connectionState.get() == 2) {
            LogCollector.getInstance().log("pk", null,
                    String.format("Websocket sned message:%s ## %s", pkReqMessage.getMessageType(), JsonUtils.toJson(pkReqMessage)));
            ok = this.socket.send(SocketMessage.encode(pkReqMessage.getMessageType(), pkReqMessage));
        }
        return ok;
    }

    private void scheduleReconnect() {
        LogCollector.getInstance().log("pk", null, "Websocket delay connect");
        if (this.reconnectSubscription != null) {
            this.reconnectSubscription.dispose();
        }

        // Emits once after 10 seconds and connects only if the network is still up then, e.g. a
        // failure at t=0 retries at t=10s.
        this.reconnectSubscription = Observable.just(1)
                .delay(10, TimeUnit.SECONDS)
                .subscribe(integer -> {
                    if (NetworkUtils.isConnected()) {
                        PkWebSocketClient.this.connect();
                    }
                });
    }
}
