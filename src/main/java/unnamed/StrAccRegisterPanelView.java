package unnamed;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;

/**
 * The views of the user-name sign-up form, handed to LoginManager by the screen that shows them.
 */
public class StrAccRegisterPanelView {
    private final Context context;
    private final EditText etUserName;
    private final EditText etPasswd;
    private final EditText etName;
    private final Button btnSubmit;
    private final Button btnVerifyCode;

    public StrAccRegisterPanelView(Context context, EditText etUserName, EditText etPasswd, EditText etName, Button btnSubmit, Button btnVerifyCode) {
        this.context = context;
        this.etUserName = etUserName;
        this.etPasswd = etPasswd;
        this.etName = etName;
        this.btnSubmit = btnSubmit;
        this.btnVerifyCode = btnVerifyCode;
    }
}
