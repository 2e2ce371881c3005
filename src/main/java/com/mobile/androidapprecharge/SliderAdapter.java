/*
 * Feeds the slider library one page per SliderItem. Each page inflates row_slider_item, then fills
 * its image from the item's URL through Picasso, or with a platform gallery icon when the URL is
 * null or blank. Items swaps the whole list and tells the slider to redraw, and getCount reports
 * that list's size.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.smarteist.autoimageslider.SliderViewAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the home screen slider, one image each, loaded with Picasso.
 */
public class SliderAdapter extends SliderViewAdapter<SliderAdapter.SliderAdapterVH> {
    private Context context;
    private List<SliderItem> mSliderItems = new ArrayList<>();

    public SliderAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the pages with the given items.
     */
    public void Items(List<SliderItem> sliderItems) {
        // A null list becomes empty, so getCount returns 0 rather than throwing. A non-null list
        // is kept as given, not copied, so later edits to it show only after another
        // notifyDataSetChanged.
        this.mSliderItems = sliderItems != null ? sliderItems : new ArrayList<SliderItem>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSliderItems.size();
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_slider_item, parent, false);
        return new SliderAdapterVH(view);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, int position) {
        SliderItem item = mSliderItems.get(position);
        String url = item.getImageUrl();
        // A URL of only spaces counts as missing: "  " trims to "" and gets the placeholder.
        if (url != null && !url.trim().equals("")) {
            Picasso.get().load(url).into(viewHolder.imageViewBackground);
        } else {
            // Setting the placeholder explicitly also replaces any image left from an earlier bind
            // of a reused holder.
            viewHolder.imageViewBackground.setImageResource(android.R.drawable.ic_menu_gallery);
        }
    }

    public static class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
        ImageView imageViewBackground;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            // Looked up once per holder, so binding does no view search.
            imageViewBackground = itemView.findViewById(R.id.iv_auto_image_slider);
        }
    }
}
