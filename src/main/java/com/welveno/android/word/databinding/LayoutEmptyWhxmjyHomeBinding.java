/*
 * Gives typed access to the two child views of the layout_empty_whxmjy_home layout, whose root is
 * a ConstraintLayout. It uses the same view types and ids, empty_title and image_empty, as
 * LayoutEmptyAlbumBinding, but inflates its own layout resource. bind accepts any ConstraintLayout
 * root that has both ids beneath it.
 */
package com.welveno.android.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welveno.android.word.R;

public final class LayoutEmptyWhxmjyHomeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView emptyTitle;

  @NonNull
  public final AppCompatImageView imageEmpty;

  public LayoutEmptyWhxmjyHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView emptyTitle, @NonNull AppCompatImageView imageEmpty) {
    this.rootView = rootView;
    this.emptyTitle = emptyTitle;
    this.imageEmpty = imageEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyWhxmjyHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root that belongs to no container; the caller must add getRoot() to one before it
    // is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyWhxmjyHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here so the returned view is the layout root, not parent.
    View root = inflater.inflate(R.layout.layout_empty_whxmjy_home, parent, false);
    // Calling addView requires a non-null parent whenever this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyWhxmjyHomeBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view; id then names it in the error.
    int id;
    missingId: {
      id = R.id.empty_title;
      AppCompatTextView emptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyTitle == null) {
        break missingId;
      }

      id = R.id.image_empty;
      AppCompatImageView imageEmpty = ViewBindings.findChildViewById(rootView, id);
      if (imageEmpty == null) {
        break missingId;
      }

      return new LayoutEmptyWhxmjyHomeBinding((ConstraintLayout) rootView, emptyTitle, imageEmpty);
    }
    // The error names image_empty only when empty_title was found, since lookups stop at the first
    // miss.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
