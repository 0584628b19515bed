/*
 * Renders the bottom purchase bar of a lecture detail screen from a Lecture. It shows the price,
 * an optional struck-through original price, a discount or buy-limit tag, the buy button's style
 * and one or two tip lines with highlighted numbers. updateLecture drives everything and ends with
 * updateGroupon, which may swap buyBtn for a group-buy button and a single-buy button. One
 * CountDownTimer field is shared by the start-of-sale and stop-of-sale countdowns, and the
 * start-of-sale timer chains into the stop-of-sale one. isTwoTipsShown records which tip layout is
 * visible and decides which view the bottom-tip setters write to.
 */
package com.vallenix.truman.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.vallenix.android.business.ke.data.GrouponRule;
import com.vallenix.android.business.ke.data.Lecture;
import com.vallenix.android.business.ke.data.UserGroupon;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.data.Groupon;
import com.vallenix.truman.fragment.dialog.ProgressDialogFragment;
import com.live.puzzle.R;

import unnamed.GrouponRequest;
import unnamed.ServerUrls;
import unnamed.PageNavigator;
import unnamed.DateTimeUtil;
import unnamed.ViewUtil;
import unnamed.StringUtils2;

public class LectureDetailBottomView extends FbLinearLayout {
    @ViewId(R.id.tip_two1)
    TextView tipTopView;

    @ViewId(R.id.tip_two2)
    TextView tipBottomView;

    @ViewId(R.id.tip_one)
    private TextView singleTipBottomView;

    @ViewId(R.id.price_origin)
    private TextView priceOriginView;

    @ViewId(R.id.price_tip)
    private TextView priceTipView;

    @ViewId(R.id.price)
    private TextView priceView;

    @ViewId(R.id.bottom_btn_buy)
    private TextView buyBtn;

    @ViewId(R.id.tip_two)
    private ViewGroup twoTips;

    @ViewId(R.id.tip_one_container)
    private ViewGroup oneTip;

    @ViewId(R.id.currency_sign)
    TextView rmbView;

    /**
     * Built once from the yellow colour resource and reused for every highlight in both tip lines.
     */
    ForegroundColorSpan highlightSpan = new ForegroundColorSpan(getColor(R.color.yellow_default));
    SpannableStringBuilder tipTopText;
    SpannableStringBuilder tipBottomText;
    /**
     * Shared by both countdowns; each start method cancels the current timer before storing a new
     * one, so at most one runs at a time.
     */
    private CountDownTimer countDownTimer;
    /**
     * Must be set before setTipBottomViewText and setTipBottomSpanColor run, because it picks
     * tipBottomView or singleTipBottomView for them.
     */
    private boolean isTwoTipsShown = true;

    public LectureDetailBottomView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        // The layout is inflated into this view first so that Injector.inject can resolve the
        // @ViewId fields from it.
        inflater.inflate(R.layout.v_lecture_detail_bottom, this, true);
        Injector.inject(this, this);
    }

    /**
     * Sale status 0 is the on-sale case; 1, -1 and 2 pick the sold-out, stopped and
     * not-yet-started button styles. When the status is 0 or 2 it starts the matching countdown,
     * replacing any running timer. grouponSource is only passed on to updateGroupon.
     */
    public void updateLecture(Lecture lecture, String grouponSource) {
        priceView.setText(ViewUtil.formatFloat(lecture.getPayPrice()));

        String discountTag = "";
        // Only the first discount is consulted, and its tag becomes the candidate price tip.
        if (lecture.getDiscounts() != null && lecture.getDiscounts().size() > 0
                && (lecture.getDiscounts().get(0).isUserAvailable() || lecture.getSaleStatus() != 0)) {
            //折扣对用户可用或不在售时 划线显示原价
            priceOriginView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            priceOriginView.setText(String.format("￥%s", ViewUtil.formatFloat(lecture.getOriginPrice())));
            priceOriginView.setVisibility(View.VISIBLE);

            discountTag = lecture.getDiscounts().get(0).getTag();
        } else {
            priceOriginView.setVisibility(View.GONE);
        }

        // The buy-limit tag is used only when the discount supplied none; with neither tag the tip
        // is hidden.
        if (StringUtils2.isEmpty(discountTag) && lecture.getBuyLimit() != null) {
            discountTag = lecture.getBuyLimit().getTag();
        }
        if (StringUtils2.isEmpty(discountTag)) {
            priceTipView.setVisibility(View.GONE);
        } else {
            priceTipView.setText(discountTag);
            priceTipView.setVisibility(View.VISIBLE);
        }

        // The paid check comes first, so a paid lecture shows the enter-class style whatever its
        // sale status is.
        if (lecture.isPaid() || lecture.getSaleStatus() != 0) {
            buyBtn.setEnabled(false);
            if (lecture.isPaid()) {
                updateBuyButton(R.string.btn_enter_class, R.drawable.shape_background_lecture_in_bottom_bar,
                    R.color.orange_default, R.color.orange_default);
            } else if (1 == lecture.getSaleStatus()) {
                updateBuyButton(R.string.btn_sold_out, R.drawable.shape_background_lecture_in_bottom_bar,
                    R.color.text_gray, R.color.orange_default);
            } else if (-1 == lecture.getSaleStatus()) {
                updateBuyButton(R.string.btn_already_stop_on_sale, R.drawable.shape_background_lecture_in_bottom_bar,
                    R.color.text_gray, R.color.orange_default);
            } else if (2 == lecture.getSaleStatus()) {
                updateBuyButton(R.string.btn_not_start_on_sale, 2130837869,
                    R.color.text_white, R.color.orange_default);
            } else {
                updateBuyButton(R.string.btn_on_sale_has_not_paid,
                    R.drawable.shape_background_already_paid_lecture_in_bottom_bar,
                    R.color.text_white_semitransparent, R.color.yellow_default_semitransparent);
            }
        } else {
            // On sale and unpaid: both branches show buy-now text, but only the isBuyLimitDisable
            // case enables the button and uses the on-sale background.
            if (lecture.isBuyLimitDisable()) {
                buyBtn.setEnabled(true);
                updateBuyButton(R.string.btn_buy_now,
                    R.drawable.shape_background_lecture_in_bottom_bar_on_sale, R.color.text_white,
                    R.color.orange_default);
            } else {
                buyBtn.setEnabled(false);
                updateBuyButton(R.string.btn_buy_now, R.drawable.shape_background_lecture_in_bottom_bar,
                    R.color.text_white, R.color.orange_default);
            }
        }

        // The tip layout and isTwoTipsShown are set here, before the bottom-tip text below,
        // because those setters write to the view the flag selects.
        if (lecture.getSaleStatus() == 0) {
            twoTips.setVisibility(View.VISIBLE);
            oneTip.setVisibility(View.GONE);
            isTwoTipsShown = true;

            //在售状态
            long countdown = Math.abs(lecture.getStopSaleTime() - System.currentTimeMillis());
            String timeString;
            // The threshold is 24 hours, which is 86,400,000 ms. For example, 90,000,000 ms left
            // gets elapsed-style text, and 3,600,000 ms left gets a clock countdown.
            if (countdown > 24 * 60 * 60 * 1000) {
                timeString = DateTimeUtil.formatElapsed(lecture.getStopSaleTime() - System.currentTimeMillis());
            } else {
                timeString = DateTimeUtil.formatCountdown(countdown);
            }

            tipTopView.setText(getResources().getString(R.string.tip_two_text1, timeString));
            // The highlight starts at index 4 of the formatted tip_two_text1 string and spans
            // timeString, so it must match where the resource places its argument.
            setTipTopSpanColor(4, timeString.length());

            // 停售倒计时
            stopSaleCountdown(countdown, lecture);
        } else {
            twoTips.setVisibility(View.GONE);
            oneTip.setVisibility(View.VISIBLE);
            isTwoTipsShown = false;
        }

        //bottom tip text
        String number;
        // Seats left are studentLimit minus studentCount; for example, a limit of 50 with 32
        // enrolled shows 18. A limit of 0 or less falls through to the enrolled-count text.
        if (lecture.getSaleStatus() == 0 && lecture.getStudentLimit() > 0) {
            number = String.valueOf((lecture.getStudentLimit() - lecture.getStudentCount()));
            setTipBottomViewText(R.string.tip_two_text2, number);
            setTipBottomSpanColor(2, number.length());
        } else if (2 == lecture.getSaleStatus()) {
            //距离开售还剩
            long countdown = lecture.getStartSaleTime() - System.currentTimeMillis();
            String timeString;
            if (countdown > 24 * 60 * 60 * 1000) {
                timeString = DateTimeUtil.formatElapsed(countdown);
            } else {
                timeString = DateTimeUtil.formatCountdown(countdown);
            }
            setTipBottomViewText(R.string.tip_two_text3, timeString);
            setTipBottomSpanColor(4, timeString.length());
            // The text is set first so the tip shows at once; the timer then only rewrites it on
            // ticks when the wait is under 24 hours.
            startSaleCountdown(lecture.getStartSaleTime() - System.currentTimeMillis(), lecture);
        } else {
            number = String.valueOf(lecture.getStudentCount());
            setTipBottomViewText(R.string.tip_two_text4, number);
            setTipBottomSpanColor(2, number.length());
        }

        // Runs last because it resets buyBtn's visibility and may hide it after the styling above.
        updateGroupon(lecture, grouponSource);
    }

    /**
     * The group-buy pair replaces buyBtn only when the lecture is unpaid, on sale and
     * isBuyLimitDisable is true, and it has a groupon rule whose status is not 3. Status 1 gets an
     * orange, clickable group button; any other status gets a grey one without a new click
     * listener.
     */
    private void updateGroupon(Lecture lecture, String source) {
        final boolean onSale = !lecture.isPaid() && lecture.getSaleStatus() == 0 && lecture.isBuyLimitDisable();
        final GrouponRule grouponRule = lecture.getGrouponRule();
        // Back to the layout's state, which only the groupon branch below changes.
        findViewById(R.id.groupon_open).setVisibility(View.GONE);
        findViewById(R.id.single_buy).setVisibility(View.GONE);
        findViewById(2131821427).setVisibility(View.VISIBLE);
        buyBtn.setVisibility(View.VISIBLE);
        if (grouponRule == null || !onSale) {
            return;
        }
        int status = grouponRule.getStatus();
        if (status == 3) {
            return;
        }

        final UserGroupon userGroupon = lecture.getIndividualInfo() != null
            ? lecture.getIndividualInfo().getUserGroupon() : null;
        final boolean isNow = status == 1;
        String grouponHint = isNow ? "立即开团" : "即将开团";
        // Participant counts matter only for status 1 with an existing user group. For example, 2
        // of a maximum of 3 shows the joined text, and 3 of 3 shows the group-full text.
        if (isNow && userGroupon != null && userGroupon.getParticipantCount() > 0) {
            if (userGroupon.getParticipantCount() < grouponRule.getMaxGroupCount()) {
                grouponHint = userGroupon.getParticipantCount() + "人已参团";
            } else {
                grouponHint = userGroupon.getParticipantCount() + "人团已齐";
            }
        }

        TextView grouponBtn = (TextView) findViewById(R.id.groupon_open);
        // The label has two lines. The first is a "lowest" prefix, the currency sign at 0.98 size
        // and the minimum group price at 1.3 size; the second is the hint.
        SpannableStringBuilder grouponLabel = new SpannableStringBuilder();
        grouponLabel.append("最低");
        // start is taken before each append so that each span covers exactly the appended text.
        int start = grouponLabel.length();
        grouponLabel.append(Utils.getApp().getString(R.string.money_rmb));
        grouponLabel.setSpan(new RelativeSizeSpan(0.98f), start, grouponLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = grouponLabel.length();
        grouponLabel.append(ViewUtil.formatFloat(lecture.getGrouponRule().getMinGroupPayFee()));
        grouponLabel.setSpan(new RelativeSizeSpan(1.3f), start, grouponLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        grouponLabel.append("\n").append(grouponHint);
        grouponBtn.setText(grouponLabel);
        grouponBtn.setBackgroundColor(Color.parseColor(isNow ? "#FF6600" : "#CCCCCC"));
        grouponBtn.setVisibility(View.VISIBLE);
        if (isNow) {
            grouponBtn.setOnClickListener(v -> startGrouponCreation(lecture, source));
        }

        TextView singleBtn = (TextView) findViewById(R.id.single_buy);
        SpannableStringBuilder singleLabel = new SpannableStringBuilder();
        start = singleLabel.length();
        singleLabel.append(Utils.getApp().getString(R.string.money_rmb));
        singleLabel.setSpan(new RelativeSizeSpan(0.98f), start, singleLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        singleLabel.append(ViewUtil.formatFloat(lecture.getPayPrice())).append("\n单独购买");
        singleBtn.setText(singleLabel);
        singleBtn.setVisibility(View.VISIBLE);
        // Single-buy reuses buyBtn's click listener, so whatever handler is attached through
        // getBuyBtn() also serves this button.
        singleBtn.setOnClickListener(v -> buyBtn.performClick());

        // INVISIBLE rather than GONE keeps buyBtn's space in the layout, and performClick still
        // reaches its listener.
        findViewById(2131821427).setVisibility(View.GONE);
        buyBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * Does nothing unless the context is an FbActivity. It shows a progress dialog and sends a
     * GrouponRequest. On success it opens the group detail web page built from source, the lecture
     * id and the new groupon id. On failure it toasts the server message, or a default text when
     * that message is empty. Both paths dismiss the dialog.
     */
    private void startGrouponCreation(Lecture lecture, String source) {
        if (getContext() instanceof FbActivity) {
            final FbActivity activity = (FbActivity) getContext();
            activity.getContextDelegate().showDialog(ProgressDialogFragment.class);
            new GrouponRequest(source, lecture) {

                @Override
                protected void onSuccess(Object t) {
                    // The result is cast to Groupon. onGrouponCreated then calls super.onSuccess
                    // with it, so the base callback runs before the dialog is dismissed.
                    onGrouponCreated((Groupon) t);
                }

                protected void onGrouponCreated(Groupon groupon) {
                    super.onSuccess(groupon);
                    activity.getContextDelegate().dismissDialog(ProgressDialogFragment.class);
                    String h5Url = ServerUrls.getGroupDetailUrl(source, lecture.getId(), groupon.getGrouponId());
                    PageNavigator.openWebPage(LectureDetailBottomView.this.getContext(), "拼团详情", h5Url);
                }

                @Override
                public void onFailed(int errorCode, String message) {
                    super.onFailed(errorCode, message);
                    ToastUtils.showShort(TextUtils.isEmpty(message) ? "发起团购失败" : message);
                    activity.getContextDelegate().dismissDialog(ProgressDialogFragment.class);
                }
            }.call(activity);
        }
    }

    /**
     * moneyColorId colours both the price and the currency sign so the two always match.
     */
    private void updateBuyButton(int textId, int backgroundResId, int textColorId, int moneyColorId) {
        buyBtn.setText(textId);
        buyBtn.setBackgroundResource(backgroundResId);
        buyBtn.setTextColor(getColor(textColorId));
        priceView.setTextColor(getColor(moneyColorId));
        rmbView.setTextColor(getColor(moneyColorId));
    }

    private int getColor(int colorId) {
        return getResources().getColor(colorId);
    }

    /**
     * Formats stringId with number as its argument into the bottom tip view that isTwoTipsShown
     * selects.
     */
    public void setTipBottomViewText(int stringId, String number) {
        if (isTwoTipsShown) {
            tipBottomView.setText(getResources().getString(stringId, number));
        } else {
            singleTipBottomView.setText(getResources().getString(stringId, number));
        }
    }

    /**
     * Rebuilds the text from its plain string, which drops any earlier span, then highlights
     * length characters from startIndex. startIndex + length must not exceed the text length, or
     * setSpan throws.
     */
    public void setTipTopSpanColor(int startIndex, int length) {
        tipTopText = new SpannableStringBuilder(tipTopView.getText().toString());
        tipTopText.setSpan(highlightSpan, startIndex, startIndex + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipTopView.setText(tipTopText);
    }

    /**
     * Does the same as setTipTopSpanColor for whichever bottom tip view is current.
     */
    public void setTipBottomSpanColor(int startIndex, int length) {
        if (isTwoTipsShown) {
            tipBottomText = new SpannableStringBuilder(tipBottomView.getText().toString());
        } else {
            tipBottomText = new SpannableStringBuilder(singleTipBottomView.getText().toString());
        }
        tipBottomText.setSpan(highlightSpan, startIndex, startIndex + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (isTwoTipsShown) {
            tipBottomView.setText(tipBottomText);
        } else {
            singleTipBottomView.setText(tipBottomText);
        }
    }

    /**
     * The timer runs for millisUntilSale + 2 ms and ticks every second. onFinish switches the bar
     * to the on-sale state: an enabled buy button, two tips, the seat or enrolled count, and a
     * stop-sale countdown that replaces this timer.
     */
    public void startSaleCountdown(final long millisUntilSale, final Lecture lecture) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(millisUntilSale + 1 + 1, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // This tests the starting duration, not the time remaining. A 30-hour wait
                // therefore never switches to clock text, even in its last hour.
                if (millisUntilSale < 24 * 60 * 60 * 1000) {
                    String timeString = DateTimeUtil.formatCountdown(millisUntilFinished);
                    setTipBottomViewText(R.string.tip_two_text3, timeString);
                    setTipBottomSpanColor(4, timeString.length());
                }
            }

            @Override
            public void onFinish() {
                buyBtn.setEnabled(true);
                //恢复立即购买样式
                updateBuyButton(R.string.btn_buy_now, R.drawable.shape_background_lecture_in_bottom_bar_on_sale,
                    R.color.text_white, R.color.yellow_default);
                twoTips.setVisibility(View.VISIBLE);
                oneTip.setVisibility(View.GONE);
                isTwoTipsShown = true;

                String number;
                // lecture is the object captured when the timer started, so its limit and counts
                // are as of that call.
                if (lecture.getStudentLimit() > 0) {
                    number = String.valueOf((lecture.getStudentLimit() - lecture.getStudentCount()));
                    setTipBottomViewText(R.string.tip_two_text2, number);
                    setTipBottomSpanColor(2, number.length());
                } else {
                    number = String.valueOf(lecture.getStudentCount());
                    setTipBottomViewText(R.string.tip_two_text4, number);
                    setTipBottomSpanColor(2, number.length());
                }

                // 开售后进入停售倒计时
                long countdown = Math.abs(lecture.getStopSaleTime() - System.currentTimeMillis());
                String timeString = DateTimeUtil.formatElapsed(countdown);
                tipTopView.setText(getResources().getString(R.string.tip_two_text1, timeString));
                setTipTopSpanColor(4, timeString.length());

                // stopSaleCountdown cancels this finished timer and stores the new one in
                // countDownTimer.
                stopSaleCountdown(countdown, lecture);
            }
        }.start();
    }

    /**
     * Uses <=, so a wait of exactly 24 hours gets clock-style ticks in the top tip. onFinish
     * collapses the bar to the single tip with the enrolled count and a disabled stopped-sale
     * button.
     */
    public void stopSaleCountdown(final long millisUntilStop, final Lecture lecture) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        countDownTimer = new CountDownTimer(millisUntilStop + 1 + 1, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (millisUntilStop <= 24 * 60 * 60 * 1000) {
                    String timeString = DateTimeUtil.formatCountdown(millisUntilFinished);
                    tipTopView.setText(getResources().getString(R.string.tip_two_text1, timeString));
                    setTipTopSpanColor(4, timeString.length());
                }
            }

            @Override
            public void onFinish() {
                twoTips.setVisibility(View.GONE);
                oneTip.setVisibility(View.VISIBLE);
                isTwoTipsShown = false;

                String number = String.valueOf(lecture.getStudentCount());
                setTipBottomViewText(R.string.tip_two_text4, number);
                setTipBottomSpanColor(2, number.length());

                //停止购买样式
                buyBtn.setEnabled(false);
                updateBuyButton(R.string.btn_already_stop_on_sale,
                    R.drawable.shape_background_lecture_in_bottom_bar,
                    R.color.text_gray, R.color.yellow_default);
            }
        }.start();
    }

    /**
     * Callers attach the purchase listener here; the single-buy button reaches it through
     * performClick.
     */
    public View getBuyBtn() {
        return buyBtn;
    }
}
