/*
 * Builds the search screen's course tab strip and reports the chosen tab's index to a listener.
 * The constructor first lets the listener attach itself through `attach`, which calls
 * `setDelegate`. It then inflates the header and routes check changes of the single-check
 * container to that listener. `setTabs` rebuilds all tabs from the course items and checks the
 * given index. Each tab carries its position as a tag, and the check listener reads that tag back
 * to report the selection.
 */
package com.vallenix.android.uni.ui.list;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.uni.activity.list.SearchActivity;
import com.vallenix.android.uni.ui.SingleCheckLinearLayout;
import com.live.puzzle.R;

public class SearchCourseSelectView extends LinearLayout {

    @ViewId(R.id.container)
    private SingleCheckLinearLayout container;

    private OnCourseSelectListener delegate;

    public SearchCourseSelectView(Context context, OnCourseSelectListener delegate) {
        super(context);
        // `attach` runs before `setup`, so the field read by the check listener is set before any
        // tab exists to be checked.
        delegate.attach(this);
        setup();
    }

    private void setup() {
        setFadingEdgeLength(0);
        setHorizontalScrollBarEnabled(false);
        LayoutInflater.from(getContext()).inflate(R.layout.search_course_select_header, this, true);
        Injector.inject(this, this);

        setFadingEdgeLength(0);
        container.setOnCheckStateChangeListener(new SingleCheckLinearLayout.OnCheckStateChangeListener() {
            @Override
            public void onCheckStateChanged(View view) {
                // The tag is the Integer index stored by `createTab`, so every child of the
                // container must come from `createTab`.
                int index = (Integer) view.getTag();
                delegate.onCourseSelected(index);
            }
        });
    }

    public void setTabs(SearchActivity.CourseItem[] tabItems, int selectedIndex) {
        // Old tabs are removed first, so calling `setTabs` again replaces the strip instead of
        // appending to it.
        container.removeAllViews();
        for (int index = 0; index < tabItems.length; ++index) {
            container.addView(createTab(tabItems[index], index, tabItems.length));
        }
        // Runs only after all tabs are added, so `selectedIndex` refers to a position among the
        // new tabs.
        container.setChecked(selectedIndex);
    }

    @SuppressWarnings("deprecation")
    private CheckedTextView createTab(SearchActivity.CourseItem tabItem, int index, int totalTabItemCount) {
        final CheckedTextView result = new CheckedTextView(getContext());
        // `getDimension` already returns pixels, so the size is set in px units to avoid scaling
        // it twice.
        result.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getContext().getResources().getDimension(R.dimen.text_large));
        result.setTextColor(getContext().getResources().getColorStateList(R.color.tab_text));
        // Long course names are cut to four characters
        String courseName = tabItem.getCourseName();
        if (courseName.length() > 4) {
            // For example, a six-character name "ABCDEF" becomes "ABCD...", while a name of
            // exactly four characters is left unchanged.
            courseName = courseName.substring(0, 4) + "...";
        }
        result.setText(courseName);
        // With three tabs, index 0 gets the left background, index 1 the middle one and index 2
        // the right one; a single tab matches the first test and gets the left background.
        result.setBackgroundResource(index == 0 ? R.drawable.tab_left_bg :
                index == totalTabItemCount - 1 ? R.drawable.tab_right_bg :
                        R.drawable.tab_mid_bg);

        result.setGravity(Gravity.CENTER);
        result.setTag(index);
        // `setTextAlignment` exists only from API 17, so it is guarded; the gravity set above
        // centers the text on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            result.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        }

        // A weight of 1 on every tab makes them share the leftover width equally beyond their
        // content width.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        layoutParams.gravity = Gravity.CENTER;
        result.setLayoutParams(layoutParams);
        return result;
    }

    public void setDelegate(OnCourseSelectListener delegate) {
        this.delegate = delegate;
    }

    public static abstract class OnCourseSelectListener {
        public void attach(SearchCourseSelectView view) {
            // Subclasses get this default wiring from the constructor and only need to implement
            // `onCourseSelected`.
            view.setDelegate(this);
        }

        public abstract void onCourseSelected(int index);
    }
}
