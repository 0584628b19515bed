/*
 * Shows a rounded white dialog telling a player the game has already started, so they cannot join
 * but can still watch and comment. getInstance sets the default title and message, which callers
 * can replace through setters before the view is created. The submit and up buttons run listeners
 * the caller supplies, and close dismisses through ButterKnife.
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
import com.mylhyl.circledialog.BaseCircleDialog;

public class LateDialog extends BaseCircleDialog {

    Unbinder unbinder;

    @BindView(R.id.btnClose)
    ImageView btnClose;
    @BindView(R.id.ivTitle)
    ImageView ivTitle;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvMessage)
    TextView tvMessage;
    @BindView(R.id.btnUp)
    Button btnUp;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;

    /**
     * Read once by initView when the view is created, so later changes are not displayed.
     */
    private String title;
    private String message;

    /**
     * A null listener leaves its button without a handler, so tapping it does nothing.
     */
    private View.OnClickListener submitListener;
    private View.OnClickListener upListener;

    /**
     * Applies the shared dialog styling plus the late-arrival title and message.
     */
    public static LateDialog getInstance() {
        LateDialog dialog = new LateDialog();

        dialog.setCanceledBack(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setBackgroundColor(Color.WHITE);
        dialog.setRadius(ConvertUtils.dp2px(20));

        dialog.setTitle("你迟到了");
        dialog.setMessage("游戏已经开始，你无法加入本场游戏。但仍然可以继续围观和评论。");
        return dialog;
    }

    @Override
    public View createView(Context context, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.dialog_late, viewGroup, false);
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
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding needs the view returned by super.onCreateView and must come before initView,
        // which reads the bound fields.
        unbinder = ButterKnife.bind(this, view);

        initView(view);

        return view;
    }

    /**
     * Submit and up are wired directly here rather than through ButterKnife, so only close passes
     * through onViewClicked.
     */
    private void initView(View view) {
        btnSubmit.setOnClickListener(getSubmitListener());
        btnUp.setOnClickListener(getUpListener());

        tvTitle.setText(getTitle());
        tvMessage.setText(getMessage());

        ivTitle.setImageResource(getImageRes());
    }

    /**
     * initView reads the header image through this public method, so a subclass can override it.
     */
    public int getImageRes() {
        return R.drawable.img_you_are_late;
    }

    @OnClick({R.id.btnClose})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btnClose) {
            dismiss();
        }
    }

    public View.OnClickListener getSubmitListener() {
        return submitListener;
    }

    public void setSubmitListener(View.OnClickListener submitListener) {
        this.submitListener = submitListener;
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

    public View.OnClickListener getUpListener() {
        return upListener;
    }

    public void setUpListener(View.OnClickListener upListener) {
        this.upListener = upListener;
    }
}
