// Stand-in for the image slider library's page transforms (no registry serves that library).
package com.smarteist.autoimageslider;

/**
 * One value only; the library has many transforms.
 */
public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
