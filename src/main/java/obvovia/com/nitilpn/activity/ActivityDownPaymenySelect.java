/*
 * Lets the user pick which down-payment rows to pay and forwards the picked ones as invoices. The
 * DownPaymentRow list arrives in the "model" extra and fills an AdapterDownPaymentSelect. Each
 * row's select flag is the only selection state: it is flipped on tap and read back on submit.
 * Submit turns each selected row into an InvoidDetail, adds up their amounts and opens
 * ActivityPaymentRoomDetailSummary with the invoices, the total and the full original list.
 */
package obvovia.com.nitilpn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.adapter.AdapterDownPaymentSelect;
import obvovia.com.nitilpn.model.DownPaymentRow;
import obvovia.com.nitilpn.model.InvoidDetail;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.utils.UtilApps;

public class ActivityDownPaymenySelect extends AppCompatActivity {
    Context context;

    ArrayList<DownPaymentRow> paymentDetails = new ArrayList<>();
    private ListView listView;
    AdapterDownPaymentSelect adapter;

    /**
     * Total of the selected amounts, rebuilt from zero on each submit and sent as the "total"
     * extra.
     */
    double sum = 0.0D;
    boolean isShow = false ;
    private Profile profile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_payment_select);

        context = this;

        Intent intent = getIntent();
        paymentDetails = (ArrayList<DownPaymentRow>) intent.getSerializableExtra("model");


        profile = UtilApps.getProfile(this);

        TextView btnSubmit = (TextView) findViewById(R.id.btn_submit);
        adapter = new AdapterDownPaymentSelect(this);
        listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapter);

        adapter.addAll(paymentDetails);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Toggles the tapped row's flag in place on the adapter's own item;
                // notifyDataSetChanged makes the list redraw so the row shows its new state.
                if(adapter.getItem(i).select){
                    adapter.getItem(i).select = false;
                }else{
                    adapter.getItem(i).select = true;
                }

                adapter.notifyDataSetChanged();
            }
        });

        TextView btn_back = (TextView) findViewById(R.id.btn_back);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                ArrayList<InvoidDetail> invoiceDetails = new ArrayList<>();
                // Reset here so pressing submit twice does not add the same rows again.
                sum = 0.0D;

                // Walks the adapter rather than paymentDetails, because the select flags were set
                // on the adapter's items.
                for(int i =0;i<adapter.getCount();i++){

                    if(adapter.getItem(i).select) {

                        InvoidDetail invoidDetail = new InvoidDetail();
                        // The row's unit becomes the invoice id and its due_date the due date.
                        invoidDetail.invoiceId = adapter.getItem(i).unit;
                        invoidDetail.dueDate = adapter.getItem(i).due_date;
                        // The amount is stored as text and parsed here. For example, selected rows
                        // with "1500.00" and "250.50" give a sum of 1750.5.
                        invoidDetail.totalAmount = Double.parseDouble(adapter.getItem(i).amount);
                        invoiceDetails.add(invoidDetail);
                        sum += invoidDetail.totalAmount;
                    }

                }



                // With nothing selected the tap does nothing, and the user stays on this screen.
                if(!invoiceDetails.isEmpty()){
                    Intent intent = new Intent(context,ActivityPaymentRoomDetailSummary.class);
                    intent.putExtra("model",invoiceDetails);
                    intent.putExtra("total",sum);
                    // The unfiltered list goes along as "model2", beside the selected invoices in
                    // "model".
                    intent.putExtra("model2",paymentDetails);
                    startActivity(intent);
                }




            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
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
