/*
 * Binds a fragment_tab_home view tree whose root is a NestedScrollView, exposing fourteen views:
 * three ShapeConstraintLayouts, a FrameLayout, four ImageViews and six TextViews. inflate creates
 * the tree and hands it to bind. bind either fills every field in one pass or throws for the first
 * id it cannot find.
 */
package com.welveno.android.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allen.library.shape.ShapeConstraintLayout;
import com.welveno.android.word.R;

public final class FragmentTabHomeBinding implements ViewBinding {
  /**
   * Unlike the ConstraintLayout roots of the bindings above, this root is a NestedScrollView, and
   * getRoot returns that type.
   */
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final ShapeConstraintLayout clCreateFile;

  @NonNull
  public final ShapeConstraintLayout clImportFile;

  @NonNull
  public final ShapeConstraintLayout clWord;

  @NonNull
  public final FrameLayout flAd;

  @NonNull
  public final ImageView iv1;

  @NonNull
  public final ImageView iv2;

  @NonNull
  public final ImageView iv3;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv11;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv22;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv33;

  /**
   * Takes fourteen views plus the root with no checks; many parameters share the ImageView or
   * TextView type, so the order here has to follow the field order or views would be silently
   * swapped.
   */
  public FragmentTabHomeBinding(@NonNull NestedScrollView rootView,
      @NonNull ShapeConstraintLayout clCreateFile, @NonNull ShapeConstraintLayout clImportFile,
      @NonNull ShapeConstraintLayout clWord, @NonNull FrameLayout flAd, @NonNull ImageView iv1,
      @NonNull ImageView iv2, @NonNull ImageView iv3, @NonNull ImageView ivTop,
      @NonNull TextView tv1, @NonNull TextView tv11, @NonNull TextView tv2,
      @NonNull TextView tv22, @NonNull TextView tv3, @NonNull TextView tv33) {
    this.rootView = rootView;
    this.clCreateFile = clCreateFile;
    this.clImportFile = clImportFile;
    this.clWord = clWord;
    this.flAd = flAd;
    this.iv1 = iv1;
    this.iv2 = iv2;
    this.iv3 = iv3;
    this.ivTop = ivTop;
    this.tv1 = tv1;
    this.tv11 = tv11;
    this.tv2 = tv2;
    this.tv22 = tv22;
    this.tv3 = tv3;
    this.tv33 = tv33;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can derive layout params, never to attach; addView
    // below does that when requested and requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_tab_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabHomeBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its id, so a break leaves id on the missing view and the code
    // after the block reports it.
    missingId: {
      id = R.id.cl_create_file;
      ShapeConstraintLayout clCreateFile = ViewBindings.findChildViewById(rootView, id);
      if (clCreateFile == null) {
        break missingId;
      }

      id = R.id.cl_import_file;
      ShapeConstraintLayout clImportFile = ViewBindings.findChildViewById(rootView, id);
      if (clImportFile == null) {
        break missingId;
      }

      id = R.id.cl_word;
      ShapeConstraintLayout clWord = ViewBindings.findChildViewById(rootView, id);
      if (clWord == null) {
        break missingId;
      }

      id = R.id.fl_ad;
      FrameLayout flAd = ViewBindings.findChildViewById(rootView, id);
      if (flAd == null) {
        break missingId;
      }

      // iv_1 through iv_3 and iv_top are separate ids; each must be present, or binding stops at
      // it.
      id = R.id.iv_1;
      ImageView iv1 = ViewBindings.findChildViewById(rootView, id);
      if (iv1 == null) {
        break missingId;
      }

      id = R.id.iv_2;
      ImageView iv2 = ViewBindings.findChildViewById(rootView, id);
      if (iv2 == null) {
        break missingId;
      }

      id = R.id.iv_3;
      ImageView iv3 = ViewBindings.findChildViewById(rootView, id);
      if (iv3 == null) {
        break missingId;
      }

      id = R.id.iv_top;
      ImageView ivTop = ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
        break missingId;
      }

      // TextViews are checked in the order tv_1, tv_11, tv_2, tv_22, tv_3, tv_33: if tv_11 and
      // tv_22 were both absent, only tv_11 is reported, since the search stops there.
      id = R.id.tv_1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_11;
      TextView tv11 = ViewBindings.findChildViewById(rootView, id);
      if (tv11 == null) {
        break missingId;
      }

      id = R.id.tv_2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv_22;
      TextView tv22 = ViewBindings.findChildViewById(rootView, id);
      if (tv22 == null) {
        break missingId;
      }

      id = R.id.tv_3;
      TextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv_33;
      TextView tv33 = ViewBindings.findChildViewById(rootView, id);
      if (tv33 == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed; the cast needs rootView to be a
      // NestedScrollView.
      return new FragmentTabHomeBinding((NestedScrollView) rootView, clCreateFile, clImportFile,
          clWord, flAd, iv1, iv2, iv3, ivTop, tv1, tv11, tv2, tv22, tv3, tv33);
    }
    // getResourceName turns the failing id into its full resource name for the message; the
    // NullPointerException here signals a layout lacking a required view, not a null argument.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
