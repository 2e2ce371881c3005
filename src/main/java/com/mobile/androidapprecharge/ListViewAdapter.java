package com.mobile.androidapprecharge;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter for the mobile plan rows of OfferFragment: price, plan type, data, validity and
 * description. The description shows collapsed to the item's getLines() lines; tapping the
 * description toggles it. Only the description listens for taps, so a tap elsewhere on the row
 * still reaches the grid's item click (which picks the plan).
 */
public class ListViewAdapter extends ArrayAdapter<GridItem> {
    private Context mContext;
    private int layoutResourceId;
    private ArrayList<GridItem> mGridData = new ArrayList<GridItem>();

    public ListViewAdapter(Context mContext, int layoutResourceId, ArrayList<GridItem> mGridData) {
        // This is the same list the superclass holds, until setGridData swaps in another one.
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
        // A null list counts as empty, so getItem and getView are never reached with it.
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
            holder.tvPrice = row.findViewById(R.id.tvPrice);
            holder.tvPlanType = row.findViewById(R.id.tvPlanType);
            holder.tvData = row.findViewById(R.id.tvData);
            holder.tvValidity = row.findViewById(R.id.tvValidity);
            holder.tvDescription = row.findViewById(R.id.tvDescription);
            holder.tvMore = row.findViewById(R.id.tvMore);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // The item is final because the toggle listener below captures it.
        final GridItem item = mGridData.get(position);
        holder.tvPrice.setText("\u20b9 " + text(item.getAmount()));
        holder.tvPlanType.setText(text(item.getPlanType()));
        String data = text(item.getData());
        holder.tvData.setText(data);
        // An empty data value is hidden with GONE, so it takes no space. Visibility is set both
        // ways on every bind because rows are recycled.
        holder.tvData.setVisibility(data.equals("") ? View.GONE : View.VISIBLE);
        // The validity is read from the item's opcode. With no value the label stays blank instead
        // of showing "Validity : ".
        String validity = text(item.getOpcode());
        holder.tvValidity.setText(validity.equals("") ? "" : "Validity : " + validity);
        holder.tvDescription.setText(text(item.getTitle()));
        // The ellipsis marks a description that was cut at the line limit.
        holder.tvDescription.setEllipsize(TextUtils.TruncateAt.END);
        // This runs on every bind, so the line limit follows this item's state, not the recycled
        // row's.
        showLines(holder, item);

        final ViewHolder h = holder;
        // The collapsed flag lives on the item, not the view, so it survives scrolling. A fresh
        // listener on each bind points at this row's item.
        View.OnClickListener toggle = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.setCollapsed(!item.isCollapsed());
                showLines(h, item);
            }
        };
        holder.tvDescription.setOnClickListener(toggle);
        holder.tvMore.setOnClickListener(toggle);
        return row;
    }

    /**
     * Collapsed descriptions are cut to getLines() lines (no cut when that is not positive).
     */
    private static void showLines(ViewHolder holder, GridItem item) {
        // Collapsed with getLines() 3 shows three lines ending in "…" and "More ▼". With
        // getLines() 0 or less the text is never cut, and the toggle only flips the flag.
        if (item.isCollapsed() && item.getLines() > 0) {
            holder.tvDescription.setMaxLines(item.getLines());
            holder.tvMore.setText("More \u25bc");
        } else {
            // Integer.MAX_VALUE lifts the line limit.
            holder.tvDescription.setMaxLines(Integer.MAX_VALUE);
            holder.tvMore.setText("Less \u25b2");
        }
    }

    private static String text(String value) {
        return value != null ? value : "";
    }

    static class ViewHolder {
        TextView tvPrice, tvPlanType, tvData, tvValidity, tvDescription, tvMore;
    }
}
