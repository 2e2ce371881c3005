package com.mobile.androidapprecharge;

/**
 * One page of the home screen slider: the address of its image.
 */
public class SliderItem {
    /**
     * A null address is allowed; the adapter shows a placeholder for it.
     */
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
