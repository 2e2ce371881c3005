/*
 * Binds GridItem surcharge slabs to rows inflated from R.layout.row_payout_surcharge.
 * onCreateViewHolder inflates a row, and the ViewHolder constructor looks up its five TextViews
 * once. onBindViewHolder then fills those views for each position. The list passed in is kept by
 * reference and never replaced here, so changes to it appear only after the owner calls a notify
 * method. Null or empty values show as "-".
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * RecyclerView adapter for the payout surcharge slabs: amount range, charge type, charge amount
 * and transfer type.
 */
public class GridViewAdapterPayoutSurcharge extends RecyclerView.Adapter<GridViewAdapterPayoutSurcharge.ViewHolder> {
    private Context mContext;
    private ArrayList<GridItem> mGridData;

    public GridViewAdapterPayoutSurcharge(Context mContext, ArrayList<GridItem> mGridData) {
        this.mContext = mContext;
        this.mGridData = mGridData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_payout_surcharge, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GridItem item = mGridData.get(position);
        // API1 and API2 fill the from and to amount views, each after a rupee sign, so a slab
        // prints as, for example, "₹ 100" and "₹ 1000".
        holder.tvFromAmt.setText("\u20b9 " + show(item.getAPI1()));
        holder.tvToAmt.setText("\u20b9 " + show(item.getAPI2()));
        holder.tvChargeType.setText(show(item.getCharge()));
        holder.tvAmount.setText(show(item.getAmount()));
        holder.tvTranType.setText(show(item.getTranType()));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items instead of a crash.
        return mGridData == null ? 0 : mGridData.size();
    }

    private static String show(String value) {
        return (value != null && !value.equals("")) ? value : "-";
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvFromAmt, tvToAmt, tvChargeType, tvAmount, tvTranType;

        ViewHolder(View view) {
            super(view);
            tvFromAmt = view.findViewById(R.id.tvFromAmt);
            tvToAmt = view.findViewById(R.id.tvToAmt);
            tvChargeType = view.findViewById(R.id.tvChargeType);
            tvAmount = view.findViewById(R.id.tvAmount);
            tvTranType = view.findViewById(R.id.tvTranType);
        }
    }
}
