/*
 * Wraps an OkHttp Cookie so it can be Java-serialised. writeObject stores the name, value, expiry,
 * domain, path and secure flag, and readObject rebuilds a Cookie from them. The rebuilt cookie
 * goes into a separate field, which getCookie prefers.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

/**
 * 可以序列化的Cookie 实现
 */
public class SerializableCookie implements Serializable {

    private static final long serialVersionUID = 6374381828722046732L;

    /**
     * Both cookie fields are transient, and serialisation goes only through writeObject and
     * readObject. After deserialisation, originalCookie is therefore null and cookie holds the
     * rebuilt value.
     */
    private transient final Cookie originalCookie;
    private transient Cookie cookie;

    public SerializableCookie(Cookie cookie) {
        this.originalCookie = cookie;
    }

    public Cookie getCookie() {
        Cookie bestCookie = originalCookie;
        if (cookie != null) {
            bestCookie = cookie;
        }
        return bestCookie;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // Writes whichever cookie getCookie returns, so a deserialised instance can be serialised
        // again.
        Cookie originalCookie = getCookie();
        out.writeObject(originalCookie.name());
        out.writeObject(originalCookie.value());
        out.writeLong(originalCookie.expiresAt());
        out.writeObject(originalCookie.domain());
        out.writeObject(originalCookie.path());
        out.writeBoolean(originalCookie.secure());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        long expiresAt = in.readLong();
        String domain = (String) in.readObject();
        String path = (String) in.readObject();
        boolean secure = in.readBoolean();

        Cookie.Builder builder = new Cookie.Builder()
                .name(name)
                .value(value)
                .expiresAt(expiresAt)
                .domain(domain)
                .path(path);

        // The builder's domain() marks the cookie as not host-only, and httpOnly is never stored,
        // so both come back false after reading.
        if (secure) {
            builder = builder.secure();
        }

        this.cookie = builder.build();
    }


}
