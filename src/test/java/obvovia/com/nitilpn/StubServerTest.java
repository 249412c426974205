package obvovia.com.nitilpn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import obvovia.com.nitilpn.activity.ActivityMenuMain;
import obvovia.com.nitilpn.utils.ActivityImageTools;
import obvovia.com.nitilpn.utils.SPUtils;
import obvovia.com.nitilpn.utils.UtilApps;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the screen tests: the stub server runs on this machine, the app reaches it through the
 * JVM's proxy setting, and its store is seeded anew before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StubServerTest {
    protected static StubServer server;

    @Before
    public void startServer() throws IOException {
        if (server == null) {
            server = new StubServer(new File("stubs/server/seed"));
            int port = server.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
            System.setProperty("http.nonProxyHosts", "");
        }
        server.reset();
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
    }

    @After
    public void clearFirebase() {
        FirebaseApp.clearInstancesForTest();
    }

    /** Signs in as the seed account of userId, storing what ActivityLogin and the main menu store. */
    protected void signIn(String userId) throws Exception {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        JSONObject account = server.first("accounts", "userId", userId);
        SPUtils.set(context, "profile", account.toString());
        UtilApps.setUsername(context, account.getString("accountName"));
        JSONObject customer = server.first("customers", "userId", userId);
        SPUtils.set(context, "customer", customer == null ? "" : customer.toString());
        JSONObject user = server.first("userProfiles", "userId", userId);
        SPUtils.set(context, "User", user == null ? "" : new JSONObject().put("userProfile", user).toString());
    }

    /** Runs the main looper until condition holds (replies come back from another thread). */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in 10 s");
    }

    /** Waits until an alert shows and answers its message; the next call waits for a new one. */
    protected static String alertMessage() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog.reset();
        return shadowOf(dialog).getMessage().toString();
    }

    /** Types text into the EditText with id. */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Waits until activity starts another screen and answers its intent. */
    protected static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens the main menu, taps tab and then its entry; answers the menu. */
    protected static ActivityMenuMain tapMenu(int tab, int entry) {
        ActivityMenuMain menu = Robolectric.buildActivity(ActivityMenuMain.class).setup().get();
        menu.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        menu.findViewById(entry).performClick();
        return menu;
    }

    /** Opens the main menu, taps tab and then its entry, and answers the intent the entry starts. */
    protected static Intent fromMenu(int tab, int entry) {
        return nextStarted(tapMenu(tab, entry));
    }

    /** Signs in as userId, then opens the main menu's tab and entry: the intent the entry starts. */
    protected Intent fromMenu(String userId, int tab, int entry) throws Exception {
        signIn(userId);
        return fromMenu(tab, entry);
    }

    /** Builds the screen that intent starts, checking that it is screen. */
    protected static <T extends Activity> T build(Intent intent, Class<T> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Builds the screen that from started, checking that it is screen. */
    protected static <T extends Activity> T open(Activity from, Class<T> screen) {
        return build(nextStarted(from), screen);
    }

    /** Taps the view clicked of from and builds the screen it starts, checking that it is screen. */
    protected static <T extends Activity> T open(Activity from, int clicked, Class<T> screen) {
        from.findViewById(clicked).performClick();
        return open(from, screen);
    }

    /** Taps the form's btn_image and answers the picker (ActivityImageTools) with picture's path. */
    protected static void pickPicture(Activity form, File picture) {
        form.findViewById(R.id.btn_image).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(ActivityImageTools.class.getName(), pick.getComponent().getClassName());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("imagePath", picture.getPath()));
    }

    /** The text of the barcode or QR code that picture shows. */
    protected static String decoded(Bitmap picture) throws Exception {
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels)))).getText();
    }

    /** The texts of all TextViews under view, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
