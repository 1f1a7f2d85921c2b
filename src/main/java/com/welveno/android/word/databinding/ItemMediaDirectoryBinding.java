/*
 * Gives typed access to one image-folder entry: a cover image and two texts under a
 * ConstraintLayout root. inflate creates the views and passes the root to bind. bind finds cover,
 * text_desc and title in that order and builds the binding only when all three exist; otherwise it
 * throws naming the first absent id.
 */
package com.welveno.android.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welveno.android.word.R;

/**
 * Binds the views of R.layout.item_media_directory; one image folder: cover, name and count.
 */
public final class ItemMediaDirectoryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final TextView textDesc;

  @NonNull
  public final TextView title;

  public ItemMediaDirectoryBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView cover,
      @NonNull TextView textDesc, @NonNull TextView title) {
    this.rootView = rootView;
    this.cover = cover;
    this.textDesc = textDesc;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMediaDirectoryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is left detached and without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMediaDirectoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets attachToParent alone decide whether addView runs.
    View root = inflater.inflate(R.layout.item_media_directory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaDirectoryBinding bind(@NonNull View rootView) {
    // The first view not found ends the lookups; id then names it in the error.
    int id;
    missingId: {
      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.text_desc;
      TextView textDesc = ViewBindings.findChildViewById(rootView, id);
      if (textDesc == null) {
        break missingId;
      }

      // Reported only when cover and text_desc were both found.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ItemMediaDirectoryBinding((ConstraintLayout) rootView, cover, textDesc, title);
    }
    // id still holds the failed lookup, e.g. text_desc when cover exists and text_desc does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
