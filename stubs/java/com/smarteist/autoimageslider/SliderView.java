// Stand-in for the image slider library's view (no registry serves that library): shows the
// adapter's current page and, while cycling, moves on to the next page every scroll time.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.IndicatorView.draw.controller.DrawController;

public class SliderView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getCount() > 0) {
                int next = autoCycleDirection == 1 ? position - 1 : position + 1;
                showPage((next + adapter.getCount()) % adapter.getCount());
            }
            handler.postDelayed(this, scrollTimeInSec * 1000L);
        }
    };
    private SliderViewAdapter<SliderViewAdapter.ViewHolder> adapter;
    private int position;
    private int scrollTimeInSec = 2;
    private int autoCycleDirection;
    private boolean autoCycle;

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public void setSliderAdapter(SliderViewAdapter<?> sliderAdapter) {
        adapter = (SliderViewAdapter<SliderViewAdapter.ViewHolder>) sliderAdapter;
        adapter.setObserver(() -> showPage(0));
        showPage(0);
    }

    private void showPage(int page) {
        removeAllViews();
        position = page;
        if (adapter != null && page < adapter.getCount()) {
            SliderViewAdapter.ViewHolder holder = adapter.onCreateViewHolder(this);
            adapter.onBindViewHolder(holder, page);
            addView(holder.itemView);
        }
    }

    public int getCurrentPagePosition() {
        return position;
    }

    /**
     * Empty in this stub, so no indicator is drawn or animated, unlike the library's SliderView,
     * which draws page indicators in the chosen animation and colour.
     */
    public void setIndicatorAnimation(IndicatorAnimationType type) {
    }

    public void setSliderTransformAnimation(SliderAnimations animation) {
    }

    public void setIndicatorUnselectedColor(int color) {
    }

    public void setAutoCycleDirection(int direction) {
        autoCycleDirection = direction;
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeInSec = seconds;
    }

    public void setAutoCycle(boolean autoCycle) {
        this.autoCycle = autoCycle;
    }

    public void startAutoCycle() {
        handler.removeCallbacks(cycle);
        if (autoCycle) {
            handler.postDelayed(cycle, scrollTimeInSec * 1000L);
        }
    }

    /**
     * The listener is dropped, so indicator taps never reach it, unlike the library, which reports
     * the tapped position.
     */
    public void setOnIndicatorClickListener(DrawController.ClickListener listener) {
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }
}
