/*
 * Tests the two sign-in screens against the stub server's seed accounts. It covers phone and PIN
 * login, the refusal messages shown in alert dialogs, and PIN login that reuses a stored username.
 */
package obvovia.com.nitilpn.activity;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.StubServerTest;
import obvovia.com.nitilpn.utils.UtilApps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class ActivityLoginTest extends StubServerTest {

    @Test
    public void phoneAndPinStoreTheAccountAndClose() {
        ActivityLogin activity = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        type(activity, R.id.edtEmail, "0812345678");
        type(activity, R.id.edtPassword, "123456");
        activity.findViewById(R.id.btnLogin).performClick();
        // The reply comes back on another thread, so the test polls until the screen finishes,
        // which marks a successful login.
        waitFor(activity::isFinishing);
        assertEquals("U-0001", UtilApps.getProfile(activity).userId);
        assertEquals("0812345678", UtilApps.getUsername(activity));
    }

    @Test
    public void emptyFieldsAndWrongPinAreRefused() {
        ActivityLogin activity = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        // Each click trips the next check in turn: first the empty phone, then the empty PIN, then
        // a wrong PIN refused by the server. alertMessage resets the shadow, so each call waits
        // for a fresh alert.
        activity.findViewById(R.id.btnLogin).performClick();
        assertEquals("กรุณาระบุเบอร์โทรศัพท์", alertMessage());
        type(activity, R.id.edtEmail, "0812345678");
        activity.findViewById(R.id.btnLogin).performClick();
        assertEquals("กรุณาระบุรหัส PIN", alertMessage());
        type(activity, R.id.edtPassword, "000000");
        activity.findViewById(R.id.btnLogin).performClick();
        assertEquals("เบอร์โทรศัพท์หรือรหัส PIN ไม่ถูกต้อง", alertMessage());
        assertFalse(activity.isFinishing());
        // After a refusal, no profile may be stored.
        assertNull(UtilApps.getProfile(activity));
    }

    @Test
    public void pinLoginUsesTheSavedUsername() {
        // The username is stored before the screen is built, so ActivityLoginPin fills the phone
        // field with it and locks the field.
        UtilApps.setUsername(org.robolectric.RuntimeEnvironment.getApplication(), "0812345678");
        ActivityLoginPin activity = Robolectric.buildActivity(ActivityLoginPin.class).setup().get();
        EditText phone = activity.findViewById(R.id.edtEmail);
        assertEquals("0812345678", phone.getText().toString());
        assertFalse(phone.isEnabled());
        type(activity, R.id.edtPassword, "123456");
        activity.findViewById(R.id.btnLogin).performClick();
        waitFor(activity::isFinishing);
        assertEquals("U-0001", UtilApps.getProfile(activity).userId);
    }
}
