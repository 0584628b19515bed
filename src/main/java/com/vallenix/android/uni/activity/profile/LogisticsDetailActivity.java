/*
 * Shows the tracking steps of one shipment, opened through the /logistics/detail route. The
 * shipment comes from the injected request parameter or, failing that, the intent's data extra;
 * without either, the activity toasts and closes. Otherwise the company and order id are shown, an
 * empty adapter is installed, and LogisticsDetailApi fetches the steps from the shipment's URL.
 * Results fill the list, where each row's position decides whether it is drawn as the first, a
 * middle or the last step. An empty result or a failed call replaces the list with an error text.
 */
package com.vallenix.android.uni.activity.profile;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.uni.api.LogisticsDetailApi;
import com.vallenix.android.uni.data.LogisticsDetailKuaidi100;
import com.vallenix.android.uni.data.LogisticsItem;
import com.live.puzzle.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallException;
import unnamed.SingleToast;
import unnamed.ViewListAdapter;

@Route("/logistics/detail")
public class LogisticsDetailActivity extends BaseActivity {

    @ViewId(R.id.logistics_company)
    TextView logisticsNameView;
    @ViewId(R.id.logistics_order_id)
    TextView logisticsOrderIdView;
    @ViewId(R.id.logistics_list)
    ListViewWithLoadMore listView;
    @ViewId(R.id.logistics_error)
    TextView errorMessageView;

    @RequestParam
    LogisticsItem logisticsInfo;

    LogisticsItemAdapter adapter;

    /**
     * Holds the steps from the latest successful response; it may be null or empty.
     */
    List<LogisticsDetailKuaidi100.DataEntity> entries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (logisticsInfo == null) {
            logisticsInfo = getIntent().getParcelableExtra("data");
        }
        if (logisticsInfo == null) {
            SingleToast.makeText(getActivity(), R.string.illegal_call, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            bindLogisticsInfo();
            loadLogistics();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logistics_detail;
    }

    private void bindLogisticsInfo() {
        logisticsNameView.setText(getString(R.string.logistics_company, logisticsInfo.getLogisticsCompany()));
        logisticsOrderIdView.setText(getString(R.string.logistics_order, logisticsInfo.getLogisticsOrderId()));
        adapter = new LogisticsItemAdapter(getActivity());
        // Starts the adapter with an empty list, so the list has valid data before the response
        // arrives.
        adapter.replaceItems(new ArrayList<LogisticsDetailKuaidi100.DataEntity>());
        listView.setAdapter(adapter);
    }

    private void loadLogistics() {
        // Puts the screen into its loading state: error text hidden, list shown with its loading
        // indicator.
        errorMessageView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        listView.setLoading(true);

        new LogisticsDetailApi(logisticsInfo.getLogisticsUrl()) {
            @Override
            protected void onSuccess(LogisticsDetailApi.ApiResult result) {
                super.onSuccess(result);
                // The load-more footer is removed on every success, whether or not any steps came
                // back.
                listView.removeLoadMoreView();
                entries = result.getDatas();
                // A null or empty step list shows the no-result message instead of an empty list.
                if (entries != null && entries.size() != 0) {
                    adapter.clearItems();
                    adapter.replaceItems(entries);
                    adapter.notifyDataSetChanged();
                } else {
                    showErrorMessage(R.string.logistics_no_result);
                }

            }

            @Override
            protected void onFailed(ApiCallException e) {
                super.onFailed(e);
                // Any failed call shows the logistics_base_url string as the error text.
                showErrorMessage(R.string.logistics_base_url);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }
        }.call(getActivity());
    }

    private void showErrorMessage(int errMessage) {
        // This hides the list while loadLogistics hides the error text, so after a response only
        // one of the two is visible.
        listView.setVisibility(View.GONE);
        errorMessageView.setVisibility(View.VISIBLE);
        errorMessageView.setText(errMessage);
    }

    public class LogisticsItemView extends FbLinearLayout {

        @ViewId(R.id.logisitics_step_up_line)
        View lineUpView;
        @ViewId(R.id.logisitics_step_bottom_line)
        View lineBottomView;
        @ViewId(R.id.logisitics_step_status_icon)
        ImageView statusIcon;
        @ViewId(R.id.logistics_info_time)
        TextView timeView;
        @ViewId(R.id.logistics_info_step)
        TextView stepInfoView;
        @ViewId(R.id.divider_view)
        View dividerView;

        public LogisticsItemView(Context context) {
            super(context);
        }

        @Override
        protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
            super.init(context, inflater, attrs);
            inflater.inflate(R.layout.item_logistics_detail, this, true);
            Injector.inject(this, this);
        }

        public void bindStep(LogisticsDetailKuaidi100.DataEntity entity, int stepType) {
            // Each binding first resets every part to the grey, fully linked look, so a row's
            // appearance depends only on this call's arguments. It then applies the step type: 1
            // turns the icon and texts red and hides the upper line, 3 hides the lower line, and 2
            // keeps the defaults.
            timeView.setText(formatTime(entity.getTime()));
            timeView.setTextColor(getResources().getColor(R.color.text_gray_light));
            stepInfoView.setText(entity.getContext());
            stepInfoView.setTextColor(getResources().getColor(R.color.text_gray_light));
            statusIcon.setImageResource(R.drawable.logistics_icon_grey);
            lineUpView.setVisibility(View.VISIBLE);
            lineBottomView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            if (1 == stepType) {
                // 第一步
                statusIcon.setImageResource(R.drawable.logistics_icon_red);
                lineUpView.setVisibility(View.INVISIBLE);
                timeView.setTextColor(getResources().getColor(R.color.red_default));
                stepInfoView.setTextColor(getResources().getColor(R.color.red_default));
            } else if (3 == stepType) {
                lineBottomView.setVisibility(View.INVISIBLE);
                dividerView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Returns the time string unchanged.
         */
        private String formatTime(String time) {
            return time;
        }
    }

    public class LogisticsItemAdapter extends ViewListAdapter<LogisticsDetailKuaidi100.DataEntity> {

        public LogisticsItemAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemViewId() {
            return 0;
        }

        @Override
        protected View createItemView(LayoutInflater inflater, View convertView, ViewGroup parent) {
            // Always builds a new row view, whose init inflates the row layout and injects its
            // views.
            return new LogisticsItemView(context);
        }

        @Override
        protected void bindItemView(int position, View view) {
            // 首项为 1，末项为 3，其余为 2
            int stepType = 0;
            if (position == 0) {
                stepType = 1;
            } else if (position == getDataCount() - 1) {
                stepType = 3;
            } else {
                stepType = 2;
            }
            LogisticsItemView itemView = (LogisticsItemView) view;
            itemView.bindStep(getItem(position), stepType);
        }
    }
}
