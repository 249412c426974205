package obvovia.com.nitilpn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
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
        return shadowOf(tapMenu(tab, entry)).getNextStartedActivity();
    }

    static List<String> listed(Activity activity, int count) {
        ListView list = activity.findViewById(R.id.listview);
        WrapContentHeightViewPager slider = activity.findViewById(R.id.slider);
        waitFor(() -> list.getAdapter().getCount() == count && slider.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return texts(list);
    }

    static Intent clickRow(Activity activity, int row) {
        ListView list = activity.findViewById(R.id.listview);
        list.performItemClick(list.getChildAt(row), row, row);
        return shadowOf(activity).getNextStartedActivity();
    }

    static int readMark(WrapContentHeightViewPager slider) {
        return shadowOf(((ImageView) slider.getChildAt(0).findViewById(R.id.flag_read)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void newsTabsListTheirSourceAndOpenDetailOrLink() throws Exception {
        signIn("U-0001");
        Intent intent = fromMenuAtOnce(R.id.btn_home, R.id.menu_news);
        ActivityNews news = Robolectric.buildActivity(ActivityNews.class, intent).setup().get();
        assertTrue(listed(news, 2).contains("ประชุมใหญ่เจ้าของร่วมประจำปี"));
        WrapContentHeightViewPager slider = news.findViewById(R.id.slider);
        assertEquals(1, slider.getAdapter().getCount());
        assertTrue(texts(slider).contains("แจ้งปิดสระว่ายน้ำเพื่อทำความสะอาด"));
        Intent detail = clickRow(news, 0);
        assertEquals(ActivityNewsDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("N-101", ((News) detail.getSerializableExtra("model")).Id);

        news.findViewById(R.id.btn_lumpini).performClick();
        assertTrue(listed(news, 2).contains("โปรโมชั่นผ่อนดาวน์"));
        Intent web = clickRow(news, 1);
        assertEquals(ActivityNewsWeb.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.examplecondo.example/news/promotion", web.getStringExtra("link"));
        slider.getChildAt(0).findViewById(R.id.image).performClick();
        assertEquals("http://www.examplecondo.example/news/riverside", shadowOf(news).getNextStartedActivity().getStringExtra("link"));
    }

    @Test
    public void signedOutNewsShowsTheProjectSource() {
        ActivityNews news = Robolectric.buildActivity(ActivityNews.class, fromMenuAtOnce(R.id.btn_home, R.id.menu_news)).setup().get();
        assertTrue(listed(news, 2).contains("เปิดตัวโครงการใหม่ริมแม่น้ำ"));
        assertEquals(1, ((WrapContentHeightViewPager) news.findViewById(R.id.slider)).getAdapter().getCount());
    }

    @Test
    public void detailShowsTextImagesAndShareDialog() throws Exception {
        signIn("U-0001");
        ActivityNews news = Robolectric.buildActivity(ActivityNews.class, fromMenuAtOnce(R.id.btn_home, R.id.menu_news)).setup().get();
        listed(news, 2);
        ActivityNewsDetail detail = Robolectric.buildActivity(ActivityNewsDetail.class, clickRow(news, 0)).setup().get();
        List<String> shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown.contains("นิติบุคคลอาคารชุด เอ"));
        assertTrue(shown.contains("ประกาศ 02-05-2024"));
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.web)).getLastLoadData().data.contains("ปิดสระว่ายน้ำวันที่ 10 พฤษภาคม"));
        assertEquals(2, ((WrapContentHeightViewPager) detail.findViewById(R.id.slider)).getAdapter().getCount());

        detail.share();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("แชร์ข่าวสาร"));
    }

    @Test
    public void communityNewsLogsReadsAndSurveysOpenTheirForm() throws Exception {
        signIn("U-0001");
        Intent intent = fromMenuAtOnce(R.id.btn_niti, R.id.menu_news_niti);
        ActivityNewsNiti niti = Robolectric.buildActivity(ActivityNewsNiti.class, intent).setup().get();
        assertTrue(listed(niti, 2).contains("ประชุมใหญ่เจ้าของร่วมประจำปี"));
        WrapContentHeightViewPager slider = niti.findViewById(R.id.slider);
        assertEquals(R.drawable.ic_eye_new, readMark(slider));
        slider.getChildAt(0).findViewById(R.id.image).performClick();
        assertEquals(0, shadowOf(niti).getNextStartedActivity().getIntExtra("type", -1));
        waitFor(() -> server.where("newsLogs", "userId", "U-0001").size() == 1);
        assertEquals("N-101", server.first("newsLogs", "userId", "U-0001").getString("NewsId"));
        waitFor(() -> server.sent("pam").toString().contains("แจ้งปิดสระว่ายน้ำเพื่อทำความสะอาด"));

        niti.findViewById(R.id.btn_niti).performClick();
        listed(niti, 2);
        assertEquals(R.drawable.ic_eyes, readMark(slider));
        niti.findViewById(R.id.btn_lumpini).performClick();
        assertTrue(listed(niti, 1).contains("แบบสอบถามความพึงพอใจบริการนิติบุคคล"));
        Intent survey = clickRow(niti, 0);
        assertEquals(1, survey.getIntExtra("type", -1));
        assertEquals(1, server.where("newsLogs", "userId", "U-0001").size());
        ActivityNewsDetail detail = Robolectric.buildActivity(ActivityNewsDetail.class, survey).setup().get();
        detail.findViewById(R.id.btn_share).performClick();
        assertEquals("http://www.examplecondo.example/survey/service", shadowOf(detail).getNextStartedActivity().getStringExtra("link"));
    }
}
