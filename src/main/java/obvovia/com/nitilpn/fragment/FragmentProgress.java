/*
 * Shows a project's construction progress: title, update date, an HTML summary in a WebView, and a
 * slider of progress photos with captions. onCreateView reads the Project from the arguments,
 * wires the next and back arrows to the slider, works out the user id and then calls getReceived.
 * getReceived posts one request to the progress endpoint. Its callback fills the WebView from the
 * parsed ProjectProgressDetail, then parses the same response again for the date and the photo
 * list. Until that callback sets an adapter, the slider is empty and the next arrow does nothing.
 */
package obvovia.com.nitilpn.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.adapter.CustomPagerAdapterImage;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.model.Project;
import obvovia.com.nitilpn.model.ProjectDetail;
import obvovia.com.nitilpn.model.ProjectProgressDetail;
import obvovia.com.nitilpn.utils.Constants;
import obvovia.com.nitilpn.utils.JsonParser;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;
import obvovia.com.nitilpn.utils.Utils;
import obvovia.com.nitilpn.utils.WrapContentHeightViewPager;

public class FragmentProgress  extends Fragment {

    ServiceConnection serviceConnection;

    WebView web;
    WrapContentHeightViewPager mDemoSlider;
    ImageView btnBack;
    ImageView btnNext;
    CirclePageIndicator circlePageIndicator;
    Profile profile;
    Project project;
    ProjectDetail projectDetail;
    TextView tv_date;



    /**
     * Stays empty unless a profile with a non-null userId is found; it is sent as the user id in
     * the request.
     */
    String id = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.fragment_project_process_detail, container, false);

        serviceConnection = new ServiceConnection(getActivity());

        // The Project must be present in the arguments, because its name and id are used below.
        project = (Project) getArguments().getSerializable("model");
        projectDetail = (ProjectDetail) getArguments().getSerializable("modelDetail");

        TextView tvTitle = (TextView) layout.findViewById(R.id.tvTitleDrawer);
        tv_date = (TextView) layout.findViewById(R.id.tv_date);
        web = (WebView) layout.findViewById(R.id.web);

        tvTitle.setText(project.projectName);

        profile = UtilApps.getProfile(getActivity());

        mDemoSlider             = (WrapContentHeightViewPager) layout.findViewById(R.id.slider);
        circlePageIndicator = (CirclePageIndicator) layout.findViewById(R.id.indicator);
        circlePageIndicator.setRadius(Utils.convertDpToPixel(5f, getActivity()));

        btnNext = (ImageView) layout.findViewById(R.id.btn_next);
        btnBack = (ImageView) layout.findViewById(R.id.btn_back );
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops on the last page, and also while the adapter is still unset before the
                // response arrives. Example: with three photos and current item 2, 2 >= 3 - 1, so
                // nothing moves.
                if (mDemoSlider.getAdapter() == null
                        || mDemoSlider.getCurrentItem() >= mDemoSlider.getAdapter().getCount() - 1) {
                    return;
                } else {
                    mDemoSlider.setCurrentItem(mDemoSlider.getCurrentItem() + 1);
                }
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Page 0 is the lower bound; no adapter check is needed because an empty pager
                    // reports item 0.
                    if (mDemoSlider.getCurrentItem() <= 0) {
                        return;
                    } else {
                        mDemoSlider.setCurrentItem(mDemoSlider.getCurrentItem() - 1);
                    }
            }
        });



        // profile may be null when no user is logged in
        try {
            // A null profile throws here, and the empty catch leaves id as the empty string.
            id = profile.userId == null ? "" : profile.userId;
        } catch ( Exception e) {
        }

        getReceived();

        return layout;
    }

    void getReceived () {

        // projectId and id are concatenated into the request body as they are.
        String param = "{\"apiRequest\":{\"action\":\"get\"},project:{projectId:\"" + project.projectId + "\"},user:{userId:\""+id+"\"}\n}";

        serviceConnection.postJson(true, Constants.URL_PROJECT_PROCESS_DETAIL, param, new ServiceConnection.CallBackListener() {
            @Override
            public void callback (String result) {


                ProjectProgressDetail progressDetail = JsonParser.parseProjectProgressDetail(result);

                // A null parse result returns before the second parse, so neither the WebView nor
                // the slider changes.
                if ( progressDetail == null) {
                    return;
                }

                // The HTML fragment from the server is wrapped in a page and then loaded with a
                // null base URL and UTF-8 encoding.
                String html = "<html><body>" + progressDetail.htmlDetail + "</body></html>";

                web.getSettings().setJavaScriptEnabled(true);

                web.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);



                try {
                    // The same response is parsed a second time, now as raw JSON, for the date and
                    // the images.
                    JSONObject json = new JSONObject(result);

                    JSONObject projectProgress = json.getJSONObject("projectProgress");


                    // The date is set before the image array is read, so a response without
                    // progressImages still shows the date.
                    tv_date.setText("สรุปความคืบหน้าโครงการ " + Utils.convertDate(projectProgress.getString("updateDate")));

                    JSONArray progressImages = projectProgress.getJSONArray("progressImages");


                    ArrayList<String> ArrayDes = new ArrayList<>();
                    ArrayList<String> Arrayimg = new ArrayList<>();

                    // Descriptions and image URLs go into two lists at the same index, so caption
                    // i belongs to image i.
                    for (int i = 0; i < progressImages.length(); i++) {
                        JSONObject image = progressImages.getJSONObject(i);

                        String des = image.getString("description");
                        String img = image.getString("imageUrl");

                        ArrayDes.add(des);
                        Arrayimg.add(img);
                    }

                    CustomPagerAdapterImage adapter = new CustomPagerAdapterImage(getActivity(), Arrayimg, ArrayDes);

                    mDemoSlider.setAdapter(adapter);

                    // The indicator takes its page count from the pager's adapter, so it is
                    // attached only after setAdapter.
                    circlePageIndicator.setViewPager(mDemoSlider);


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            // Failures are ignored. The title stays set, while the date, WebView and slider keep
            // their layout state.
            @Override
            public void fail(String message) {

            }
        });

    }

}
