/*
 * Shows a failure message with a failure icon in the empty state of a text state controller, using
 * three views looked up in the given container.
 */
package unnamed;

import android.view.View;

public class PayFailView extends TextStateViewController {

    private final String message;

    public PayFailView(View container, String msg) {
        super(container.findViewById(R.id.pull_refresh_container),
                container.findViewById(R.id.loading), container.findViewById(R.id.hint));
        this.message = msg;
    }

    @Override
    protected void showEmpty(View emptyView) {
        super.showEmpty(emptyView);
        // The super call runs first, and then the text and icon are set on the same empty view.
        setTextWithIcon(emptyView, message, R.drawable.pay_fail_icon);
    }

}
