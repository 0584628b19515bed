/*
 * Fetches a home-page free coupon, shows it as a full-screen step in a guide sequence, and lets
 * the user claim it. A caller first runs checkFreeCoupon, whose callback fires on the main thread
 * only for a coupon that should be shown. It then passes that coupon with a GuideSequence to
 * showCouponDialog. The dialog's get button calls receiveCoupon, which posts the claim and
 * advances the sequence on success; skip advances it at once.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.module.pay.data.Coupon;
import com.vallenix.android.module.pay.freecoupon.FreeCoupon;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FreeCouponHelper {

    private static FreeCouponHelper instance;

    /**
     * Creates the shared instance on first call and returns that same object afterwards; the
     * helper keeps no other fields.
     */
    public static FreeCouponHelper getInstance() {
        if (instance == null) {
            instance = new FreeCouponHelper();
        }
        return instance;
    }

    // Loads the free coupon and hands it to the callback only when it should be shown.
    public void checkFreeCoupon(ResultCallback<FreeCoupon, Boolean> callback) {
        // The request runs inside the supplier and its result is observed on the main thread, so
        // the callback can touch views. No onError is overridden here, so a failed request never
        // reaches the callback.
        ApiRequests.fromSupplier(()-> ApiRequests.requestObject(PayUrls.homePageCouponsUrl(), (RequestParams) null, FreeCoupon.class))
                .observeOn(MainSchedulers.mainThread())
                .subscribe(new ErrorAwareSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleCoupon((FreeCoupon) o);
                    }

                    // Forwards to the base subscriber first, then filters: a null coupon, or one
                    // whose shouldShow() is false, is dropped silently.
                    public void handleCoupon(FreeCoupon coupon) {
                        super.onNext(coupon);
                        if (coupon != null && coupon.shouldShow()) {
                            callback.call(coupon);
                        }
                    }
                });
    }

    public void showCouponDialog(Context context, GuideSequence guideSequence, FreeCoupon coupon) {
        View view = LayoutInflater.from(context).inflate(R.layout.pay_free_coupon, null);

        GuideStep guide = new GuideStep();
        // The view was inflated with a null parent, so it has no layout params until they are set
        // here to fill the FrameLayout both ways.
        view.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));
        guide.setView(view);
        guide.setOrder(Integer.MAX_VALUE);
        // The step is enqueued before its children are bound, so the rest of this method works on
        // a view the sequence already holds.
        guideSequence.enqueue(Collections.singletonList(guide));

        ViewBinder binder = new ViewBinder(view);
        // createRoundDrawable always returns a GradientDrawable, so the cast holds. setColors
        // swaps the solid fill for a two-colour gradient and keeps the 40dp corners and stroke.
        Drawable getDrawable = createRoundDrawable(0xffffb400, 40);
        GradientDrawable cast = (GradientDrawable) getDrawable;
        cast.setColors(new int[]{0xffffb400, 0xffff921b});
        // Get passes the shared binder along so receiveCoupon can toggle the progress bar; skip
        // only advances the sequence and leaves the coupon unclaimed.
        binder.setClickListener(R.id.get, (v) -> receiveCoupon(guideSequence, coupon, binder))
                .setClickListener(R.id.skip, (v) -> guideSequence.advance())
                .setText(R.id.title, coupon.getTitle())
                .setText(R.id.desc, coupon.getDesc())
                .setBackground(R.id.bg, createRoundDrawable(0xffff5250, 15))
                .setBackground(R.id.top_line, createRoundDrawable(0xffc51919, 5))
                .setBackground(R.id.get, getDrawable);
        RecyclerView listView = view.findViewById(R.id.list_view);
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            // Handed to every createCouponLabel call from this adapter, so all rows of one dialog
            // share one cache.
            private final Map<String, Drawable> drawableCache = new HashMap<>();

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.pay_coupon_template_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Rows map one-to-one to getCouponTemplates(), which is read again on every bind
                // and count, so its size must not change while the list is shown.
                FreeCoupon.CouponTemplate template = coupon.getCouponTemplates().get(position);
                int[] gradientColors = CouponLabels.getGradientColors(template.getType());
                Drawable priceBg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientColors);
                // Start and end are taken as epoch milliseconds; the pattern zero-pads month and
                // day, and the two dates are joined by " - ".
                SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
                String time = String.format(
                        "%s - %s",
                        format.format(new Date(template.getStartValidTime())),
                        format.format(new Date(template.getEndValidTime()))
                );
                // Type 3 rows hide rmb and show discount; every other type shows rmb and hides
                // discount.
                new ViewBinder(holder.itemView)
                        .setText(R.id.title, buildTitle(holder, template))
                        .setBackground(R.id.price_bg, priceBg)
                        .setText(R.id.time, time)
                        .setText(R.id.price, buildPrice(template))
                        .setText(R.id.type, template.getTitle())
                        .setVisibility(R.id.rmb, template.getType() == 3 ? View.GONE : View.VISIBLE)
                        .setVisibility(R.id.discount, template.getType() == 3 ? View.VISIBLE : View.GONE);
            }

            @Override
            public int getItemCount() {
                return coupon.getCouponTemplates().size();
            }

            // Measures the type name with the title TextView's own paint, so bounds.height() is
            // the rendered text height in pixels. That height goes to the label builder with 7sp
            // in pixels and the type's gradient colours.
            private CharSequence buildTitle(RecyclerView.ViewHolder holder, FreeCoupon.CouponTemplate template) {
                TextView title = holder.itemView.findViewById(R.id.title);
                Paint paint = title.getPaint();
                String text = Coupon.getTypeName(template.getType());
                Rect bounds = new Rect();
                paint.getTextBounds(text, 0, text.length(), bounds);

                return CouponLabels.createCouponLabel(
                        template.getType(),
                        template.getSubTitle(),
                        bounds.height(),
                        SizeUtils.sp2px(7),
                        CouponLabels.getGradientColors(template.getType()),
                        drawableCache
                );
            }

            // Type 2 reads the price-break amount, type 3 the discount value, and any other type
            // the cash amount; the matching detail object must be present or the chained getters
            // fail.
            private String buildPrice(FreeCoupon.CouponTemplate template) {
                if (template.getType() == 2) {
                    return CouponLabels.formatAmount(template.getDetails().getPriceBreakCouponTemplateDetail().getAmount());
                } else if (template.getType() == 3) {
                    return CouponLabels.formatAmount(template.getDetails().getDiscountCouponTemplateDetail().getDiscount());
                } else {
                    return CouponLabels.formatAmount(template.getDetails().getCashCouponTemplateDetail().getAmount());
                }
            }
        });

        // Logged each time the dialog is built, before the user claims or skips.
        Statistics2.onEventWithId(10013001L);
    }

    /**
     * The eight radii are four corners, each with an x and y value, all dp2px(ratio), so ratio 15
     * gives a uniform 15dp curve. The 1px stroke uses the fill colour, so no separate border
     * shows.
     */
    private Drawable createRoundDrawable(int backgroundColor, int ratio) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(new float[]{
                SizeUtils.dp2px(ratio),
                SizeUtils.dp2px(ratio),
                SizeUtils.dp2px(ratio),
                SizeUtils.dp2px(ratio),
                SizeUtils.dp2px(ratio),
                SizeUtils.dp2px(ratio),
                SizeUtils.dp2px(ratio),
                SizeUtils.dp2px(ratio)
        });
        drawable.setColor(backgroundColor);
        drawable.setStroke(1, backgroundColor);
        return drawable;
    }

    /**
     * The progress bar is shown up front and is hidden again only when receiving fails. On success the guide
     * advances past the dialog.
     */
    private void receiveCoupon(GuideSequence guideSequence, FreeCoupon coupon, ViewBinder binder) {
        binder.setVisibility(R.id.progress_bar, View.VISIBLE);
        ApiRequests.fromSupplier(() -> {
            RequestParams params = new RequestParams();
            // The coupon id goes in as a parameter, with the literal "{}" as the third argument.
            // Any non-null BaseData counts as success; its content is not inspected.
            params.addParam("home_page_coupons_id", coupon.getId());
            BaseData data = ApiRequests.requestObjectByPathWithParams(
                    PayUrls.homePageCouponsReceiveUrl(),
                    params,
                    "{}",
                    BaseData.class
            );
            return data != null;
        }).observeOn(MainSchedulers.mainThread())
                .subscribe(new ErrorAwareSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((Boolean) o);
                    }

                    public void handleResult(Boolean result) {
                        super.onNext(result);
                        // Boolean.TRUE.equals also treats a null result as failure: the progress
                        // bar is hidden and a fixed text shown, and the dialog stays in place so
                        // the user can try again.
                        if (!Boolean.TRUE.equals(result)) {
                            binder.setVisibility(R.id.progress_bar, View.INVISIBLE);
                            ToastUtils.showShort("领取失败");
                            return;
                        }
                        ToastUtils.showShort("领取成功");
                        guideSequence.advance();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        binder.setVisibility(R.id.progress_bar, View.INVISIBLE);
                        String msg = "领取失败";
                        // Only a ServerException with a non-empty getMsg() replaces the fallback
                        // text; any other error shows the same text as the failed-result branch.
                        if (e instanceof ServerException) {
                            msg = ObjectUtils.isNotEmpty(((ServerException) e).getMsg()) ? ((ServerException) e).getMsg() : msg;
                        }
                        ToastUtils.showShort(msg);
                    }
                });

        // Logged as soon as the claim starts, before any result arrives.
        Statistics2.onEventWithId(10013002L);
    }
}
