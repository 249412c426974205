/*
 * Shows the details of one past transfer, which the calling screen passes in as intent extras: a
 * Transfer under "model" and a HistoryDetail list under "details". The transfer's bank code, date,
 * amount and account number fill the header. When there is a reference image, it loads the
 * transfer evidence through Picasso. Below the header it adds one inflated row per detail entry.
 * The back button only finishes the screen, and no network call is made.
 */
package obvovia.com.nitilpn.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.adapter.AdapterHistoryDetail;
import obvovia.com.nitilpn.model.HistoryDetail;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.model.Transfer;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.Utils;

public class ActivityPaymentRoomDetailHistory extends AppCompatActivity {

    Transfer history;
    AdapterHistoryDetail adapterHistory;
    private TextView tvDate;

    Context context;

    /**
     * The field initializer is replaced by the "id" extra in onCreate.
     */
    String roomID = "O%WAF(T)R6";
    ArrayList<HistoryDetail> detail;

    private Profile profile;
    private ServiceConnection serviceConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_room_detail_history);

        roomID = getIntent().getStringExtra("id");
        // Both casts assume the caller put a Transfer and an ArrayList of HistoryDetail under
        // these keys. The history value is read without a null check a few lines below.
        history = (Transfer) getIntent().getSerializableExtra("model");
        detail = (ArrayList<HistoryDetail>) getIntent().getSerializableExtra("details");
        context = this;

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", new Locale("th"));

        TextView tv_bank = (TextView) findViewById(R.id.tv_bank);
        TextView tv_date = (TextView) findViewById(R.id.tv_date);
        TextView tv_price = (TextView) findViewById(R.id.tv_price);
        TextView edt_name = (TextView) findViewById(R.id.edt_name);

        ImageView imgEvidence = (ImageView) findViewById(R.id.imgEvidenceOfTransfer);
        ImageView icon = (ImageView) findViewById(R.id.icon);

        LinearLayout layout = (LinearLayout) findViewById(R.id.layout);

        tv_bank.setText(history.bankCode);
        // Reorders a timestamp shaped like YYYY-MM-DDThh:mm:ss into DD-MM-YYYY. The third
        // dash-separated part is cut at "T" to drop the time.
        tv_date.setText(history.transferDate.split("-")[2].split("T")[0] + "-" + history.transferDate.split("-")[1] + "-" + history.transferDate.split("-")[0]);
        tv_price.setText(Utils.formatMoney(history.transferAmount));
        edt_name.setText(history.bankAccountNumber);

        // The placeholder icon is hidden only when an evidence URL is present, so an empty URL
        // leaves the icon showing.
        if (!history.referenceImageUrl.isEmpty()) {
            Picasso.with(context).load(history.referenceImageUrl).into(imgEvidence);
            icon.setVisibility(View.GONE);
        }

        // Adds one static row per detail entry, in list order.
        for (HistoryDetail row : detail) {
            // Each row is inflated with no parent and then appended to the container. Rows
            // therefore appear in the list's order after any views the layout already holds.
            View view = View.inflate(this, R.layout.adapter_room_payment_detail2_head, null);
            TextView tvTitleDrawer = (TextView) view.findViewById(R.id.tvTitleDrawer);
            TextView tvPrice = (TextView) view.findViewById(R.id.tvPrice);
            ImageView arrow = (ImageView) view.findViewById(R.id.arrow);
            // No click handler is attached to these rows, so the expand arrow from the shared row
            // layout is hidden.
            arrow.setVisibility(View.GONE);
            tvTitleDrawer.setText(row.type);
            tvPrice.setText(Utils.formatMoney(row.totalAmount));
            layout.addView(view);
        }

        ImageView btn_back = (ImageView) findViewById(R.id.btn_back);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
