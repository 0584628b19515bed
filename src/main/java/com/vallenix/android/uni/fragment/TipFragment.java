/*
 * Shows a dismissable tip with up to three text lines (title, message and tip), taken from the
 * arguments built by createArguments and read in onCreate. Once the views are inflated, each text
 * view is either filled or hidden. A tap on the container and a back press both go through
 * dismissTip, which unregisters the back handler, dismisses this fragment and then notifies the
 * optional callback.
 */
package com.vallenix.android.uni.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.uni.fragment.base.BaseFragment;

import unnamed.StringUtils2;

public class TipFragment extends BaseFragment {
    @ViewId(2131822929)
    private ViewGroup container;
    @ViewId(2131822930)
    private TextView titleView;
    @ViewId(2131822931)
    private TextView messageView;
    @ViewId(2131822932)
    private TextView tipView;
    private String title;
    private String message;
    private String tip;
    /**
     * Kept in a field so that dismissTip can remove the same handler instance that onViewsInflated
     * registered.
     */
    private FbActivity.BackPressHandler backHandler;
    private TipDismissCallback callback;

    public void setCallback(TipDismissCallback callback) {
        this.callback = callback;
    }

    /**
     * The keys must match those read in onCreate, and each value is stored as given.
     */
    public static Bundle createArguments(String title, String message, String tip) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("tip", tip);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        // Without arguments, the three text fields stay null.
        if (args != null) {
            title = args.getString("title");
            message = args.getString("message");
            tip = args.getString("tip");
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2130969365, null);
    }

    @Override
    protected void onViewsInflated() {
        super.onViewsInflated();

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissTip();
            }
        });

        bindText(titleView, title);
        bindText(messageView, message);
        bindText(tipView, tip);

        // The handler is registered on each view inflation and removed only by dismissTip, so it
        // lives as long as the tip is shown.
        backHandler = new FbActivity.BackPressHandler() {
            @Override
            public boolean onBackPressed() {
                dismissTip();
                // Returning true reports the press as handled, whatever dismissTip returns.
                return true;
            }
        };
        lifecycleDelegate.addBackPressedCallback(backHandler);
    }

    /**
     * The fragment is popped and the handler removed in every case. The result is true only when a
     * callback is set; the back handler consumes the press either way.
     */
    private boolean dismissTip() {
        lifecycleDelegate.removeBackPressedCallback(backHandler);
        lifecycleDelegate.dismissFragment(TipFragment.class);
        if(callback != null) {
            callback.onDismiss();
            return true;
        }
        return false;
    }

    private void bindText(TextView textView, String text) {
        // A null view is skipped instead of being dereferenced.
        if(textView == null) {
            return;
        }
        if(StringUtils2.isEmpty(text)) {
            // GONE, unlike INVISIBLE, takes the view out of the layout, so an empty line leaves no
            // gap.
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    public interface TipDismissCallback {
        void onDismiss();
    }

}
