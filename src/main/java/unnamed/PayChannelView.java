/*
 * Wraps the payment channel section. It shows the amount, hides the Weixin option when the
 * configured checker reports it unavailable, and turns a click on the pay button into a Weixin or
 * Alipay choice for the registered PayActionListener.
 */
package unnamed;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.Locale;

public class PayChannelView {
    private final View view;
    private RadioGroup channelGroup;
    private RadioButton weixinRadio;
    private ViewBinder viewBinder;
    private PayActionListener listener;

    public PayChannelView(View view) {
        this.view = view;
        this.viewBinder = new ViewBinder(view);
        channelGroup = view.findViewById(R.id.pay_channel_group);
        weixinRadio = view.findViewById(R.id.pay_channel_weixin);
        PayConfig.WeixinAvailability weixinAvailability = PayConfig.getInstance().getWeixinChecker();
        // With no checker set in PayConfig the Weixin option stays visible, so the checker has to
        // be set before this view is built.
        weixinRadio.setVisibility(weixinAvailability == null || (weixinAvailability != null && weixinAvailability.isAvailable()) ? View.VISIBLE : View.GONE);
        viewBinder.setClickListener(R.id.pay_btn, v -> onPayClick());
    }

    public void setAmount(double amount) {
        // Uses the same precision rules as CouponViewHelper.formatFee, but with a Chinese locale.
        // A zero or negative amount hides the channel area.
        String amountStr = (amount % 0.1 >= 0.001 && amount % 0.1 < 0.099999) ?
                String.format(Locale.CHINA, "%.2f", amount) :
                (amount % 1 >= 0.099999 ? String.format(Locale.CHINA, "%.1f", amount) : String.valueOf((int) amount));
        viewBinder.setText(R.id.pay_total_money, amountStr)
                .setVisibility(R.id.pay_channel_area, amount <= 0 ? View.GONE : View.VISIBLE);
    }

    public void setListener(PayActionListener listener) {
        this.listener = listener;
    }

    public void onPayClick() {
        if (listener != null) {
            // Anything other than the Weixin button being checked, including nothing checked,
            // counts as Alipay. PayFlowController also calls this method to retry after a failure.
            if (channelGroup.getCheckedRadioButtonId() == R.id.pay_channel_weixin) {
                listener.onWeixinSelected();
            } else {
                listener.onAlipaySelected();
            }
        }
    }

    public interface PayActionListener {
        void onWeixinSelected();
        void onAlipaySelected();
    }
}
