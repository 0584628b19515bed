/*
 * Renders one coupon row. A row is selectable if it is any history row, or an exchange row whose
 * coupon can be exchanged; this picks gradient or gray colors and the row tap handler. The use
 * button either forwards the coupon to the listener or routes to the home page's lecture tab. The
 * how link opens HowDialog with the coupon and the selectable flag, and that dialog's buttons
 * depend on the flag.
 */
package com.live.puzzle.feature.exchange;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SizeUtils;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.ui.RoundCornerButton;
import com.live.puzzle.R;
import com.live.puzzle.feature.exchange.data.ExchangeCoupon;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.Statistics2;

public class ExchangeCouponHolder extends RecyclerView.ViewHolder {


    /**
     * Bundle key for the selectable flag, read by HowDialog.usable.
     */
    private static final String SELECTABLE = "SELECTABLE";
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.price_bg)
    View priceBg;
    @BindView(R.id.type)
    TextView type;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.how)
    View how;
    @BindView(R.id.use)
    RoundCornerButton use;

    private int pageType;
    private OnCouponClickListener onCouponClickListener;


    /**
     * Owned by the adapter and shared by all of its holders.
     */
    private final Map<String, Drawable> typeIconCache;

    public ExchangeCouponHolder(View itemView, int pageType, Map<String, Drawable> typeIconCache) {
        super(itemView);
        this.pageType = pageType;
        this.typeIconCache = typeIconCache;
        ButterKnife.bind(this, itemView);
    }

    public void bindData(final ExchangeCoupon item) {
        // Both branches below replace these values: gray rows keep three gray stops, and
        // selectable rows get the two-color pair for the type.
        int[] cs = new int[]{0xFF944ED1, 0xFFF8665D, 0xFF5EA1FF};
        boolean selectable = pageType == ExchangeCouponAdapter.TYPE_HISTORY || item.isCanExchanged();
        if (!selectable) {
            cs[0] = 0xFFC2C2C2;
            cs[1] = 0xFFC2C2C2;
            cs[2] = 0xFFC2C2C2;
        } else {
            cs = CouponUtils.getCouponColors(item.getType());
        }
        renderTitle(item, cs);
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, cs);
        priceBg.setBackground(gd);
        // History rows use fb_gray for the button; exchange rows use the first gradient color,
        // which is gray for unselectable coupons.
        renderUse(item, pageType == ExchangeCouponAdapter.TYPE_HISTORY ? itemView.getResources().getColor(R.color.fb_gray) : cs[0]);
        // Type 3 shows the discount amount and the discount view; any other type shows the
        // currency amount and the rmb view.
        if (item.getType() == 3) {
            price.setText(String.valueOf(item.getDiscountAmount()));
        }else {
            price.setText(CouponUtils.getCouponValue(item));
        }

        type.setText(item.getCouponTemplate().getTitle());

        itemView.findViewById(R.id.rmb).setVisibility(item.getType() != 3 ? View.VISIBLE : View.GONE);
        itemView.findViewById(R.id.discount).setVisibility(item.getType() == 3 ? View.VISIBLE : View.GONE);
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        if(item.getCouponTemplate().getValidTimeType() == 2){
            // Relative validity in whole days, truncated: 604800000 ms gives 7.
            long day = item.getCouponTemplate().getValidTimeMils()/(1000L*24*3600);
            time.setText(String.format("领取后%d内有效", day));
        }else {
            // Otherwise shows the absolute start and end dates, each formatted as year.month.day
            // in the default locale.
            time.setText(String.format("%s - %s",
                    format.format(new Date(item.getValidStartTime())),
                    format.format(new Date(item.getValidEndTime()))
            ));
        }

        how.setOnClickListener(v -> {
            // Showing the dialog needs the FbActivity delegate; in any other context the tap is
            // ignored.
            if (itemView.getContext() instanceof FbActivity) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(ExchangeCoupon.class.getName(), item);
                bundle.putBoolean(SELECTABLE, selectable);
                ((FbActivity) itemView.getContext()).getContextDelegate().showDialog(HowDialog.class, bundle);
                Statistics2.onEventWithId(40011203L, new Object[0]);
            }
        });
        // Listeners are reassigned on each bind because the holder is recycled. A tap on a
        // selectable exchange row does nothing, since exchange goes through the use button; only
        // history rows forward row taps.
        if (selectable) {
            itemView.setOnClickListener(v -> {
                if (pageType == ExchangeCouponAdapter.TYPE_HISTORY && onCouponClickListener != null) {
                    onCouponClickListener.onClickCoupon(item);
                }
            });
        } else {
            // Taps on unselectable rows only record a Statistics2 event.
            itemView.setOnClickListener(v -> {
                Statistics2.onEventWithId(20013005L, new Object[0]);
            });
        }
    }

    private void renderUse(ExchangeCoupon item, int defaultColor) {
        use.setOnClickListener(v -> {
            // On the exchange page the listener is called only when the coupon can be exchanged
            // and a listener is set.
            if (pageType == ExchangeCouponAdapter.TYPE_EXCHANGE) {
                if (item.isCanExchanged() && onCouponClickListener != null) {
                    onCouponClickListener.onClickCoupon(item);
                }
            } else if (pageType == ExchangeCouponAdapter.TYPE_HISTORY) {
                // Requests the home route's lecture tab with FLAG_ACTIVITY_CLEAR_TOP.
                RouteRequest request = new RouteRequest.Builder()
                        .setUrl("/home")
                        .putParam("tab", "lecture")
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .build();
                Router.getInstance().open(itemView.getContext(), request);
                Statistics2.onEventWithId(40011201L, new Object[0]);
            }
        });
        use.setRoundBorderColor(defaultColor);
        use.setTextColor(defaultColor);
        if (pageType == ExchangeCouponAdapter.TYPE_EXCHANGE) {
            use.setText(String.format("￥%s 兑换", CouponUtils.getCouponValue(item)));
        } else {
            use.setText(String.format("￥%s 兑换成功", CouponUtils.getCouponValue(item)));
            // For history rows, replaces the border set above with white and removes vertical
            // padding.
            use.setRoundBorderColor(0xFFFFFFFF);
            use.setPadding(use.getPaddingLeft(), 0, use.getPaddingRight(), 0);
        }
    }


    private void renderTitle(ExchangeCoupon item, int[] cs) {
        String typeName =  ExchangeCoupon.getTypeName(item.getType());
        Rect rect = new Rect();
        // The height of the type name in the title's paint becomes the badge height, and the badge
        // text is drawn at 10sp.
        title.getPaint().getTextBounds(typeName, 0, typeName.length(), rect);
        title.setText(CouponUtils.getTitle(item.getType(),
                item.getCouponTemplate().getSubTitle(),
                rect.height(), SizeUtils.sp2px(10), cs, typeIconCache));
    }


    public void setOnCouponClickListener(OnCouponClickListener onCouponClickListener) {
        this.onCouponClickListener = onCouponClickListener;
    }


      /**
       * Explains how to use a coupon by showing the template's usage description as HTML; the
       * coupon and the selectable flag come from the bundle built in bindData.
       */
      public static class HowDialog extends FbAlertDialogFragment {
        @Override
        protected String getTitle() {
            return "使用说明";
        }

        @Override
        protected CharSequence getMessage() {
            ExchangeCoupon exchangeCoupon = (ExchangeCoupon) getArguments().getSerializable(ExchangeCoupon.class.getName());
            return Html.fromHtml((exchangeCoupon).getCouponTemplate().getUsageDesc());
        }

        @Override
        protected void onPositiveButtonClick() {
            super.onPositiveButtonClick();
            // Routing and the Statistics2 event happen only for selectable coupons; otherwise only
            // the superclass handling runs.
            if (usable()) {
                RouteRequest request = new RouteRequest.Builder()
                        .setUrl("/home")
                        .putParam("tab", "lecture")
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .build();
                Router.getInstance().open(HowDialog.this, request);
                Statistics2.onEventWithId(40011204L, new Object[]{
                        "选择操作",  getPositiveButtonLabel()
                });
            }
        }

        @Override
        protected void onNegativeButtonClick() {
            super.onNegativeButtonClick();
            if (usable()) {
                Statistics2.onEventWithId(40011204L, new Object[]{
                        "选择操作",  getNegativeButtonLabel()
                });
            }
        }

        @Override
        protected String getPositiveButtonLabel() {
            // Selectable coupons get two buttons; others get only the acknowledge label, because
            // their negative label is null.
            return usable() ? "立即使用" : getString(R.string.btn_know);
        }

        @Override
        protected String getNegativeButtonLabel() {
            return usable() ? getString(R.string.btn_know) : null;
        }

        private boolean usable() {
            ExchangeCoupon c = (ExchangeCoupon) getArguments().getSerializable(ExchangeCoupon.class.getName());
            // True exactly when the row was bound as selectable. A missing flag counts as
            // selectable, so usable() is then true.
            return getArguments().getBoolean(SELECTABLE, true);
        }
    }






}
