/*
 * Binds a fragment_tab_file view tree to five typed fields under a ConstraintLayout root: two
 * ImageViews, a TextView, a RecyclerView and a plain View. inflate creates the tree and passes it
 * to bind, which fills every field or throws, naming the first id not found.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welveno.android.word.R;

public final class FragmentTabFileBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnTabFileTop;

  /**
   * Typed as TextView, so callers get TextView methods here, unlike the ImageView fields beside
   * it.
   */
  @NonNull
  public final TextView ivEdit;

  @NonNull
  public final ImageView ivImport;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed as plain View, so only View methods apply without a cast.
   */
  @NonNull
  public final View topLine;

  public FragmentTabFileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnTabFileTop, @NonNull TextView ivEdit, @NonNull ImageView ivImport,
      @NonNull RecyclerView recyclerView, @NonNull View topLine) {
    this.rootView = rootView;
    this.btnTabFileTop = btnTabFileTop;
    this.ivEdit = ivEdit;
    this.ivImport = ivImport;
    this.recyclerView = recyclerView;
    this.topLine = topLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params; attaching happens below, and attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tab_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabFileBinding bind(@NonNull View rootView) {
    int id;
    // Five lookups run in declared order, and the first null breaks out with id still set to it. A
    // tree lacking only recycler_view passes btn_tab_file_top, iv_edit and iv_import, then reports
    // recycler_view.
    missingId: {
      id = R.id.btn_tab_file_top;
      ImageView btnTabFileTop = ViewBindings.findChildViewById(rootView, id);
      if (btnTabFileTop == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      TextView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.iv_import;
      ImageView ivImport = ViewBindings.findChildViewById(rootView, id);
      if (ivImport == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.top_line;
      // A View-typed lookup accepts a view of any class under top_line, so this step fails only
      // when the id is absent.
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      // The root passed to bind must be a ConstraintLayout for this cast to succeed.
      return new FragmentTabFileBinding((ConstraintLayout) rootView, btnTabFileTop, ivEdit,
          ivImport, recyclerView, topLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
