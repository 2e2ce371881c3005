// Stand-in for the image slider library's indicator animations (no registry serves that library).
package com.smarteist.autoimageslider.IndicatorView.animation.type;

/**
 * Only WORM; the library's enum has more types.
 */
public enum IndicatorAnimationType {
    WORM
}
