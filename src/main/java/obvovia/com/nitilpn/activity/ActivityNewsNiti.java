/*
 * Shows a two-tab screen of community news and surveys, each as a swipeable highlight pager above
 * a list. onCreate wires the views, the list taps and the pager arrow buttons. onResume picks the
 * feed from page and binds the tab buttons. getData posts the request and, in its callback, fills
 * the list adapter and builds a fresh pager adapter. The type field records which feed is current;
 * list taps read it, while highlight taps use the type captured with their own request.
 */
package obvovia.com.nitilpn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.adapter.AdapterNews;
import obvovia.com.nitilpn.adapter.CustomPagerAdapterNews;
import obvovia.com.nitilpn.model.News;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.utils.Constants;
import obvovia.com.nitilpn.utils.JsonParser;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;
import obvovia.com.nitilpn.utils.Utils;
import obvovia.com.nitilpn.utils.WrapContentHeightViewPager;

public class ActivityNewsNiti extends AppCompatActivity {

    private WrapContentHeightViewPager mDemoSlider;
    private ServiceConnection serviceConnection;
    Profile profile;
    Context context;
    private AdapterNews adapterNews;
    private CirclePageIndicator circlePageIndicator;
    private TextView title;
    private FrameLayout btnNiti,btnLPN;
    /**
     * Feed the rows on screen belong to: 0 for community news, 1 for surveys. getData sets it
     * before posting, so it follows the latest request rather than the latest reply.
     */
    int type = 0;
    private ImageView btnNext, btnBack;
    String TAG= "Wings";
    /**
     * Comes from the "page" intent extra, then follows the tab tapped. Any non-zero value makes the
     * survey feed the one loaded, on start and on every resume.
     */
    int page = 0;

    @Override
    protected void onResume() {
        super.onResume();

        if(page == 0) {
            getData(0);
        }else{
            getData(1);
        }
        // The tab highlight follows page, not the feed getData resolves, so with no profile and
        // page 0 the news tab shows selected while the survey feed loads.
        btnNiti.setSelected(page == 0);
        btnLPN.setSelected(page != 0);

        // These listeners are set again on each resume; a view keeps one click listener, so the
        // new one replaces the old.
        btnNiti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnNiti.setSelected(true);
                btnLPN.setSelected(false);
                title.setText("ข่าวสารชุมชน");
                page = 0;
                getData(0);
            }
        });

        btnLPN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnNiti.setSelected(false);
                btnLPN.setSelected(true);
                title.setText("แบบสอบถาม");
                page = 1;
                getData(1);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_niti);
        Picasso.with(this).setLoggingEnabled(true);

        context = this;
        serviceConnection = new ServiceConnection(this);

        // Read before onResume, which uses it to choose the first feed; a missing extra gives 0,
        // the news feed.
        page = getIntent().getIntExtra("page",0);
        ((ImageView) findViewById(R.id.btn_menu)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        profile = UtilApps.getProfile(this);

        Utils.callPam(getApplication());
        Utils.pam.trackPageview("ข่าวสารชุมชน", null,
                profile != null ? profile.customerFirstName : null,
                profile != null ? profile.customerLastName : null);



        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(adapterNews = new AdapterNews(this));
        mDemoSlider = (WrapContentHeightViewPager) findViewById(R.id.slider);


        circlePageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        // The indicator dot radius is 5dp, converted to pixels for this display.
        circlePageIndicator.setRadius(Utils.convertDpToPixel(5, context));
        title = (TextView) findViewById(R.id.title);
        btnNiti = (FrameLayout)findViewById(R.id.btn_niti);
        btnLPN = (FrameLayout)findViewById(R.id.btn_lumpini);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                News news = adapterNews.getItem(i);
                // Reads the type field, which matches the rows because getData clears the list
                // when it updates type and drops replies for any other feed. Survey rows open the
                // detail screen directly; news rows are first reported through saveLog.
                if(type == 1){

                    Intent intent = new Intent(context, ActivityNewsDetail.class);
                    intent.putExtra("model", news);
                    intent.putExtra("type", type);
                    startActivity(intent);

                }else {
                    // Reached only with type 0, which getData sets only when a profile exists, so
                    // saveLog can read profile.userId.
                    saveLog(news.LogId);
                    Intent intent = new Intent(context, ActivityNewsDetail.class);
                    intent.putExtra("model", news);
                    intent.putExtra("type", type);
                    startActivity(intent);
                }
            }

        });


        btnNext = (ImageView) findViewById(R.id.btn_next);
        btnBack = (ImageView)findViewById(R.id.btn_back);

        btnNext.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View view) {
                                           // Moves forward only while a page follows: with three
                                           // highlights, item 2 is the last and the tap does
                                           // nothing. The adapter check covers taps made before
                                           // the first reply is bound.
                                           if (mDemoSlider.getAdapter() != null && mDemoSlider.getCurrentItem() < mDemoSlider.getAdapter().getCount() - 1) {
                                               mDemoSlider.setCurrentItem(mDemoSlider.getCurrentItem() + 1);
                                           }
                                       }
                                   });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stops at the first page, so item 0 never steps back.
                if(mDemoSlider.getCurrentItem() > 0){
                    mDemoSlider.setCurrentItem(mDemoSlider.getCurrentItem() - 1);
                }
            }
        });


    }


    /**
     * Starts loading one feed, with tab 0 for news and 1 for surveys. The list is emptied at once,
     * so old rows vanish while the request runs.
     */
    void getData(int tab) {
        adapterNews.clear();
        String api;
        String postParams;

        // Without a stored profile the survey feed is fetched, and parsed and routed as surveys.
        final int type = profile == null ? 1 : tab;
        if (type == 0 && profile != null ) {
            api = Constants.URL_NEWS_NITI;
            postParams= "{apiRequest:{action:\"get\"},user:{userId:\""+profile.userId+"\"}}";

        }else{
            api = Constants.URL_NEWS_SURVEY;
            // The survey request still goes out when there is no profile, with an empty userId.
            postParams= "{apiRequest:{action:\"get\"},user:{userId:\""+(profile != null ? profile.userId : "")+"\"}}";
        }
        Log.d("API_debug",postParams);
        Log.d("API_debug",api);
        // Recorded before posting, so the reply check below and any list taps in the meantime see
        // the newest request.
        this.type = type;
        serviceConnection.postJson(true, api,postParams, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                Log.d("API_debug_result", result);
                // A reply for a feed other than the one last asked for is dropped.
                if (type != ActivityNewsNiti.this.type) {
                    return;
                }
                // The same response body yields the list rows and, through a feed-specific parser,
                // the highlight pages.
                final ArrayList<News> newsList = JsonParser.parseNews(result);
                ArrayList<News> listNews = new ArrayList<>();
                // This is the captured local, not the field. A later tab switch therefore cannot
                // change how this response is parsed.
                if(type == 0){
                    listNews = JsonParser.parseNewsHilight(result);
                }else{
                    listNews = JsonParser.parseNewsHilightsSurvey(result);
                }
                final ArrayList<News> finalListHilight = listNews;

                // The arrows are shown once a reply for the current feed has arrived.
                btnBack.setVisibility(View.VISIBLE);
                btnNext.setVisibility(View.VISIBLE);
                // Cleared again here, so this replaces the list even when the same feed was asked
                // for twice before its replies came.
                adapterNews.clear();
                adapterNews.addAll(newsList);
                // A new pager adapter is built for each reply kept. The indicator is rebound so its
                // dots match the new number of highlights.
                CustomPagerAdapterNews mCustomPagerAdapter = new CustomPagerAdapterNews(context,finalListHilight);
                mDemoSlider.setAdapter(mCustomPagerAdapter);
                circlePageIndicator.setViewPager(mDemoSlider);
                mCustomPagerAdapter.setOnEventListener(new CustomPagerAdapterNews.onClick() {
                    @Override
                    public void onClick(int i) {
                        // Each highlight tap is tracked with its title and news URL before the
                        // detail screen opens.
                        Utils.pam.trackPageview(finalListHilight.get(i).Title, finalListHilight.get(i).UrlNews,
                                profile != null ? profile.customerFirstName : null,
                                profile != null ? profile.customerLastName : null);

                        // Uses the captured type, so the branch matches the feed this pager was
                        // built from.
                        if(type == 1){
                            Intent intent = new Intent(context, ActivityNewsDetail.class);
                            intent.putExtra("model", finalListHilight.get(i));
                            intent.putExtra("type", type);
                            startActivity(intent);
                        }else {
                            saveLog(finalListHilight.get(i).LogId);
                            Intent intent = new Intent(context, ActivityNewsDetail.class);
                            intent.putExtra("model", finalListHilight.get(i));
                            intent.putExtra("type", type);
                            startActivity(intent);
                        }
                    }
                });



            }

            @Override
            public void fail(String error) {
                // On failure only a log line is written; the list stays cleared and the previous
                // pager stays bound.
                Log.d("API_debug_result_error", error);
            }
        });
    }


    /**
     * Posts a view record for one news item; the reply is only logged and nothing on screen waits
     * for it. profile must be non-null here.
     */
    void saveLog(String newsId) {
        Log.d(TAG, "saveLog: " + newsId);

        String api = Constants.URL_NEWS_SAVELOG;
        String postParams;
        postParams = "{apiRequest:{action:\"add\"},user:{userId:\"" + profile.userId + "\"} , type : \"Android\" , NewsId : \"" + newsId + "\"}";
        Log.d("saveLog", postParams);
        Log.d("saveLog", api);
        serviceConnection.postJson(true, api, postParams, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                Log.d("saveLog_result", result);
            }

            @Override
            public void fail(String error) {
                Log.d("saveLog_result_error", error);
            }
        });
    }
}
