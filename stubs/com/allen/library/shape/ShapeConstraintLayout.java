// Stand-in for com.allen.library.shape.ShapeConstraintLayout (SuperTextView; not served here): a ConstraintLayout whose
// background is a shape (solid colour, corners, stroke) from its app:shape* attributes.
package com.allen.library.shape;

import android.content.Context;
import android.util.AttributeSet;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.allen.library.data.AttributeSetData;

public class ShapeConstraintLayout extends ConstraintLayout {
  private final AttributeSetData attributeSetData;
  private final ShapeBuilder shapeBuilder = new ShapeBuilder();

  public ShapeConstraintLayout(Context context) {
    this(context, null);
  }

  public ShapeConstraintLayout(Context context, AttributeSet attrs) {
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
