/*
 * Shows a list of news items with a highlight slider above it, loaded from one of two sources
 * chosen by two tab buttons or, at start, by the "page" intent extra. getData clears the list and
 * posts a JSON request. Its callback fills the list adapter and builds a new slider adapter from
 * the same response. The type field, set by getData before posting, is read by that callback to
 * drop replies for an older source and by the list tap to send source 1 items to a web page and
 * others to ActivityNewsDetail.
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

public class ActivityNews extends AppCompatActivity {
    Context context;
    private WrapContentHeightViewPager mDemoSlider;
    private CirclePageIndicator circlePageIndicator;
    /**
     * Source of the latest request, 0 or 1. getData sets it before posting, the reply callback
     * compares against it, and the list tap reads it to choose between the web screen and the
     * detail screen.
     */
    int type = 0;
    private ImageView btnNext;
    private ImageView btnBack;
    private AdapterNews adapterNews;

     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        context = this;
       Picasso.with(this).setLoggingEnabled(true);
       serviceConnection = new ServiceConnection(this);
       // A missing extra reads as 0, and any nonzero value starts on source 1 (see the branch at
       // the end of onCreate).
       page = getIntent().getIntExtra("page",0);

       ImageView back = (ImageView)findViewById(R.id.btn_menu);
       back.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               finish();
           }
       });

         // Read once here. getData uses it to decide whether the user id can be sent, so a profile
         // stored later is not seen until the screen is created again.
         profile = UtilApps.getProfile(this);
         Utils.callPam(getApplication());

         ListView list =  (ListView)findViewById(R.id.listview);
         adapterNews = new AdapterNews(this);
         list.setAdapter(adapterNews);

         mDemoSlider = (WrapContentHeightViewPager) findViewById(R.id.slider);
         circlePageIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
         // 5 dp is converted to pixels so the dots keep the same physical size on any screen
         // density.
         circlePageIndicator.setRadius(Utils.convertDpToPixel(5, context));

         final FrameLayout btn1 = (FrameLayout)findViewById(R.id.btn_niti);
         final FrameLayout btn2 = (FrameLayout)findViewById(R.id.btn_lumpini);

         btn1.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 btn1.setSelected(true);
                 btn2.setSelected(false);
                getData(0);
             }
         });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn1.setSelected(false);
                btn2.setSelected(true);
                getData(1);
            }
        });

         list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             @Override
             public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                 News model = adapterNews.getItem(i);

                 // Source 1 items open their UrlNews in the web screen. Other items are passed
                 // whole under "model", which ActivityNewsDetail reads back with
                 // getSerializableExtra and casts to News.
                 if ( type == 1){
                     String link = model.UrlNews;
                     Intent intent = new Intent(context, ActivityNewsWeb.class);
                     intent.putExtra("link", link);
                     startActivity(intent);
                 }else {
                     Intent intent = new Intent(context, ActivityNewsDetail.class);
                     intent.putExtra("model", model);
                     startActivity(intent);
                 }
             }
         });

        btnNext = (ImageView)findViewById(R.id.btn_next);
        btnBack = (ImageView)findViewById(R.id.btn_back);

         btnNext.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 // Stops at the last page: with 3 pages and the current item at 2, the test 2 < 3
                 // - 1 fails and nothing moves. The null check covers taps made before the first
                 // reply has set an adapter.
                 if (mDemoSlider.getAdapter() != null && mDemoSlider.getCurrentItem() < mDemoSlider.getAdapter().getCount() - 1){
                     mDemoSlider.setCurrentItem(mDemoSlider.getCurrentItem() + 1);
                 }
             }
         });

       btnBack.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               if (mDemoSlider.getCurrentItem() > 0){
                   mDemoSlider.setCurrentItem(mDemoSlider.getCurrentItem() - 1);
               }
           }
       });

       // Page 0 or a missing extra loads source 0, and every other value loads source 1.
       if ( page == 0){
           getData(0);
       }else {
           getData(1);
       }
    }

    private ServiceConnection serviceConnection;
    int page = 0;
    Profile profile;

    /**
     * Clears the list before posting, so the list stays empty until the response arrives and stays
     * empty if the request fails. Each reply for the source last asked for builds a fresh slider
     * adapter.
     */
    void getData(int tab ){

        adapterNews.clear();
        String  api;
        String  param;

        // Only the first source sends the user id. Without a stored profile, the request goes to
        // the second source's URL and carries no user, and is parsed and routed as that source.
        final int type = profile == null ? 1 : tab;
        if (type == 0 && profile != null) {
            // check login
            api = Constants.URL_NEWS_NITI;
            param = "{apiRequest:{action:\"get\"}," +
                    "user:{userId:\"" + profile.userId + "\"}}";
        }else {
                api = Constants.URL_NEWS_LUMPINI;
                param = "{apiRequest:{action:\"get\"}}";
        }

        Log.d("API_debug", param);
        Log.d("API_debug", api);

        // Set before posting, so a newer tab tap overwrites it while this request is pending.
        // Tapping source 0 then source 1 quickly leaves the field at 1, and the source 0 reply,
        // whose captured type is 0, is then dropped.
        this.type = type;

        serviceConnection.postJson(true, api, param, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(final String result) {

                Log.d("API_debug_result", result);
                // A reply for a source other than the one last asked for is dropped.
                if (type != ActivityNews.this.type) {
                    return;
                }

                // Both parsers read the same response body, so the list and the slider always come
                // from one reply.
                ArrayList<News> newsArrayList = JsonParser.parseNews(result);
                final ArrayList<News> newsImageArrayList;

                // Picks the highlight parser from this call's type, which the callback
                // captures, not from the field.
                if ( type == 0) {
                    newsImageArrayList = JsonParser.parseNewsHilight(result);
                }else {
                    newsImageArrayList = JsonParser.parseNewsHilights(result);
                }
               // Cleared again here, so this replaces the list even when the same source was asked
               // for twice before its replies came.
               adapterNews.clear();
               adapterNews.addAll(newsArrayList);

                // A new adapter is made for each reply, then the indicator is bound again so its
                // dot count follows the new page count. The arrows become visible only after the
                // first reply is shown.
                CustomPagerAdapterNews adapter = new CustomPagerAdapterNews(context,newsImageArrayList);
                mDemoSlider.setAdapter(adapter);
                circlePageIndicator.setViewPager(mDemoSlider);
                btnBack.setVisibility(View.VISIBLE);
                btnNext.setVisibility(View.VISIBLE);

                adapter.setOnEventListener(new CustomPagerAdapterNews.onClick() {
                    @Override
                    public void onClick(int pos) {
                        // pos indexes the highlight list captured for this reply, which is the
                        // list this adapter's pages were built from.
                        News n = newsImageArrayList.get(pos);
                        String link = n.UrlNews;
                        Intent intent = new Intent(context, ActivityNewsWeb.class);
                        intent.putExtra("link", link);
                        startActivity(intent);
                    }
                });
            }

            // Nothing is done on failure, so the slider keeps the adapter and arrows of the last
            // shown reply.
            @Override
            public void fail(String result) {
            }
        });
    }
}
