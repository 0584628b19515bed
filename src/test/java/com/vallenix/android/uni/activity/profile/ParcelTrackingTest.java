/*
 * A user is registered and an address is added through the API. Lecture 103 is bought by route and
 * paid once the total reads 0. The parcels list is then opened. text reads a TextView's string
 * from any row or window. The parcel row must show the lecture's title and its carrier. Its click
 * opens the tracking detail, whose header shows the waybill taken from the list item and whose two
 * trace rows are read in order, newest first.
 */
package com.vallenix.android.uni.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.module.address.api.AddressAddApi;
import com.vallenix.android.module.address.data.Address;
import com.vallenix.android.module.pay.activity.BuyActivity;
import com.vallenix.android.uni.data.LogisticsItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import unnamed.PageNavigator;
import unnamed.R;
import unnamed.Router;

/**
 * A lecture bought with the user's address ships: the parcels list shows it with its carrier, and its tracking
 * detail shows the carrier's steps so far, newest first.
 */
public class ParcelTrackingTest extends AppTest {

    /**
     * findViewById searches the whole subtree, so both a list row and a window's decor view can be
     * passed.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void boughtLectureShipsAndShowsItsTraces() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignIn.register("13900001451");
        Address address = new Address();
        address.setName("Lin");
        address.setPhone("13900001451");
        address.setAddress("8 Lake Road");
        // The address is stored on the server before buying, so the purchase has it as the
        // default.
        new AddressAddApi(address, null).syncCall(null);
        // 99, less the 99-off coupon: paid at once, with the default address.
        Router.getInstance().open(app, "/ke/lecture/pay/103");
        BuyActivity buy = next(BuyActivity.class);
        // The pay screen fills in its total after loading; waiting for "0" makes sure the coupon
        // is applied before the pay button is pressed.
        await(() -> "0".equals(text(buy.getWindow().getDecorView(), R.id.pay_total_money)));
        buy.findViewById(R.id.pay_btn).performClick();
        // A fragment appearing in the buy screen is taken as the sign that the pay click has been
        // handled.
        await(() -> buy.getSupportFragmentManager().getFragments().size() > 0);
        // Draining the queue of started activities leaves it empty, so the parcels screen is the
        // next one started.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens the pay flow opened
        }

        PageNavigator.openLogistics(buy); // as the account page's parcels entry does
        LogisticsListActivity parcels = next(LogisticsListActivity.class);
        ListView list = parcels.findViewById(R.id.logistics_list);
        // More rows than footers means at least one parcel has loaded.
        await(() -> list.getAdapter().getCount() > list.getFooterViewsCount());
        View parcel = list.getAdapter().getView(0, null, list);
        assertEquals("General knowledge review", text(parcel, R.id.title));
        // The carrier line is the logistics_company format string with the carrier's name filled
        // in.
        assertEquals(parcels.getString(R.string.logistics_company, "Swift Express"), text(parcel, R.id.logistics_company));

        list.performItemClick(parcel, 0, 0);
        LogisticsDetailActivity detail = next(LogisticsDetailActivity.class);
        ListView traces = detail.findViewById(R.id.logistics_list);
        // Footers are subtracted again, leaving only the trace rows.
        await(() -> traces.getAdapter().getCount() - traces.getFooterViewsCount() == 2);
        assertEquals(2, traces.getAdapter().getCount() - traces.getFooterViewsCount()); // the steps of hour 0; later ones not yet
        // The waybill is read from the tapped list item, so the detail is checked against that
        // same parcel.
        String waybill = ((LogisticsItem) list.getAdapter().getItem(0)).getLogisticsOrderId();
        assertEquals(detail.getString(R.string.logistics_order, waybill), text(detail.getWindow().getDecorView(), R.id.logistics_order_id));
        // Row 0 is the pickup step and row 1 the packing step before it, so the newest step is
        // first.
        assertEquals("Collected by Swift Express, waybill " + waybill,
                text(traces.getAdapter().getView(0, null, traces), R.id.logistics_info_step));
        assertEquals("Packed at the warehouse for Lin", text(traces.getAdapter().getView(1, null, traces), R.id.logistics_info_step));
    }
}
