// Stand-in for com.allen.library.shape.ShapeTextView (SuperTextView; not served here): a text view whose
// background is a shape (solid colour, corners, stroke) from its app:shape* attributes.
package com.allen.library.shape;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;
import com.allen.library.data.AttributeSetData;

public class ShapeTextView extends AppCompatTextView {
  private final AttributeSetData attributeSetData;
  private final ShapeBuilder shapeBuilder = new ShapeBuilder();

  public ShapeTextView(Context context) {
    this(context, null);
  }

  public ShapeTextView(Context context, AttributeSet attrs) {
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
