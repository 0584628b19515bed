/*
 * Drives the image picker and the image viewer inside Robolectric against a fake media store. The
 * picker test registers a content provider under the media store authority whose query always
 * returns one fixed three-row cursor. It opens the picker, chooses the first album and then the
 * first and third pictures, and reads the picker's result intent. The two viewer tests open the
 * viewer route with a list of ImageItem objects and an action: one swipes and saves through a
 * provider that records inserted URIs, and the other deletes a picture and closes the viewer with
 * a tap.
 */
package com.vallenix.android.pickimage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import unnamed.ImageItem;
import unnamed.R;
import unnamed.RouteRequest;
import unnamed.Router;

/** The image picker (route /moment/images/pick): albums from the media store, two pictures chosen and returned. */
@RunWith(RobolectricTestRunner.class)
public class PickImagesTest {

    /** The device's media store, holding three pictures of the camera folder. */
    private static void mediaStoreWithThreePictures(Application app) throws Exception {
        // The pictures sit in a folder named Camera under the app's files directory, so that
        // folder is the album the assertion below counts beside all pictures.
        File camera = new File(app.getFilesDir(), "Camera");
        camera.mkdirs();
        // The cursor carries the display name, file path and modification time. The provider
        // returns this same cursor whatever selection or order is asked for.
        final MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED});
        for (int i = 1; i <= 3; i++) {
            File picture = new File(camera, "p" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                // Each file holds just four header bytes rather than a full image. The test checks
                // only names and paths.
                out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
            }
            // Modification times fall as i rises (999, 998, 997), so p1 is the newest row.
            cursor.addRow(new Object[] {picture.getName(), picture.getAbsolutePath(), 1000L - i});
        }
        // Every other provider operation returns null or 0. Only query matters here.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) { return cursor; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
    }

    /**
     * A RecyclerView in Robolectric has no child views until it is measured and laid out, so
     * without this getChildAt would return null.
     */
    private static RecyclerView laidOut(View list) {
        RecyclerView recyclerView = (RecyclerView) list;
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);
        return recyclerView;
    }

    @Test
    public void twoChosenPicturesAreReturned() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        mediaStoreWithThreePictures(app);
        // maxImagesCount 9 allows more than the two pictures chosen.
        Router.getInstance().open(app, "/moment/images/pick?maxImagesCount=9");
        PickImagesActivity picker = Robolectric.buildActivity(PickImagesActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Idling the main looper runs work posted during setup before the fragments' lists are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView albums = laidOut(picker.getSupportFragmentManager()
                .findFragmentByTag(AlbumsFragment.class.getName()).getView().findViewById(R.id.list_view));
        assertEquals(2, albums.getAdapter().getItemCount()); // all pictures, and the camera folder
        // Row 0 is the all-pictures album. Clicking it shows the grid fragment, which is then
        // found by its class-name tag.
        albums.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        View grid = picker.getSupportFragmentManager().findFragmentByTag(ImagesGridFragment.class.getName()).getView();
        RecyclerView images = laidOut(grid.findViewById(R.id.list_view));
        assertEquals(3, images.getAdapter().getItemCount());
        // Rows 0 and 2 are chosen. The result shows them as p1 and p3 in that order, matching the
        // newest-first modification times.
        images.getChildAt(0).performClick();
        images.getChildAt(2).performClick();
        grid.findViewById(R.id.finish).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        List<ImageItem> chosen = (List<ImageItem>) shadowOf(picker).getResultIntent()
                .getSerializableExtra(ImageItem.class.getName());
        assertEquals(2, chosen.size());
        assertEquals("p1.png", new File(chosen.get(0).getPath()).getName());
        assertEquals("p3.png", new File(chosen.get(1).getPath()).getName());
    }

    @Test
    public void viewerSwipesToAPictureAndSavesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<ImageItem> pictures = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            // Two complete 8 by 8 PNG files are written, since the viewer is given these paths to
            // display.
            File picture = new File(app.getFilesDir(), "v" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ImageItem item = new ImageItem();
            item.setPath(picture.getAbsolutePath());
            pictures.add(item);
        }
        // As a post's pictures open it: on the first one, with the save action.
        Router.getInstance().route(app, new RouteRequest.Builder().setUrl("/moment/images/view")
                .putParam("initIndex", 0).putParam("images", pictures).putParam("action", "save").build());
        ViewImagesActivity viewer = Robolectric.buildActivity(ViewImagesActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().visible().get();
        TextView title = viewer.findViewById(R.id.title_bar_title);
        // The title shows the one-based index over the count: initIndex 0 of 2 gives 1/2, and
        // moving the pager to item 1 gives 2/2.
        assertEquals("1/2", title.getText().toString());
        ((ViewPager) viewer.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertEquals("2/2", title.getText().toString());

        // The shown picture is saved into the device's gallery.
        final List<Uri> saved = new CopyOnWriteArrayList<>();
        // The provider is registered only after the viewer is up, so it sees the save. Its insert
        // records each URI in a copy-on-write list that the loop below polls between real sleeps.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) { return null; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { saved.add(uri); return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        viewer.findViewById(R.id.title_bar_right_img).performClick();
        // Up to 400 rounds of 50 ms, about 20 seconds. Each round sleeps and then idles the main
        // looper so that work handed back to it runs, and the loop ends at the first recorded
        // insert.
        for (int i = 0; i < 400 && saved.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The save must insert into the external images table.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.get(0));
    }

    @Test
    public void viewerClosedByATapReturnsThePicturesLeftAfterADelete() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<ImageItem> pictures = new ArrayList<>();
        // These files are never written. Only their paths are passed, and the test checks only
        // which path is left.
        for (String name : new String[] {"d1.png", "d2.png"}) {
            ImageItem item = new ImageItem();
            item.setPath(new File(app.getFilesDir(), name).getAbsolutePath());
            pictures.add(item);
        }
        // As the picker's preview opens it: the chosen pictures, with the delete action.
        Router.getInstance().route(app, new RouteRequest.Builder().setUrl("/moment/images/view")
                .putParam("images", pictures).putParam("action", "delete").build());
        ViewImagesActivity viewer = Robolectric.buildActivity(ViewImagesActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().visible().get();
        // With the delete action, the title bar's right image removes the shown picture, d1, which
        // leaves d2.
        viewer.findViewById(R.id.title_bar_right_img).performClick();
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        // The pager is measured and laid out so that it has a child view to take the closing tap.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
        pager.getChildAt(0).performClick();

        // The tap on the page closes the viewer with RESULT_OK, and the remaining pictures come
        // back under ImageItem's class name.
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        List<ImageItem> left = (List<ImageItem>) shadowOf(viewer).getResultIntent()
                .getSerializableExtra(ImageItem.class.getName());
        assertEquals(1, left.size());
        assertEquals("d2.png", new File(left.get(0).getPath()).getName());
    }
}
