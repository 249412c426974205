/*
 * Shows a read-only list of past down-payment records handed in by the caller and lets the user
 * open each record's receipt. The caller puts an ArrayList of HistoryData in the "model" extra.
 * onCreate casts it back and, when present, loads it into an AdapterDownPaymentHistory behind the
 * ListView. Tapping a row opens its receipt URL through an ACTION_VIEW intent, so whichever app
 * handles that URI shows it. The pay button and the menu icon both just close the screen.
 */
package obvovia.com.nitilpn.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.adapter.AdapterDownPaymentHistory;
import obvovia.com.nitilpn.adapter.AdapterSpinnerRoom;
import obvovia.com.nitilpn.model.HistoryData;
import obvovia.com.nitilpn.utils.UtilApps;

public class ActivityDownPaymentHistory2 extends AppCompatActivity {
    Context context;

    ArrayList<HistoryData> listData;

    int spinner_position = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_payment_history);
        context = this;

        // The extra is cast unchecked; if the caller sent none, listData stays null and the list
        // is left empty by the check further down.
        listData = (ArrayList<HistoryData>) getIntent().getSerializableExtra("model");

        TextView price = (TextView) findViewById(R.id.tv_price);
        TextView sum = (TextView) findViewById(R.id.tv_sum);
        TextView btn_ok = (TextView) findViewById(R.id.btn_pay);
        final FrameLayout selector = (FrameLayout) findViewById(R.id.selector);
        Spinner spn = (Spinner) findViewById(R.id.spn);

        AdapterSpinnerRoom adapterSpinnerRoom = new AdapterSpinnerRoom(this);
        spn.setAdapter(adapterSpinnerRoom);
        // The room spinner gets its adapter, but its container is hidden, so the user never sees
        // or picks from it on this screen.
        selector.setVisibility(View.GONE);


        final AdapterDownPaymentHistory adapterDownPayment = new AdapterDownPaymentHistory(this);
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapterDownPayment);
        UtilApps.getProfile(this);


        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Guards against a missing "model" extra; the adapter's rows come only from this list.
        if(listData != null){
            adapterDownPayment.addAll(listData);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The row is read back from the adapter, so position i matches what was drawn
                // after addAll.
                final HistoryData row = adapterDownPayment.getItem(i);

                Log.d("Kanda ", "onItemClick: "+row.URL_VIEW_RECEIPT);


                // An empty receipt URL means there is nothing to open, so the user gets a short
                // "receipt not found" toast instead of a viewer being launched.
                if(!row.URL_VIEW_RECEIPT.isEmpty() ) {
                    Uri uri = Uri.parse(row.URL_VIEW_RECEIPT);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }else{
                    Toast.makeText(getApplicationContext(),"ไม่พบใบเสร็จ", Toast.LENGTH_SHORT).show();
                }

            }
        });


        ImageView btnMenu = (ImageView) findViewById(R.id.btn_menu);
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}
