/*
 * Binds a fragment_preview view tree, exposing its ImageView cover and CropImageView crop view
 * beside the ConstraintLayout root; inflate creates the tree, and bind fills the fields or throws.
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
import com.theartofdev.edmodo.cropper.CropImageView;

public final class FragmentPreviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final CropImageView ivCropImage;

  public FragmentPreviewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivCover,
      @NonNull CropImageView ivCropImage) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.ivCropImage = ivCropImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is done by hand below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Two lookups run in order. If iv_cover is absent, iv_crop_image is never searched and the
    // exception names iv_cover. If only iv_crop_image is absent, id has moved on and the message
    // names it instead.
    missingId: {
      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_crop_image;
      CropImageView ivCropImage = ViewBindings.findChildViewById(rootView, id);
      if (ivCropImage == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the root view is a ConstraintLayout.
      return new FragmentPreviewBinding((ConstraintLayout) rootView, ivCover, ivCropImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
