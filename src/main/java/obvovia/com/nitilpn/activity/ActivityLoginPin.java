package obvovia.com.nitilpn.activity;

import android.os.Bundle;
import android.widget.EditText;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.utils.UtilApps;

/**
 * The login screen for a saved username: only the PIN is typed; the logon request and what it
 * stores are ActivityLogin's.
 */
public class ActivityLoginPin extends ActivityLogin {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText edtEmail = (EditText) findViewById(R.id.edtEmail);
        edtEmail.setText(UtilApps.getUsername(this));
        edtEmail.setEnabled(false);
        findViewById(R.id.edtPassword).requestFocus();
    }
}
