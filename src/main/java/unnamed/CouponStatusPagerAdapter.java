/*
 * Supplies a three-tab pager of coupon lists, one per status. Each tab gets a new CouponsFragment
 * whose arguments carry the status code for its position under "KEY_COUPON_STATUS".
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.vallenix.android.module.pay.couponlist.CouponsFragment;

public class CouponStatusPagerAdapter extends FragmentPagerAdapter {

    public CouponStatusPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_COUPON_STATUS", toStatusCode(i));
        CouponsFragment fragment = new CouponsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount(){
        return 3;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        String title;
        switch (position) {
            case 0:
                title = "未使用";
                break;
            case 1:
                title = "使用记录";
                break;
            // Every position beyond 1 shares the third title.
            default:
                title = "已过期";
                break;
        }
        return title;
    }

    /**
     * Maps position 0 to 0 and position 1 to 1; with no default branch, position 2 (the third tab)
     * yields -1.
     */
    private int toStatusCode(int position) {
        int statusCode = -1;
        switch (position) {
            case 0:
                statusCode = 0;
                break;
            case 1:
                statusCode = 1;
                break;
        }
        return statusCode;
    }

}
