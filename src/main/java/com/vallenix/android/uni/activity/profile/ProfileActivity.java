/*
 * Shows the '我的' page as one RecyclerView fed by MultiTypeAdapter. Item 0 is a single
 * ProfileMeHeaderData, and the following items are cards whose actions open other screens. The
 * header object is changed in place from three sources: the account on every resume, the avatar
 * from a background load, and a clipped avatar returned by the account page. Each change is
 * followed by notifyItemChanged(0) so its binder redraws the header.
 */
package com.vallenix.android.uni.activity.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.truman.data.ProfileMeCardTitle;
import com.vallenix.truman.data.ProfileMeHeaderData;
import com.live.puzzle.R;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;
import unnamed.PageNavigator;
import unnamed.ProfileCardAdapter;
import unnamed.ProfileMeHeaderBinder;
import unnamed.Router;
import unnamed.UiUtils;
import unnamed.UserManager2;
import unnamed.UserPicLoader;

/**
 * '我的' tab of the home screen: the header (avatar, account, scan and settings) and the cards below it.
 */
public class ProfileActivity extends BaseActivity {

    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    /**
     * Starts with an empty account and no avatar. The same instance stays at position 0, which is
     * why every update only refreshes item 0.
     */
    private ProfileMeHeaderData headerData = new ProfileMeHeaderData("", null);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each item class needs a binder registered before setItems, or the adapter has no view
        // type to give it.
        adapter.register(ProfileMeHeaderData.class, new ProfileMeHeaderBinder());
        adapter.register(ProfileMeCardTitle.class, new ProfileCardAdapter());
        // List order is display order. The header must come first, because the refreshes below
        // target position 0.
        List<Object> items = new ArrayList<Object>();
        items.add(headerData);
        items.add(new ProfileMeCardTitle(R.drawable.profile_order, "我的订单",
                () -> Router.getInstance().open(getActivity(), "/pay/orders")));
        items.add(new ProfileMeCardTitle(R.drawable.profile_coupon, "优惠券",
                () -> Router.getInstance().open(getActivity(), "/pay/coupons")));
        items.add(new ProfileMeCardTitle(R.drawable.profile_points, "我的积分",
                () -> Router.getInstance().open(getActivity(), "/my/points")));
        items.add(new ProfileMeCardTitle(R.drawable.profile_download, "下载中心",
                () -> PageNavigator.openDownloadList(getActivity())));
        adapter.setItems(items);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The avatar is loaded once per creation, while the account is refreshed on each resume.
        loadAvatar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The account may have changed on the account page or by a new login.
        headerData.setAccount(UserManager2.getInstance().getAccount());
        adapter.notifyItemChanged(0);
    }

    private void loadAvatar() {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    // Runs on a background thread and asks for a bitmap 60 dp wide in pixels. Any
                    // exception yields null, and onPostExecute then leaves the current avatar in
                    // place.
                    return UserPicLoader.getInstance().loadPicBitmap(UiUtils.dpToPx(60));
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                    headerData.setAvatar(bitmap);
                    adapter.notifyItemChanged(0);
                }
            }
        }.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The account page (opened with 300 from the header) hands back the clipped avatar.
        if (requestCode == 300 && resultCode == Activity.RESULT_OK && data != null) {
            Bitmap bitmap = data.getParcelableExtra("clip.avatar");
            if (bitmap != null) {
                headerData.setAvatar(bitmap);
                adapter.notifyItemChanged(0);
            }
        }
    }
}
