/*
 * A RecyclerView adapter over the caller's E_Invoice list. Each row shows fcCode, the invoice and
 * due dates from Utils.convertDate, and a paid or unpaid label. A tap passes the invoice's fcID,
 * customerType and fcIsRent to the listener given at construction.
 */
package obvovia.com.nitilpn.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.model.E_Invoice;
import obvovia.com.nitilpn.utils.Utils;

/**
 * The room's e-invoices; tapping one reports its id, customer type and rent flag.
 */
public class AdapterInvoiceList extends RecyclerView.Adapter<AdapterInvoiceList.ViewHolder> {

    /**
     * Receives the three string fields of the tapped invoice, not the E_Invoice object.
     */
    public interface OnItemClickListener {
        void onItemClick(String invoiceId, String customerType, String isRent);
    }

    private final Context context;
    /**
     * The caller's list is stored, not copied. Changes made to it appear only after the caller
     * notifies the adapter.
     */
    private final ArrayList<E_Invoice> invoices;
    private final OnItemClickListener listener;

    public AdapterInvoiceList(Context context, ArrayList<E_Invoice> invoices, OnItemClickListener listener) {
        this.context = context;
        this.invoices = invoices;
        this.listener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCode, tvDate, tvStatus;

        ViewHolder(View view) {
            super(view);
            tvCode = (TextView) view.findViewById(R.id.tv_code);
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            tvStatus = (TextView) view.findViewById(R.id.tv_status);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_invoice_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final E_Invoice invoice = invoices.get(position);
        holder.tvCode.setText(invoice.fcCode);
        holder.tvDate.setText("วันที่ " + Utils.convertDate(invoice.ftDate) + "  กำหนดชำระ " + Utils.convertDate(invoice.ftDueDate));
        // Only exactly "Y" counts as paid. Every other value, including "y" or an empty string,
        // shows unpaid, and fcIsPaid must be non-null.
        holder.tvStatus.setText(invoice.fcIsPaid.equals("Y") ? "ชำระแล้ว" : "ยังไม่ชำระ");
        // The click listener is replaced on every bind, so a recycled holder always reports the
        // invoice it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so the constructor must receive a
                // non-null listener.
                listener.onItemClick(invoice.fcID, invoice.customerType, invoice.fcIsRent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from the shared list on each call, so it follows the list's current
        // size.
        return invoices.size();
    }
}
