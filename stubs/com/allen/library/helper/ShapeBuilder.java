/*
 * Stand-in for SuperTextView's ShapeBuilder (com.allen.library.helper), not served here:
 * builds a shape view's background from its AttributeSetData.
 */
package com.allen.library.helper;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.allen.library.data.AttributeSetData;

public class ShapeBuilder {
    public void init(View view, AttributeSetData data) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(data.getSolidColor());
        drawable.setStroke(2, data.getStrokeColor());
        view.setBackground(drawable);
    }
}
