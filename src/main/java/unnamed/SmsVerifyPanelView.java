package unnamed;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;

/**
 * The views of the SMS code sign-in form, handed to LoginManager by the screen that shows them.
 */
public class SmsVerifyPanelView {
    private final Context context;
    private final EditText etPhoneNum;
    private final EditText etMsgNo;
    private final Button btnMsgSend;

    public SmsVerifyPanelView(Context context, EditText etPhoneNum, EditText etMsgNo, Button btnMsgSend) {
        this.context = context;
        this.etPhoneNum = etPhoneNum;
        this.etMsgNo = etMsgNo;
        this.btnMsgSend = btnMsgSend;
    }
}
