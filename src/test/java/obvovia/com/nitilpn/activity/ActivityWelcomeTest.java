/*
 * Tests of the welcome screen. The screen shows a splash while news slides load from the stub
 * server and hides it after 3000 ms of main-looper time, and a tapped slide opens its link in the
 * news web screen. The login and register buttons each start their screen. A store page opens only
 * for some server versions. The news area still appears when no server answers.
 */
package obvovia.com.nitilpn.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.StubServerTest;
import obvovia.com.nitilpn.utils.WrapContentHeightViewPager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ActivityWelcomeTest extends StubServerTest {

    @Test
    public void splashThenSliderFromServerOpensTappedNews() {
        ActivityWelcome activity = Robolectric.buildActivity(ActivityWelcome.class).setup().get();
        WrapContentHeightViewPager slider = activity.findViewById(R.id.slider);
        // The adapter is set only once the news request answers; the server supplies two slides.
        waitFor(() -> slider.getAdapter() != null);
        assertEquals(2, slider.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rel_flash).getVisibility());

        // Advancing the main looper by 3000 ms runs the delayed step that swaps the splash for the
        // news layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(View.GONE, activity.findViewById(R.id.rel_flash).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_news).getVisibility());

        ((ImageView) slider.getChildAt(0).findViewById(R.id.image)).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityNewsWeb.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://www.examplecondo.example/news/welcome", intent.getStringExtra("link"));

        activity.findViewById(R.id.btnLogin2).performClick();
        assertEquals(ActivityMenuMain.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_register2).performClick();
        assertEquals(ActivityRegister.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void higherServerVersionOpensStoreAndEqualDoesNot() throws Exception {
        // With the server's version left as seeded, nothing is started even after the splash
        // delay.
        ActivityWelcome same = Robolectric.buildActivity(ActivityWelcome.class).setup().get();
        waitFor(() -> ((WrapContentHeightViewPager) same.findViewById(R.id.slider)).getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(same).getNextStartedActivity());

        // Raising the server's version name for type "A" to "1.1" makes the next welcome screen
        // open its store page with ACTION_VIEW.
        server.first("versionControls", "type", "A").put("versionName", "1.1");
        ActivityWelcome older = Robolectric.buildActivity(ActivityWelcome.class).setup().get();
        Intent store = nextStarted(older);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=obvovia.com.nitilpn", store.getDataString());

        // With "1.0.1", the test waits over 500 ms of wall-clock time and expects no store Intent,
        // so this three-part value does not count as a higher version.
        server.first("versionControls", "type", "A").put("versionName", "1.0.1");
        ActivityWelcome threePart = Robolectric.buildActivity(ActivityWelcome.class).setup().get();
        long start = System.currentTimeMillis();
        waitFor(() -> System.currentTimeMillis() - start > 500);
        assertNull(shadowOf(threePart).getNextStartedActivity());
    }

    @Test
    public void failedNewsRequestStillShowsLoginAndRegister() {
        // Stopping the server makes the news request fail.
        server.stop();
        server = null; // no server answers; the next test starts one anew
        ActivityWelcome activity = Robolectric.buildActivity(ActivityWelcome.class).setup().get();
        // Even after the failed request the news layout, with its login and register buttons,
        // becomes visible and the splash is gone.
        waitFor(() -> activity.findViewById(R.id.layout_news).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.rel_flash).getVisibility());
    }
}
