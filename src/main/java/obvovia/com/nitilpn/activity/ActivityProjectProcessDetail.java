/*
 * Shows one project's progress report: the project model arrives in the intent, its name titles
 * the screen, and creation sends one POST asking the server for that project's detail for the
 * signed-in user. The reply decides which of two panels is visible. A literal "null" shows the
 * inactive panel with a fixed message. Any other reply fills the web view with an HTML body, shows
 * a formatted update date and loads an image pager with a circle indicator. Back and next buttons
 * step that pager, and the menu button closes the screen.
 */
package obvovia.com.nitilpn.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.adapter.CustomPagerAdapterImage;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.model.ProjectProgress;
import obvovia.com.nitilpn.utils.Constants;
import obvovia.com.nitilpn.utils.JsonParser;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;
import obvovia.com.nitilpn.utils.Utils;
import obvovia.com.nitilpn.utils.WrapContentHeightViewPager;

public class ActivityProjectProcessDetail extends AppCompatActivity {
    /**
     * Pager of progress images; it has no adapter until a non-"null" reply is parsed, which is why
     * the next button checks for one.
     */
    WrapContentHeightViewPager mDemoSlider;
    CirclePageIndicator circlePageIndicator;
    private ServiceConnection serviceConnection;
    Profile profile;
    Context context;
    ProjectProgress projectProgress;
    WebView web;
    ImageView btnBack, btnNext;
    TextView txt_msg;
    LinearLayout lin_active, lin_inactive;
    TextView tv_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_process_detail);
        context = this;

        // The "model" extra must be set, since projectName and projectId are read from this object
        // without a null check.
        projectProgress = (ProjectProgress) getIntent().getSerializableExtra("model");

        TextView tvTitle = (TextView) findViewById(R.id.tvTitleDrawer);
        tv_date = (TextView) findViewById(R.id.tv_date);
        web= (WebView) findViewById(R.id.web);

        tvTitle.setText(projectProgress.projectName);
        serviceConnection = new ServiceConnection(this);
        profile = UtilApps.getProfile(context);
        mDemoSlider= (WrapContentHeightViewPager) findViewById(R.id.slider);
        circlePageIndicator= (CirclePageIndicator) findViewById(R.id.indicator);
        // The indicator dot radius is 5 dp, converted to pixels for this screen's density.
        circlePageIndicator.setRadius(Utils.convertDpToPixel(5,context));

        lin_active= (LinearLayout) findViewById(R.id.active_lin);
        lin_inactive= (LinearLayout) findViewById(R.id.inactive_lin);
        txt_msg= (TextView) findViewById(R.id.txt_msg);

        btnNext= (ImageView) findViewById(R.id.btn_next);
        btnBack= (ImageView) findViewById(R.id.btn_back);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops on the last page: with 3 images on index 2, the check 2 < 2 fails and
                // nothing moves; the adapter check covers taps before the reply arrives.
                if(mDemoSlider.getAdapter()!=null && mDemoSlider.getCurrentItem()<mDemoSlider.getAdapter().getCount()-1){
                    mDemoSlider.setCurrentItem(mDemoSlider.getCurrentItem()+1);
                }
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops on the first page, index 0.
                if(mDemoSlider.getCurrentItem()>0){
                    mDemoSlider.setCurrentItem(mDemoSlider.getCurrentItem()-1);
                }
            }
        });

        ImageView btn_menu = (ImageView) findViewById(R.id.btn_menu);
        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Sent only after every view the callback writes to has been bound, so the reply never
        // meets an unset field.
        getProgressDetail();
    }

    void getProgressDetail() {
        // Body built by concatenation; projectId and userId are put between quotes exactly as they
        // are.
        String json = "{" +
                "\"apiRequest\":{" +
                "\"action\":\"get\"" +
                "}," +
                "project:{" +
                "projectId:\"" + projectProgress.projectId + "\"" +
                "}," +
                "user:{" +
                "userId:\"" + profile.userId + "\"" +
                "}\n}";

        Log.d("API_debug", json);
        Log.d("API_debug", Constants.URL_PROJECT_PROCESS_DETAIL);

        serviceConnection.postJson(true, Constants.URL_PROJECT_PROCESS_DETAIL, json, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                Log.d("API_debug_result", result);
                // The literal reply "null", in any case, means there is no progress detail yet, so
                // the inactive panel replaces the active one.
                if (result.equalsIgnoreCase("null")) {
                    lin_active.setVisibility(View.GONE);
                    lin_inactive.setVisibility(View.VISIBLE);
                    txt_msg.setText("ขออภัยค่ะ...ข้อมูลความคืบหน้าโครงการ กำลังอยู่ระหว่างดำเนินการ กรุณาตรวจสอบอีกครั้งในเดือนถัดไป");
                } else {
                    lin_active.setVisibility(View.VISIBLE);
                    lin_inactive.setVisibility(View.GONE);
                    // The field keeps the model from the intent, and only the web view uses the
                    // parsed copy.
                    ProjectProgress progressDetail=JsonParser.parseProjectProgressDetail(result);

                    // Wraps the detail fragment in a minimal page; a null base URL and UTF-8
                    // encoding are passed when loading it as a string.
                    String html="<html><body>"+progressDetail.htmlDetail+"</body></html>";
                    web.getSettings().setJavaScriptEnabled(true);
                    web.loadDataWithBaseURL(null,html, "text/html", "utf-8", null);

                    try {
                        // The same reply is parsed again here for the update date and the image
                        // list under "projectProgress".
                        JSONObject jsonRoot = new JSONObject(result);
                        JSONObject jsonMember=jsonRoot.getJSONObject("projectProgress");

                        tv_date.setText("สรุปความคืบหน้าโครงการ "+ Utils.convertDate(jsonMember.getString("updateDate")));

                        JSONArray jsonArrayProgress=jsonMember.getJSONArray("progressImages");
                        ArrayList<String> listDes = new ArrayList<>();
                        ArrayList<String> listImage = new ArrayList<>();
                        // Builds two parallel lists, so description i belongs to image i; a
                        // missing key throws and skips the pager setup, keeping whatever was set
                        // before it.
                        for(int i = 0 ; i<jsonArrayProgress.length();i++){
                            JSONObject jsonSub=jsonArrayProgress.getJSONObject(i);

                            String des=jsonSub.getString("description");
                            String imgPath=jsonSub.getString("imageUrl");

                            listDes.add(des);
                            listImage.add(imgPath);
                        }

                        CustomPagerAdapterImage mAdapter = new CustomPagerAdapterImage(context, listImage, listDes);
                        // The indicator is bound after the adapter is set, so it reads the final
                        // page count.
                        mDemoSlider.setAdapter(mAdapter);
                        circlePageIndicator.setViewPager(mDemoSlider);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
            @Override
            public void fail(String error) {
                // Only logged; both panels keep the visibility set in the layout.
                Log.d("API_debug_result_error", error);
            }
        });
    }
}
