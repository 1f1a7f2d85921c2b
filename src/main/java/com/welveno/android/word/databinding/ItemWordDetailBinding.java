/*
 * Holds typed references to the views of the item_word_detail layout: a RelativeLayout root with
 * an ImageView, a LinearLayout and a ShapeTextView. Callers can inflate the layout through either
 * inflate overload, and both end in bind, or they can pass an already inflated root to bind
 * directly. bind is the only path that checks each required view exists before the constructor
 * runs, so a binding built that way never holds a null field.
 */
package com.welveno.android.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allen.library.shape.ShapeTextView;
import com.welveno.android.word.R;

public final class ItemWordDetailBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final LinearLayout llGroup;

  @NonNull
  public final ShapeTextView tvPage;

  public ItemWordDetailBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivCover,
      @NonNull LinearLayout llGroup, @NonNull ShapeTextView tvPage) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.llGroup = llGroup;
    this.tvPage = tvPage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWordDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWordDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets parent supply layout params for the
    // root. It still returns the inflated root itself, which bind needs, so attaching is done by
    // hand afterwards.
    View root = inflater.inflate(R.layout.item_word_detail, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWordDetailBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view; id then names it in the error.
    int id;
    missingId: {
      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ll_group;
      LinearLayout llGroup = ViewBindings.findChildViewById(rootView, id);
      if (llGroup == null) {
        break missingId;
      }

      id = R.id.tv_page;
      ShapeTextView tvPage = ViewBindings.findChildViewById(rootView, id);
      if (tvPage == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; a root of any other type fails
      // here with a ClassCastException.
      return new ItemWordDetailBinding((RelativeLayout) rootView, ivCover, llGroup, tvPage);
    }
    // id still holds the lookup that failed, so the message names the first missing view in lookup
    // order: iv_cover, then ll_group, then tv_page.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
