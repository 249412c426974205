/*
 * Entry screen that shows a splash layer, then a pager of news items, with buttons that open the
 * register and main menu screens. onCreate wires the buttons and pager views, then starts two
 * independent POST requests that share one ServiceConnection. getData fills the news pager and
 * swaps the splash for the news layer. getVersion compares the installed version name against the
 * server's and opens the store page when the server's is higher. The version field is read only
 * inside getVersion's reply and is set just before getVersion is called.
 */
package obvovia.com.nitilpn.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.adapter.CustomPagerAdapter;
import obvovia.com.nitilpn.model.News;
import obvovia.com.nitilpn.utils.Constants;
import obvovia.com.nitilpn.utils.JsonParser;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.Utils;
import obvovia.com.nitilpn.utils.WrapContentHeightViewPager;

public class ActivityWelcome extends AppCompatActivity {
    private WrapContentHeightViewPager mDemoSlider;
    private FrameLayout layoutNews;
    private RelativeLayout layoutFlash;
    Context context;
    ServiceConnection serviceConnection;
    private CirclePageIndicator circlePageIndicator;
    private String version;
    int register = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        context = this;
        Utils.callPam(getApplication());
        final TextView btnLogin2 = (TextView) findViewById(R.id.btnLogin2);
        final TextView btnRegister2 = (TextView) findViewById(R.id.btn_register2);
        layoutNews = (FrameLayout) findViewById(R.id.layout_news);
        layoutFlash = (RelativeLayout) findViewById(R.id.rel_flash);
        btnRegister2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ActivityRegister.class);
                startActivity(intent);
            }
        });
        btnLogin2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ActivityMenuMain.class);
                startActivity(intent);
            }
        });

        serviceConnection = new ServiceConnection(this);
        mDemoSlider = (WrapContentHeightViewPager) findViewById(R.id.slider);
        circlePageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        // The indicator dot radius is 4 dp, converted to pixels for this device's screen density.
        circlePageIndicator.setRadius(Utils.convertDpToPixel(4.0f, context));
        // getData starts before the version is read; the two requests don't depend on each other.
        getData();

        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        getVersion();
    }

    void getData() {
        String json = "{apiRequest:{action:\"get\"}}";
        Log.d("API_debug", json);
        Log.d("API_debug", Constants.URL_NEWS_SPLASH);
        serviceConnection.postJson(false, Constants.URL_NEWS_SPLASH, json, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                Log.d("API_debug_result", result);
                final ArrayList<News> list = JsonParser.parseNewsSplash(result);
                // The splash layer is swapped for the news layer 3000 ms after a successful reply,
                // whether or not the list is empty. The pager below is filled at once, behind the
                // splash. A failed request swaps them at once (fail below).
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!list.isEmpty()) {
                            layoutFlash.setVisibility(View.GONE);
                            layoutNews.setVisibility(View.VISIBLE);
                        } else {
                            layoutFlash.setVisibility(View.GONE);
                            layoutNews.setVisibility(View.VISIBLE);
                        }
                    }
                }, 3000);

                CustomPagerAdapter customPagerAdapter = new CustomPagerAdapter(context, list);
                mDemoSlider.setAdapter(customPagerAdapter);
                circlePageIndicator.setViewPager(mDemoSlider);
                customPagerAdapter.setOnEventListener(new CustomPagerAdapter.onClick() {
                    @Override
                    public void onClick(int position) {
                        // The tapped position indexes the same list the adapter was built from, so
                        // the link matches the page shown. It goes to ActivityNewsWeb under the
                        // extra key "link".
                        String link = list.get(position).UrlNews;
                        Intent intent = new Intent(context, ActivityNewsWeb.class);
                        intent.putExtra("link", link);
                        startActivity(intent);
                    }
                });

            }

            @Override
            public void fail(String result) {
                Log.d("API_debug_result_error", result);
                // The delayed swap is only scheduled on success, so without this the splash would
                // stay up for good after a failure.
                layoutFlash.setVisibility(View.GONE);
                layoutNews.setVisibility(View.VISIBLE);
            }
        });
    }

    void getVersion() {
        // Sends "A" as the versionControl type; the reply must hold versionControl.versionName.
        String json = "{apiRequest:{action:\"get\"},\"versionControl\":{\"type\":\"A\"}}";
        Log.d("API_debug", json);
        Log.d("API_debug", Constants.URL_VERSION_CONTROL);
        serviceConnection.postJson(false, Constants.URL_VERSION_CONTROL, json, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                Log.d("API_debug_result", result);
                try {
                    JSONObject jobjApi = new JSONObject(result);
                    JSONObject jobjVersion = jobjApi.getJSONObject("versionControl");
                    // Both versions are compared as decimal numbers; for example, server "2.1"
                    // against installed "2.0" opens the store. A name that isn't a plain number
                    // throws NumberFormatException, which is caught below, and nothing happens.
                    Double serverVersion = Double.parseDouble(jobjVersion.getString("versionName"));
                    Double appVersion = Double.parseDouble(version);
                    if (serverVersion > appVersion) {
                        // The package name is passed as a literal, not read from getPackageName().
                        startApp("obvovia.com.nitilpn");
                    }

                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String result) {
                Log.d("API_debug_result_error", result);
            }
        });
    }

    public void startApp(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Builds the Google Play web details page address for the given package and opens it with
        // an ACTION_VIEW intent, shown by whichever app handles that address.
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        startActivity(intent);
    }
}
