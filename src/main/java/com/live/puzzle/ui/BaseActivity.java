/*
 * Common base for the app's FragmentActivity screens. onCreate fixes the setup order: inflate the
 * layout from getLayoutId, tint the status bar on API 23 and above, bind the ButterKnife views,
 * then call initViews and initTitleBar, so both hooks can use the bound fields. Network
 * subscriptions registered through addCancelReq are cancelled through EasyHttp whenever the
 * activity stops, and the ButterKnife binding is released in onDestroy. Hooks such as loadData,
 * showProgressBar and initRecyclerView are empty defaults for subclasses to override.
 */
package com.live.puzzle.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.live.puzzle.R;
import com.live.puzzle.utils.TimeUtil;
import com.zhouyou.http.EasyHttp;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import unnamed.WindowUiUtils;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * Evaluated per instance, so it holds the runtime subclass name rather than BaseActivity.
     */
    protected String TAG = this.getClass().getSimpleName();

    protected Context mContext;
    protected Activity mActivity;
    protected Unbinder bind;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity,
     * normally the main thread, so posted work runs there.
     */
    protected Handler mHandler = new Handler();

    List<Disposable> mDisposableList = new ArrayList<>();

    public void onClickBack(View view) {
        finish();
    }

    @Override
    public void setTitle(CharSequence title) {
        // If the current layout has no R.id.tvTitle the call does nothing; if it has one, the cast
        // requires that view to be a TextView.
        View view = getViewById(R.id.tvTitle);
        if (view != null) {
            ((TextView) view).setText(title);
        }
    }

    protected <VT extends View> VT getViewById(@IdRes int pId) {
        return findViewById(pId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;

        setContentView(getLayoutId());

        // The status bar is tinted only on Marshmallow (API 23) and newer; older devices keep the
        // status bar from the theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStatusBar();
        }
        // Binding has to follow setContentView so the views exist, and precede initViews so the
        // fields are filled when that hook runs.
        bind = ButterKnife.bind(this);

        initViews(savedInstanceState);
        initTitleBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bind is assigned in onCreate, so this relies on onCreate having reached the ButterKnife
        // call.
        bind.unbind();
    }

    @Override
    protected void onStop() {
        // Because this runs in onStop, in-flight requests are dropped every time the screen leaves
        // the foreground, not only when it is destroyed.
        cancelAllReq();
        super.onStop();
    }

    public abstract int getLayoutId();

    public abstract void initViews(Bundle savedInstanceState);

    public abstract void initTitleBar();

    protected void setStatusBar() {
        WindowUiUtils.setStatusBarColor(getWindow(), getResources().getColor(getStatusBarColorId()));
        WindowUiUtils.disableLightStatusBar(getWindow());
    }

    /**
     * Default colour resource for setStatusBar; subclasses override this to change the tint.
     */
    protected int getStatusBarColorId() {
        return R.color.puzzle_background;
    }

    public void loadData() {
    }

    public void showProgressBar() {
    }

    public void hideProgressBar() {

    }

    public void initRecyclerView() {
    }

    public void initRefreshLayout() {
    }

    public void finishTask() {

    }

    public String toFriendlyTime(String millis){
        return TimeUtil.getFriendlyTimeSpanFromNow(millis);
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void addCancelReq(Disposable disposable) {
        // Recreates the list if it has been set to null, so registration still succeeds.
        if (mDisposableList == null) {
            mDisposableList = new ArrayList<Disposable>();
        }
        mDisposableList.add(disposable);
    }

    public void cancelAllReq() {
        // A null or empty list returns at once; otherwise each stored subscription is passed to
        // EasyHttp for cancellation.
        if (mDisposableList == null || mDisposableList.isEmpty()) {
            return;
        }
        for (Disposable disposable :
                mDisposableList) {
            EasyHttp.cancelSubscription(disposable);
        }
    }
}
