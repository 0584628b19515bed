/*
 * Shows a borderless, undimmed popup menu for a question, with an optional collect toggle, a
 * font-size bar and a day/night theme switch. Callers build its arguments with the static factory
 * methods, and afterViewsInflate reads those keys to decide whether the collect row appears and
 * whether it can be clicked. No setting is applied to the page directly: the dialog updates shared
 * state (font quality, theme, preferences) and sends a broadcast through mContextDelegate. It also
 * listens for "update.collect" to redraw the collect button. Tapping the area around the menu
 * dismisses it and re-enables the UBB selection popup.
 */
package com.vallenix.android.uni.fragment.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.fragment.dialog.FbDialogFragment;
import com.vallenix.android.common.ubb.UbbSelectorPair;
import com.vallenix.android.theme.ThemePlugin;
import com.vallenix.android.uni.ui.bar.FontBar;
import com.live.puzzle.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.BitmapConfig;
import unnamed.BroadcastRegistry;
import unnamed.CollectManager;
import unnamed.CollectionEvent;
import unnamed.CourseManager;
import unnamed.CurrentViewHolder;
import unnamed.IntentHolder;
import unnamed.RuntimeProvider;
import unnamed.UmengStatistics;
import unnamed.WindowUiUtils;

public class QuestionMoreDialogFragment extends FbDialogFragment {
    @ViewId(R.id.wrapper_content)
    private ViewGroup wrapperContent;
    @ViewId(R.id.container_collect)
    private ViewGroup containerCollect;
    @ViewId(R.id.wrapper_collect)
    private ViewGroup wrapperCollect;
    @ViewId(R.id.btn_collect)
    private CheckedTextView btnCollect;
    @ViewId(R.id.dialog_more_text_collect)
    private TextView textCollect;
    @ViewId(R.id.dialog_more_font_size_bar)
    private FontBar fontBar;
    @ViewId(R.id.dialog_more_checked_day_theme)
    private CheckedTextView checkedTheme;

    /**
     * Read from the arguments in afterViewsInflate, where -1 marks an id that was not supplied;
     * isCollected treats a questionId of -1 as not collected.
     */
    private int courseId;
    private int questionId;
    private int from;

    @Override
    public Dialog innerCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getFbActivity(), R.style.Fb_Dialog);
        View view = LayoutInflater.from(getFbActivity()).inflate(
                R.layout.dialog_question_more, null);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Tapping the root area around the menu closes it and undoes the UBB state: the selector
        // popup is enabled again and the currently held UBB view is released.
        dialog.findViewById(R.id.container_root).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        UbbSelectorPair.getInstance(getActivity())
                                .setPopupDisabled(false);
                        CurrentViewHolder.getInstance().releaseUbb();
                    }
                });
        WindowUiUtils.enableLightStatusBar(dialog.getWindow());
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window background is made transparent and dimming is set to zero, so the page behind
        // stays fully visible around the menu.
        getDialog().getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        getDialog().getWindow().setDimAmount(0.f);
    }

    @Override
    protected void afterViewsInflate(Dialog dialog) {
        super.afterViewsInflate(dialog);

        // Missing ids default to -1, and "action_enable" and "has_collect" default to false, so a
        // bundle without them shows no collect row.
        this.courseId = getArguments().getInt("course_id", -1);
        this.questionId= getArguments().getInt("questionId", -1);
        boolean enable = getArguments().getBoolean("action_enable", false);
        boolean hasCollectItem = getArguments().getBoolean("has_collect", false);
        from = getArguments().getInt("from", 0);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) wrapperContent.getLayoutParams();
        // Pushes the menu below the status bar and the title bar; for example, a 24px status bar
        // plus a 48px title bar gives a 72px top margin.
        params.topMargin = BarUtils.getStatusBarHeight() + getResources().getDimensionPixelOffset(R.dimen.title_bar_h);
        if(hasCollectItem){
            // The checked state comes from CollectManager, not from the arguments.
            refreshCollectState();
            wrapperCollect.setEnabled(enable);
            // The click does not toggle btnCollect itself. The request goes out as a broadcast,
            // and the button changes only when refreshCollectState runs again, for example on an
            // "update.collect" broadcast.
            wrapperCollect.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (btnCollect.isChecked()) {
                                UmengStatistics.getInstance().onEvent(getActivity(), "fb_question_bar_collection");
                            } else {
                                UmengStatistics.getInstance().onEvent(getActivity(), "fb_question_bar_cancel_collection");
                            }
                            // Passes the current checked state, which setCollect negates; a
                            // checked (collected) question therefore sends an event carrying
                            // false.
                            setCollect(btnCollect.isChecked());
                        }
                    });
        } else {
            containerCollect.setVisibility(View.GONE);
        }

        fontBar.setDelegate(new FontBar.FontSizeListener() {
            @Override
            public void onFontSizeChanged(int prefInt) {
                Map<String, String> keys = new HashMap<String, String>();
                keys.put("size", prefInt + "");
                UmengStatistics.getInstance().onEventWithMap(getActivity(), "fb_question_bar_adjust_font", keys);
                // Only a size that differs from the current BitmapConfig quality has any effect.
                // Before the size changes, the UBB selector is locked and the held UBB view is
                // released.
                if (BitmapConfig.getInstance().getQuality() != prefInt) {
                    UbbSelectorPair.getInstance(getActivity()).setLocked(true);
                    CurrentViewHolder.getInstance().releaseUbb();
                    changeFontSize(prefInt);
                }
            }
        });
        // The bar starts at the stored quality, the same value the listener compares against.
        fontBar.setDefaultFontSize(BitmapConfig.getInstance().getQuality());

        // Checked means the day theme.
        checkedTheme.setChecked(getThemePlugin().getTheme() == ThemePlugin.THEME.DAY);
        checkedTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengStatistics.getInstance().onEvent(getActivity(), "fb_question_bar_switch");
                // The check mark is toggled locally; switchTheme works out the new theme from the
                // plugin's current theme, not from this view.
                checkedTheme.toggle();
                switchTheme();
            }
        });
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        // Adds "update.collect" to the base class receivers; onBroadcast handles it.
        return super.onCreateBroadcastConfig()
                .addReceiver("update.collect", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        // "update.collect" re-reads the collect state; every other action goes to the base class.
        if (intent.getAction().equals("update.collect")) {
            refreshCollectState();
        } else {
            super.onBroadcast(intent);
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyBackgroundResource(getActivity(), wrapperContent, R.drawable.action_menu_bg);
        getThemePlugin().applySecondaryBackgroundResource(getActivity(), btnCollect, R.drawable.question_more_top_btn_bg);
        getThemePlugin().applyTextColorResource(
                getActivity(), textCollect, R.color.fb_black);
    }

    private boolean isCollected() {
        // A missing question id (-1) counts as not collected; otherwise the lookup uses the
        // current course prefix together with the question id.
        return questionId != -1 ?
                CollectManager.getInstance().isCollected(CourseManager.getInstance().getCurrentPrefix(), questionId) : false;
    }

    private void refreshCollectState() {
        btnCollect.setChecked(isCollected());
        // The label follows the checked state, so it is always refreshed together with the button.
        textCollect.setText(btnCollect.isChecked() ? "取消收藏" : "收藏本题");
    }

    private void setCollect(boolean isCollect) {
        // The event carries the negation of the passed state, which is the state being asked for,
        // and goes out as a broadcast; nothing here changes CollectManager.
        CollectionEvent event = new CollectionEvent(!isCollect);
        mContextDelegate.sendBroadcast(event);
    }

    private void changeFontSize(int size) {
        IntentHolder intentHolder = new IntentHolder("update.text.size");
        // The new size is stored in BitmapConfig before "update.text.size" is broadcast, so
        // receivers that read the quality see the new value.
        BitmapConfig.getInstance().setQuality(size);
        mContextDelegate.sendBroadcast(intentHolder);
    }

    private void switchTheme() {
        // Flips between DAY and NIGHT, saves the choice in the preferences, applies it to the
        // theme plugin and then broadcasts "update.theme".
        ThemePlugin.THEME switcher = (getThemePlugin().getTheme() == ThemePlugin.THEME.DAY)
                ? ThemePlugin.THEME.NIGHT
                : ThemePlugin.THEME.DAY;
        RuntimeProvider.getInstance().getPrefs().setTheme(switcher);
        getThemePlugin().setTheme(switcher);
        mContextDelegate.sendBroadcast("update.theme");
    }

    /**
     * Arguments for a menu with the collect row shown; enableAction sets whether that row can be
     * clicked.
     */
    public static Bundle newCollectArgs(int courseId, int questionId, int positionX, boolean enableAction, int from){
        Bundle bundle = buildBundle(courseId, questionId, positionX);
        bundle.putBoolean("action_enable", enableAction);
        bundle.putBoolean("has_collect", true);
        bundle.putInt("from", from);
        return bundle;
    }

    /**
     * Uses the same keys as newCollectArgs but hides the collect row, and since enableAction only
     * affects that row, it has no visible effect here.
     */
    public static Bundle newArgs(int courseId, int questionId, int positionX, boolean enableAction, int from){
        Bundle bundle = newBasicArgs(courseId, questionId, positionX);
        bundle.putBoolean("action_enable", enableAction);
        bundle.putBoolean("has_collect", false);
        bundle.putInt("from", from);
        return bundle;
    }

    /**
     * Hides the collect row and enables actions; "from" is not written, so afterViewsInflate reads
     * 0.
     */
    public static Bundle newBasicArgs(int courseId, int questionId, int positionX){
        Bundle bundle = buildBundle(courseId, questionId, positionX);
        bundle.putBoolean("action_enable", true);
        bundle.putBoolean("has_collect", false);
        return bundle;
    }

    /**
     * Gives the same result as newBasicArgs.
     */
    public static Bundle newDefaultArgs(int courseId, int questionId, int positionX){
        return newBasicArgs(courseId, questionId, positionX);
    }

    /**
     * Writes the id keys that afterViewsInflate reads, plus "position_x".
     */
    private static Bundle buildBundle(int courseId, int questionId, int positionX){
        Bundle bundle =  new Bundle();
        bundle.putInt("course_id", courseId);
        bundle.putInt("questionId", questionId);
        bundle.putInt("position_x", positionX);
        return bundle;
    }
}
