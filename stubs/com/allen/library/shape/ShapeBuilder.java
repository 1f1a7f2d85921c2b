// Stand-in for SuperTextView's shape builder (com.allen.library; not served here): turns the shape
// values into a GradientDrawable background.
package com.allen.library.shape;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.allen.library.data.AttributeSetData;

public class ShapeBuilder {
  private AttributeSetData data = new AttributeSetData();

  /** Takes the view's shape values and sets them as its background at once. */
  public void init(View view, AttributeSetData data) {
    this.data = data;
    into(view);
  }

  public ShapeBuilder setShapeSolidColor(int color) {
    data.setSolidColor(color);
    return this;
  }

  public ShapeBuilder setShapeStrokeColor(int color) {
    data.setStrokeColor(color);
    return this;
  }

  public void into(View view) {
    view.setBackground(build());
  }

  GradientDrawable build() {
    GradientDrawable drawable = new GradientDrawable();
    drawable.setShape(data.shapeType == AttributeSetData.OVAL ? GradientDrawable.OVAL
        : GradientDrawable.RECTANGLE);
    drawable.setColor(data.solidColor);
    drawable.setCornerRadius(data.cornersRadius);
    if (data.strokeWidth > 0) {
      drawable.setStroke(data.strokeWidth, data.strokeColor);
    }
    return drawable;
  }
}
