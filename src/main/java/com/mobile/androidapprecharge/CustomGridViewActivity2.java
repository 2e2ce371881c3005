/*
 * Adapts two parallel arrays, labels and icon resource IDs, to a grid. The label array alone sets
 * the item count. Each cell is inflated once and then reused through a ViewHolder stored in its
 * tag.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Adapter for the icon-and-label service grids. The context may be an application context: it is
 * only used to get a LayoutInflater.
 */
public class CustomGridViewActivity2 extends BaseAdapter {
    private Context mContext;
    /**
     * Sets both the item count and the value getItem returns, and index i pairs with
     * gridViewImageId[i].
     */
    private final String[] gridViewString;
    /**
     * May be null or shorter than the labels. For example, with 5 labels and 3 icons, cells 3 and
     * 4 get the fallback image.
     */
    private final int[] gridViewImageId;

    public CustomGridViewActivity2(Context context, String[] gridViewString, int[] gridViewImageId) {
        this.mContext = context;
        this.gridViewString = gridViewString;
        this.gridViewImageId = gridViewImageId;
    }

    @Override
    public int getCount() {
        return gridViewString.length;
    }

    @Override
    public Object getItem(int position) {
        return gridViewString[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View grid = convertView;
        ViewHolder holder;
        if (grid == null) {
            grid = LayoutInflater.from(mContext).inflate(R.layout.grid_item_custom, parent, false);
            holder = new ViewHolder();
            holder.imageView = grid.findViewById(R.id.gridview_image);
            holder.textView = grid.findViewById(R.id.gridview_text);
            grid.setTag(holder);
        } else {
            // A recycled cell reuses the holder saved in its tag and so skips findViewById.
            holder = (ViewHolder) grid.getTag();
        }
        holder.textView.setText(gridViewString[position]);
        // A label without an icon keeps the layout's placeholder.
        if (gridViewImageId != null && position < gridViewImageId.length) {
            holder.imageView.setImageResource(gridViewImageId[position]);
        } else {
            // An image is set in every case, so a recycled cell never keeps the previous row's
            // icon.
            holder.imageView.setImageResource(android.R.drawable.ic_menu_gallery);
        }
        return grid;
    }

    static class ViewHolder {
        ImageView imageView;
        TextView textView;
    }
}
