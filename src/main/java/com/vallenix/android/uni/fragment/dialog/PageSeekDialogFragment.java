/*
 * Shows a page seek bar below the title bar and reports the page the user picks to an
 * OnPageSeekListener. createArguments packs the question count and current index.
 * innerCreateDialog builds the dialog, moves the content down, wires the bar, and posts the
 * initial page setup. setPageChangeListener has to be called before the user moves the bar,
 * because onPageChanged calls the listener directly.
 */
package com.vallenix.android.uni.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.BarUtils;
import com.vallenix.android.common.fragment.dialog.FbDialogFragment;
import com.vallenix.android.uni.ui.bar.PageSeekBar;
import com.live.puzzle.R;

public class PageSeekDialogFragment extends FbDialogFragment {

    private View barView;
    private PageSeekBar seekBar;

    private int questionCount;
    /**
     * Index of the current page, passed to the bar as its starting position.
     */
    private int arrayIndex;

    private OnPageSeekListener pageChangeListener;

    public static Bundle createArguments(int questionCount, int arrayIndex, int position_x) {
        Bundle b = new Bundle();
        b.putInt("questionCount", questionCount);
        b.putInt("arrayIndex", arrayIndex);
        b.putInt("position_x", position_x);
        return b;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By this point innerCreateDialog has already run, so barView is set when applyTheme uses
        // it.
        applyTheme();
    }

    @Override
    protected Dialog innerCreateDialog(Bundle savedInstanceState) {
        // The theme comes from getThemeResId so subclasses can swap it.
        final Dialog dialog = new Dialog(getFbActivity(), getThemeResId());
        LayoutInflater ltf = LayoutInflater.from(getFbActivity());
        View view = ltf.inflate(R.layout.dialog_page_seek, null);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // The top margin is the status bar height plus the title bar height, e.g. 24 + 48 = 72 px,
        // so the bar sits just below both.
        p.topMargin = BarUtils.getStatusBarHeight() + getResources().getDimensionPixelOffset(R.dimen.title_bar_h);

        dialog.findViewById(R.id.container_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel rather than dismiss, so cancel listeners also run before the dialog
                // closes.
                dialog.cancel();
            }
        });
        barView = dialog.findViewById(R.id.seekbar_layout);
        seekBar = (PageSeekBar) (dialog.findViewById(R.id.seekbar));
        seekBar.setOnPageChangeListener(new PageSeekBar.OnPageChangeListener() {
            @Override
            public void onPageChanged(int index) {
                pageChangeListener.onPageSelected(index);
            }
        });
        // Defaults of 1 page and index 0 apply when the arguments lack these keys.
        questionCount = getArguments().getInt("questionCount", 1);
        arrayIndex = getArguments().getInt("arrayIndex", 0);
        // Posted to the view's queue, so setPageCount runs after the current creation pass.
        seekBar.post(new Runnable() {
            @Override
            public void run() {
                // Takes the current index first and the page count second.
                seekBar.setPageCount(arrayIndex, questionCount);

            }
        });
        return dialog;
    }

    protected int getThemeResId() {
        return R.style.Fb_Dialog;
    }

    public void setPageChangeListener(OnPageSeekListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyBackgroundResource(getFbActivity(), barView, R.color.bg_bar);
    }


    /**
     * Callers subclass this and implement the one method to receive the chosen page index.
     */
    public abstract static class OnPageSeekListener {
        public abstract void onPageSelected(int index);
    }
}
