/*
 * Tests the news screens against the stub server. ActivityNews switches between news sources by
 * tab and opens either a detail screen or a web link. The slider and the detail screen show extra
 * images. ActivityNewsNiti shows read marks, logs reads and opens surveys. Helpers open a screen
 * from the menu, wait until its list and slider are loaded, click rows, and wait for pending
 * replies, which each show a progress dialog until done.
 */
package obvovia.com.nitilpn.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.StubServerTest;
import obvovia.com.nitilpn.model.News;
import obvovia.com.nitilpn.utils.WrapContentHeightViewPager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivityNewsTest extends StubServerTest {

    /** Opens the main menu, taps tab and then entry, and answers the started intent at once. */
    static Intent fromMenuAtOnce(int tab, int entry) {
        // Unlike fromMenu, it does not wait. It gives null if the menu entry has not started a
        // screen yet.
        return shadowOf(tapMenu(tab, entry)).getNextStartedActivity();
    }

    static List<String> listed(Activity activity, int count) {
        ListView list = activity.findViewById(R.id.listview);
        WrapContentHeightViewPager slider = activity.findViewById(R.id.slider);
        // Both the list count and the slider's adapter must be set before the rows are read. The
        // extra 100 ms lets delayed main-looper work run.
        waitFor(() -> list.getAdapter().getCount() == count && slider.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return texts(list);
    }

    static Intent clickRow(Activity activity, int row) {
        ListView list = activity.findViewById(R.id.listview);
        // Position and id are both row. getChildAt(row) needs that row to be laid out, so listed
        // should run first.
        list.performItemClick(list.getChildAt(row), row, row);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits until every request the screens sent has had its reply (each shows a progress dialog until then). */
    static void allReplied() {
        // Relies on every request showing a dialog until its reply. An empty shown list passes at
        // once.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    static int readMark(WrapContentHeightViewPager slider) {
        // The shadow records which drawable resource the first slider page's read flag was made
        // from.
        return shadowOf(((ImageView) slider.getChildAt(0).findViewById(R.id.flag_read)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void newsTabsListTheirSourceAndOpenDetailOrLink() throws Exception {
        signIn("U-0001");
        Intent intent = fromMenuAtOnce(R.id.btn_home, R.id.menu_news);
        ActivityNews news = Robolectric.buildActivity(ActivityNews.class, intent).setup().get();
        // Signed in, the first source lists 2 rows and the slider has 1 page.
        assertTrue(listed(news, 2).contains("ประชุมใหญ่เจ้าของร่วมประจำปี"));
        WrapContentHeightViewPager slider = news.findViewById(R.id.slider);
        assertEquals(1, slider.getAdapter().getCount());
        assertTrue(texts(slider).contains("แจ้งปิดสระว่ายน้ำเพื่อทำความสะอาด"));
        Intent detail = clickRow(news, 0);
        assertEquals(ActivityNewsDetail.class.getName(), detail.getComponent().getClassName());
        // Row 0 opens ActivityNewsDetail with the News model as a Serializable extra, Id "N-101".
        assertEquals("N-101", ((News) detail.getSerializableExtra("model")).Id);

        // Tapping btn_niti and then btn_lumpini switches the source. allReplied waits for the
        // reload before the count is read.
        news.findViewById(R.id.btn_niti).performClick();
        news.findViewById(R.id.btn_lumpini).performClick();
        allReplied();
        assertEquals(2, ((ListView) news.findViewById(R.id.listview)).getAdapter().getCount());
        assertTrue(listed(news, 2).contains("โปรโมชั่นผ่อนดาวน์"));
        // Row 1 of this source carries a link, so it opens ActivityNewsWeb with a "link" extra
        // instead of the detail screen.
        Intent web = clickRow(news, 1);
        assertEquals(ActivityNewsWeb.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.examplecondo.example/news/promotion", web.getStringExtra("link"));
        // Tapping a slider page's image also opens that page's link.
        slider.getChildAt(0).findViewById(R.id.image).performClick();
        assertEquals("http://www.examplecondo.example/news/riverside", shadowOf(news).getNextStartedActivity().getStringExtra("link"));
    }

    @Test
    public void signedOutNewsShowsTheProjectSourceAndOpensItsLinks() {
        // Signed out, the screen opens on the project source directly.
        ActivityNews news = Robolectric.buildActivity(ActivityNews.class, fromMenuAtOnce(R.id.btn_home, R.id.menu_news)).setup().get();
        assertTrue(listed(news, 2).contains("เปิดตัวโครงการใหม่ริมแม่น้ำ"));
        assertEquals(1, ((WrapContentHeightViewPager) news.findViewById(R.id.slider)).getAdapter().getCount());
        Intent web = clickRow(news, 1);
        assertEquals(ActivityNewsWeb.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.examplecondo.example/news/promotion", web.getStringExtra("link"));
    }

    @Test
    public void sliderKeepsOnlyThePagesBesideTheShownOne() throws Exception {
        for (int i = 3; i <= 5; i++) {
            // Copies row L-1 three times with new Ids L-3 to L-5. The list then has 5 rows and the
            // slider 4 pages.
            server.table("news").put(new JSONObject(server.first("news", "Id", "L-1").toString()).put("Id", "L-" + i));
        }
        ActivityNews news = Robolectric.buildActivity(ActivityNews.class, fromMenuAtOnce(R.id.btn_home, R.id.menu_news)).setup().get();
        listed(news, 5);
        WrapContentHeightViewPager slider = news.findViewById(R.id.slider);
        assertEquals(4, slider.getAdapter().getCount());
        // Jumping to page 3 and back to page 0 must leave only pages 0 and 1 attached. Page 0 has
        // a neighbour on one side only.
        slider.setCurrentItem(3);
        slider.setCurrentItem(0);
        assertEquals(2, slider.getChildCount());
    }

    @Test
    public void detailShowsTextImagesAndShareDialog() throws Exception {
        signIn("U-0001");
        for (int i = 3; i <= 5; i++) {
            // Adds three images to N-101. The detail slider then holds 5 pages, so the seed
            // supplies 2.
            server.table("newsImages").put(new JSONObject().put("Id", "N-101").put("ImageUrl", "http://api.example/images/pool-" + i + ".png"));
        }
        ActivityNews news = Robolectric.buildActivity(ActivityNews.class, fromMenuAtOnce(R.id.btn_home, R.id.menu_news)).setup().get();
        listed(news, 2);
        ActivityNewsDetail detail = Robolectric.buildActivity(ActivityNewsDetail.class, clickRow(news, 0)).setup().get();
        List<String> shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown.contains("นิติบุคคลอาคารชุด เอ"));
        assertTrue(shown.contains("ประกาศ 02-05-2024"));
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data.contains("ปิดสระว่ายน้ำวันที่ 10 พฤษภาคม"));
        WrapContentHeightViewPager slider = detail.findViewById(R.id.slider);
        assertEquals(5, slider.getAdapter().getCount());
        // Five taps from page 0 stop at the last page, index 4. The fifth tap does not wrap
        // around.
        for (int i = 0; i < 5; i++) {
            detail.findViewById(R.id.btn_next).performClick();
        }
        assertEquals(4, slider.getCurrentItem());

        // share is called directly. The dialog it shows must be open and carry the share heading.
        detail.share();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("แชร์ข่าวสาร"));
    }

    @Test
    public void signedOutCommunityNewsOpensWithNoItems() {
        // Signed out, the community list loads with 0 rows.
        ActivityNewsNiti niti = Robolectric.buildActivity(ActivityNewsNiti.class).setup().get();
        assertEquals(0, listed(niti, 0).size());
    }

    @Test
    public void communityNewsLogsReadsAndSurveysOpenTheirFormAndStayOnReturn() throws Exception {
        signIn("U-0001");
        Intent intent = fromMenuAtOnce(R.id.btn_niti, R.id.menu_news_niti);
        // The controller is kept so the test can pause and resume the screen later.
        ActivityController<ActivityNewsNiti> controller = Robolectric.buildActivity(ActivityNewsNiti.class, intent).setup();
        ActivityNewsNiti niti = controller.get();
        assertTrue(listed(niti, 2).contains("ประชุมใหญ่เจ้าของร่วมประจำปี"));
        WrapContentHeightViewPager slider = niti.findViewById(R.id.slider);
        // Before any read, the first slider page shows the unread mark.
        assertEquals(R.drawable.ic_eye_new, readMark(slider));
        // Tapping the page opens type 0, logs one read of N-101 in newsLogs, and sends the news
        // title in a tracking post.
        slider.getChildAt(0).findViewById(R.id.image).performClick();
        assertEquals(0, shadowOf(niti).getNextStartedActivity().getIntExtra("type", -1));
        waitFor(() -> server.where("newsLogs", "userId", "U-0001").size() == 1);
        assertEquals("N-101", server.first("newsLogs", "userId", "U-0001").getString("NewsId"));
        waitFor(() -> server.sent("pam").toString().contains("แจ้งปิดสระว่ายน้ำเพื่อทำความสะอาด"));

        // Tapping the same tab again reloads the list, and the logged read now shows the read
        // mark.
        niti.findViewById(R.id.btn_niti).performClick();
        listed(niti, 2);
        assertEquals(R.drawable.ic_eyes, readMark(slider));
        niti.findViewById(R.id.btn_niti).performClick();
        // Switching to the second source shows 1 survey row. Its tap opens type 1 and logs no
        // further read.
        niti.findViewById(R.id.btn_lumpini).performClick();
        allReplied();
        assertEquals(1, ((ListView) niti.findViewById(R.id.listview)).getAdapter().getCount());
        assertTrue(listed(niti, 1).contains("แบบสอบถามความพึงพอใจบริการนิติบุคคล"));
        Intent survey = clickRow(niti, 0);
        assertEquals(1, survey.getIntExtra("type", -1));
        assertEquals(1, server.where("newsLogs", "userId", "U-0001").size());
        ActivityNewsDetail detail = Robolectric.buildActivity(ActivityNewsDetail.class, survey).setup().get();
        // In a survey, btn_share opens the survey's link.
        detail.findViewById(R.id.btn_share).performClick();
        assertEquals("http://www.examplecondo.example/survey/service", shadowOf(detail).getNextStartedActivity().getStringExtra("link"));

        // After pause and resume the screen reloads. The survey source, its title and its selected
        // tab must all be kept.
        controller.pause().resume();
        allReplied();
        assertEquals(1, ((ListView) niti.findViewById(R.id.listview)).getAdapter().getCount());
        assertTrue(listed(niti, 1).contains("แบบสอบถามความพึงพอใจบริการนิติบุคคล"));
        assertEquals("แบบสอบถาม", texts(niti.findViewById(R.id.title)).get(0));
        assertTrue(!niti.findViewById(R.id.btn_niti).isSelected() && niti.findViewById(R.id.btn_lumpini).isSelected());
    }
}
