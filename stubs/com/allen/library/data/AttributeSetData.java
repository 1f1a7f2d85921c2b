// Stand-in for com.allen.library.data.AttributeSetData (SuperTextView's shape attributes; the
// library is not served here). Holds the shape values read from a view's layout attributes.
package com.allen.library.data;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

public class AttributeSetData {
  public static final int RECTANGLE = 0;
  public static final int OVAL = 1;

  public int shapeType = RECTANGLE;
  public int solidColor = Color.TRANSPARENT;
  public int strokeColor = Color.TRANSPARENT;
  public int strokeWidth = 0;
  public float cornersRadius = 0f;

  public void setSolidColor(int solidColor) {
    this.solidColor = solidColor;
  }

  public void setStrokeColor(int strokeColor) {
    this.strokeColor = strokeColor;
  }

  /** Reads app:shapeType, shapeSolidColor, shapeStrokeColor, shapeStrokeWidth, shapeCornersRadius. */
  public static AttributeSetData from(Context context, AttributeSet attrs) {
    AttributeSetData data = new AttributeSetData();
    if (attrs == null) {
      return data;
    }
    String[] names = {"shapeType", "shapeSolidColor", "shapeStrokeColor", "shapeStrokeWidth",
        "shapeCornersRadius"};
    // obtainStyledAttributes wants the attribute ids in ascending order; the names are looked up
    // in the app's own resources (res/values/layouts_attrs.xml).
    int[][] ids = new int[names.length][2];
    for (int i = 0; i < names.length; i++) {
      ids[i][0] = context.getResources().getIdentifier(names[i], "attr", context.getPackageName());
      ids[i][1] = i;
    }
    java.util.Arrays.sort(ids, (a, b) -> Integer.compare(a[0], b[0]));
    int[] sorted = new int[names.length];
    for (int i = 0; i < names.length; i++) {
      sorted[i] = ids[i][0];
    }
    TypedArray a = context.obtainStyledAttributes(attrs, sorted);
    for (int i = 0; i < names.length; i++) {
      if (sorted[i] == 0 || !a.hasValue(i)) {
        continue;
      }
      switch (ids[i][1]) {
        case 0: data.shapeType = a.getInt(i, RECTANGLE); break;
        case 1: data.solidColor = a.getColor(i, data.solidColor); break;
        case 2: data.strokeColor = a.getColor(i, data.strokeColor); break;
        case 3: data.strokeWidth = a.getDimensionPixelSize(i, 0); break;
        default: data.cornersRadius = a.getDimension(i, 0f); break;
      }
    }
    a.recycle();
    return data;
  }
}
