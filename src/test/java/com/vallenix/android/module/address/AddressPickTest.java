/*
 * Registers an account and creates two addresses through AddressAddApi. It then opens the address
 * list in mode 2, with the first address's id and a request code, as the pay flow would. Tapping
 * the second row must finish the list with RESULT_OK and hand back the tapped address in the
 * "address" extra.
 */
package com.vallenix.android.module.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.module.address.activity.AddressListActivity;
import com.vallenix.android.module.address.api.AddressAddApi;
import com.vallenix.android.module.address.data.Address;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.R;
import unnamed.RouteRequest;
import unnamed.Router;

/**
 * Picking an address for an order (the list route as the pay flow opens it, mode 2 with the current
 * address): a tap on another address hands that one back.
 */
public class AddressPickTest extends AppTest {
    /**
     * Creates the address synchronously with a null callback and returns the saved copy, whose id
     * the test compares later.
     */
    private static Address add(String name) throws Exception {
        Address address = new Address();
        address.setName(name);
        address.setPhone("13900000812");
        address.setAddress("1 Road");
        return ((AddressAddApi.ApiResult) new AddressAddApi(address, null).syncCall(null)).getData();
    }

    @Test
    public void tapHandsBackTheAddress() throws Exception {
        SignIn.register("13900000811");
        Address home = add("Home");
        Address office = add("Office");
        Application app = RuntimeEnvironment.getApplication();
        // A RouteRequest is built instead of a URL, so mode and addressId go in as typed params
        // and a request code is set, which makes the list deliver a result.
        Router.getInstance().open(app, new RouteRequest.Builder().setUrl("/user/address/list")
                .putParam("mode", 2).putParam("addressId", home.getId()).setRequestCode(1).build());
        Intent intent = shadowOf(app).getNextStartedActivity();
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, intent).setup().get();
        ListView listView = list.findViewById(R.id.address_list);
        // Both addresses must be listed before the tap; index 1 is expected to be "Office", as the
        // assertions below check.
        await(() -> listView.getAdapter().getCount() >= 2);
        listView.performItemClick(listView.getAdapter().getView(1, null, listView), 1, 1);
        // The list finishes inside the click handler, so these checks need no wait.
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Address picked = shadowOf(list).getResultIntent().getParcelableExtra("address");
        assertEquals(office.getId(), picked.getId());
        assertEquals("Office", picked.getName());
    }
}
