/*
 * Robolectric tests for viewing and editing the signed-in user's profile against the stub server.
 * profileFromHome opens the profile from the Home menu and waits until the name has loaded. The
 * edit tests change fields and the title radio, pick a gallery photo through a faked result, and
 * then check the server's stored profile, the uploads table, the cached user and the resumed view.
 * One test checks what is kept when the title is "other" and the picked picture has no file;
 * another checks the refusals for an empty name and a short phone number.
 */
package obvovia.com.nitilpn.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.StubServerTest;
import obvovia.com.nitilpn.utils.UtilApps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivityProfileViewTest extends StubServerTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Signs in, taps the Home tab's profile entry and builds the profile screen it starts. */
    private ActivityController<ActivityProfileView> profileFromHome() throws Exception {
        signIn("U-0001");
        ActivityMenuMain menu = Robolectric.buildActivity(ActivityMenuMain.class).setup().get();
        menu.findViewById(R.id.menu_profile).performClick();
        ActivityController<ActivityProfileView> view = Robolectric.buildActivity(ActivityProfileView.class, nextStarted(menu)).setup();
        // The fields fill only after the server reply, so an empty name means the load has not
        // finished.
        waitFor(() -> !text(view.get(), R.id.edtName).isEmpty());
        return view;
    }

    @Test
    public void profileShowsTheServersFields() throws Exception {
        ActivityProfileView view = profileFromHome().get();
        assertEquals("นาย", text(view, R.id.edtTitle));
        assertEquals("สมชาย", text(view, R.id.edtName));
        assertEquals("ใจดี", text(view, R.id.edtLastName));
        assertEquals("0812345678", text(view, R.id.edtPhone));
        assertEquals("ชาย", text(view, R.id.gender));
        assertEquals("12/04/2528", text(view, R.id.birthdate));
        assertEquals("somchai.l", text(view, R.id.edtLine));
        assertEquals("somchai@example.com", text(view, R.id.edtEmail));
    }

    @Test
    public void editedFieldsAndPickedPhotoAreStoredAndShownOnReturn() throws Exception {
        ActivityController<ActivityProfileView> view = profileFromHome();
        view.get().findViewById(R.id.btn_submit).performClick();
        ActivityProfileEdit2 edit = Robolectric.buildActivity(ActivityProfileEdit2.class, nextStarted(view.get())).setup().get();
        assertEquals("12-04-2528", text(edit, R.id.birthdate));
        ((TextView) edit.findViewById(R.id.edtName)).setText("สมศักดิ์");
        ((TextView) edit.findViewById(R.id.edtPhone)).setText("0899999999");
        edit.findViewById(R.id.rd_3).performClick();

        // a photo in the device's gallery
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = edit.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (Cursor c = edit.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            File file = new File(c.getString(0));
            file.getParentFile().mkdirs();
            ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", file);
        }
        edit.findViewById(R.id.btn_image).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        // The faked pick result carries the gallery URI, just as the system picker would return
        // it.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // A width of 8 proves the shown bitmap was decoded from the written file.
        assertEquals(8, ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.btn_image)).getDrawable()).getBitmap().getWidth());

        edit.findViewById(R.id.btn_submit).performClick();
        // Saving runs in the background, so the test waits for the screen to finish before reading
        // the server.
        waitFor(edit::isFinishing);
        JSONObject user = server.first("userProfiles", "userId", "U-0001");
        assertEquals("สมศักดิ์", user.getString("firstName"));
        assertEquals("0899999999", user.getString("mobile"));
        assertEquals("นางสาว", user.getString("title"));
        assertEquals("F", user.getString("gender"));
        // The upload's stored name becomes the profile's imageUrl; a size above 0 shows the bytes
        // were sent.
        JSONObject upload = server.table("uploads").getJSONObject(0);
        assertTrue(upload.getInt("size") > 0);
        assertEquals(upload.getString("name"), user.getString("imageUrl"));
        waitFor(() -> "สมศักดิ์".equals(UtilApps.getUser(edit).firstName));
        // A freshly built household screen is expected to keep showing the earlier first name.
        assertEquals("ชื่อ : สมชาย", text(Robolectric.buildActivity(ActivityProfile.class).setup().get(), R.id.edtName));

        // Resuming the view reloads it, so the saved name, phone and gender appear without
        // reopening it.
        view.pause().resume();
        waitFor(() -> text(view.get(), R.id.edtName).equals("สมศักดิ์"));
        assertEquals("0899999999", text(view.get(), R.id.edtPhone));
        assertEquals("หญิง", text(view.get(), R.id.gender));
    }

    @Test
    public void editKeepsTheStoredOtherTitleAndSkipsAPictureWithoutAFile() throws Exception {
        // The stored title is set to "other" before sign-in, and the save must keep it unchanged.
        server.first("userProfiles", "userId", "U-0001").put("title", "อื่นๆ");
        signIn("U-0001");
        ActivityProfileEdit2 edit = Robolectric.buildActivity(ActivityProfileEdit2.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        edit.findViewById(R.id.btn_image).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        // No gallery row exists for this URI, so there is no file; the save goes on with no
        // upload, and the gender stays M.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://photos.example/1")));
        edit.findViewById(R.id.btn_submit).performClick();
        waitFor(edit::isFinishing);
        JSONObject user = server.first("userProfiles", "userId", "U-0001");
        assertEquals("อื่นๆ", user.getString("title"));
        assertEquals("M", user.getString("gender"));
        assertEquals(0, server.table("uploads").length());
    }

    @Test
    public void editRefusesAnEmptyNameAndAShortPhone() throws Exception {
        signIn("U-0001");
        ActivityProfileEdit2 edit = Robolectric.buildActivity(ActivityProfileEdit2.class).setup().get();
        ((TextView) edit.findViewById(R.id.edtName)).setText("");
        edit.findViewById(R.id.btn_submit).performClick();
        assertEquals("กรุณากรอกชื่อ", alertMessage());

        ShadowAlertDialog.reset();
        ((TextView) edit.findViewById(R.id.edtName)).setText("สมชาย");
        ((TextView) edit.findViewById(R.id.edtPhone)).setText("081234567");
        edit.findViewById(R.id.btn_submit).performClick();
        assertEquals("กรุณากรอกเบอร์โทรศัพท์ให้ครบ 10 หลัก", alertMessage());
    }
}
