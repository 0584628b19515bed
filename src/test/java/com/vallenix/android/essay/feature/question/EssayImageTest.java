package com.vallenix.android.essay.feature.question;

import static org.junit.Assert.assertTrue;

import com.vallenix.android.common.ui.TouchImageView;
import com.vallenix.android.essay.EssayApp;
import com.vallenix.android.essay.feature.question.activity.ImageActivity;
import com.vallenix.android.essay.feature.search.EssaySearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import unnamed.R;
import unnamed.Router;
import unnamed.UbbDefaultListener;

/** A picture tapped in essay text (the essay screens' UBB listener) opens full screen, loaded from the image server; a tap closes it. */
public class EssayImageTest extends EssayApp {

    @Test
    public void tappedPictureOpensFullScreen() throws Exception {
        Router.getInstance().open(app, "/essay/search");
        Robolectric.buildActivity(EssaySearchActivity.class, nextStarted()).setup().visible();
        new UbbDefaultListener().onImageClick("material-chart.png");
        ImageActivity image = next(ImageActivity.class);
        TouchImageView picture = image.findViewById(R.id.view_touch_image);
        awaitTrue(() -> picture.getDrawable() != null);
        picture.performClick();
        assertTrue(image.isFinishing());
    }
}
