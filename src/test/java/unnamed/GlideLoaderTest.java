/*
 * The picture comes from the test server's image endpoint on the port given in app.server.port and
 * is loaded with ImageOptions defaults. The test drains the main looper once to let the first
 * drawable settle. It then keeps draining until the drawable changes, and checks that a bitmap of
 * the requested size arrived.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vallenix.android.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A picture url served by the stand-in server is loaded into an ImageView through the Glide facade. */
public class GlideLoaderTest extends AppTest {

    @Test
    public void loadsServedPictureIntoImageView() throws Exception {
        String url = "http://127.0.0.1:" + System.getProperty("app.server.port") + "/api/xingce/images/cover.png?width=64&height=32";
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // The fixed 64 by 32 layout params give Glide a target size without a layout pass.
        view.setLayoutParams(new ViewGroup.LayoutParams(64, 32));
        GlideLoader.with(RuntimeEnvironment.getApplication())
                .load(url)
                .apply(new ImageOptions().withDefaults())
                .into(view);
        // the default image shows first (placeholder), the picture replaces it when it arrives
        shadowOf(Looper.getMainLooper()).idle();
        Object placeholder = view.getDrawable();
        // The loop runs up to 800 rounds of 25 ms, about 20 seconds, and drains the main looper
        // each round because the result is delivered there. It stops as soon as the drawable
        // differs from the one shown first.
        for (int i = 0; i < 800 && view.getDrawable() == placeholder; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The bitmap keeps the 64 by 32 size named both in the url and in the view's layout
        // params.
        assertEquals(64, bitmap.getWidth());
        assertEquals(32, bitmap.getHeight());
    }
}
