/*
 * Hosts a chain of dialogs for spending the user's balance, with no layout of its own and a
 * transparent window. onCreate fetches the user, caches it in UserManager and opens
 * ExchangeNotifyDialog. From there the user either goes to ExchangeCouponActivity or opens
 * WithdrawDialog, whose submit checks the balance and posts a withdrawal that ends in DealDialog.
 * Each dialog's dismiss listener finishes the activity, so the code clears that listener whenever
 * it hands over to the next dialog. The dialog methods read the user from UserManager, so they
 * must run only after requestBalance succeeds.
 */
package com.live.puzzle.feature.exchange;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.live.puzzle.R;
import com.live.puzzle.api.GetUserApi;
import com.live.puzzle.api.WithdrawApi;
import com.live.puzzle.dialog.DealDialog;
import com.live.puzzle.dialog.WithdrawDialog;
import com.live.puzzle.http.UserManager;
import com.live.puzzle.model.User;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.DialogParams;
import com.mylhyl.circledialog.params.TextParams;
import com.mylhyl.circledialog.params.TitleParams;

import java.util.HashMap;
import java.util.Map;

import unnamed.ButtonConfigCallback;
import unnamed.CircleDialog;
import unnamed.DialogConfigCallback;
import unnamed.JsonObject;
import unnamed.Statistics2;
import unnamed.TextConfigCallback;
import unnamed.TitleConfigCallback;
import unnamed.WindowUiUtils;

@Route(value = {"/balance/withdraw"})
public class WithdrawDialogActivity extends BaseActivity {

    // Injected by the router from the request and passed to both dialogs to tint their buttons,
    // with 0 meaning the default color.
    @RequestParam
    int btnColor;

    @Override
    public int getLayoutId() {
        // Returns 0 alongside a transparent window background, since all visible UI comes from the
        // dialogs.
        return 0;
    }

    @Override
    protected int getWindowBgResId() {
        return android.R.color.transparent;
    }

    private WithdrawDialog mBalanceDialog;
    private ExchangeNotifyDialog exchangeNotifyDialog;
    private DealDialog mDealDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Integer.toHexString(btnColor);
        setStatusBar();
        requestBalance();

    }

    @Override
    protected void setStatusBar() {
        // Draws under the status bar and makes it transparent, so only the dialogs are seen over
        // the previous screen.
        WindowUiUtils.setFullscreenLayout(getWindow());
        WindowUiUtils.setStatusBarColor(getWindow(), Color.TRANSPARENT);
        WindowUiUtils.disableLightStatusBar(getWindow());
    }

    // On success with a user, the user is cached in UserManager before the notify dialog reads its
    // balance from there; a null user closes the activity, and so does a failure, after the server
    // message is toasted.
    private void requestBalance(){
        getContextDelegate().showDialog(ModelLoadingDialog.class);
        new GetUserApi() {

            @Override
            protected void onSuccess(User data) {
                super.onSuccess(data);
                dismissDialog(ModelLoadingDialog.class);
                if (data != null) {
                    UserManager.getIns().setUser(data);
                    showExchangeNotifyDialog();
                }else {
                    finish();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                dismissDialog(ModelLoadingDialog.class);
                ToastUtils.showShort(msg);
                finish();
            }
        }.call(this);
    }

    // Posts the withdrawal as a JSON object of four string fields, with accountType fixed to "1"
    // and the amount turned into text, so an amount of 2500 is sent as "2500".
    private void requestWithdraw(String name, final String account, int amount){
        Map<String,String> params = new HashMap<>();
        params.put("account",account);
        params.put("accountType","1");
        params.put("amount",amount + "");
        params.put("realName",name);

        final JsonObject jsonObject = new JsonObject(params);
        showDialog(ModelLoadingDialog.class);
        new WithdrawApi(jsonObject.toString()) {

            @Override
            protected void onSuccess(User data) {
                super.onSuccess(data);
                dismissDialog(ModelLoadingDialog.class);
                // Only a non-null user counts as success; a null result dismisses the loading
                // dialog and changes nothing else.
                if (data != null){
                    // The deal dialog is shown first, then the withdraw dialog's dismiss listener
                    // is removed before it is dismissed, so closing it does not finish the
                    // activity under the deal dialog; nulling the field makes the next
                    // showBalanceDialog build a fresh dialog.
                    showDealDialog(account);
                    if (mBalanceDialog != null) {
                        mBalanceDialog.setOnDismissListener(null);
                        mBalanceDialog.dismiss();
                        mBalanceDialog = null;
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                dismissDialog(ModelLoadingDialog.class);
                // On failure the withdraw dialog stays open, so the user can submit again.
                ToastUtils.showShort(msg);
            }
        }.call(this);
    }

    void toExchange() {
        Intent intent = new Intent(this, ExchangeCouponActivity.class);
        startActivity(intent);
    }

    void showExchangeNotifyDialog() {
        // The dialog is created once, and its balance is fixed at creation from the cached user,
        // while the listeners are set again on every call.
        if (null == exchangeNotifyDialog) {
            exchangeNotifyDialog = ExchangeNotifyDialog.getInstance(UserManager.getIns().getUser().getBalance(), btnColor);
        }
        Statistics2.onEventWithId(50010123L, new Object[0]);
        exchangeNotifyDialog.setOnBtnClickListener(new ExchangeNotifyDialog.OnBtnClickListener() {
            @Override
            public void onClickExchange() {
                toExchange();
                Statistics2.onEventWithId(40010809L, new Object[0]);
            }

            @Override
            public void onClickWithdraw() {
                // Removing the dismiss listener first matters because the dialog dismisses itself
                // right after this callback; without this, opening the withdraw dialog would be
                // followed by finish().
                exchangeNotifyDialog.setOnDismissListener(null);
                showBalanceDialog();
                Statistics2.onEventWithId(40010808L, new Object[0]);
            }
        });
        // Any other dismissal, including close and the exchange path, finishes this host activity.
        exchangeNotifyDialog.setOnDismissListener(() -> {
            finish();
        });
        exchangeNotifyDialog.show(getSupportFragmentManager(), "exchangeNotifyDialog");
    }

    void showBalanceDialog() {
        if (mBalanceDialog == null) {
            mBalanceDialog = WithdrawDialog.getInstance(btnColor);
        }
        User user = UserManager.getIns().getUser();
        // The amount text is taken once from the cached user when the dialog is shown.
        String balance = "" + user.getMoneyStr(user.getBalance());
        mBalanceDialog.setSubmitListener(new WithdrawDialog.SubmitListener() {
            @Override
            public void onSubmit(String name, String alipay) {
                // The balance is read again at submit time; below 2000 the failure alert appears,
                // otherwise the whole balance is requested, so a balance of 2500 withdraws 2500.
                User user = UserManager.getIns().getUser();
                if (user.getBalance() < 2000) {
                    showWithdrawFail();
                }else{
                    requestWithdraw(name, alipay, user.getBalance());
                    Statistics2.onEventWithId(40010810L, new Object[0]);
                }
            }
        });
        // Closing the withdraw dialog without a successful request ends the activity.
        mBalanceDialog.setOnDismissListener(() -> {
            finish();
        });
        mBalanceDialog.setAmountStr(balance);
        mBalanceDialog.show(getSupportFragmentManager(), "mBalanceDialog");
    }

    void showDealDialog(String alipayNum) {
        if (mDealDialog == null) {
            mDealDialog = DealDialog.getInstance();
        }
        // Dismissing the deal dialog ends the flow, so it finishes the activity.
        mDealDialog.setOnDismissListener(() -> {
            finish();
        });
        mDealDialog.setAccount(alipayNum);
        mDealDialog.show(getSupportFragmentManager(), "mDealDialog");
    }

    void showWithdrawFail(){
        // Alert for a balance under the threshold. Its OK handler does nothing by itself and no
        // dismiss listener is set here, so the activity and the withdraw dialog stay open under
        // it.
        new CircleDialog.CircleDialogBuilder(this)
                .setTitle("提现失败~")
                .configTitle(new TitleConfigCallback() {
                    @Override
                    public void onConfig(TitleParams params) {
                        params.textColor = 0xFF040404;
                        params.textSize = ConvertUtils.dp2px(17);
                    }
                })
                .setText("抱歉，奖学金余额超过 20 元才能提现，期待你的更佳表现。")
                .configText(new TextConfigCallback() {
                    @Override
                    public void onConfig(TextParams params) {
                        params.textColor = getResources().getColor(R.color.black);
                        params.textSize = ConvertUtils.dp2px(12);
                        params.padding= new int[]{ConvertUtils.dp2px(22), 0, ConvertUtils.dp2px(22), 5};
                    }
                })
                .setPositive("好", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .configPositive(new ButtonConfigCallback() {
                    @Override
                    public void onConfig(ButtonParams params) {
                        params.textColor = getResources().getColor(R.color.blue);
                        params.textSize = ConvertUtils.dp2px(15);
                    }
                })
                .configDialog(new DialogConfigCallback() {
                    @Override
                    public void onConfig(DialogParams params) {
                        params.width = 0.7f;
                    }
                })
                .show();
    }
}
