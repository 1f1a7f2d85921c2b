/*
 * Binds the layout_empty_album layout, a ConstraintLayout root holding a text view and an image
 * view, to typed fields. LayoutMediaDirBinding reuses bind from here on its empty_view child, so
 * these checks also run whenever that layout is bound.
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

public final class LayoutEmptyAlbumBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView emptyTitle;

  @NonNull
  public final AppCompatImageView imageEmpty;

  public LayoutEmptyAlbumBinding(@NonNull ConstraintLayout rootView,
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
  public static LayoutEmptyAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root parent's layout params but returns the
    // root itself for bind.
    View root = inflater.inflate(R.layout.layout_empty_album, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyAlbumBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view; id then names it in the error.
    int id;
    missingId: {
      // empty_title is checked first, so if both views are missing, the error names empty_title.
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

      // When this is called from LayoutMediaDirBinding, the view found under empty_view must
      // itself be a ConstraintLayout, or this cast fails.
      return new LayoutEmptyAlbumBinding((ConstraintLayout) rootView, emptyTitle, imageEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
