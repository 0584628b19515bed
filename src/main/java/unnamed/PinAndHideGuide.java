package unnamed;

import android.graphics.Color;
import android.graphics.Path;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

/**
 * The one-time guide over the first of my lectures: the row is cut out of the mask, and a hint
 * below it says that the row swipes open to pin or hide. Making it marks it shown.
 */
public class PinAndHideGuide {

    public static List<GuideStep> create(View target) {
        HostPreferences.getInstance().setPinAndHideLectureGuideShown();
        int[] location = new int[2];
        target.getLocationInWindow(location);
        Path path = new Path();
        path.addRect(location[0], location[1], location[0] + target.getWidth(), location[1] + target.getHeight(), Path.Direction.CW);

        TextView hint = new TextView(target.getContext());
        hint.setText("左滑课程可置顶或隐藏");
        hint.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = location[1] + target.getHeight() + UiUtils.dpToPx(10);
        hint.setLayoutParams(params);

        GuideStep step = new GuideStep();
        step.setPath(path);
        step.setView(hint);
        return Collections.singletonList(step);
    }
}
