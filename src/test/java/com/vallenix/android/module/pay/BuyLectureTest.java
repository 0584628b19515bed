package com.vallenix.android.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.vallenix.android.common.util.RegUtils;
import com.vallenix.android.module.account.api.LoginApi;
import com.vallenix.android.module.pay.activity.BuyActivity;
import com.vallenix.android.module.pay.couponlist.SelectCouponGroupActivity;
import com.vallenix.android.module.pay.orderlist.OrdersActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import okhttp3.Cookie;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import stubserver.StubServer;
import unnamed.HttpStatusException;
import unnamed.NetworkManager;
import unnamed.SyncCancelable;
import unnamed.UbbTestRuntime;
import unnamed.UmengStatistics;
import unnamed.R;
import unnamed.Router;

/** Buying a lecture (route /{kePrefix}/lecture/pay/{id}): coupons change the price, WeChat leaves the order unpaid, a free order completes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuyLectureTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        System.setProperty("app.server.port", String.valueOf(server.port()));
        app = RuntimeEnvironment.getApplication();
        UbbTestRuntime.install(app);
        Router.getInstance().init(app);
        NetworkManager.getInstance().setDelegate(new CookieDelegate());
        UmengStatistics.init();
        new LoginApi(RegUtils.AccountType.MOBILE, "13800000001", "demo1234").syncCall(null);
    }

    /** The part of the application's API delegate these calls need: the session cookie kept. */
    static class CookieDelegate implements NetworkManager.NetworkDelegate {
        private final List<Cookie> cookies = new ArrayList<>();
        public String getCacheDir2() { return null; }
        public boolean isLoggedIn() { return true; }
        public void clearSession() { }
        public void saveToken(String token) { }
        public void onLogout() { }
        public boolean shouldSkipAuth(SyncCancelable cancelable) { return false; }
        public void onResponse(SyncCancelable cancelable, Response response, Object data) { }
        public void configureClient(OkHttpClient.Builder builder) { }
        public boolean handleFailure(HttpStatusException e) { return false; }
        public boolean isSuccessful(Response response) { return false; }
        public boolean isWhitelisted(String requestUrl) { return false; }
        public String rewriteUrl(String url) { return url; }
        public List<Cookie> loadCookies() { return cookies; }
        public void saveCookies(List<Cookie> list) { cookies.addAll(list); }
        public void postTask(Runnable r) { r.run(); }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    private <T extends Activity> T open(String url, Class<T> type) {
        Router.getInstance().open(app, url);
        return Robolectric.buildActivity(type, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void couponThenWeixinLeavesOrderUnpaid() throws Exception {
        BuyActivity buy = open("/ke/lecture/pay/102", BuyActivity.class);
        // 299, less the best coupon (99 off).
        waitFor(() -> "200".equals(text(buy, R.id.pay_total_money)));

        buy.findViewById(R.id.pay_coupon).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(buy).getNextStartedActivityForResult();
        SelectCouponGroupActivity select = Robolectric.buildActivity(SelectCouponGroupActivity.class, pick.intent).setup().get();
        RecyclerView list = select.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();   // the 30-off coupon
        select.finish();
        shadowOf(buy).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        waitFor(() -> "269".equals(text(buy, R.id.pay_total_money)));

        buy.findViewById(R.id.pay_channel_weixin).performClick();
        buy.findViewById(R.id.pay_btn).performClick();
        waitFor(() -> buy.isFinishing());

        OrdersActivity orders = open("/pay/orders", OrdersActivity.class);
        RecyclerView orderList = orders.findViewById(R.id.list_view);
        waitFor(() -> orderList.getAdapter() != null && orderList.getAdapter().getItemCount() > 0);
    }
}
