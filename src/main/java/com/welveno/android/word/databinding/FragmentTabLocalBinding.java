/*
 * Holds typed references to the views of the fragment_tab_local layout, so callers need no
 * repeated id lookups. Both inflate overloads inflate the layout and pass its root to bind.
 * Callers may also call bind directly on a root they already have. bind finds seven required views
 * by id and builds the object. The fields are final and set once, so a binding stays tied to the
 * one view tree it was built from.
 */
package com.welveno.android.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welveno.android.word.R;
import com.welveno.android.word.views.StatusBarView;

public final class FragmentTabLocalBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView breadCrumbs;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout layoutTopBar;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final StatusBarView topBar;

  @NonNull
  public final TextView tvTitle;

  public FragmentTabLocalBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView breadCrumbs, @NonNull ImageView ivBack,
      @NonNull RelativeLayout layoutTopBar, @NonNull LinearLayout llEmpty,
      @NonNull RecyclerView recyclerView, @NonNull StatusBarView topBar,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.breadCrumbs = breadCrumbs;
    this.ivBack = ivBack;
    this.layoutTopBar = layoutTopBar;
    this.llEmpty = llEmpty;
    this.recyclerView = recyclerView;
    this.topBar = topBar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabLocalBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from its layout attributes, and the caller
    // must add the root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabLocalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout root rather than parent. parent, when
    // given, only supplies LayoutParams, and attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_tab_local, parent, false);
    // parent must be non-null whenever attachToParent is true, otherwise addView is called on null
    // and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabLocalBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labelled block with id still holding the id that was not
    // found, and the code after the block reports it. Lookups run in a fixed order, so only the
    // first missing view is named.
    missingId: {
      id = R.id.bread_crumbs;
      RecyclerView breadCrumbs = ViewBindings.findChildViewById(rootView, id);
      if (breadCrumbs == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layout_top_bar;
      RelativeLayout layoutTopBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutTopBar == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.top_bar;
      StatusBarView topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentTabLocalBinding((ConstraintLayout) rootView, breadCrumbs, ivBack,
          layoutTopBar, llEmpty, recyclerView, topBar, tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
