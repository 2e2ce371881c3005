/*
 * Subclasses TextInputLayout with only the two-argument constructor, which is the one layout
 * inflation uses.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;

public class CustomTextInputLayout extends TextInputLayout {
    public CustomTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
