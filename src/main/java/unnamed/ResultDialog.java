/*
 * Shows a payment result dialog in one of three forms: success, failure or still paying. Each form
 * has its own icon, message and button text. The static methods build the dialog and show it at
 * once, while the private constructor fills the inflated layout and wires the buttons. Only the
 * failure form shows a cancel button.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ResultDialog extends Dialog {

    public static void showSuccess(Activity context, Runnable retry) {
        ResultDialog dialog = new ResultDialog(context,
                R.drawable.pay_ok_icon, context.getString(R.string.pay_succ),
                context.getString(R.string.finish),
                retry,
                false);
        dialog.show();
    }

    public static void showFailure(Activity context, Runnable retry) {
        ResultDialog dialog = new ResultDialog(context,
                R.drawable.pay_fail_icon,
                context.getString(R.string.pay_failed), context.getString(R.string.retry), retry, true);
        dialog.show();
    }

    public static void showPaying(Activity context, Runnable retry) {
        ResultDialog dialog = new ResultDialog(context,
                R.drawable.pay_on_way_icon, "订单正在支付中", context.getString(R.string.btn_know),
                retry, false);
        dialog.show();
    }

    /**
     * The retry button always dismisses first and then runs retry when it is non-null, so a null
     * retry just closes the dialog.
     */
    private ResultDialog(@NonNull Context context, @DrawableRes int imageId, String message, String retryText, final Runnable retry, boolean showCancel) {
        super(context, R.style.Fb_Dialog);
        // Inflated with no parent, so layout parameters of the layout's root element are not
        // generated before setContentView.
        setContentView(getLayoutInflater().inflate(R.layout.pay_result_dialog, null));

        ((ImageView) findViewById(R.id.icon)).setImageResource(imageId);
        ((TextView) findViewById(R.id.message)).setText(message);
        ((TextView) findViewById(R.id.retry_text)).setText(retryText);

        // When hidden, cancel is GONE and gets no click listener.
        if(!showCancel) {
            findViewById(R.id.cancel).setVisibility(View.GONE);
        } else {
            findViewById(R.id.cancel).setVisibility(View.VISIBLE);
            findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
        }
        findViewById(R.id.retry).setOnClickListener(v -> {
            dismiss();
            if (retry != null) {
                retry.run();
            }
        });
    }
}
