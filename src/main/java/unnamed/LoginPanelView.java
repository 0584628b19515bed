package unnamed;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;

/**
 * The views of the account-and-password sign-in form, handed to LoginManager by the screen that shows them.
 */
public class LoginPanelView {
    private final Context context;
    private final EditText etUserName;
    private final EditText etPassword;
    private final EditText editLog;
    private final Button btnSubmit;
    private final Button btnDevice;

    public LoginPanelView(Context context, EditText etUserName, EditText etPassword, EditText editLog, Button btnSubmit, Button btnDevice) {
        this.context = context;
        this.etUserName = etUserName;
        this.etPassword = etPassword;
        this.editLog = editLog;
        this.btnSubmit = btnSubmit;
        this.btnDevice = btnDevice;
    }
}
