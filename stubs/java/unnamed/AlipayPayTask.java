// Stand-in for the Alipay SDK's PayTask (pay SDK, not served; the app names it AlipayPayTask):
// there is no Alipay here, so every payment answers UNPAID, as cancelled by the user (result
// status 6001). Only a test's own call may set paid.
package unnamed;

import android.app.Activity;

public class AlipayPayTask {
    private Activity activity;

    public AlipayPayTask(Activity activity) {
        this.activity = activity;
    }

    /** Takes the signed order string and answers with Alipay's result string. */
    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={unpaid};result={}";
    }
}
