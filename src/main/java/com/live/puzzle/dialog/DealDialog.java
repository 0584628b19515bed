/*
 * Shows a rounded white dialog, cancellable by back press or outside touch, with a fixed grey
 * message that a scholarship payout arrives within 1 to 3 working days, and a link to the help
 * page. ButterKnife binds the views when the view is created and unbinds them when it is
 * destroyed. A stored account string can be set and read by callers.
 */
package com.live.puzzle.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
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
import com.blankj.utilcode.util.SpanUtils;
import com.live.puzzle.R;
import com.live.puzzle.common.YuanLive;
import com.live.puzzle.http.BaseManager;

public class DealDialog extends PuzzleBaseDialog {

    Unbinder unbinder;

    @BindView(R.id.btnClose)
    ImageView btnClose;
    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;
    @BindView(R.id.tvMessage)
    TextView tvMessage;
    @BindView(R.id.tvLink)
    TextView tvLink;
    @BindView(R.id.btnUp)
    Button btnUp;

    private String account;

    /**
     * Use this factory rather than the constructor, because it applies the cancel behaviour, white
     * background and 20 dp corner radius.
     */
    public static DealDialog getInstance() {
        DealDialog dialog = new DealDialog();

        dialog.setCanceledBack(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setBackgroundColor(Color.WHITE);
        dialog.setRadius(ConvertUtils.dp2px(20));

        return dialog;
    }

    @Override
    public View createView(Context context, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.dialog_deal, viewGroup, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Unbinding clears the view fields and click listeners, and the binding throws if it is
     * unbound a second time.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

    }

    /**
     * Binding needs the view returned by super.onCreateView and must come before initView, which
     * reads the bound fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        initView(view);

        return view;
    }

    private void initView(View view) {
        // Puts the link's own layout text back through SpanUtils, which adds a line break after
        // it.
        tvLink.setText(new SpanUtils()
                .appendLine(tvLink.getText())
                .create());

        SpannableStringBuilder spannableStringBuilder = new SpanUtils()
                .appendLine("1-3个工作日内，奖学金将会到账")
                .setForegroundColor(Color.parseColor("#FF6E6E6E"))
                .create();

        tvMessage.setText(spannableStringBuilder);
    }

    /**
     * Close and the up button only dismiss; the link first opens the help URL held by BaseManager,
     * which getConfig sets, then dismisses.
     */
    @OnClick({R.id.btnClose, R.id.tvLink, R.id.btnUp})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnClose:
            case R.id.btnUp:
                dismiss();
                break;
            case R.id.tvLink:
                YuanLive.getInstance().toWebActivity(getActivity(), BaseManager.getHelpUrl());
                dismiss();
                break;
        }
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
