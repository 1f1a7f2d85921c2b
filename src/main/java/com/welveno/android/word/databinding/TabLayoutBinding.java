/*
 * Binds the tab_layout layout, exposing its ConstraintLayout root, a TextView and a
 * ShapeFrameLayout. Both inflate overloads end in bind, which finds the two children by id and
 * throws naming the first one missing.
 */
package com.welveno.android.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allen.library.shape.ShapeFrameLayout;
import com.welveno.android.word.R;

public final class TabLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tabTitle;

  @NonNull
  public final ShapeFrameLayout view;

  public TabLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tabTitle,
      @NonNull ShapeFrameLayout view) {
    this.rootView = rootView;
    this.tabTitle = tabTitle;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.tab_title;
      TextView tabTitle = ViewBindings.findChildViewById(rootView, id);
      if (tabTitle == null) {
        break missingId;
      }

      // The id resource is literally named view, and the field of the same name holds the
      // ShapeFrameLayout found under it.
      id = R.id.view;
      ShapeFrameLayout view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only when both children exist; the root must also be a ConstraintLayout, or the
      // cast throws ClassCastException.
      return new TabLayoutBinding((ConstraintLayout) rootView, tabTitle, view);
    }
    // If tab_title is missing, the block exits before the second lookup, so id is R.id.tab_title
    // and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
