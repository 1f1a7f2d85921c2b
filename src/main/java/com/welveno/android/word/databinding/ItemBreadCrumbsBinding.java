/*
 * Holds typed references to the two required child views of the item_bread_crumbs layout under a
 * LinearLayout root. The inflate overloads inflate the layout and pass the root to bind. bind
 * finds left_view and then tv_bread_crumb, and throws on the first missing one.
 */
package com.welveno.android.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allen.library.shape.ShapeTextView;
import com.welveno.android.word.R;

public final class ItemBreadCrumbsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed as plain View, so any view type with this id is accepted.
   */
  @NonNull
  public final View leftView;

  @NonNull
  public final ShapeTextView tvBreadCrumb;

  public ItemBreadCrumbsBinding(@NonNull LinearLayout rootView, @NonNull View leftView,
      @NonNull ShapeTextView tvBreadCrumb) {
    this.rootView = rootView;
    this.leftView = leftView;
    this.tvBreadCrumb = tvBreadCrumb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBreadCrumbsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBreadCrumbsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the item root, with parent used only for LayoutParams.
    View root = inflater.inflate(R.layout.item_bread_crumbs, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBreadCrumbsBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still naming the missing view. If both are absent, only
    // left_view is reported, because it is checked first.
    missingId: {
      id = R.id.left_view;
      View leftView = ViewBindings.findChildViewById(rootView, id);
      if (leftView == null) {
        break missingId;
      }

      id = R.id.tv_bread_crumb;
      ShapeTextView tvBreadCrumb = ViewBindings.findChildViewById(rootView, id);
      if (tvBreadCrumb == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemBreadCrumbsBinding((LinearLayout) rootView, leftView, tvBreadCrumb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
