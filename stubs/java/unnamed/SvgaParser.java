// Stand-in for the SVGA player's SVGAParser (animation library, not served; the app names it
// SvgaParser): a plain renderer stand-in; the app has no .svga assets and nothing here decodes
// them, so every animation loads as a blank one, handed to the callback on the main thread.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SvgaParser {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SvgaParser(Context context) {
    }

    public void parse(final String assetName, final ParseCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(new SvgaVideoEntity(assetName));
            }
        });
    }

    public interface ParseCallback {
        void onComplete(SvgaVideoEntity videoItem);

        void onError();
    }
}
