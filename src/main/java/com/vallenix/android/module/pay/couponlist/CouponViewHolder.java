/*
 * Binds one coupon into a list row: the gradient price area, type label, value, validity dates, a
 * usage-notes dialog, and either a selection checkbox or a use button. bind picks the colours
 * first and passes them to bindTitle and bindUseButton, so the label, background and button
 * outline match. In selectable mode a click toggles the selection through onSelectedCallback;
 * otherwise a use button routes to the home screen's lecture tab. HowDialog reads the coupon and
 * the SELECTABLE flag from its arguments to choose its buttons.
 */
package com.vallenix.android.module.pay.couponlist;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextPaint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SizeUtils;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.module.pay.data.Coupon;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import unnamed.ResultCallback;
import unnamed.CouponLabels;
import unnamed.R;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.Statistics2;
import unnamed.ViewBinder;

public class CouponViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.price)
    TextView price;

    @BindView(R.id.type)
    TextView type;

    @BindView(R.id.time)
    TextView time;

    @BindView(R.id.how)
    View how;

    @BindView(R.id.use)
    TextView use;

    @BindView(R.id.checkbox)
    CheckBox checkBox;

    @BindView(R.id.price_bg)
    View priceBg;

    /**
     * Supplied by the holder's creator and passed on to CouponLabels when the title label is
     * built.
     */
    private final Map<String, Drawable> drawables;

    public CouponViewHolder(View itemView, Map<String, Drawable> drawables) {
        super(itemView);
        this.drawables = drawables;
        ButterKnife.bind(this, itemView);
    }

    public void bind(Coupon coupon, boolean selectable, boolean currentSelected,
            ResultCallback<Coupon, Coupon> onSelectedCallback) {
        // The default pair is replaced in both branches. A non-selectable coupon with status -1,
        // status 1, or not available gets a grey pair; every other coupon gets the per-type pair
        // from CouponLabels.
        int[] bgColors = {0xFFD960C2, 0xFFC756E6};
        if (!selectable && (coupon.getStatus() == -1 || coupon.getStatus() == 1 || !coupon.isAvailable())) {
            bgColors[0] = 0xFFC2C2C2;
            // Giving both ends the same grey makes the gradient flat.
            bgColors[1] = bgColors[0];
        } else {
            bgColors = CouponLabels.getGradientColors(coupon.getType());
        }
        bindTitle(coupon, bgColors);
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, bgColors);
        priceBg.setBackground(gd);

        bindUseButton(coupon, selectable, bgColors[0]);

        price.setText(CouponLabels.formatCouponValue(coupon));
        type.setText(coupon.getCouponTemplate().getTitle());

        // Type 3 shows the discount marker and hides the rmb marker; every other type does the
        // opposite.
        new ViewBinder(itemView)
                .setVisibility(R.id.rmb, coupon.getType() != 3 ? View.VISIBLE : View.GONE)
                .setVisibility(R.id.discount,
                        coupon.getType() == 3 ? View.VISIBLE : View.GONE);

        // Start and end are epoch milliseconds, each shown as yyyy.MM.dd in the device locale and
        // joined by " - ".
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        time.setText(String.format("%s - %s", format.format(new Date(coupon.getValidStartTime())),
                format.format(new Date(coupon.getValidEndTime()))));

        how.setOnClickListener(v -> {
            if (itemView.getContext() instanceof FbActivity) {
                Bundle arguments = new Bundle();
                arguments.putSerializable(Coupon.class.getName(), coupon);
                // HowDialog reads these two keys back to decide its buttons.
                arguments.putBoolean("SELECTABLE", selectable);
                ((FbActivity) itemView.getContext()).getContextDelegate().showDialog(HowDialog.class, arguments);
                Statistics2.onEventWithId(40011203);
            }
        });

        if (selectable) {
            // INVISIBLE hides the checkbox of an unavailable coupon but keeps its space in the
            // row.
            checkBox.setVisibility(coupon.isAvailable() ? View.VISIBLE : View.INVISIBLE);
            itemView.setSelected(currentSelected);
            itemView.setOnClickListener(v -> {
                // currentSelected is fixed when bind runs. Clicking the selected row reports null
                // to deselect, and clicking any other row reports its coupon. The flag changes
                // only when bind runs again.
                if (currentSelected) {
                    checkBox.setChecked(false);
                    onSelectedCallback.call(null);
                } else {
                    checkBox.setChecked(true);
                    onSelectedCallback.call(coupon);
                }
            });
            checkBox.setChecked(currentSelected);
        } else {
            itemView.setOnClickListener(v -> {
                Statistics2.onEventWithId(20013005);
            });
        }
    }

    private void bindUseButton(Coupon coupon, boolean selectable, int color) {
        // Hidden by default and shown only in non-selectable mode for an available coupon.
        use.setVisibility(View.GONE);
        if (!selectable) {
            if (coupon.isAvailable()) {
                use.setVisibility(View.VISIBLE);
            }
        }
        use.setOnClickListener(v -> {
            RouteRequest request = new RouteRequest.Builder()
                    .setUrl("/home")
                    .putParam("tab", "lecture")
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .build();
            Router.getInstance().open(itemView.getContext(), request);
            Statistics2.onEventWithId(40011201);
        });
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // The eight radii are in pixels, an x and a y for each of the four corners. The outline is
        // 1 pixel wide and uses the row's first gradient colour, which is also the text colour.
        gradientDrawable.setCornerRadii(new float[]{4, 4, 4, 4, 4, 4, 4, 4});
        gradientDrawable.setColor(Color.TRANSPARENT);
        gradientDrawable.setStroke(1, color);
        use.setBackground(gradientDrawable);
        use.setTextColor(color);
    }

    /**
     * Measures the height of the type name with the title's own paint and passes it, with a 10sp
     * size in pixels, to CouponLabels to build the label.
     */
    private void bindTitle(Coupon coupon, int[] bgColors) {
        String typeName = Coupon.getTypeName(coupon.getType());
        Rect rect = new Rect();
        TextPaint paint = title.getPaint();
        paint.getTextBounds(typeName, 0, typeName.length(), rect);

        title.setText(CouponLabels
                .createCouponLabel(coupon.getType(), coupon.getCouponTemplate().getSubTitle(), rect.height(),
                        SizeUtils.sp2px(10), bgColors, drawables));
    }

    /**
     * Usage-notes dialog. When canUseNow is true the buttons are use-now and acknowledge;
     * otherwise the positive button shows the acknowledge text and the negative label is null.
     */
    public static class HowDialog extends FbAlertDialogFragment {

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return negativeLabel();
        }

        @Override
        protected CharSequence getPositiveButtonLabel() {
            return positiveLabel();
        }

        @Override
        protected String getTitle() {
            return "使用说明";
        }

        @Override
        protected CharSequence getMessage() {
            final Coupon coupon = (Coupon) getArguments().getSerializable(Coupon.class.getName());
            // The usage description is HTML from the coupon template.
            return Html.fromHtml(coupon.getCouponTemplate().getUsageDesc());
        }

        @Override
        protected void onPositiveButtonClick() {
            super.onPositiveButtonClick();
            // Routing and the event happen only when the coupon can be used now; otherwise only
            // the base click handling runs.
            if (canUseNow()) {
                RouteRequest request = new RouteRequest.Builder()
                        .setUrl("/home")
                        .putParam("tab", "lecture")
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .build();
                Router.getInstance().open(this, request);
                Statistics2.onEventWithId(40011204, "选择操作", positiveLabel());
            }
        }

        @Override
        protected void onNegativeButtonClick() {
            super.onNegativeButtonClick();
            if (canUseNow()) {
                Statistics2.onEventWithId(40011204, "选择操作", negativeLabel());
            }
        }

        protected String positiveLabel() {
            return canUseNow() ? "立即使用" : getString(R.string.btn_know);
        }

        protected String negativeLabel() {
            return canUseNow() ? getString(R.string.btn_know) : null;
        }

        private boolean canUseNow() {
            final Coupon coupon = (Coupon) getArguments().getSerializable(Coupon.class.getName());
            // True only outside selection mode, where a missing SELECTABLE counts as selectable,
            // and only for a status-0 coupon marked available.
            return !getArguments().getBoolean("SELECTABLE", true)
                    && coupon.getStatus() == 0 && coupon.isAvailable();
        }
    }
}
