/*
 * Robolectric tests for registration, forgotten PIN and PIN login against the stub server. fill
 * enters the name, last name and id card and taps next; lastOtp reads the code from the last SMS
 * the stub recorded. Registration goes from the customer lookup to a terms screen started for a
 * result, then OTP and PIN entry, then PIN login. The forgot flow goes from id card and phone, to
 * OTP, to a new PIN, and a final check shows the PIN screen alone changes nothing.
 */
package obvovia.com.nitilpn.activity;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.StubServerTest;
import obvovia.com.nitilpn.utils.UtilApps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ActivityRegisterTest extends StubServerTest {

    /**
     * Takes the newest recorded SMS and returns the part after the first colon, so a message such
     * as "code:123456" gives "123456"; it expects a colon in the message.
     */
    private static String lastOtp() throws Exception {
        List<org.json.JSONObject> sms = server.sent("sms");
        return sms.get(sms.size() - 1).getString("message").split(":")[1];
    }

    private static void fill(ActivityRegister activity, String name, String lastName, String card) {
        type(activity, R.id.edt_name, name);
        type(activity, R.id.edt_lastname, lastName);
        type(activity, R.id.edt_card, card);
        activity.findViewById(R.id.btn_next).performClick();
    }

    @Test
    public void unknownCustomerGetsTheServersMessage() {
        ActivityRegister activity = Robolectric.buildActivity(ActivityRegister.class).setup().get();
        fill(activity, "สมหญิง", "ไม่มีชื่อ", "1234567890123");
        assertEquals("ไม่พบข้อมูลลูกค้า", alertMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The failed lookup must never write the id card or the last name to the log.
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            assertFalse(log.msg, log.msg.contains("1234567890123") || log.msg.contains("ไม่มีชื่อ"));
        }
    }

    @Test
    public void knownCustomerAcceptsTermsSetsPinAndLogsIn() throws Exception {
        ActivityRegister register = Robolectric.buildActivity(ActivityRegister.class).setup().get();
        fill(register, "มาลี", "สุขใจ", "3100200300044");
        Intent next = nextStarted(register);
        // Step 2 gets the user id and phone from the lookup through the intent extras.
        assertEquals("U-0002", next.getStringExtra("userID"));
        assertEquals("0898765432", next.getStringExtra("phone"));

        ActivityRegister2 step2 = Robolectric.buildActivity(ActivityRegister2.class, next).setup().get();
        // Step 2 opens the terms screen for a result as soon as it is set up; the OTP SMS is only
        // sent after RESULT_OK.
        Intent terms = shadowOf(step2).getNextStartedActivityForResult().intent;
        assertEquals(ActivityTerm.class.getName(), terms.getComponent().getClassName());
        shadowOf(step2).receiveResult(terms, Activity.RESULT_OK, null);
        waitFor(() -> server.sent("sms").size() == 1);
        assertEquals("0898765432", server.sent("sms").get(0).getString("mobile"));

        // The "x" prefix makes the code wrong, so the submit must be refused with the OTP message.
        type(step2, R.id.edt_otp, "x" + lastOtp());
        type(step2, R.id.edt_pin, "246810");
        type(step2, R.id.edt_pin2, "246810");
        step2.findViewById(R.id.btn_submit).performClick();
        assertEquals("กรุณาใส่รหัส OTP ที่ได้รับจาก SMS", alertMessage());
        type(step2, R.id.edt_otp, lastOtp());
        step2.findViewById(R.id.btn_submit).performClick();
        Intent login;
        // Any further terms screens started are skipped until a different screen appears, which
        // must be the PIN login.
        do {
            login = nextStarted(step2);
        } while (login.getComponent().getClassName().equals(ActivityTerm.class.getName()));
        assertEquals(ActivityLoginPin.class.getName(), login.getComponent().getClassName());

        ActivityLoginPin pin = Robolectric.buildActivity(ActivityLoginPin.class, login).setup().get();
        type(pin, R.id.edtPassword, "246810");
        pin.findViewById(R.id.btnLogin).performClick();
        waitFor(pin::isFinishing);
        assertEquals("U-0002", UtilApps.getProfile(pin).userId);
    }

    @Test
    public void declinedTermsEndTheStep() {
        Intent intent = new Intent().putExtra("userID", "U-0002").putExtra("phone", "0898765432");
        ActivityRegister2 step2 = Robolectric.buildActivity(ActivityRegister2.class, intent).setup().get();
        // Cancelling the terms finishes step 2, and no SMS is sent.
        shadowOf(step2).receiveResult(shadowOf(step2).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(true, step2.isFinishing());
        assertFalse(server.sent("sms").size() > 0);
    }

    @Test
    public void forgotPinSendsOtpAcceptsOnlyItAndTheNewPinLogsIn() throws Exception {
        ActivityForgotPass forgot = Robolectric.buildActivity(ActivityForgotPass.class).setup().get();
        type(forgot, R.id.edt_card, "1100100100011");
        type(forgot, R.id.edt_phone, "0812345678");
        forgot.findViewById(R.id.btn_otp).performClick();
        Intent next = nextStarted(forgot);
        assertEquals("0812345678", server.sent("sms").get(0).getString("mobile"));
        // The OTP is not passed in the intent; only the server knows it, so the next screen must
        // read it from the user.
        assertNull(next.getStringExtra("otp"));

        ActivityForgotPass2 otp = Robolectric.buildActivity(ActivityForgotPass2.class, next).setup().get();
        type(otp, R.id.edt_otp, "0");
        otp.findViewById(R.id.btn_otp_submit).performClick();
        assertEquals("กรุณาใส่รหัส OTP ที่ได้รับจาก SMS", alertMessage());
        type(otp, R.id.edt_otp, lastOtp());
        otp.findViewById(R.id.btn_otp_submit).performClick();
        Intent third = nextStarted(otp);
        assertEquals(ActivityForgotPass3.class.getName(), third.getComponent().getClassName());

        ActivityForgotPass3 pin = Robolectric.buildActivity(ActivityForgotPass3.class, third).setup().get();
        type(pin, R.id.edt_pin, "654321");
        // The second PIN differs in its last digit, so the mismatch message is expected.
        type(pin, R.id.edt_pin2, "654320");
        pin.findViewById(R.id.btn_pin).performClick();
        assertEquals("รหัส PIN ที่ท่านระบุไม่ตรงกัน", alertMessage());
        type(pin, R.id.edt_pin2, "654321");
        pin.findViewById(R.id.btn_pin).performClick();
        waitFor(pin::isFinishing);

        ActivityLoginPin login = Robolectric.buildActivity(ActivityLoginPin.class).setup().get();
        type(login, R.id.edtPassword, "654321");
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(login::isFinishing);
        assertEquals("U-0001", UtilApps.getProfile(login).userId);

        // the new PIN screen without the SMS code that the server checked changes nothing
        Intent noOtp = new Intent().putExtra("user", "U-0001").putExtra("phone", "0812345678");
        ActivityForgotPass3 skipped = Robolectric.buildActivity(ActivityForgotPass3.class, noOtp).setup().get();
        type(skipped, R.id.edt_pin, "111111");
        type(skipped, R.id.edt_pin2, "111111");
        skipped.findViewById(R.id.btn_pin).performClick();
        assertEquals("กรุณาใส่รหัส OTP ที่ได้รับจาก SMS", alertMessage());
        // The stored PIN is still the one set through the OTP flow.
        assertEquals("654321", server.first("accounts", "userId", "U-0001").getString("accountPinCode"));
    }
}
