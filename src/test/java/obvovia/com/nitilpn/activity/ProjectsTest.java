/*
 * Tests the project browsing screens against the stub server: the tabbed project list and its
 * filter, the seven-page detail pager, the info screen with its map, the loan calculator, and the
 * progress screens reached from the Pre tab. names is the common probe: it can tap a tab, then
 * polls until rows or the empty notice appear and returns the project names in order. Screens are
 * chained by taking the intent each one starts and building the next activity from it. The filter
 * screen's result is handed back by hand with receiveResult.
 */
package obvovia.com.nitilpn.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.StubServerTest;
import obvovia.com.nitilpn.adapter.DemoCollectionPagerAdapter;
import obvovia.com.nitilpn.model.Project;
import obvovia.com.nitilpn.model.ProjectProgress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProjectsTest extends StubServerTest {

    /** The project list once its first tab has loaded (a later tab's reply must not mix with it). */
    private ActivityProject openProjects() {
        // The list is opened through the main menu entry, and the initial tab is awaited before
        // the screen is returned.
        ActivityProject screen = open(Robolectric.buildActivity(ActivityMenuMain.class).setup().get(), R.id.menu_project, ActivityProject.class);
        names(screen, 0);
        return screen;
    }

    /** Clicks a tab (or nothing when tab is 0) and answers the names listed after the reply. */
    private static List<String> names(ActivityProject screen, int tab) {
        ListView list = screen.findViewById(R.id.listview);
        if (tab != 0) {
            screen.findViewById(tab).performClick();
        }
        // Either rows or a visible tv_null notice ends the wait, so an empty result returns as an
        // empty list.
        waitFor(() -> list.getAdapter().getCount() > 0 || screen.findViewById(R.id.tv_null).getVisibility() == View.VISIBLE);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every item must be a Project.
            names.add(((Project) list.getAdapter().getItem(i)).projectName);
        }
        return names;
    }

    private static void clickItem(ActivityProject screen, String name) {
        ListView list = screen.findViewById(R.id.listview);
        // Every row with a matching name is clicked with its row view; if no name matches, nothing
        // is clicked.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Project) list.getAdapter().getItem(i)).projectName.equals(name)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
    }

    /** Sets the filter screen's location and name and hands its result back to the list. */
    private void filter(ActivityProject screen, String location, String name) {
        screen.findViewById(R.id.btn_filter).performClick();
        Intent intent = nextStarted(screen);
        ActivityProjectFilter filter = Robolectric.buildActivity(ActivityProjectFilter.class, intent).setup().get();
        Spinner locations = filter.findViewById(R.id.spn_location);
        waitFor(() -> locations.getCount() > 0);
        // Once loaded, the spinner offers the all entry first, then the two fixture locations.
        assertEquals(Arrays.asList("ทั้งหมด", "กรุงเทพฯ", "นนทบุรี"), texts(locations.getAdapter()));
        // location must be one of those texts, since indexOf returns -1 otherwise.
        locations.setSelection(texts(locations.getAdapter()).indexOf(location));
        ((EditText) filter.findViewById(R.id.edt_name)).setText(name);
        filter.findViewById(R.id.btn_done).performClick();
        // The filter's result code and intent are fed back as the answer to the list's request
        // intent.
        shadowOf(screen).receiveResult(intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
    }

    private static List<String> texts(android.widget.SpinnerAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each spinner row view is cast to TextView.
            out.add(((TextView) adapter.getView(i, null, null)).getText().toString());
        }
        return out;
    }

    @Test
    public void tabsListProjectsOfTheirStateAndFilterNarrows() throws Exception {
        ActivityProject screen = openProjects();
        // The default tab lists two projects, received lists two and return lists one.
        assertEquals(Arrays.asList("ริเวอร์ เพลส นนทบุรี", "สกาย พาร์ค บางนา"), names(screen, 0));
        assertEquals(Arrays.asList("ซิตี้ วิว ลาดพร้าว", "บ้านสวนริมน้ำ คอนโด"), names(screen, R.id.btn_received));
        assertEquals(Arrays.asList("กรีน ฮิลล์ นนทบุรี"), names(screen, R.id.btn_return));
        // Received and return are tapped back to back; once ActivityNewsTest.allReplied returns,
        // only the return tab's project shows, so the last tab tapped wins.
        names(screen, R.id.btn_waiting);
        screen.findViewById(R.id.btn_received).performClick();
        screen.findViewById(R.id.btn_return).performClick();
        ActivityNewsTest.allReplied();
        assertEquals(Arrays.asList("กรีน ฮิลล์ นนทบุรี"), names(screen, 0));
        // The default tab is shown again before filtering.
        names(screen, R.id.btn_waiting);

        // The location alone keeps one project, a name fragment keeps the project whose name
        // contains it, and an unknown name leaves none.
        filter(screen, "นนทบุรี", "");
        assertEquals(Arrays.asList("ริเวอร์ เพลส นนทบุรี"), names(screen, 0));
        filter(screen, "ทั้งหมด", "สกาย");
        assertEquals(Arrays.asList("สกาย พาร์ค บางนา"), names(screen, 0));
        filter(screen, "ทั้งหมด", "ไม่มีโครงการนี้");
        assertEquals(Arrays.asList(), names(screen, 0));

        // With no locations served, pressing done with untouched fields brings back both
        // default-tab projects.
        server.store.put("projectLocations", new JSONArray());
        screen.findViewById(R.id.btn_filter).performClick();
        Intent intent = nextStarted(screen);
        ActivityProjectFilter filter = Robolectric.buildActivity(ActivityProjectFilter.class, intent).setup().get();
        ActivityNewsTest.allReplied();
        filter.findViewById(R.id.btn_done).performClick();
        shadowOf(screen).receiveResult(intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        ActivityNewsTest.allReplied();
        assertEquals(Arrays.asList("ริเวอร์ เพลส นนทบุรี", "สกาย พาร์ค บางนา"), names(screen, 0));
    }

    private ActivityProjectDetail openDetail() {
        ActivityProject screen = openProjects();
        // The detail opens from a received-tab project, and the started intent must target
        // ActivityProjectDetail.
        names(screen, R.id.btn_received);
        clickItem(screen, "บ้านสวนริมน้ำ คอนโด");
        Intent intent = nextStarted(screen);
        assertEquals(ActivityProjectDetail.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityProjectDetail.class, intent).setup().get();
    }

    /** Shows page of the detail's pager and answers the texts it shows, joined by "|". */
    private static String page(ActivityProjectDetail detail, int page) {
        ViewPager pager = detail.findViewById(R.id.pager);
        pager.setCurrentItem(page);
        // Idling lets the pager create the fragment for this page.
        shadowOf(Looper.getMainLooper()).idle();
        View view = ((DemoCollectionPagerAdapter) pager.getAdapter()).getItem(page).getView();
        // A fixed 480-pixel width, a height of at most 4000 and a layout pass make the page's
        // lists create their rows before texts reads them.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 480, view.getMeasuredHeight());
        return String.join("|", texts(view));
    }

    @Test
    public void detailTabsShowTheProjectFromTheServer() throws Exception {
        signIn("U-0001");
        ActivityProjectDetail detail = openDetail();
        ViewPager pager = detail.findViewById(R.id.pager);
        // There are seven pages: 5 is the map and 6 is the progress page.
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals("แผนที่โครงการ", pager.getAdapter().getPageTitle(5));
        assertEquals("ความคืบหน้าโครงการ", pager.getAdapter().getPageTitle(6));

        // shown[i] lists the strings page i must contain; index 5, the map page, carries the
        // nearby-places text.
        String[][] shown = {
                {"บ้านสวนริมน้ำ คอนโด", "ติดต่อพนักงานขาย|คำนวณสินเชื่อ|ติดต่อนิติบุคคล|ดาวน์โหลดโบร์ชัวร์", "ห้างสรรพสินค้า 2 กม."},
                {"สระว่ายน้ำ|ฟิตเนส", "สระว่ายน้ำชั้น 8"},
                {"อาคารสูง 25 ชั้น 480 ยูนิต"},
                {"ผังชั้น 8"},
                {"ห้องตัวอย่าง 1 ห้องนอน"},
                {"• ท่าเรือ 300 ม.\n• โรงพยาบาล 1.2 กม."}};
        for (int i = 0; i < shown.length; i++) {
            String texts = page(detail, i);
            for (String text : shown[i]) {
                assertTrue(i + ": " + texts, texts.contains(text));
            }
        }
        // Progress arrives in its own reply, so page 6 is re-read until the summary line appears.
        waitFor(() -> page(detail, 6).contains("สรุปความคืบหน้าโครงการ 1 พ.ค. 2562"));
        assertTrue(page(detail, 6).contains("บ้านสวนริมน้ำ คอนโด"));

        detail.findViewById(R.id.btn_share).performClick();
        // The share text ends with the project name, its spaces turned into hyphens.
        assertTrue(nextStarted(detail).getStringExtra(Intent.EXTRA_TEXT).endsWith("/บ้านสวนริมน้ำ-คอนโด"));
    }

    @Test
    public void infoScreenShowsProjectAndMarksItOnTheMap() {
        ActivityProject screen = openProjects();
        names(screen, 0);
        clickItem(screen, "สกาย พาร์ค บางนา");
        Intent intent = nextStarted(screen);
        assertEquals(ActivityInfoDetail.class.getName(), intent.getComponent().getClassName());
        ActivityInfoDetail info = Robolectric.buildActivity(ActivityInfoDetail.class, intent).setup().get();

        assertEquals("สกาย พาร์ค บางนา", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
        // Facilities are joined by single spaces.
        assertEquals("สระว่ายน้ำ ฟิตเนส ที่จอดรถ", ((TextView) info.findViewById(R.id.tv_faci)).getText().toString());
        assertEquals("ถนนบางนา-ตราด แขวงบางนา เขตบางนา กรุงเทพฯ", ((TextView) info.findViewById(R.id.tv_address)).getText().toString());
        // A one-slot array lets the lambda store the map; it is read right after, so the callback
        // must already have run.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) info.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // The marker sits at the project's coordinates, and the camera is centred on the same
        // longitude.
        assertEquals(13.6680, map[0].markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(100.6340, map[0].markers.get(0).getPosition().longitude, 1e-9);
        assertEquals(100.6340, map[0].camera.target.longitude, 1e-9);
    }

    @Test
    public void projectWithoutDetailOnlyToasts() {
        ActivityProject screen = openProjects();
        names(screen, 0);
        // This project has no detail, so tapping it only toasts and starts no screen.
        clickItem(screen, "ริเวอร์ เพลส นนทบุรี");
        waitFor(() -> "ไม่พบข้อมูลโครงการ".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void calculatorFromPositivePageGivesInstalmentAndRefusesEmptyOrNonNumberField() {
        ActivityProjectDetail detail = openDetail();
        // Page 0 is shown first so its grid exists; position 1 opens the calculator.
        page(detail, 0);
        RecyclerView grid = detail.findViewById(R.id.list);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = nextStarted(detail);
        assertEquals(ActivityProjectCalculate.class.getName(), intent.getComponent().getClassName());
        ActivityProjectCalculate calc = Robolectric.buildActivity(ActivityProjectCalculate.class, intent).setup().get();

        ((EditText) calc.findViewById(R.id.edt_salary)).setText("30000");
        ((EditText) calc.findViewById(R.id.edt_deb)).setText("10000");
        ((EditText) calc.findViewById(R.id.edt_year)).setText("1");
        ((EditText) calc.findViewById(R.id.edt_interest)).setText("6");
        // Salary 30000, debt 10000, one year and interest 6 give 7,000.00 a month and 81,332.00 in
        // total.
        calc.findViewById(R.id.btn_cal).performClick();
        assertEquals("7,000.00", ((TextView) calc.findViewById(R.id.tv_month)).getText().toString());
        assertEquals("81,332.00", ((TextView) calc.findViewById(R.id.tv_sum)).getText().toString());

        // After reset the debt field is left empty, so a toast refuses and the sum stays blank.
        calc.findViewById(R.id.btn_reset).performClick();
        ((EditText) calc.findViewById(R.id.edt_salary)).setText("30000");
        ((EditText) calc.findViewById(R.id.edt_year)).setText("1");
        ((EditText) calc.findViewById(R.id.edt_interest)).setText("6");
        calc.findViewById(R.id.btn_cal).performClick();
        assertEquals("กรุณาใส่ข้อมูลให้ครบ", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) calc.findViewById(R.id.tv_sum)).getText().toString());

        // Clearing the toast log makes sure the next toast is a new one; a lone dot is refused in
        // the same way.
        ShadowToast.reset();
        ((EditText) calc.findViewById(R.id.edt_deb)).setText(".");
        calc.findViewById(R.id.btn_cal).performClick();
        assertEquals("กรุณาใส่ข้อมูลให้ครบ", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) calc.findViewById(R.id.tv_sum)).getText().toString());
    }

    @Test
    public void progressOfTheUsersProjectFromPreTab() throws Exception {
        signIn("U-0001");
        // Three more images, numbered 3 to 5, are added to P-001 so the slider has five pages.
        for (int i = 3; i <= 5; i++) {
            server.first("projectProgresses", "projectId", "P-001").getJSONArray("progressImages")
                    .put(new JSONObject().put("description", "งวดที่ " + i).put("imageUrl", "http://api.example/images/p-001/progress" + i + ".png"));
        }
        ActivityMenuMain menu = Robolectric.buildActivity(ActivityMenuMain.class).setup().get();
        menu.findViewById(R.id.btn_pre).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityProjectProcess process = open(menu, R.id.menu_project_process, ActivityProjectProcess.class);
        ListView list = process.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The single progress row passes its ProjectProgress as the model extra.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent intent = nextStarted(process);
        assertEquals("บ้านสวนริมน้ำ คอนโด", ((ProjectProgress) intent.getSerializableExtra("model")).projectName);
        ActivityProjectProcessDetail detail = Robolectric.buildActivity(ActivityProjectProcessDetail.class, intent).setup().get();

        TextView date = detail.findViewById(R.id.tv_date);
        // The date is filled in after its reply.
        waitFor(() -> date.getText().length() > 0);
        assertEquals("สรุปความคืบหน้าโครงการ 1 พ.ค. 2562", date.getText().toString());
        assertEquals("บ้านสวนริมน้ำ คอนโด", ((TextView) detail.findViewById(R.id.tvTitleDrawer)).getText().toString());
        // The progress body is loaded into the WebView as HTML data.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data.contains("งานสถาปัตยกรรม 85%"));
        ViewPager slider = detail.findViewById(R.id.slider);
        assertEquals(5, slider.getAdapter().getCount());
        // Five next taps stop at the last page, index 4, and four back taps return to page 0.
        for (int i = 0; i < 5; i++) {
            detail.findViewById(R.id.btn_next).performClick();
        }
        assertEquals(4, slider.getCurrentItem());
        for (int i = 0; i < 4; i++) {
            detail.findViewById(R.id.btn_back).performClick();
        }
        // At page 0 the ViewPager keeps the current page and one neighbour, so it has two
        // children.
        assertEquals(2, slider.getChildCount());
    }

    @Test
    public void progressNotYetGivenShowsNotice() throws Exception {
        signIn("U-0001");
        // With no progress on the server and a hand-built model, the inactive panel shows, the
        // active panel hides and the message has the expected opening.
        server.store.put("projectProgresses", new JSONArray());
        ProjectProgress model = new ProjectProgress();
        model.projectId = "P-001";
        model.projectName = "บ้านสวนริมน้ำ คอนโด";
        ActivityProjectProcessDetail detail = Robolectric.buildActivity(ActivityProjectProcessDetail.class,
                new Intent().putExtra("model", model)).setup().get();
        waitFor(() -> detail.findViewById(R.id.inactive_lin).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.active_lin).getVisibility());
        assertTrue(((TextView) detail.findViewById(R.id.txt_msg)).getText().toString().startsWith("ขออภัยค่ะ"));
    }
}
