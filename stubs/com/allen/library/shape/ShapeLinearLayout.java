// Stand-in for com.allen.library.shape.ShapeLinearLayout (SuperTextView; not served here): a LinearLayout whose
// background is a shape (solid colour, corners, stroke) from its app:shape* attributes.
package com.allen.library.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import com.allen.library.data.AttributeSetData;

public class ShapeLinearLayout extends LinearLayout {
  private final AttributeSetData attributeSetData;
  private final ShapeBuilder shapeBuilder = new ShapeBuilder();

  public ShapeLinearLayout(Context context) {
    this(context, null);
  }

  public ShapeLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    attributeSetData = AttributeSetData.from(context, attrs);
    shapeBuilder.init(this, attributeSetData);
  }

  public AttributeSetData getAttributeSetData() {
    return attributeSetData;
  }

  public ShapeBuilder getShapeBuilder() {
    return shapeBuilder;
  }
}
