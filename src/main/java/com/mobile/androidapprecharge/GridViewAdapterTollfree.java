/*
 * Shows toll-free entries from GridItem: the title as the name, the opcode as the number, and the
 * image as a logo URL loaded with Picasso. A row's views are cached in a ViewHolder kept as its
 * tag. getCount and getItem read the adapter's own mGridData, so setGridData changes the data and
 * refreshes the grid, and a tapped position maps to the same item.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Adapter for the toll-free numbers grid: operator logo, name and number. getItem returns the
 * GridItem so a tapped row can be dialled.
 */
public class GridViewAdapterTollfree extends ArrayAdapter<GridItem> {
    private Context mContext;
    private int layoutResourceId;
    private ArrayList<GridItem> mGridData = new ArrayList<GridItem>();

    public GridViewAdapterTollfree(Context mContext, int layoutResourceId, ArrayList<GridItem> mGridData) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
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
        // A null list gives zero rows instead of a crash.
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
        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.imgLogo = row.findViewById(R.id.imgLogo);
            holder.tvName = row.findViewById(R.id.tvName);
            holder.tvNumber = row.findViewById(R.id.tvNumber);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        GridItem item = mGridData.get(position);
        // A null title or opcode shows as empty text, not "-"; the number shown comes from the
        // opcode field.
        holder.tvName.setText(item.getTitle() != null ? item.getTitle() : "");
        holder.tvNumber.setText(item.getOpcode() != null ? item.getOpcode() : "");
        String logo = item.getImage();
        // Blank or whitespace-only URLs skip Picasso; a load that fails also falls back to the
        // gallery icon.
        if (logo != null && !logo.trim().equals("")) {
            Picasso.get().load(logo)
                    .placeholder(android.R.drawable.ic_menu_gallery)
                    .error(android.R.drawable.ic_menu_gallery)
                    .into(holder.imgLogo);
        } else {
            // Cancelling matters on recycled rows: a load still pending for the row's previous
            // item could finish later and put the wrong logo over this placeholder.
            Picasso.get().cancelRequest(holder.imgLogo);
            holder.imgLogo.setImageResource(android.R.drawable.ic_menu_gallery);
        }
        return row;
    }

    static class ViewHolder {
        ImageView imgLogo;
        TextView tvName, tvNumber;
    }
}
