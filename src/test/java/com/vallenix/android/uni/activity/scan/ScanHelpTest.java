/*
 * Opens the scanner as a tourist, with the camera permission and the camera feature granted, then
 * taps the image on the right of its title bar. The help screen it starts must carry the scanner's
 * course id and keep goto_capture hidden. It must also show a laid-out image with a drawable,
 * found as the first child of that button's parent.
 */
package com.vallenix.android.uni.activity.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vallenix.android.AppTest;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.question.QuestionActivityTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import unnamed.CourseManager;
import unnamed.PageNavigator;

/** The scanner's help page, opened from its title bar: its help image, without a second way back into the scanner. */
public class ScanHelpTest extends AppTest {

    @Test
    public void scannerOpensItsHelp() throws Exception {
        Activity home = QuestionActivityTest.enterAsTourist();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        int course = CourseManager.getInstance().getCurrentCourseId();
        PageNavigator.openCapture(home, course, false);
        // Yields the started screen of the given class, here the scanner.
        CaptureActivity capture = next(CaptureActivity.class);
        capture.findViewById(R.id.title_bar_right_img).performClick();
        ScanHelpActivity help = next(ScanHelpActivity.class);
        // The course id passed to openCapture has to reach the help screen through the scanner.
        assertEquals(course, help.getCourseId());
        View gotoCapture = help.findViewById(R.id.goto_capture);
        assertEquals(View.GONE, gotoCapture.getVisibility());
        // The image is found by position, as child 0 of goto_capture's parent, so reordering that
        // layout changes what this line picks up.
        ImageView art = (ImageView) ((ViewGroup) gotoCapture.getParent()).getChildAt(0);
        // isShown requires every ancestor to be visible, and a nonzero size shows the image was
        // laid out.
        assertTrue(art.isShown() && art.getWidth() > 0 && art.getHeight() > 0);
        assertNotNull(art.getDrawable());
    }
}
