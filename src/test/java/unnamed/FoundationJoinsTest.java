/*
 * All tests run inside the test application from AppTest and build plain views from its context,
 * with no activity. The ButterKnife lookups are called directly on a FrameLayout, and the divider
 * is checked by measuring and laying out a RecyclerView by hand, so child positions and decorated
 * bounds can be read straight away.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.common.util.RegUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import butterknife.internal.Utils;

import java.util.Arrays;

/** The foundation joins: ButterKnife's required view lookup, string and account rules, the list divider. */
public class FoundationJoinsTest extends AppTest {

    @Test
    public void requiredViewLookupFindsBoundViewsAndFailsOnMissingOnes() {
        // The lookup goes by id under this parent, so only the id and the type matter; text2 is
        // never added and serves as the missing case.
        FrameLayout source = new FrameLayout(RuntimeEnvironment.getApplication());
        TextView title = new TextView(RuntimeEnvironment.getApplication());
        title.setId(android.R.id.text1);
        source.addView(title);

        assertSame(title, Utils.findRequiredViewAsType(source, android.R.id.text1, "field 'title'", TextView.class));
        assertSame(title, Utils.findRequiredView(source, android.R.id.text1, "field 'title'"));
        try {
            Utils.findRequiredViewAsType(source, android.R.id.text2, "field 'desc'", TextView.class);
            fail("a missing required view must throw");
        } catch (IllegalStateException expected) {
            // The description passed in must appear in the failure message, since that text is
            // what names the broken binding.
            assertTrue(expected.getMessage().contains("field 'desc'"));
        }
    }

    @Test
    public void stringAndAccountRules() {
        // An int array joins with a char separator, a string array with a string separator, and
        // joinAll joins with none.
        assertEquals("1,2,4", StringUtils2.join(new int[]{1, 2, 4}, ','));
        assertEquals("a\nb", StringUtils2.join(new String[]{"a", "b"}, "\n"));
        assertEquals("ab", StringUtils2.joinAll(new String[]{"a", "b"}));
        assertTrue(StringUtils2.isBlank(" \t"));
        // 21 formats as its Chinese numeral, and a single numeral character parses back to its
        // value.
        assertEquals("二十一", IntParser.format(21));
        assertEquals(1, IntParser.parse('一'));
        assertEquals(RegUtils.AccountType.EMAIL, RegUtils.getAccountType("a@b.example"));
        assertEquals(RegUtils.AccountType.MOBILE, RegUtils.getAccountType("13800138000"));
        // A string that is neither an email nor a mobile number gives null rather than a default
        // type.
        assertNull(RegUtils.getAccountType("abc"));
        assertTrue(RegUtils.isValidMobile("13800138000"));
    }

    @Test
    public void listDividerLeavesOutOnlyTheLastItem() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.addItemDecoration(new ListDividerDecoration(RuntimeEnvironment.getApplication()));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // Rows have a fixed height of 40 pixels, so any divider offset shows up as extra
                // distance between row tops.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(String.valueOf(position));
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        // Exact 300 by 600 specs and an explicit layout make the list place its children without a
        // window. 600 pixels hold all three rows, so three children exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 600);

        assertEquals(3, list.getChildCount());
        // Row 0 starts at 0, so tops[1] is the row height plus the divider offset. Equal gaps from
        // row 0 to 1 and from 1 to 2 mean each non-last row gets the same offset; for instance, a
        // 1-pixel divider gives tops 0, 41 and 82.
        int[] tops = new int[3];
        for (int i = 0; i < 3; i++) {
            tops[i] = list.getChildAt(i).getTop();
        }
        // Rows 0 and 1 each carry a divider below them, row 2 (the last) none.
        assertTrue(Arrays.toString(tops), tops[1] > 40 && tops[2] - tops[1] == tops[1]);
        // The last row's decorated bounds end at its own bottom, which shows no offset was added
        // below it.
        Rect decor = new Rect();
        list.getDecoratedBoundsWithMargins(list.getChildAt(2), decor);
        assertEquals(list.getChildAt(2).getBottom(), decor.bottom);
    }
}
