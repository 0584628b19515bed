/*
 * Wraps an OkHttp web socket that reconnects by itself and sends typed JSON messages to listeners.
 * connect opens the socket with rewritten URL and stored cookies. Text frames are parsed into
 * SocketMessage, and only types registered through registerType are decoded and passed on.
 * Failures schedule a retry after 10 seconds while the network is up, and a connectivity receiver
 * retries once the network returns. connectState is shared by all these paths: 0 closed, 1
 * connecting, 2 open.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.blankj.utilcode.util.NetworkUtils;
import com.vallenix.android.module.pay.coin.SocketMessage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Cookie;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class WebSocketClient {
    private static final String TAG = WebSocketClient.class.getName();

    private String url;
    private WebSocket webSocket;
    private List<Listener> listeners = new ArrayList<>();
    private Map<String, Class> typeMap = new HashMap<>();
    private Disposable reconnectDisposable;
    /**
     * Atomic because the OkHttp callbacks, the reconnect timer and the broadcast receiver all set
     * it, possibly from different threads.
     */
    private AtomicInteger connectState = new AtomicInteger(0);

    public WebSocketClient(String url) {
        this.url = url;
    }

    /**
     * On a connectivity change, this only reconnects when no socket is open or opening, and the
     * network is up.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (connectState.get() == 0 && NetworkUtils.isConnected()) {
                // 网络恢复，尝试重连
                connect();
            }
        }
    };

    public void connect() {
        // When the socket is already open, onOpen is replayed to listeners so that callers see the
        // same result. While it is connecting, the call is ignored.
        if (connectState.get() == 2) {
            for (Listener listener : listeners) {
                listener.onOpen();
            }
            return;
        } else if (connectState.get() == 1) {
            return;
        }
        // The state is set to connecting before the socket exists, so a second connect during the
        // handshake returns early.
        connectState.set(1);
        AppRuntime.getInstance().getApplication().registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));

        OkHttpClient httpClient = NetworkManager.getInstance().getHttpClient();
        // The network delegate can rewrite the URL, and the stored cookies go in one Cookie
        // header; when there are none, that header is left out.
        String finalUrl = NetworkManager.getInstance().getDelegate().rewriteUrl(url);
        Request.Builder requestBuilder = new Request.Builder().url(finalUrl);
        List<Cookie> cookies = NetworkManager.getInstance().getDelegate().loadCookies();
        if (!CollectionUtil.isEmpty(cookies)) {
            requestBuilder.addHeader("Cookie", CookieHeaderBuilder.build(cookies));
        }

        webSocket = httpClient.newWebSocket(requestBuilder.build(), new WebSocketListener() {

            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                connectState.set(2);
                for (Listener listener : listeners) {
                    listener.onOpen();
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                // Each text frame holds a type and a payload. The payload is decoded with the
                // class registered for its type, using the double-adapter Gson; unknown types are
                // dropped without notice.
                SocketMessage socketMessage = GsonUtils.fromJson(text, SocketMessage.class);
                if (typeMap.containsKey(socketMessage.type)) {
                    Gson gson = GsonUtils.getDoubleAdapterGson();
                    Object payload = gson.fromJson(socketMessage.payload, typeMap.get(socketMessage.type));
                    for (Listener listener : listeners) {
                        listener.onMessage(socketMessage.type, payload);
                    }
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                connectState.set(0);
                for (Listener listener : listeners) {
                    listener.onClosing(code, reason);
                }
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                connectState.set(0);
                for (Listener listener : listeners) {
                    listener.onClosed(code, reason);
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                // The state goes back to closed first, so a later connect is allowed.
                connectState.set(0);
                for (Listener listener : listeners) {
                    listener.onFailure(t, response);
                }
                // Retries are only scheduled while the network is connected; otherwise the
                // connectivity receiver takes over.
                if (NetworkUtils.isConnected()) {
                    scheduleReconnect();
                }
            }
        });

    }

    public void disconnect() {
        // A pending retry is cancelled, so it cannot reopen the socket after this call.
        if (reconnectDisposable != null) {
            reconnectDisposable.dispose();
        }
        connectState.set(0);
        if (webSocket != null) {
            AppRuntime.getInstance().getApplication().unregisterReceiver(networkReceiver);
            // Close code 4001 is in the range the WebSocket standard leaves for applications.
            webSocket.close(4001, "Client close");
            webSocket = null;
        }
    }

    public void registerType(String type, Class payloadClass) {
        typeMap.put(type, payloadClass);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    private void scheduleReconnect() {
        // Only one retry is kept pending: scheduling a new one cancels the old one.
        if (reconnectDisposable != null) {
            reconnectDisposable.dispose();
        }
        // 10s后进行重连
        reconnectDisposable = Observable.just(1).delay(10, TimeUnit.SECONDS).subscribe(i -> {
            // The network is checked again when the timer fires, so a retry is skipped if the
            // network dropped during the wait.
            if (NetworkUtils.isConnected()) {
                connect();
            }
        });
    }

    /**
     * onMessage is the only method a listener must implement; the other events default to doing
     * nothing.
     */
    public interface Listener {
        default void onOpen() {
        }

        default void onClosing(int code, String reason) {
        }

        void onMessage(String type, Object payload);

        default void onFailure(Throwable t, Response response) {
        }

        default void onClosed(int code, String reason) {
        }
    }
}
