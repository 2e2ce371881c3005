/*
 * Binds a list of GridItem5 downline users to grid rows. A row is inflated once, and its seven
 * TextViews are cached in a ViewHolder kept as the row's tag, so recycled rows skip findViewById.
 * getCount and getItem read the adapter's own mGridData rather than the list the superclass was
 * built with, so setGridData changes what is shown and then refreshes the grid. Missing values
 * show as "-".
 */
package com.mobile.androidapprecharge;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter for the downline user grid of SdList; each row shows one GridItem5.
 */
public class GridViewAdapter5 extends ArrayAdapter<GridItem5> {
    private Context mContext;
    private int layoutResourceId;
    private ArrayList<GridItem5> mGridData = new ArrayList<GridItem5>();

    /**
     * The activity argument is not stored; only the context, layout id and list are kept.
     */
    public GridViewAdapter5(Context mContext, int layoutResourceId, ArrayList<GridItem5> mGridData, Activity activity) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;
    }

    /**
     * Updates grid data and refresh grid items. Count and items are read from this list.
     */
    public void setGridData(ArrayList<GridItem5> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, as after setGridData(null), gives zero rows instead of a crash.
        return mGridData == null ? 0 : mGridData.size();
    }

    @Override
    public GridItem5 getItem(int position) {
        return mGridData.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;
        // convertView is null only for a new row; a recycled row gets its cached holder back from
        // the tag.
        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.tvName = row.findViewById(R.id.tvName);
            holder.tvId = row.findViewById(R.id.tvId);
            holder.tvUsername = row.findViewById(R.id.tvUsername);
            holder.tvMobile = row.findViewById(R.id.tvMobile);
            holder.tvBalance = row.findViewById(R.id.tvBalance);
            holder.tvDmr = row.findViewById(R.id.tvDmr);
            holder.tvCreditId = row.findViewById(R.id.tvCreditId);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // Reads mGridData directly so that the list passed to setGridData is used.
        GridItem5 item = mGridData.get(position);
        holder.tvName.setText(show(item.getName()));
        holder.tvId.setText("ID: " + show(item.getId()));
        holder.tvUsername.setText("Username: " + show(item.getUsername()));
        holder.tvMobile.setText("Mobile: " + show(item.getNumber()));
        // The rupee sign is added even to a placeholder, so a missing balance shows as the sign
        // followed by "-".
        holder.tvBalance.setText("\u20b9 " + show(item.getBalance()));
        holder.tvDmr.setText("DMR: \u20b9 " + show(item.getDmr()));
        holder.tvCreditId.setText("Credit ID: " + show(item.getCreditid()));
        return row;
    }

    /**
     * Null or empty values show "-".
     */
    private static String show(String value) {
        return (value != null && !value.equals("")) ? value : "-";
    }

    static class ViewHolder {
        TextView tvName, tvId, tvUsername, tvMobile, tvBalance, tvDmr, tvCreditId;
    }
}
