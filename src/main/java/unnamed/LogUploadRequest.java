/*
 * Builds log-upload requests for the live module and sends them to the log host. LogRequests wraps
 * a message map in a clientMessage envelope with basic client info and serializes it to JSON. The
 * JSON is then posted as the single form field "data" through LogParams. createStorageRequest adds
 * a resolved IP for a storage URL before wrapping. The lookup for that IP may block on DNS.
 */
package unnamed;

import com.vallenix.android.common.FbAppConfig;
import com.google.gson.Gson;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Dns;

/**
 * 上报log
 */
public class LogUploadRequest extends FormApi<LogUploadRequest.LogParams, Void> {
    /**
     * The whole JSON payload travels as one form value named "data".
     */
    public LogUploadRequest(String data) {
        super(LiveUrls.liveLogUrl(), new LogParams(data));
    }

    public static class LogRequests {
        /**
         * 将clientMessageInfo包装成真正的请求数据
         */
        public static LogUploadRequest createMessageRequest(int messageType,
                                                            HashMap clientMessageInfo) {
            // Result shape:
            // {"clientMessage":{"messageType":t,"clientBasicInfo":{...},"clientMessageInfo":{...}}}.
            final HashMap clientMessage = new HashMap();
            clientMessage.put("messageType", messageType);
            clientMessage.put("clientBasicInfo", buildClientInfo());
            clientMessage.put("clientMessageInfo", clientMessageInfo);

            final HashMap request = new HashMap();
            request.put("clientMessage", clientMessage);
            final Gson gson = GsonUtils.getDoubleAdapterGson();
            final String jsonRequest = gson.toJson(request);
            return new LogUploadRequest(jsonRequest);
        }

        /**
         * 构造clientBasicInfo
         */
        public static Map buildClientInfo() {
            final HashMap map = new HashMap();
            // 网络类型
            map.put("networkType", networkTypeCode());
            // 终端类型
            map.put("deviceType", 2);
            // 客户端版本
            map.put("appVersion", FbAppConfig.getInstance().getVersionName());

            return map;
        }

        /**
         * 构造带存储地址ip的log请求
         */
        public static LogUploadRequest createStorageRequest(int clientDataType,
                                                            long roomId,
                                                            String mediaName,
                                                            String url) {
            final HashMap storageMap = new HashMap();
            storageMap.put("roomId", roomId);
            storageMap.put("dataName", mediaName);
            storageMap.put("dataType", clientDataType);

            // The IP stays empty when the URL is malformed, the host can't be resolved, or the
            // lookup returns no addresses; those exceptions are only printed.
            String ip = "";
            try {
                final URL targetUrl = new URL(url);
                final String host = targetUrl.getHost();
                List<InetAddress> addresses;
                // Hosts that TikuHostConfig.isTrustedHost accepts resolve through CompositeDns,
                // and all others through the system resolver.
                if (TikuHostConfig.isTrustedHost(url)) {
                    addresses = CompositeDns.INSTANCE.lookup(host);
                } else {
                    addresses = Dns.SYSTEM.lookup(host);
                }
                // Only the first resolved address is reported.
                ip = addresses != null && addresses.size() > 0 ? addresses.get(0).getHostAddress() : "";
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
            storageMap.put("storageIpAddr", ip);

            storageMap.put("userId", UserManager2.getInstance().getUserId());
            storageMap.put("statusCode", -1);

            // The storage map becomes clientMessageInfo, with messageType fixed at 3.
            return LogRequests.createMessageRequest(3, storageMap);
        }

        /**
         * Maps the device's network subtype class to a report code: 12→1, 11→2, 1→3, any other
         * value→5.
         */
        public static int networkTypeCode() {
            int networkType;
            switch (DeviceInfo.getInstance().getNetworkSubtypeClass()) {
                case 12:
                    networkType = 1;
                    break;
                case 11:
                    networkType = 2;
                    break;
                case 1:
                    networkType = 3;
                    break;
                default:
                    networkType = 5;
            }
            return networkType;
        }
    }

    /**
     * The only form field sent is "data".
     */
    public static class LogParams extends RequestParams {
        public LogParams(String data) {
            addParam("data", data);
        }
    }
}
