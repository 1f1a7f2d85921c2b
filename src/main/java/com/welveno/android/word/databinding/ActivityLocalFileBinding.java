/*
 * Binds the activity_local_file layout, whose root is a LinearLayoutCompat, and exposes the root
 * and a single FrameLayout child. With only one child to find, bind checks it directly and throws
 * at once if it is absent, without the labeled block that the multi-view bindings use.
 */
package com.welveno.android.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welveno.android.word.R;

public final class ActivityLocalFileBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final FrameLayout flContent;

  /**
   * Refers to the same object as rootView. bind fills it by casting the root rather than
   * searching, since findChildViewById looks only below the root.
   */
  @NonNull
  public final LinearLayoutCompat main;

  public ActivityLocalFileBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull FrameLayout flContent, @NonNull LinearLayoutCompat main) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.main = main;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocalFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocalFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater returns the layout root itself. A true attachToParent then
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_local_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocalFileBinding bind(@NonNull View rootView) {
    int id = R.id.fl_content;
    FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
    if (flContent == null) {
      // getResourceName turns the fl_content id into its full resource name for the exception
      // message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

        LinearLayoutCompat main = (LinearLayoutCompat) rootView;

    return new ActivityLocalFileBinding((LinearLayoutCompat) rootView, flContent, main);
  }
}
