package obvovia.com.nitilpn.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.utils.UtilApps;
import obvovia.com.nitilpn.utils.Utils;

/**
 * Loan calculator. From salary, a deducted amount, years and a yearly rate, it shows the monthly
 * installment and the loan total that installment supports.
 */
public class ActivityProjectCalculate extends AppCompatActivity {
    Context context;
    TextView tvYear, tvMonth, tvSum;
    Profile profile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_calculate);
        context = this;
        profile=UtilApps.getProfile(this);
        final EditText edtSalary = (EditText) findViewById(R.id.edt_salary);
        final EditText edtInterest = (EditText) findViewById(R.id.edt_interest);
        final EditText edtYear = (EditText) findViewById(R.id.edt_year);
        final EditText edtDeb = (EditText) findViewById(R.id.edt_deb);
        Utils.callPam(getApplication());
        tvYear = (TextView) findViewById(R.id.tv_year);
        tvMonth = (TextView) findViewById(R.id.tv_month);
        tvSum = (TextView) findViewById(R.id.tv_sum);
        TextView btnCal = (TextView) findViewById(R.id.btn_cal);
        TextView btnReset = (TextView) findViewById(R.id.btn_reset);
        btnCal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The four checks reject empty fields, and text that is not a number, which makes
                // parseDouble in cal throw NumberFormatException, gets the same message.
                if (edtYear.getText().toString().isEmpty()) {
                    Toast.makeText(ActivityProjectCalculate.this, "กรุณาใส่ข้อมูลให้ครบ", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (edtInterest.getText().toString().isEmpty()) {
                    Toast.makeText(ActivityProjectCalculate.this, "กรุณาใส่ข้อมูลให้ครบ", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (edtSalary.getText().toString().isEmpty()) {
                    Toast.makeText(ActivityProjectCalculate.this, "กรุณาใส่ข้อมูลให้ครบ", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (edtDeb.getText().toString().isEmpty()) {
                    Toast.makeText(ActivityProjectCalculate.this, "กรุณาใส่ข้อมูลให้ครบ", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    cal(edtSalary.getText().toString(), edtInterest.getText().toString(), edtYear.getText().toString(), edtDeb.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(ActivityProjectCalculate.this, "กรุณาใส่ข้อมูลให้ครบ", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtDeb.setText("");
                edtInterest.setText("");
                edtSalary.setText("");
                edtYear.setText("");
                tvYear.setText("");
                tvMonth.setText("");
                tvSum.setText("");
            }
        });
        ImageView btn_menu = (ImageView) findViewById(R.id.btn_menu);
        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    public void cal(String Salary, String Interest, String time, String Debt) {
        double S = Double.parseDouble(Salary); // เงินเดือน
        double D = Double.parseDouble(Debt);
        double y = Double.parseDouble(time);   // ระยะเวลา (ปี)
        double IR = Double.parseDouble(Interest);

        double A = 0, B = 0;
        // When salary, years and the debt are all zero or less, A and B stay 0 and both
        // results show 0.
        if (S > 0 || y > 0 || D > 0) {
            // IR is the yearly rate in percent, D is subtracted from the salary
            double R = IR / 12 / 100;
            double n = y * 12;
            // monthly installment: 35% of (S - D); A is the present value of n such installments
            double d = (S - D) * 35 / 100;
            // Example: S=30000, D=10000, IR=6, y=1 gives d=7000, R=0.005, n=12 and (1+R)^12 ≈
            // 1.06168. A ≈ 7000 × (1 − 1/1.06168) / 0.005 ≈ 81332.
            // With a zero rate there is no interest: A is n installments.
            A = R == 0 ? d * n : Math.round(100 * (((1 / Math.pow(1 + R, n)) * (-d + (Math.pow(1 + R, n) * d))) / R)) / 100;
            B = d;
        }
        // Both results are cut to whole numbers before formatting.
        int loan = (int) A;
        int installment= (int) B;
        // Shows the years exactly as typed, not the parsed value.
        tvYear.setText(time);
        tvMonth.setText(Utils.formatMoney(installment+""));
        tvSum.setText(Utils.formatMoney(loan+""));

    }
}
