/*
 * Binds a list of GridItem2 recharges to RecyclerView rows. Each row shows the operator, the
 * number, the amount with a rupee prefix, the date, a status colored by its value, and a logo
 * loaded with Picasso. Tapping a row starts RechargeDetails with the item's fields as intent
 * extras. Null field values appear as empty text through the text helper.
 */
package com.mobile.androidapprecharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * RecyclerView adapter for the last recharges on the home screen. A tapped row opens its receipt
 * in RechargeDetails.
 */
public class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {
    private Context context;
    /**
     * The caller's list is stored without copying, so later changes to it appear once the adapter
     * is notified.
     */
    private ArrayList<GridItem2> mGridData;

    public DataAdapter(Context context, ArrayList<GridItem2> mGridData) {
        this.context = context;
        this.mGridData = mGridData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_data_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final GridItem2 item = mGridData.get(position);
        holder.tvOperator.setText(text(item.getOpname()));
        holder.tvNumber.setText(text(item.getNumber()));
        holder.tvAmount.setText("\u20b9 " + text(item.getAmount()));
        holder.tvDate.setText(text(item.getRechargedate()));

        String status = text(item.getStatus());
        holder.tvStatus.setText(status);
        // Matching ignores case, so SUCCESS and success get the same color. Any other status,
        // including an empty one that came from a null, gets the third color.
        if (status.equalsIgnoreCase("Success")) {
            holder.tvStatus.setTextColor(Color.parseColor("#007239"));
        } else if (status.equalsIgnoreCase("Failure")) {
            holder.tvStatus.setTextColor(Color.parseColor("#FF0000"));
        } else {
            holder.tvStatus.setTextColor(Color.parseColor("#E6A100"));
        }

        String logo = item.getImage();
        // A blank URL, or one made only of whitespace, counts as no logo.
        if (logo != null && !logo.trim().equals("")) {
            Picasso.get().load(logo)
                    .placeholder(android.R.drawable.ic_menu_gallery)
                    .error(android.R.drawable.ic_menu_gallery)
                    .into(holder.imgLogo);
        } else {
            // Cancelling matters for recycled rows: a load still running for the row's previous
            // item could otherwise replace the placeholder set on the next line.
            Picasso.get().cancelRequest(holder.imgLogo);
            holder.imgLogo.setImageResource(android.R.drawable.ic_menu_gallery);
        }

        // The listener is set on every bind because rows are reused, and the final item makes each
        // click carry the item bound at that time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, RechargeDetails.class);
                intent.putExtra("image", item.getImage());
                intent.putExtra("amount", item.getAmount());
                intent.putExtra("status", item.getStatus());
                intent.putExtra("date", item.getRechargedate());
                intent.putExtra("opname", item.getOpname());
                intent.putExtra("number", item.getNumber());
                // Some fields are renamed in the extras: rechargeid is sent as txnid, operatorid
                // as Opref and servicetype as service.
                intent.putExtra("txnid", item.getRechargeid());
                intent.putExtra("Opref", item.getOperatorid());
                intent.putExtra("service", item.getServicetype());
                // Starting an activity from a context that is not an Activity, such as the
                // application context, requires FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return mGridData == null ? 0 : mGridData.size();
    }

    private static String text(String value) {
        return value != null ? value : "";
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgLogo;
        TextView tvOperator, tvNumber, tvAmount, tvStatus, tvDate;

        ViewHolder(View view) {
            super(view);
            imgLogo = view.findViewById(R.id.imgLogo);
            tvOperator = view.findViewById(R.id.tvOperator);
            tvNumber = view.findViewById(R.id.tvNumber);
            tvAmount = view.findViewById(R.id.tvAmount);
            tvStatus = view.findViewById(R.id.tvStatus);
            tvDate = view.findViewById(R.id.tvDate);
        }
    }
}
