/*
 * An AC service selection screen with two hint spinners, type and size. Each spinner is fed by a
 * two-item string list through an anonymous HintSpinnerAdapter that labels each item with the
 * string itself. The cart icon opens P_YourCart and the back icon finishes the screen. This class
 * never reads the selected spinner values, so the cart receives no extras.
 */
package obvovia.com.nitilpn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.spinnerhint.HintSpinner;
import obvovia.com.nitilpn.spinnerhint.HintSpinnerAdapter;

public class P_SelectACTechnician extends AppCompatActivity {
    private ImageView back;
    private ImageView cart;
    private HintSpinner spinnerType, spinnerSize;
    private HintSpinnerAdapter<String> adapterType, adapterSize;
    private ArrayList<String> typeList, sizeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_activity_ac);

        init();
    }

    private void init() {
        back = (ImageView) findViewById(R.id.btn_menu);
        cart = (ImageView) findViewById(R.id.img_cart);
        spinnerType = (HintSpinner) findViewById(R.id.type_spinner);
        spinnerSize = (HintSpinner) findViewById(R.id.size_spinner);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(P_SelectACTechnician.this, P_YourCart.class);
                startActivity(i);
            }
        });

        // The lists are created inside init rather than where they are declared, so they stay null
        // until onCreate has run.
        typeList = new ArrayList<>();
        typeList.add("type_1");
        typeList.add("type_2");

        // The third argument is the hint text, and both spinners pass the same string. getLabelFor
        // returns the item unchanged, so "type_1" is displayed as "type_1".
        adapterType = new HintSpinnerAdapter<String>(this, typeList, "กรุณาเลือกเรื่องที่สอบถาม") {
            @Override
            public String getLabelFor(String object) {
                return object;
            }
        };

        spinnerType.setAdapter(adapterType);

        sizeList = new ArrayList<>();
        sizeList.add("size_1");
        sizeList.add("size_2");

        // The same pattern as the type spinner, with its own list, so the size choices can change
        // without touching the type spinner.
        adapterSize = new HintSpinnerAdapter<String>(this, sizeList, "กรุณาเลือกเรื่องที่สอบถาม") {
            @Override
            public String getLabelFor(String object) {
                return object;
            }
        };


        spinnerSize.setAdapter(adapterSize);

    }

}
