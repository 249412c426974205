/*
 * Guides the user through the steps for connecting a LINE account, shown as swipeable pages with a
 * dot indicator under them. Each page change rewrites the numbered step caption and shows the LINE
 * button only on the fourth page. That button opens the LINE authorization URL through an
 * ACTION_VIEW intent and then closes this screen. The page listener is attached through the
 * indicator, which is bound to the pager first.
 */
package obvovia.com.nitilpn.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.adapter.CustomPagerAdapter_Line;
import obvovia.com.nitilpn.utils.Utils;
import obvovia.com.nitilpn.utils.WrapContentHeightViewPager;

public class ActivityRegisterLineConnect extends AppCompatActivity {

    private WrapContentHeightViewPager mSlider ;
    private CirclePageIndicator circlePageIndicator;
    private TextView tvStep,lineBtn;
    final String TAG = "Fenikkusu";

    final String url = "https://access.line.me/oauth2/v2.1/authorize?client_id=YOUR_LINE_CHANNEL_ID&response_type=code&redirect_uri=https://connect.example/register/connect&state=YOUR_LINE_CHANNEL_ID%2F8&scope=openid%20profile%20email";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_line_connect);
        mSlider = (WrapContentHeightViewPager) findViewById(R.id.slider);
        circlePageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        tvStep = (TextView)findViewById(R.id.btnLogin2);
        lineBtn =(TextView)findViewById(R.id.LineBtn);
        // The dot radius is 4dp converted to pixels, so the dots keep the same physical size on
        // screens of any density.
        circlePageIndicator.setRadius(Utils.convertDpToPixel(4f, getApplicationContext()));



        CustomPagerAdapter_Line mCustomPagerAdapter = new CustomPagerAdapter_Line(getApplicationContext());
        mSlider.setAdapter(mCustomPagerAdapter);

        // The caption for the first page is set here by hand, because the page listener only
        // reacts to later page changes and would leave the caption empty at start.
        tvStep.setText("1. " + getResources().getText(R.string.line_step1));




        circlePageIndicator.setViewPager(mSlider);
        circlePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The LINE button is only shown on the last step
                switch (position) {
                    // Positions 1 to 3 map to steps 2 to 4. Position 0, and any position above 3,
                    // falls to the default branch, which shows step 1. For example, position 3
                    // gives "4. " followed by the step 4 text, with the button visible.
                    case 1:
                        tvStep.setText("2. "+ getResources().getText(R.string.line_step2));
                        lineBtn.setVisibility(View.GONE);
                        break ;
                    case 2:
                        tvStep.setText("3. "+ getResources().getText(R.string.line_step3));
                        lineBtn.setVisibility(View.GONE);
                        break ;
                    case 3:
                        tvStep.setText("4. "+ getResources().getText(R.string.line_step4));
                        lineBtn.setVisibility(View.VISIBLE);
                        break ;
                    default:
                        tvStep.setText("1. "+getResources().getText(R.string.line_step1));
                        lineBtn.setVisibility(View.GONE);
                        break ;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        lineBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with an https URI hands the authorization page to whatever app
                // handles web links. Calling finish right after means Back does not return to
                // these steps.
                Intent webIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                    startActivity(webIntent);
                finish();
            }
        });
    }
}
