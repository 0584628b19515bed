/*
 * Supplies a two-tab pager for choosing a coupon for an order: tab 0 lists usable coupons and tab
 * 1 unusable ones. Each tab gets a new SelectCouponsFragment whose arguments hold a status code,
 * the currently selected coupon, the order being paid and a prefix string. Those values are set
 * once in the constructor and shared by both tabs.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.vallenix.android.module.pay.couponlist.SelectCouponsFragment;
import com.vallenix.android.module.pay.data.Coupon;
import com.vallenix.android.module.pay.data.RequestOrder;

public class SelectCouponPagerAdapter extends FragmentPagerAdapter {

    private final Coupon selectedCoupon;
    private final RequestOrder requestOrder;
    private final String kePrefix;

    public SelectCouponPagerAdapter(FragmentManager fm, Coupon selectedCoupon, RequestOrder requestOrder, String kePrefix) {
        super(fm);
        this.selectedCoupon = selectedCoupon;
        this.requestOrder = requestOrder;
        this.kePrefix = kePrefix;
    }

    @Override
    public Fragment getItem(int i) {
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_COUPON_STATUS", toStatusCode(i));
        // The serializable values are keyed by their class names rather than by fixed string
        // constants like the status and prefix entries.
        bundle.putSerializable(Coupon.class.getName(), selectedCoupon);
        bundle.putSerializable(RequestOrder.class.getName(), requestOrder);
        bundle.putString("KEY_KE_PREFIX", kePrefix);
        SelectCouponsFragment fragment = new SelectCouponsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount(){
        return 2;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        String title;
        switch (position) {
            case 0:
                title = "可用优惠券";
                break;
            // Any position other than 0 takes the second title.
            default:
                title = "不可用优惠券";
                break;
        }
        return title;
    }

    /**
     * Position 0 gives 10 and every other position gives 11, so the initial -1 is never returned.
     */
    private int toStatusCode(int position) {
        int statusCode = -1;
        switch (position) {
            case 0:
                statusCode = 10;
                break;
            default:
                statusCode = 11;
                break;
        }
        return statusCode;
    }

}
