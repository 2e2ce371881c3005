/*
 * Shows DTH plan rows from GridItem: the title, the opcode as the description, and a LinearLayout
 * with one inflated TextView for each GridItemInner amount. Each amount entry has its own click
 * listener, which passes that amount to fragment.getfinish, so the fragment must be supplied when
 * the adapter is built. A row's views are cached in a ViewHolder tag, and rows are read from
 * mGridData, which setGridData replaces before refreshing the grid.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter for the DTH plan rows of OfferDTHFragment: plan name, description and one tappable
 * entry per Rs1 amount; tapping an amount hands it to the fragment's getfinish.
 */
public class ListViewDTHAdapter extends ArrayAdapter<GridItem> {
    private Context mContext;
    private int layoutResourceId;
    OfferDTHFragment fragment;
    private ArrayList<GridItem> mGridData = new ArrayList<GridItem>();

    public ListViewDTHAdapter(Context mContext, int layoutResourceId, ArrayList<GridItem> mGridData, OfferDTHFragment fragment) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.fragment = fragment;
        this.mGridData = mGridData;
    }

    /**
     * Updates grid data and refresh grid items. Count and items are read from this list.
     */
    public void setGridData(ArrayList<GridItem> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mGridData == null ? 0 : mGridData.size();
    }

    @Override
    public GridItem getItem(int position) {
        return mGridData.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;
        // The inflater is created before the null check because it is also used below to inflate
        // the amount entries, on recycled rows too.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (row == null) {
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.tvTitle = row.findViewById(R.id.tvTitle);
            holder.tvDescription = row.findViewById(R.id.tvDescription);
            holder.llAmounts = row.findViewById(R.id.llAmounts);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        GridItem item = mGridData.get(position);
        holder.tvTitle.setText(item.getTitle() != null ? item.getTitle() : "");
        holder.tvDescription.setText(item.getOpcode() != null ? item.getOpcode() : "");

        // The amount entries are rebuilt on every bind, so a recycled row shows only its own.
        holder.llAmounts.removeAllViews();
        ArrayList<GridItemInner> inners = item.getGridItemInners();
        // A plan with no inner list gets an empty amount area.
        if (inners != null) {
            // Declared final so that each listener captures its own inner item.
            for (final GridItemInner inner : inners) {
                TextView tvAmount = (TextView) inflater.inflate(R.layout.row_dth_amount, holder.llAmounts, false);
                String title = inner.getTitle() != null ? inner.getTitle() : "";
                // For example, amount 299 with title "1 Month" shows "₹ 299 (1 Month)"; a null or
                // empty title drops the brackets.
                tvAmount.setText("\u20b9 " + inner.getAmount() + (title.equals("") ? "" : " (" + title + ")"));
                tvAmount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the stored amount string, not the displayed text.
                        fragment.getfinish(inner.getAmount());
                    }
                });
                holder.llAmounts.addView(tvAmount);
            }
        }
        return row;
    }

    static class ViewHolder {
        TextView tvTitle, tvDescription;
        LinearLayout llAmounts;
    }
}
