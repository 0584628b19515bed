/*
 * Shows a rounded white dialog with a title, a message, a markup image, the signed-in user's name
 * and avatar, and two action buttons whose listeners the caller supplies. The caller sets the
 * title, message and listeners on the instance from getInstance before it is shown, because
 * onCreateView binds the views through ButterKnife and initView then copies those values into them
 * once. Subclasses change the content by overriding getMarkupRes, getLayoutId or initView, as
 * WinDialog does. onDestroyView releases the bindings made in onCreateView.
 */
package com.live.puzzle.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ConvertUtils;
import com.live.puzzle.R;
import com.live.puzzle.http.UserManager;
import com.mylhyl.circledialog.BaseCircleDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import unnamed.GlideLoader;
import unnamed.ImageOptions;

public class RecordDialog extends BaseCircleDialog {

    /**
     * Set in onCreateView and released in onDestroyView, so it only refers to live views between
     * those two calls.
     */
    Unbinder unbinder;
    @BindView(R.id.btnClose)
    ImageView btnClose;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivTitle)
    ImageView ivTitle;
    @BindView(R.id.tvMessage)
    TextView tvMessage;
    @BindView(R.id.btnUp)
    Button btnUp;
    @BindView(R.id.btnDown)
    Button btnDown;
    @BindView(R.id.ivMarkup)
    CircleImageView ivMarkup;
    @BindView(R.id.tvNickName)
    TextView tvNickName;

    /**
     * Listeners for btnUp and btnDown. initView reads them once, so setting them after the view
     * exists does not change the shown buttons.
     */
    private View.OnClickListener upListener;
    private View.OnClickListener downListener;
    private String title;
    private String message;

    /**
     * Factory with the shared look: closable by back and by touching outside, white background,
     * and 20dp corners converted to pixels. The title defaults to a fixed heading and the message
     * to empty; callers replace these with the setters before showing.
     */
    public static RecordDialog getInstance() {
        RecordDialog dialog = new RecordDialog();
        dialog.setCanceledBack(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setBackgroundColor(Color.WHITE);
        dialog.setRadius(ConvertUtils.dp2px(20));
        dialog.setTitle("最高纪录!");
        dialog.setMessage("");
        return dialog;
    }

    /**
     * Fills two counts into a two-line message, correct first and remain second; for example
     * correct 5 and remain 7 puts 5 on the first line and 7 on the second.
     */
    public static String getShowText(int correct, int remain) {
        return String.format("答对了%1d道题\n距离通关成功还有%2d题！", correct, remain);
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the returned view is not yet added to container.
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * A subclass can override this to reuse the binding and setup with another layout, as long as
     * that layout has the same view IDs.
     */
    public int getLayoutId() {
        return R.layout.dialog_record;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must follow the base call, which produces the view, and precede initView, which
        // writes to the bound fields; in any other order those fields are still null.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    protected void initView(View view) {
        btnUp.setOnClickListener(getUpListener());
        btnDown.setOnClickListener(getDownListener());
        tvTitle.setText(getTitle());
        tvMessage.setText(getMessage());
        // getMarkupRes returns 0 here, so only a subclass that overrides it supplies an image.
        ivMarkup.setImageResource(getMarkupRes());
        // Name and avatar come from the current user in UserManager, not from values set on the
        // dialog; the avatar loads through the fragment-scoped loader with a default placeholder
        // and a circle crop.
        tvNickName.setText(UserManager.getIns().getUser().getUsername());
        GlideLoader.withFragment(this)
                .load(UserManager.getIns().getUser().getAvatarUrl())
                .apply(new ImageOptions().placeholder(R.drawable.live_puzzle_avatar_default).circleCrop())
                .into(ivTitle);
    }

    /**
     * Only btnClose is routed here; the up and down buttons use the listeners attached in
     * initView.
     */
    @OnClick({R.id.btnClose})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnClose:
                dismiss();
                break;
        }
    }

    public int getMarkupRes() {
        return 0;
    }

    public View.OnClickListener getUpListener() {
        return upListener;
    }

    public void setUpListener(View.OnClickListener upListener) {
        this.upListener = upListener;
    }

    public View.OnClickListener getDownListener() {
        return downListener;
    }

    public void setDownListener(View.OnClickListener downListener) {
        this.downListener = downListener;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
