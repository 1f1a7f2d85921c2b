/*
 * Holds two title and content pairs of text views from the layout_permission_explain_group layout
 * under a FrameLayout root. It uses the same content and title ids as
 * LayoutPermissionExplainBinding, plus content1 and title1. bind here requires all four, while
 * LayoutPermissionExplainBinding.bind would accept the same root and read only the first pair.
 */
package com.welveno.android.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welveno.android.word.R;

public final class LayoutPermissionExplainGroupBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView content;

  @NonNull
  public final AppCompatTextView content1;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView title1;

  /**
   * All four text arguments share one type, so swapping two of them still compiles; bind passes
   * them in the order content, content1, title, title1.
   */
  public LayoutPermissionExplainGroupBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView content, @NonNull AppCompatTextView content1,
      @NonNull AppCompatTextView title, @NonNull AppCompatTextView title1) {
    this.rootView = rootView;
    this.content = content;
    this.content1 = content1;
    this.title = title;
    this.title1 = title1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPermissionExplainGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPermissionExplainGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is the FrameLayout root, not parent.
    View root = inflater.inflate(R.layout.layout_permission_explain_group, parent, false);
    // parent must be non-null when this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPermissionExplainGroupBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view; id then names it in the error.
    int id;
    // Order of checks is content, content1, title, title1.
    missingId: {
      id = R.id.content;
      AppCompatTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.content1;
      AppCompatTextView content1 = ViewBindings.findChildViewById(rootView, id);
      if (content1 == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title1;
      AppCompatTextView title1 = ViewBindings.findChildViewById(rootView, id);
      if (title1 == null) {
        break missingId;
      }

      return new LayoutPermissionExplainGroupBinding((FrameLayout) rootView, content, content1,
          title, title1);
    }
    // Example: if content and content1 are found but title is missing, the loop breaks with id
    // equal to R.id.title, the message names title, and title1 is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
