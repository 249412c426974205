/*
 * A dialog without a title that shows the contract number and the amount in Thai, built from the
 * two strings passed to its constructor. Utils.formatMoney formats the amount before the baht
 * suffix is added, and the close button only dismisses the dialog.
 */
package obvovia.com.nitilpn.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import obvovia.com.nitilpn.R;

/**
 * The payment details of a down-payment contract (its MA_RUNNO) and the amount to pay, shown from
 * the payment summary.
 */
public class CustomDialog extends Dialog {
    private final String maRunno;
    private final String amount;

    public CustomDialog(Activity activity, String maRunno, String amount) {
        super(activity);
        this.maRunno = maRunno;
        this.amount = amount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android throws AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom);
        ((TextView) findViewById(R.id.tv_contract)).setText("เลขที่สัญญา " + maRunno);
        ((TextView) findViewById(R.id.tv_amount)).setText("ยอดชำระ " + Utils.formatMoney(amount) + " บาท");
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
