/*
 * Holds typed references to the eight named views of the layout_bottom_menu layout under its
 * ConstraintLayout root: two ConstraintLayouts, two AppCompatTextViews, an ImageView, a
 * QMUIRadiusImageView and two ShapeTextViews. Both inflate overloads funnel into bind, which looks
 * up every id in a fixed order and calls the constructor only after all eight are found. The
 * public constructor performs no checks of its own, so a caller that builds one directly takes on
 * that guarantee.
 */
package com.welveno.android.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allen.library.shape.ShapeTextView;
import com.welveno.android.word.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public final class LayoutBottomMenuBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomMenu;

  @NonNull
  public final AppCompatTextView btnAlbum;

  @NonNull
  public final AppCompatTextView btnRedo;

  @NonNull
  public final ImageView btnShutter;

  @NonNull
  public final ConstraintLayout clPreview;

  @NonNull
  public final QMUIRadiusImageView ivCover;

  @NonNull
  public final ShapeTextView tvComplete;

  @NonNull
  public final ShapeTextView tvNum;

  /**
   * Stores the views as given, without null checks; bind is what ensures each one was actually
   * found.
   */
  public LayoutBottomMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomMenu, @NonNull AppCompatTextView btnAlbum,
      @NonNull AppCompatTextView btnRedo, @NonNull ImageView btnShutter,
      @NonNull ConstraintLayout clPreview, @NonNull QMUIRadiusImageView ivCover,
      @NonNull ShapeTextView tvComplete, @NonNull ShapeTextView tvNum) {
    this.rootView = rootView;
    this.bottomMenu = bottomMenu;
    this.btnAlbum = btnAlbum;
    this.btnRedo = btnRedo;
    this.btnShutter = btnShutter;
    this.clPreview = clPreview;
    this.ivCover = ivCover;
    this.tvComplete = tvComplete;
    this.tvNum = tvNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until the caller
    // adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBottomMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root rather than parent,
    // which is what bind and the cast below expect.
    View root = inflater.inflate(R.layout.layout_bottom_menu, parent, false);
    // A true attachToParent with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomMenuBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view; id then names it in the error.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call to the shared error
    // path, with id still set to the id that was not found.
    missingId: {
      id = R.id.bottom_menu;
      ConstraintLayout bottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenu == null) {
        break missingId;
      }

      id = R.id.btn_album;
      AppCompatTextView btnAlbum = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbum == null) {
        break missingId;
      }

      id = R.id.btn_redo;
      AppCompatTextView btnRedo = ViewBindings.findChildViewById(rootView, id);
      if (btnRedo == null) {
        break missingId;
      }

      id = R.id.btn_shutter;
      ImageView btnShutter = ViewBindings.findChildViewById(rootView, id);
      if (btnShutter == null) {
        break missingId;
      }

      id = R.id.cl_preview;
      ConstraintLayout clPreview = ViewBindings.findChildViewById(rootView, id);
      if (clPreview == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      QMUIRadiusImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tv_complete;
      ShapeTextView tvComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvComplete == null) {
        break missingId;
      }

      id = R.id.tv_num;
      ShapeTextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws a ClassCastException.
      return new LayoutBottomMenuBinding((ConstraintLayout) rootView, bottomMenu, btnAlbum,
          btnRedo, btnShutter, clPreview, ivCover, tvComplete, tvNum);
    }
    // Example: if btn_redo is absent but bottom_menu and btn_album are present, id was last set to
    // R.id.btn_redo, so the exception names btn_redo. Later ids such as tv_num are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
