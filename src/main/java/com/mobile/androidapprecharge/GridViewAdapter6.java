/*
 * Binds a list of GridItem6 payment requests to grid rows and colours each row's status text. A
 * row is inflated once, and its eight TextViews are cached in a ViewHolder kept as the row's tag.
 * getCount and getItem read the adapter's own mGridData, so setGridData changes what is shown and
 * then refreshes the grid. Missing values show as "-".
 */
package com.mobile.androidapprecharge;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter for the payment request grid of SecondFragment; each row shows one GridItem6.
 */
public class GridViewAdapter6 extends ArrayAdapter<GridItem6> {
    private Context mContext;
    private int layoutResourceId;
    private ArrayList<GridItem6> mGridData = new ArrayList<GridItem6>();

    /**
     * The activity argument is not stored; only the context, layout id and list are kept.
     */
    public GridViewAdapter6(Context mContext, int layoutResourceId, ArrayList<GridItem6> mGridData, Activity activity) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;
    }

    /**
     * Updates grid data and refresh grid items. Count and items are read from this list.
     */
    public void setGridData(ArrayList<GridItem6> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of a crash.
        return mGridData == null ? 0 : mGridData.size();
    }

    @Override
    public GridItem6 getItem(int position) {
        return mGridData.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;
        // A new row is inflated and its views looked up once; a recycled row reuses the holder
        // from its tag.
        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.tvBalancetype = row.findViewById(R.id.tvBalancetype);
            holder.tvId = row.findViewById(R.id.tvId);
            holder.tvAmount = row.findViewById(R.id.tvAmount);
            holder.tvRemarks = row.findViewById(R.id.tvRemarks);
            holder.tvStatus = row.findViewById(R.id.tvStatus);
            holder.tvBank = row.findViewById(R.id.tvBank);
            holder.tvMode = row.findViewById(R.id.tvMode);
            holder.tvDate = row.findViewById(R.id.tvDate);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        GridItem6 item = mGridData.get(position);
        holder.tvBalancetype.setText(show(item.getBalancetype()));
        holder.tvId.setText("ID: " + show(item.getId()));
        holder.tvAmount.setText("\u20b9 " + show(item.getAmount()));
        holder.tvRemarks.setText("Remarks: " + show(item.getRemarks()));
        holder.tvBank.setText("Bank: " + show(item.getBank()));
        holder.tvMode.setText("Mode: " + show(item.getMode()));
        holder.tvDate.setText(show(item.getDate()));

        // The status goes through show first, so a null or empty status becomes "-", which matches
        // no rule and falls to the blue default.
        String status = show(item.getStatus());
        holder.tvStatus.setText(status);
        // Lower-casing makes the match ignore case: "Approved" and "APPROVE" both start with
        // "approve" and turn green, and "Rejected" turns red.
        String lower = status.toLowerCase();
        // "success" and "yes" must match exactly, so a value such as "successful" is shown blue
        // rather than green.
        if (lower.startsWith("approve") || lower.equals("success") || lower.equals("yes")) {
            holder.tvStatus.setTextColor(Color.parseColor("#007239"));
        } else if (lower.startsWith("reject") || lower.startsWith("decline") || lower.equals("failure") || lower.equals("no")) {
            holder.tvStatus.setTextColor(Color.parseColor("#FF0000"));
        } else {
            holder.tvStatus.setTextColor(Color.parseColor("#0077CC"));
        }
        return row;
    }

    /**
     * Null or empty values show "-".
     */
    private static String show(String value) {
        return (value != null && !value.equals("")) ? value : "-";
    }

    static class ViewHolder {
        TextView tvBalancetype, tvId, tvAmount, tvRemarks, tvStatus, tvBank, tvMode, tvDate;
    }
}
