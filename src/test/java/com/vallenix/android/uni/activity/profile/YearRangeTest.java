package com.vallenix.android.uni.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.vallenix.android.AppTest;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.StartApp;
import com.vallenix.android.uni.activity.question.QuestionActivityTest;
import com.vallenix.android.uni.data.profile.QuizRange;

import java.util.Set;

import org.junit.Test;

import unnamed.PageNavigator;
import unnamed.QuizRangeRequest;
import unnamed.QuizUtils;

/** Exam-range picker (menu u_year_select): fewer than three ranges are not saved; three are saved for the user. */
public class YearRangeTest extends AppTest {

    /** The check box of the range in the given row and column. */
    private static CheckedTextView range(ListView list, int row, int column) {
        return (CheckedTextView) ((ViewGroup) ((ViewGroup) list.getChildAt(row)).getChildAt(column)).getChildAt(0);
    }

    @Test
    public void atLeastThreeRangesAreSaved() throws Exception {
        Activity home = QuestionActivityTest.enterAsTourist();
        PageNavigator.openYearRange(home);
        Activity picker = StartApp.follow(home);
        ListView list = picker.findViewById(R.id.list_view);
        assertEquals(3, list.getChildCount()); // 2026 2025 | 2024 2023 | 2022
        assertTrue(range(list, 1, 0).isChecked()); // 2024, chosen by default

        range(list, 1, 0).performClick();
        picker.findViewById(R.id.title_bar_right_text).performClick();
        StartApp.follow(picker);
        assertFalse(picker.isFinishing()); // two left: the limit warning instead

        range(list, 2, 0).performClick();
        picker.findViewById(R.id.title_bar_right_text).performClick();
        StartApp.follow(picker);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Set<Integer> saved = QuizUtils.toIdSet(((QuizRange) new QuizRangeRequest().syncCall(null)).getRanges());
        assertEquals(3, saved.size());
        assertTrue(saved.contains(2022) && !saved.contains(2024));
    }

    @Test
    public void aRecycledRowShowsBothRanges() throws Exception {
        Activity home = QuestionActivityTest.enterAsTourist();
        PageNavigator.openYearRange(home);
        Activity picker = StartApp.follow(home);
        ListView list = picker.findViewById(R.id.list_view);
        // The last row (2022 alone) is bound again to the first row's two ranges, as the list does when it reuses a row.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, list.getChildAt(2), list);
        assertEquals(View.VISIBLE, row.getChildAt(1).getVisibility());
    }
}
