/*
 * Registers a fresh account and waits until a district version has been stored. It adds an address
 * through the editor and checks that the address is the first row of the list. It then opens that
 * row's editor, renames the address and checks the list again. Activities are built from the
 * intent Router asked the application to start, so they receive the route's query as the app would
 * pass it.
 */
package com.vallenix.android.module.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.module.address.activity.AddressEditActivity;
import com.vallenix.android.module.address.activity.AddressListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.AddressSyncThread;
import unnamed.R;
import unnamed.Router;

/** Adding an address on the editor (route /user/address/edit) and seeing it on the list, then editing it there. */
public class AddressEditTest extends AppTest {
    /**
     * Kept for Router.open and for reading back the activity intents it starts on the application.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SignIn.register("13900000011");
        // The application's start fetches the place table in the background.
        await(() -> !AddressSyncThread.loadDistrictVersion().isEmpty());
    }

    /**
     * Router only records a start request; the shadow application pops that intent and Robolectric
     * builds and sets up the activity from it.
     */
    private <T extends Activity> T open(String url, Class<T> type) {
        Router.getInstance().open(app, url);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The assertion fails the test if the wait ended without the screen finishing, since the
     * editor is expected to close once its submit succeeds.
     */
    private static void waitFinished(Activity a) throws Exception {
        await(() -> a.isFinishing());
        assertTrue(a.isFinishing());
    }

    /**
     * Binds row 0 with a null convertView, as the list itself would, once the adapter is no longer
     * empty, to read that row's name view.
     */
    private TextView firstItemName(AddressListActivity list) throws Exception {
        ListView listView = list.findViewById(R.id.address_list);
        await(() -> listView.getAdapter().getCount() != 0);
        return listView.getAdapter().getView(0, null, listView).findViewById(R.id.address_name);
    }

    @Test
    public void addThenEdit() throws Exception {
        AddressEditActivity add = open("/user/address/edit?mode=1", AddressEditActivity.class);
        ((EditText) add.findViewById(R.id.address_item_name)).setText("Li Lei");
        ((EditText) add.findViewById(R.id.address_item_phone)).setText("13900000002");
        ((EditText) add.findViewById(R.id.address_item_street)).setText("1 Road");
        add.findViewById(R.id.address_submit).performClick();
        waitFinished(add);

        AddressListActivity list = open("/user/address/list?mode=1", AddressListActivity.class);
        assertEquals("Li Lei", firstItemName(list).getText().toString());

        ListView listView = list.findViewById(R.id.address_list);
        // The click makes the list start the editor for that row; the editor built from the intent
        // shows the saved street, so the intent carries the chosen address.
        listView.performItemClick(listView.getAdapter().getView(0, null, listView), 0, 0);
        Intent editIntent = shadowOf(list).getNextStartedActivity();
        AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class, editIntent).setup().get();
        assertEquals("1 Road", ((EditText) edit.findViewById(R.id.address_item_street)).getText().toString());
        ((EditText) edit.findViewById(R.id.address_item_name)).setText("Han Meimei");
        edit.findViewById(R.id.address_submit).performClick();
        waitFinished(edit);

        // A new list screen is opened instead of reusing the old one, so the renamed address is
        // read from what was saved.
        list = open("/user/address/list?mode=1", AddressListActivity.class);
        assertEquals("Han Meimei", firstItemName(list).getText().toString());
    }
}
