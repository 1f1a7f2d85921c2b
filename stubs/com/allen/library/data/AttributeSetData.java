/*
 * Stand-in for SuperTextView's AttributeSetData (com.allen.library.data), not served here:
 * the shape attributes of a shape view (only those the app sets).
 */
package com.allen.library.data;

public class AttributeSetData {
    private int solidColor;
    private int strokeColor;

    public int getSolidColor() { return solidColor; }

    public void setSolidColor(int solidColor) { this.solidColor = solidColor; }

    public int getStrokeColor() { return strokeColor; }

    public void setStrokeColor(int strokeColor) { this.strokeColor = strokeColor; }
}
