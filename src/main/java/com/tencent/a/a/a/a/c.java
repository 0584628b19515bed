/*
 * Holds four values read from a JSON object under the keys ui, mc, mid and ts, and writes them
 * back as JSON through toString(). Parsing never throws: input that fails h.d or is malformed
 * leaves the defaults, which are null for ui and mc, "0" for mid and 0 for ts.
 */
package com.tencent.a.a.a.a;

import android.util.Log;

import unnamed.JsonException;
import unnamed.JsonObject;

public final class c {
    String a = null;
    String b = null;
    String c = "0";
    long d = 0;

    /**
     * Keys that are missing or hold JSON null keep their defaults, and a parse error part-way
     * keeps the fields already read.
     */
    static c c(String json) {
        c midInfo = new c();
        if (h.d(json)) {
            try {
                JsonObject js = new JsonObject(json);
                if (!js.isNull("ui")) {
                    midInfo.a = js.getString("ui");
                }
                if (!js.isNull("mc")) {
                    midInfo.b = js.getString("mc");
                }
                if (!js.isNull("mid")) {
                    midInfo.c = js.getString("mid");
                }
                if (!js.isNull("ts")) {
                    midInfo.d = js.getLong("ts");
                }
            } catch (JsonException e) {
                Log.w("MID", e);
            }
        }
        return midInfo;
    }

    /**
     * The three string fields go through h.a while ts is always put directly; a JSON error is
     * logged and the partly filled object is still returned.
     */
    private JsonObject d() {
        JsonObject js = new JsonObject();
        try {
            h.a(js, "ui", this.a);
            h.a(js, "mc", this.b);
            h.a(js, "mid", this.c);
            js.put("ts", this.d);
        } catch (JsonException e) {
            Log.w("MID", e);
        }
        return js;
    }

    @Override
    public final String toString() {
        return d().toString();
    }

    public final String c() {
        return this.c;
    }
}
