package unnamed;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;

/**
 * The views of the password reset form, handed to LoginManager by the screen that shows them.
 */
public class PwdResetPanelView {
    private final Context context;
    private final EditText etPhoneNum;
    private final EditText etMsgNo;
    private final EditText etPasswd;
    private final Button btnSubmit;

    public PwdResetPanelView(Context context, EditText etPhoneNum, EditText etMsgNo, EditText etPasswd, Button btnSubmit) {
        this.context = context;
        this.etPhoneNum = etPhoneNum;
        this.etMsgNo = etMsgNo;
        this.etPasswd = etPasswd;
        this.btnSubmit = btnSubmit;
    }
}
