/*
 * Holds typed references to the three required child views of the item_album_image layout under a
 * ConstraintLayout root. The inflate overloads inflate the layout and pass the root to bind. bind
 * looks up each child by id and throws NullPointerException naming the first id it cannot find.
 */
package com.welveno.android.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welveno.android.word.R;

public final class ItemAlbumImageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAlbum;

  @NonNull
  public final ImageView ivChoose;

  /**
   * Typed as plain View, so the lookup accepts any kind of view carrying this id.
   */
  @NonNull
  public final View viewTransition;

  public ItemAlbumImageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivAlbum,
      @NonNull ImageView ivChoose, @NonNull View viewTransition) {
    this.rootView = rootView;
    this.ivAlbum = ivAlbum;
    this.ivChoose = ivChoose;
    this.viewTransition = viewTransition;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlbumImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the item root. A given parent only supplies LayoutParams, and any
    // attach happens separately.
    View root = inflater.inflate(R.layout.item_album_image, parent, false);
    // attachToParent true with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumImageBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out leaves id at the missing view's id, which the code after the block turns into
    // the error message.
    missingId: {
      id = R.id.iv_album;
      ImageView ivAlbum = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbum == null) {
        break missingId;
      }

      id = R.id.iv_choose;
      ImageView ivChoose = ViewBindings.findChildViewById(rootView, id);
      if (ivChoose == null) {
        break missingId;
      }

      id = R.id.view_transition;
      View viewTransition = ViewBindings.findChildViewById(rootView, id);
      if (viewTransition == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemAlbumImageBinding((ConstraintLayout) rootView, ivAlbum, ivChoose,
          viewTransition);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
