// Stand-in for com.allen.library.shape.ShapeFrameLayout (SuperTextView; not served here): a FrameLayout whose
// background is a shape (solid colour, corners, stroke) from its app:shape* attributes.
package com.allen.library.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.allen.library.data.AttributeSetData;

public class ShapeFrameLayout extends FrameLayout {
  private final AttributeSetData attributeSetData;
  private final ShapeBuilder shapeBuilder = new ShapeBuilder();

  public ShapeFrameLayout(Context context) {
    this(context, null);
  }

  public ShapeFrameLayout(Context context, AttributeSet attrs) {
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
