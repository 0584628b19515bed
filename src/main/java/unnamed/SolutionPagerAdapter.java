/*
 * ViewPager adapter that builds one page per QuestionSolution. Each page shows the solution's UBB
 * content in a selectable text view, plus an optional extra view below it that subclasses supply
 * through createExtraView. The text view of every built page is kept by position so that
 * setTextSize can resize pages already built. notifyDataSetChanged arms a counter that makes the
 * next getItemPosition calls report POSITION_NONE, which forces the pages to be rebuilt.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.essay.data.question.QuestionSolution;
import com.vallenix.android.ubb.UbbView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SolutionPagerAdapter extends PagerAdapter {

    /**
     * Points to the scroll view of the most recently built page, since instantiateItem overwrites
     * it for every page.
     */
    protected ViewGroup scrollView;
    protected List<QuestionSolution> solutions;
    protected Context context;
    private int textSize;

    /**
     * Entries are replaced when a position is rebuilt and are not removed in destroyItem.
     */
    private Map<Integer, UbbView> ubbViews;
    protected int pendingRefreshCount;

    public SolutionPagerAdapter(Context context) {
        pendingRefreshCount = 0;
        this.solutions = new ArrayList<>();
        this.context = context;
        this.ubbViews = new HashMap<>();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;

        for (UbbView ubbView : ubbViews.values()) {
            ubbView.setTextSize(textSize);
        }
    }

    /**
     * Copies into the adapter's own list. The pager only picks up the change after
     * notifyDataSetChanged.
     */
    public void setSolutions(List<QuestionSolution> solutions) {
        this.solutions.clear();
        this.solutions.addAll(solutions);
    }

    @Override
    public int getCount() {
        return solutions.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "问题" + IntParser.format(position + 1);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View item = LayoutInflater.from(context).inflate(R.layout.essay_base_question_item_view, null);
        scrollView = (ViewGroup) item.findViewById(R.id.root_scroll_view);
        UbbView questionView = (UbbView) item.findViewById(R.id.question_content);
        questionView.setTextSize(textSize);
        questionView.setTextColor(Color.parseColor("#333333"));
        questionView.setSelectable(true);
        questionView.setScrollView((ViewGroup) item.findViewById(R.id.material_scroll));
        questionView.setUbb(solutions.get(position).getContent());

        ViewGroup containerView = (ViewGroup) item.findViewById(R.id.content_container);
        View extraView = createExtraView(position);

        if (extraView != null) {
            containerView.setVisibility(View.VISIBLE);
            containerView.addView(extraView);
        } else {
            containerView.setVisibility(View.GONE);
        }

        ubbViews.put(position, questionView);
        container.addView(item);
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public void notifyDataSetChanged() {
        // Set to the page count so each existing page gets one POSITION_NONE answer. For example,
        // with 3 pages the next 3 getItemPosition calls return POSITION_NONE, after which the
        // default POSITION_UNCHANGED applies.
        this.pendingRefreshCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull final Object object) {
        if (pendingRefreshCount > 0) {
            pendingRefreshCount --;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    protected View createExtraView(int position) {
        return null;
    }
}
