/*
 * Holds typed references to the fifteen views of a fragment_capture view tree plus its
 * ConstraintLayout root. The object is filled either by inflate, which creates the tree and passes
 * it on, or by bind, given an existing tree. bind checks each view in the order the fields are
 * declared and stops at the first absent one. Once built, the object only hands out final fields,
 * so a view added to the layout is reachable here only after it has a field, a constructor
 * parameter and a lookup.
 */
package com.welveno.android.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allen.library.shape.ShapeLinearLayout;
import com.allen.library.shape.ShapeTextView;
import com.welveno.android.word.R;
import com.welveno.android.word.ui.camera.BottomMenuView;
import com.welveno.android.word.ui.camera.FocusPreView;
import com.welveno.android.word.ui.camera.MainTabView;
import com.welveno.android.word.ui.camera.TopMenuView;
import com.welveno.android.word.views.AutoTranslateView;
import com.welveno.android.word.views.GridView;

public final class FragmentCaptureBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BottomMenuView bottomMenu;

  @NonNull
  public final FrameLayout flSwGrid;

  @NonNull
  public final GridView gridView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ShapeLinearLayout llCameraMode;

  @NonNull
  public final ShapeLinearLayout llGrid;

  @NonNull
  public final FocusPreView preview;

  @NonNull
  public final RelativeLayout rlSetting;

  @NonNull
  public final SwitchCompat swCdGrid;

  @NonNull
  public final MainTabView tabView;

  @NonNull
  public final TopMenuView topMenu;

  @NonNull
  public final AutoTranslateView translateBottom;

  @NonNull
  public final AutoTranslateView translateTop;

  @NonNull
  public final ShapeTextView tvModeMultiple;

  @NonNull
  public final ShapeTextView tvModeSingle;

  /**
   * Assigns the fifteen views and the root unchecked; the argument order must match the field
   * list, since several parameters share a type (two ShapeLinearLayout, two AutoTranslateView, two
   * ShapeTextView) and a swap among them would still compile.
   */
  public FragmentCaptureBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomMenuView bottomMenu, @NonNull FrameLayout flSwGrid,
      @NonNull GridView gridView, @NonNull ImageView ivArrow,
      @NonNull ShapeLinearLayout llCameraMode, @NonNull ShapeLinearLayout llGrid,
      @NonNull FocusPreView preview, @NonNull RelativeLayout rlSetting,
      @NonNull SwitchCompat swCdGrid, @NonNull MainTabView tabView, @NonNull TopMenuView topMenu,
      @NonNull AutoTranslateView translateBottom, @NonNull AutoTranslateView translateTop,
      @NonNull ShapeTextView tvModeMultiple, @NonNull ShapeTextView tvModeSingle) {
    this.rootView = rootView;
    this.bottomMenu = bottomMenu;
    this.flSwGrid = flSwGrid;
    this.gridView = gridView;
    this.ivArrow = ivArrow;
    this.llCameraMode = llCameraMode;
    this.llGrid = llGrid;
    this.preview = preview;
    this.rlSetting = rlSetting;
    this.swCdGrid = swCdGrid;
    this.tabView = tabView;
    this.topMenu = topMenu;
    this.translateBottom = translateBottom;
    this.translateTop = translateTop;
    this.tvModeMultiple = tvModeMultiple;
    this.tvModeSingle = tvModeSingle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent supply layout params; the explicit
    // addView afterwards runs only when asked and needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCaptureBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives one exit for every failed lookup; a successful run returns from
    // inside it, so the code after the block runs only when some view was not found.
    missingId: {
      // Lookups run top to bottom and stop at the first null, so with bottom_menu present and
      // fl_sw_grid missing, the remaining thirteen ids are never searched and the exception names
      // fl_sw_grid.
      id = R.id.bottom_menu;
      BottomMenuView bottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenu == null) {
        break missingId;
      }

      id = R.id.fl_sw_grid;
      FrameLayout flSwGrid = ViewBindings.findChildViewById(rootView, id);
      if (flSwGrid == null) {
        break missingId;
      }

      id = R.id.grid_view;
      // GridView here is the app's own views class, not android.widget.GridView; a view of another
      // class under grid_view fails this assignment with ClassCastException rather than yielding
      // null.
      GridView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ll_camera_mode;
      ShapeLinearLayout llCameraMode = ViewBindings.findChildViewById(rootView, id);
      if (llCameraMode == null) {
        break missingId;
      }

      id = R.id.ll_grid;
      ShapeLinearLayout llGrid = ViewBindings.findChildViewById(rootView, id);
      if (llGrid == null) {
        break missingId;
      }

      id = R.id.preview;
      FocusPreView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.rl_setting;
      RelativeLayout rlSetting = ViewBindings.findChildViewById(rootView, id);
      if (rlSetting == null) {
        break missingId;
      }

      id = R.id.sw_cd_grid;
      SwitchCompat swCdGrid = ViewBindings.findChildViewById(rootView, id);
      if (swCdGrid == null) {
        break missingId;
      }

      id = R.id.tab_view;
      MainTabView tabView = ViewBindings.findChildViewById(rootView, id);
      if (tabView == null) {
        break missingId;
      }

      id = R.id.top_menu;
      TopMenuView topMenu = ViewBindings.findChildViewById(rootView, id);
      if (topMenu == null) {
        break missingId;
      }

      id = R.id.translate_bottom;
      // translate_bottom and translate_top bind two views of the same class; only the id tells
      // them apart.
      AutoTranslateView translateBottom = ViewBindings.findChildViewById(rootView, id);
      if (translateBottom == null) {
        break missingId;
      }

      id = R.id.translate_top;
      AutoTranslateView translateTop = ViewBindings.findChildViewById(rootView, id);
      if (translateTop == null) {
        break missingId;
      }

      id = R.id.tv_mode_multiple;
      ShapeTextView tvModeMultiple = ViewBindings.findChildViewById(rootView, id);
      if (tvModeMultiple == null) {
        break missingId;
      }

      id = R.id.tv_mode_single;
      ShapeTextView tvModeSingle = ViewBindings.findChildViewById(rootView, id);
      if (tvModeSingle == null) {
        break missingId;
      }

      // Reached only with all fifteen views non-null; the cast requires the bound root to be a
      // ConstraintLayout.
      return new FragmentCaptureBinding((ConstraintLayout) rootView, bottomMenu, flSwGrid, gridView,
          ivArrow, llCameraMode, llGrid, preview, rlSetting, swCdGrid, tabView, topMenu,
          translateBottom, translateTop, tvModeMultiple, tvModeSingle);
    }
    // id still holds the failed lookup's id here, and getResourceName turns it into the
    // package:type/name string used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
