/*
 * Shows one news item passed in as a serialized News under "model": its project name, its HTML
 * description in a WebView, its public date reformatted, and its images in a slider with arrow
 * buttons. An optional "type" extra of 1 changes the heading and turns the share button into a
 * link that opens the item's UrlNews in ActivityNewsWeb, while any other value hides that button.
 * share shows a dialog with no title built from the dialog_share layout. getData posts a request
 * for the images of one item by Id.
 */
package obvovia.com.nitilpn.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.adapter.CustomPagerAdapterImage;
import obvovia.com.nitilpn.model.ImageNews;
import obvovia.com.nitilpn.model.News;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.utils.Constants;
import obvovia.com.nitilpn.utils.JsonParser;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;
import obvovia.com.nitilpn.utils.Utils;
import obvovia.com.nitilpn.utils.WrapContentHeightViewPager;

public class ActivityNewsDetail extends AppCompatActivity {
    ServiceConnection serviceConnection;
    private CirclePageIndicator circlePageIndicator;
    private WrapContentHeightViewPager mDemoSlider;
    private FrameLayout slider_tab;
    private ImageView btnNext;
    private ImageView btnBack;
    String TAG = "Fenik_news";
    News news;
    Profile profile;
    Context context;
    /**
     * 0 for a plain news item, 1 for the variant whose button opens UrlNews. Taken from the "type"
     * extra in onCreate.
     */
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        // The caller must supply this extra, because the lines below use news without a null
        // check, starting with the log call.
        news = (News) getIntent().getSerializableExtra("model");
        // callers that show plain news may not pass a type
        Integer typeExtra = (Integer) getIntent().getSerializableExtra("type");
        type = typeExtra != null ? typeExtra : 0;
        context = this;
        serviceConnection = new ServiceConnection(this);

        Log.d(TAG, news.toString());

        ImageView back = (ImageView) findViewById(R.id.btn_menu);
        TextView title = (TextView) findViewById(R.id.title);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        final TextView btnShare = (TextView) findViewById(R.id.btn_share);

        profile = UtilApps.getProfile(this);

        Utils.callPam(getApplication());

        // Only type 1 shows the button. Its handler reads news.UrlNews at tap time.
        if (type == 1){
            title.setText("รายละเอียดแบบสอบถาม");
            btnShare.setVisibility(View.VISIBLE);
            btnShare.setText("ทำแบบสอบถาม");
            btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String link = news.UrlNews;
                    Intent intent = new Intent(context, ActivityNewsWeb.class);
                    intent.putExtra("link", link);
                    startActivity(intent);
                }
            });
        }else {
            title.setText("รายละเอียดข่าวสารชุมชน");
            btnShare.setVisibility(View.GONE);
        }

        slider_tab = (FrameLayout) findViewById(R.id.slider_tab);
        mDemoSlider = (WrapContentHeightViewPager) findViewById(R.id.slider);
        circlePageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        // Same 5 dp dot radius as the list screen.
        circlePageIndicator.setRadius(Utils.convertDpToPixel(5, context));

        TextView tv_niti_name = (TextView) findViewById(R.id.tv_niti_name);
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        TextView tv_date = (TextView) findViewById(R.id.tv_date);
        WebView web = (WebView) findViewById(R.id.web);

        tv_niti_name.setText(news.ProjectName);


        // The description is wrapped in a div of class aa, so the appended style limits only the
        // images inside it: each is stretched to the view width with its height kept in
        // proportion.
        String html = "<div class=\"aa\">" + news.Description + "</div>";
        String css = "<style>\n" +
                ".aa img{ \n" +
                "   width: 100% !important;\n" +
                "   height: auto;\n" +
                "}\n" +
                "</style>\n";
        html = html + css;
        // Loaded as it is, so a "#" or "%" in the description is shown rather than read as URL
        // escapes.
        web.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);


        // Stored dates are read year first and shown day first. Locale.US keeps digits and parsing
        // the same whatever the device language.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        Date date = null;
        try {
            // parse reads from the start and may stop before the end of the text, so a value with
            // extra characters after the day still parses. On a ParseException the trace is
            // printed and date stays null.
            date = dateFormat.parse(news.PublicDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        tv_date.setText("ประกาศ " + displayFormat.format(date));

        ArrayList<String> items = new ArrayList<String>();
        // Each image's URL is copied in list order, and ImageList must not be null.
        for (ImageNews n : news.ImageList) {
            items.add(n.ImageUrl);
        }
        // With no images the slider frame and its indicator are hidden and the slider gets no
        // adapter, so the arrow handlers below make no move.
        if (items.size() > 0) {
            CustomPagerAdapterImage adapter = new CustomPagerAdapterImage(context, items);
            mDemoSlider.setAdapter(adapter);
            circlePageIndicator.setViewPager(mDemoSlider);
        } else {
            slider_tab.setVisibility(View.GONE);
            circlePageIndicator.setVisibility(View.GONE);
        }

        btnNext = (ImageView) findViewById(R.id.btn_next);
        btnBack = (ImageView) findViewById(R.id.btn_back);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same bounds as the list screen: next stops at count - 1 and back stops at 0.
                if (mDemoSlider.getAdapter() != null && mDemoSlider.getCurrentItem() < mDemoSlider.getAdapter().getCount() - 1) {
                    mDemoSlider.setCurrentItem(mDemoSlider.getCurrentItem() + 1);
                }
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDemoSlider.getCurrentItem() > 0) {
                    mDemoSlider.setCurrentItem(mDemoSlider.getCurrentItem() - 1);
                }
            }
        });
    }

    void share() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The only button has an empty handler. The dialog still closes, because an AlertDialog
        // button dismisses it after the handler runs.
        builder.setPositiveButton("ยกเลิก", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        AlertDialog alert = builder.create();

        View v = getLayoutInflater().inflate(R.layout.dialog_share, null);
        alert.setView(v);

        // Requested before show, because a window feature must be set before the dialog's content
        // is installed.
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);


        alert.show();
    }

    void getData(String id) {

        // The id is placed inside a one-element newsImages array of the request body.
        String param = "{apiRequest:{action:\"get\"},newsImages:[{Id:\"" + id + "\"}]}}";
        String api = Constants.URL_NEWS_IMAGE;

        Log.d("API_debug", param);
        Log.d("API_debug", api);


        serviceConnection.postJson(true, api, param, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                Log.d("API_debug_result", result);

                JsonParser.parseImageNews(result);
            }

            @Override
            public void fail(String result) {
                // Failures are only logged.
                Log.d("API_debug_result_error", result);
            }
        });
    }

}
