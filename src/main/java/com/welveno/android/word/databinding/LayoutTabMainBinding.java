/*
 * Binds the layout_tab_main layout to five child views under a ConstraintLayout root: a
 * LinearLayout, a ScrollLinearLayout and three TabView instances. inflate builds the view tree and
 * hands it to bind, which looks up each child by id in a fixed order. The constructor only stores
 * references, so any caller that builds a binding by hand must supply views from the same tree
 * itself.
 */
package com.welveno.android.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welveno.android.word.R;
import com.welveno.android.word.views.ScrollLinearLayout;
import com.welveno.android.word.views.TabView;

public final class LayoutTabMainBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llSlide;

  @NonNull
  public final TabView tabFont;

  @NonNull
  public final ScrollLinearLayout tabGroup;

  @NonNull
  public final TabView tabScan;

  @NonNull
  public final TabView tabWord;

  public LayoutTabMainBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout llSlide,
      @NonNull TabView tabFont, @NonNull ScrollLinearLayout tabGroup, @NonNull TabView tabScan,
      @NonNull TabView tabWord) {
    this.rootView = rootView;
    this.llSlide = llSlide;
    this.tabFont = tabFont;
    this.tabGroup = tabGroup;
    this.tabScan = tabScan;
    this.tabWord = tabWord;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTabMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTabMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the layout root, so bind can
    // cast it directly.
    View root = inflater.inflate(R.layout.layout_tab_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTabMainBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.ll_slide;
      // Lookups run in a fixed order: ll_slide, tab_font, tab_group, tab_scan, tab_word. If both
      // tab_font and tab_word are missing, only tab_font is reported, because the block is left at
      // the first failure.
      LinearLayout llSlide = ViewBindings.findChildViewById(rootView, id);
      if (llSlide == null) {
        break missingId;
      }

      id = R.id.tab_font;
      TabView tabFont = ViewBindings.findChildViewById(rootView, id);
      if (tabFont == null) {
        break missingId;
      }

      id = R.id.tab_group;
      ScrollLinearLayout tabGroup = ViewBindings.findChildViewById(rootView, id);
      if (tabGroup == null) {
        break missingId;
      }

      id = R.id.tab_scan;
      TabView tabScan = ViewBindings.findChildViewById(rootView, id);
      if (tabScan == null) {
        break missingId;
      }

      id = R.id.tab_word;
      TabView tabWord = ViewBindings.findChildViewById(rootView, id);
      if (tabWord == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new LayoutTabMainBinding((ConstraintLayout) rootView, llSlide, tabFont, tabGroup,
          tabScan, tabWord);
    }
    // The reported name comes from the current resources, so it reflects the id left over from the
    // failed step.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
