/*
 * Stand-in for SuperTextView's ShapeButton (com.allen.library.shape), not served here:
 * a button whose background is built from its shape attributes.
 */
package com.allen.library.shape;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.allen.library.data.AttributeSetData;
import com.allen.library.helper.ShapeBuilder;

public class ShapeButton extends AppCompatButton {
    private final AttributeSetData attributeSetData = new AttributeSetData();
    private final ShapeBuilder shapeBuilder = new ShapeBuilder();

    public ShapeButton(Context context) {
        this(context, null);
    }

    public ShapeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AttributeSetData getAttributeSetData() { return attributeSetData; }

    public ShapeBuilder getShapeBuilder() { return shapeBuilder; }
}
