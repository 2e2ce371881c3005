/*
 * Binds GridItemUsercomm slabs to rows inflated from R.layout.row_usercomm_slab. The ViewHolder
 * constructor looks up the six TextViews once per row. onBindViewHolder fills them from the item
 * at each position. The list is kept by reference and never replaced here, so the owner must
 * notify the adapter after changing it. Null or empty fields show as "-".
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
 * RecyclerView adapter for the user's commission slabs: operator, service, charge type, amount
 * range and commission.
 */
public class GridViewAdapterUsercommSlab extends RecyclerView.Adapter<GridViewAdapterUsercommSlab.ViewHolder> {
    private Context mContext;
    private ArrayList<GridItemUsercomm> mGridData;

    public GridViewAdapterUsercommSlab(Context mContext, ArrayList<GridItemUsercomm> mGridData) {
        this.mContext = mContext;
        this.mGridData = mGridData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_usercomm_slab, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GridItemUsercomm item = mGridData.get(position);
        holder.tvOperator.setText(show(item.getOperator()));
        holder.tvService.setText(show(item.getService()));
        holder.tvChargeType.setText(show(item.getChargeType()));
        // Both bounds get a rupee sign even when they show "-", so a missing minimum appears as
        // the sign followed by "-".
        holder.tvMinAmt.setText("\u20b9 " + show(item.getMinAmt()));
        holder.tvMaxAmt.setText("\u20b9 " + show(item.getMaxAmt()));
        holder.tvCommission.setText(show(item.getCommission()));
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
        TextView tvOperator, tvService, tvChargeType, tvMinAmt, tvMaxAmt, tvCommission;

        /**
         * Runs once per created row, so binding never calls findViewById.
         */
        ViewHolder(View view) {
            super(view);
            tvOperator = view.findViewById(R.id.tvOperator);
            tvService = view.findViewById(R.id.tvService);
            tvChargeType = view.findViewById(R.id.tvChargeType);
            tvMinAmt = view.findViewById(R.id.tvMinAmt);
            tvMaxAmt = view.findViewById(R.id.tvMaxAmt);
            tvCommission = view.findViewById(R.id.tvCommission);
        }
    }
}
