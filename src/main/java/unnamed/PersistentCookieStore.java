/*
 * Keeps OkHttp cookies in memory and mirrors them into a dedicated shared-preferences file so they
 * survive restarts. Cookies are keyed by name only, so a cookie with the same name replaces the
 * earlier one whatever its domain or path. On disk, names holds the comma-joined names and each
 * cookie_<name> entry holds the Java-serialized SerializableCookie as uppercase hex. The
 * constructor loads the stored cookies and prunes expired ones. saveCookie and clearCookies write
 * through with commit, and getCookies prunes expired cookies before returning a copy.
 */
package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;

public class PersistentCookieStore {

    private static final String PREF_FILE_NAME = "business.common.cookie.pref";
    private final SharedPreferences prefs;
    private final ConcurrentHashMap<String, Cookie> cookies;
    private static PersistentCookieStore instance;

    /**
     * Lazy singleton with a double-checked lock. The first call reads every stored cookie
     * synchronously.
     */
    public static PersistentCookieStore getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (PersistentCookieStore.class) {
            if (instance == null) {
                instance = new PersistentCookieStore();
            }
        }
        return instance;
    }

    private PersistentCookieStore() {
        this.prefs = PreferenceUtils.getPreferences(PREF_FILE_NAME);
        cookies = new ConcurrentHashMap<>();
        String cookieNames = this.prefs.getString("names", null);
        if (cookieNames != null) {
            // A name whose entry is missing or fails to decode is skipped, so one bad entry does
            // not block the rest.
            for (String name : TextUtils.split(cookieNames, ",")) {
                String encodedCookie = this.prefs.getString("cookie_" + name, null);
                if (encodedCookie != null) {
                    Cookie decodedCookie = deserialize(encodedCookie);
                    if (decodedCookie != null) {
                        cookies.put(name, decodedCookie);
                    }
                }
            }

            removeExpired();
        }
    }

    public void saveCookie(Cookie cookie) {
        String name = cookie.name();
        cookies.put(name, cookie);

        SharedPreferences.Editor editor = this.prefs.edit();
        // The whole name list is rewritten on every save so it matches the in-memory map once a
        // new name is added.
        editor.putString("names", TextUtils.join(",", ((AbstractMap) cookies).keySet()));
        editor.putString("cookie_" + name, serialize(new SerializableCookie(cookie)));
        // commit writes synchronously, so the cookie is on disk before the method returns.
        editor.commit();
    }

    public void clearCookies() {
        SharedPreferences.Editor editor = this.prefs.edit();
        Iterator iterator = ((AbstractMap) cookies).keySet().iterator();
        while (iterator.hasNext()) {
            editor.remove("cookie_" + (String) iterator.next());
        }
        editor.remove("names");
        editor.commit();
        // The disk entries are removed first, using the in-memory names to find their keys, so the
        // map can only be emptied afterwards.
        cookies.clear();
    }

    public boolean removeExpired() {
        boolean cookieRemoved = false;
        SharedPreferences.Editor editor = this.prefs.edit();
        // Removing from a ConcurrentHashMap while iterating its entry set does not throw. The name
        // list is rewritten only when something was removed.
        for (Map.Entry<String, Cookie> item: cookies.entrySet()) {
            String name = item.getKey();
            Cookie cookie = item.getValue();
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                cookies.remove(name);
                editor.remove("cookie_" + name);
                cookieRemoved = true;
            }
        }
        if (cookieRemoved) {
            editor.putString("names", TextUtils.join(",", ((AbstractMap) this.cookies).keySet()));
        }
        editor.commit();
        return cookieRemoved;
    }

    public List<Cookie> getCookies() {
        Date now = new Date();
        boolean hasExpired = false;
        // Scans first and prunes only when at least one cookie has expired, so a call with nothing
        // expired writes nothing to disk.
        for (Cookie cookie : cookies.values()) {
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                hasExpired = true;
                break;
            }
        }
        if( hasExpired ) {
            removeExpired();
        }
        return new ArrayList<>(cookies.values());
    }

    /**
     * Returns null when object serialization fails.
     */
    protected String serialize(SerializableCookie serializableCookie) {
        String encoded = null;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            ObjectOutputStream outputStream2 = new ObjectOutputStream(outputStream);
            outputStream2.writeObject(serializableCookie);
        } catch (Exception e) {
            return encoded;
        }
        encoded = toHex(outputStream.toByteArray());
        return encoded;
    }

    /**
     * Turns the hex back into bytes and reads a SerializableCookie. Any failure is printed and
     * yields null.
     */
    protected Cookie deserialize(String cookieString) {
        byte[] bytes = fromHex(cookieString);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        Cookie cookie = null;
        try {
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            cookie = ((SerializableCookie) objectInputStream.readObject()).getCookie();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return cookie;
    }

    protected String toHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer(bytes.length * 2);
        for (byte b : bytes) {
            // Masking gives 0..255, so negative bytes are not sign-extended. One-digit values get
            // a leading zero, so byte -1 becomes FF and byte 10 becomes 0A.
            int v = b & 255;
            if (v < 16) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString().toUpperCase();
    }

    protected byte[] fromHex(String hex) {
        int len = hex.length();
        byte[] data = new byte[(len / 2)];
        // Expects an even-length string like toHex output. Each pair of characters becomes one
        // byte, so 0A gives 0*16+10 = 10.
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(1 + i), 16));
        }
        return data;
    }
}
