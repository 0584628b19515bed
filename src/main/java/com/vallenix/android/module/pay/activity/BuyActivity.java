/*
 * Builds a purchase screen that runs one of two pay flows: a member purchase when the courseSet
 * request param is non-empty, otherwise a lecture purchase. onCreate creates a PayChannelView
 * whose Alipay and Weixin callbacks read the two fields that createPayContent fills. Those fields
 * are the PayHost shown on screen and the PayFlowController that starts payment. The callbacks
 * only run on user taps, after both fields are set. Activity results go to the PayHost first, and
 * the controller is released in onDestroy. Entry statistics are logged, and tourist users get a
 * dialog on top of the screen.
 */
package com.vallenix.android.module.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.business.ke.data.Lecture;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;

import unnamed.LecturePayPresenter;
import unnamed.LoginGuard;
import unnamed.MemberPayPresenter;
import unnamed.PayChannelView;
import unnamed.PayConfig;
import unnamed.PayFlowCallback;
import unnamed.PayFlowController;
import unnamed.PayHost;
import unnamed.PayNavigator;
import unnamed.R;
import unnamed.Statistics2;
import unnamed.UserManager2;

@Route({
        "/{kePrefix}/lecture/pay/{lectureId}",
        "/orderConfirm/{kePrefix}/{lectureId}/{keCourseId}",
        "/{courseSet}/buy/member"
})
public class BuyActivity extends BaseActivity {
    @PathVariable
    private String kePrefix;
    @PathVariable
    private long lectureId;
    @RequestParam
    private Lecture lecture;

    @RequestParam
    private String courseSet;

    @BindView(R.id.pay_total_money)
    TextView totalMoneyView;

    private PayHost payContent;
    private PayFlowController payPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PayChannelView payChannelView = new PayChannelView(findViewById(R.id.pay_frame));
        // Each channel callback does nothing unless the PayHost reports pay as enabled. Otherwise
        // it hands the host's current request order to the controller method for that channel,
        // then stores the fixed order id on the host.
        PayChannelView.PayActionListener listener = new PayChannelView.PayActionListener() {
            @Override
            public void onAlipaySelected() {
                if (payContent.isPayEnabled()) {
                    payPresenter.payByAlipay(payContent.getRequestOrder());
                    payContent.setPayOrderId(20013002L);
                }
            }

            @Override
            public void onWeixinSelected() {
                if (payContent.isPayEnabled()) {
                    payPresenter.payByWeixin(payContent.getRequestOrder());
                    payContent.setPayOrderId(20013002L);
                }
            }
        };
        payChannelView.setListener(listener);

        // payContent and payPresenter are both assigned inside createPayContent. This call must
        // finish before any channel callback can use them.
        payContent = createPayContent(payChannelView);
        logPayEvents();

        if (UserManager2.getInstance().isTourist()) {
            LoginGuard.showTouristFeatureDialog(getActivity(), true);
        }
    }

    // Picks the flow by courseSet. A non-empty value sets the member title, builds the controller
    // with the fixed prefix "gwy" and builds a MemberPayPresenter. That presenter is keyed by the
    // channel checker's subject code, or 1 when no checker is registered. Otherwise the controller
    // uses kePrefix, and a LecturePayPresenter is built from kePrefix, lectureId and lecture. Both
    // branches inflate into the same ViewStub and bind the activity as lifecycle owner.
    private PayHost createPayContent(PayChannelView payChannelView) {
        PayHost content;
        if (!TextUtils.isEmpty(courseSet)) {
            TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
            titleBar.setTitleRes(R.string.pay_member_title);
            payPresenter = new PayFlowController(this, "gwy", payChannelView);
            PayConfig.PayChannelChecker checker = PayConfig.getInstance().getPayChannelChecker();
            // This local payPresenter shadows the field; the field keeps the PayFlowController
            // assigned just above.
            MemberPayPresenter payPresenter = new MemberPayPresenter(checker != null ?
                    checker.getSubjectCode(courseSet) : 1);
            payPresenter.inflateView((ViewStub) findViewById(R.id.pay_content_stub));
            // The member flow's callback gets kePrefix, not the "gwy" prefix given to the
            // controller.
            payPresenter.bindViewModel(this, new PayFlowCallback(this, kePrefix, payChannelView));
            content = payPresenter;
        } else {
            payPresenter = new PayFlowController(this, kePrefix, payChannelView);
            LecturePayPresenter presenter = new LecturePayPresenter(kePrefix, lectureId, lecture);
            presenter.inflateView((ViewStub) findViewById(R.id.pay_content_stub));
            presenter.bindViewModel(this, new PayNavigator(this, kePrefix, lectureId, payChannelView));
            content = presenter;
        }
        return content;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The PayHost gets the result first; only results it reports as unhandled reach
        // BaseActivity.
        if (!payContent.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // The controller is released before the base teardown runs.
        payPresenter.release();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pay_frame;
    }

    // Always logs the entry event. It then derives the subject code the same way createPayContent
    // does. Only for code 2 does it log a second event, chosen by whether the checker reports
    // current or past membership.
    private void logPayEvents() {
        Statistics2.onEventWithId(20013001);

        PayConfig.PayChannelChecker checker = PayConfig.getInstance().getPayChannelChecker();
        int channelType = checker != null ? checker.getSubjectCode(courseSet) : 1;
        if (channelType == 2) {
            if (checker == null) {
                Statistics2.onEventWithId(10012704);
            } else if (checker.isMember(channelType) || checker.hasBeenMember(channelType)) {
                Statistics2.onEventWithId(10012707);
            } else {
                Statistics2.onEventWithId(10012704);
            }
        }
    }
}
