package obvovia.com.nitilpn;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import obvovia.com.nitilpn.utils.WrapContentHeightViewPager;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the README's start command (mvn -q test -Pstart), left out of the normal
 * test run: with the stub server up, launches the manifest's MAIN/LAUNCHER activity and prints
 * what its screen shows after the splash.
 */
public class Start extends StubServerTest {

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        Class<? extends android.app.Activity> launcher = Class.forName(launchers.get(0).activityInfo.name)
                .asSubclass(android.app.Activity.class);
        android.app.Activity activity = Robolectric.buildActivity(launcher, main).setup().get();
        WrapContentHeightViewPager slider = activity.findViewById(R.id.slider);
        waitFor(() -> slider.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        System.out.println("== " + launcher.getSimpleName() + " shows, after the splash:");
        for (String text : texts(activity.getWindow().getDecorView())) {
            if (!text.isEmpty()) {
                System.out.println("  " + text);
            }
        }
        System.out.println("== news slides from the stub server: " + slider.getAdapter().getCount());
    }
}
