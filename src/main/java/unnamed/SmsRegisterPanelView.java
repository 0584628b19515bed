package unnamed;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;

/**
 * The views of the SMS sign-up form, handed to LoginManager by the screen that shows them.
 */
public class SmsRegisterPanelView {
    private final Context context;
    private final EditText etPhoneNum;
    private final EditText etMsgNo;
    private final EditText etName;
    private final Button btnSubmit;

    public SmsRegisterPanelView(Context context, EditText etPhoneNum, EditText etMsgNo, EditText etName, Button btnSubmit) {
        this.context = context;
        this.etPhoneNum = etPhoneNum;
        this.etMsgNo = etMsgNo;
        this.etName = etName;
        this.btnSubmit = btnSubmit;
    }
}
