/*
 * Runs the avatar flow of the account page end to end. A one-colour PNG written to the cache
 * directory is handed back as the gallery's pick result, the clip screen is built from the intent
 * the account page starts, and the clip's result goes back to the account page. shown reads the
 * bitmap on the avatar row, or null while there is none, so freshly opened account pages can be
 * polled until the stored picture arrives. The colour of the centre pixel proves which picture was
 * kept: red first, then blue after a change.
 */
package com.vallenix.android.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.activity.ClipAvatarActivity;
import com.vallenix.android.uni.activity.profile.AccountActivity;
import com.vallenix.android.uni.ui.profile.ProfileItemWithAvatar;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.R;

/**
 * Avatar from the account page: a gallery photo is clipped, uploaded to the object store and named on
 * the account, and the account page shows the stored picture when it opens again.
 */
public class AvatarTest extends AppTest {
    private static Bitmap shown(AccountActivity account) {
        ImageView icon = ((ProfileItemWithAvatar) account.findViewById(R.id.avatar_item)).getProfileDescIcon();
        // Null until a BitmapDrawable is set, so waiting for a non-null result waits for a real
        // picture.
        return icon.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) icon.getDrawable()).getBitmap() : null;
    }

    /** Picks a photo of one colour from the gallery on the account page and clips and uploads it. */
    private static void choose(AccountActivity account, int color) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "photo.png");
        // 600×600 of a single colour, so any centre pixel of the clipped and scaled result keeps
        // that colour.
        Bitmap picture = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        account.findViewById(R.id.avatar_item).performClick();
        // The avatar row opens a popup sheet; the first child of its content holds the choices,
        // and the second choice starts the gallery pick.
        ViewGroup sheet = (ViewGroup) ((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(0);
        sheet.getChildAt(1).performClick();
        Intent pick = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Robolectric never runs a gallery, so the written file's URI is returned by hand as the
        // RESULT_OK data of the pick request.
        shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent clipIntent = shadowOf(account).getNextStartedActivityForResult().intent;
        // The account page only records the clip request; ClipAvatarActivity is built here from
        // that recorded intent.
        ClipAvatarActivity clip = Robolectric.buildActivity(ClipAvatarActivity.class, clipIntent).setup().get();
        ImageView clipped = (ImageView) ((ViewGroup) clip.findViewById(R.id.clip_layout)).getChildAt(0);
        // The clip layout's first child is the image; the photo decodes asynchronously, so choose
        // is pressed only once it has a drawable.
        await(() -> clipped.getDrawable() != null);
        clip.findViewById(R.id.choose).performClick();
        // The clip screen finishes by itself after choose; only then is its result intent passed
        // back to the account page, which is what sets the avatar.
        await(() -> clip.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        shadowOf(account).receiveResult(clipIntent, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
    }

    @Test
    public void clipUploadAndShowAgain() throws Exception {
        SignIn.register("13900000911");
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        choose(account, Color.RED);
        assertNotNull(shown(account));

        AccountActivity again = Robolectric.buildActivity(AccountActivity.class).setup().get();
        await(() -> shown(again) != null);
        Bitmap stored = shown(again);
        assertNotNull(stored);
        // A red channel above 200 at the centre shows that the reopened page loaded the red photo.
        assertTrue(Color.red(stored.getPixel(stored.getWidth() / 2, stored.getHeight() / 2)) > 200);
    }

    @Test
    public void changedAvatarShowsTheNewPicture() throws Exception {
        SignIn.register("13900000912");
        choose(Robolectric.buildActivity(AccountActivity.class).setup().get(), Color.RED);
        AccountActivity shownRed = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // The second choice runs on a page that already shows the red avatar, so the blue picture
        // has to replace a stored one.
        await(() -> shown(shownRed) != null);

        choose(shownRed, Color.BLUE);
        AccountActivity again = Robolectric.buildActivity(AccountActivity.class).setup().get();
        await(() -> shown(again) != null);
        Bitmap stored = shown(again);
        assertTrue(Color.blue(stored.getPixel(stored.getWidth() / 2, stored.getHeight() / 2)) > 200);
    }
}
