package com.vallenix.android.module.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.module.address.activity.AddressEditActivity;
import com.vallenix.android.module.address.activity.AddressListActivity;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import unnamed.AddressSyncThread;
import unnamed.R;
import unnamed.Router;

/** Adding an address on the editor (route /user/address/edit) and seeing it on the list, then editing it there. */
@RunWith(RobolectricTestRunner.class)
public class AddressEditTest {
    private static StubServer server;
    private Application app;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
        System.setProperty("app.server.port", String.valueOf(server.port()));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SignIn.register("13900000011");
        // The application's start fetches the place table in the background.
        for (int i = 0; i < 400 && AddressSyncThread.loadDistrictVersion().isEmpty(); i++) {
            idle();
        }
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private <T extends Activity> T open(String url, Class<T> type) {
        Router.getInstance().open(app, url);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void waitFinished(Activity a) throws InterruptedException {
        for (int i = 0; i < 400 && !a.isFinishing(); i++) {
            idle();
        }
        assertTrue(a.isFinishing());
    }

    private TextView firstItemName(AddressListActivity list) throws InterruptedException {
        ListView listView = list.findViewById(R.id.address_list);
        for (int i = 0; i < 400 && listView.getAdapter().getCount() == 0; i++) {
            idle();
        }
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
        listView.performItemClick(listView.getAdapter().getView(0, null, listView), 0, 0);
        Intent editIntent = shadowOf(list).getNextStartedActivity();
        AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class, editIntent).setup().get();
        assertEquals("1 Road", ((EditText) edit.findViewById(R.id.address_item_street)).getText().toString());
        ((EditText) edit.findViewById(R.id.address_item_name)).setText("Han Meimei");
        edit.findViewById(R.id.address_submit).performClick();
        waitFinished(edit);

        list = open("/user/address/list?mode=1", AddressListActivity.class);
        assertEquals("Han Meimei", firstItemName(list).getText().toString());
    }
}
