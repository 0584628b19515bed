package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Payment result dialog. The constructor is private, so instances come only from the three show
 * methods.
 */
public class ResultDialog extends Dialog {

    /**
     * The success dialog hides cancel. Its button runs retry after closing.
     */
    public static void showSuccess(Activity context, Runnable retry) {
        ResultDialog dialog = new ResultDialog(context,
                PayResourceIds.DrawableIdRes.pay_ok_icon, context.getString(PayResourceIds.ResourceStrings.pay_succ),
                context.getString(PayResourceIds.ResourceStrings.finish),
                retry,
                false);
        dialog.show();
    }

    /**
     * Only the failure dialog shows a cancel button.
     */
    public static void showFailure(Activity context, Runnable retry) {
        ResultDialog dialog = new ResultDialog(context,
                PayResourceIds.DrawableIdRes.pay_fail_icon,
                context.getString(PayResourceIds.ResourceStrings.pay_failed), context.getString(PayResourceIds.ResourceStrings.retry), retry, true);
        dialog.show();
    }

    /**
     * This message is a literal string rather than a resource. Cancel is hidden.
     */
    public static void showPaying(Activity context, Runnable retry) {
        ResultDialog dialog = new ResultDialog(context,
                PayResourceIds.DrawableIdRes.pay_on_way_icon, "订单正在支付中", context.getString(PayResourceIds.ResourceStrings.btn_know),
                retry, false);
        dialog.show();
    }

    private ResultDialog(@NonNull Context context, @DrawableRes int imageId, String message, String retryText, final Runnable retry, boolean showCancel) {
        super(context, AppResources.StyleRes2.Fb_Dialog);
        setContentView(getLayoutInflater().inflate(PayResourceIds.LayoutRes2.pay_result_dialog, null));

        ((ImageView) findViewById(PayResourceIds.IdRes2.icon)).setImageResource(imageId);
        ((TextView) findViewById(PayResourceIds.IdRes2.message)).setText(message);
        ((TextView) findViewById(PayResourceIds.IdRes2.retry_text)).setText(retryText);

        // Cancel only dismisses and never runs retry.
        if(!showCancel) {
            findViewById(PayResourceIds.IdRes2.cancel).setVisibility(View.GONE);
        } else {
            findViewById(PayResourceIds.IdRes2.cancel).setVisibility(View.VISIBLE);
            findViewById(PayResourceIds.IdRes2.cancel).setOnClickListener(v -> dismiss());
        }
        // The dialog closes before retry runs. A null retry just closes it.
        findViewById(PayResourceIds.IdRes2.retry).setOnClickListener(v -> {
            dismiss();
            if (retry != null) {
                retry.run();
            }
        });
    }
}
