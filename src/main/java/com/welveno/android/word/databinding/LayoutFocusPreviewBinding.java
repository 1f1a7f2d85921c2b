/*
 * Binds the layout_focus_preview layout: a ConstraintLayout root containing a nested
 * ConstraintLayout, a TouchFocusView, a CameraX PreviewView and an AppCompatSeekBar. Getting an
 * instance through inflate or bind confirms that all four views exist. The binding only stores
 * references and wires no listeners, so any link between the seek bar, the focus view and the
 * preview is set up by its callers.
 */
package com.welveno.android.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welveno.android.word.R;
import com.welveno.android.word.views.TouchFocusView;

public final class LayoutFocusPreviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout focusMenu;

  @NonNull
  public final TouchFocusView focusView;

  @NonNull
  public final PreviewView preview;

  @NonNull
  public final AppCompatSeekBar seekBar;

  public LayoutFocusPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout focusMenu, @NonNull TouchFocusView focusView,
      @NonNull PreviewView preview, @NonNull AppCompatSeekBar seekBar) {
    this.rootView = rootView;
    this.focusMenu = focusMenu;
    this.focusView = focusView;
    this.preview = preview;
    this.seekBar = seekBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFocusPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFocusPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root for bind, while parent still
    // supplies its layout params.
    View root = inflater.inflate(R.layout.layout_focus_preview, parent, false);
    // parent must not be null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFocusPreviewBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view; id then names it in the error.
    int id;
    // Lookups run focus_menu, focus_view, preview, seek_bar; the first one missing decides the
    // message.
    missingId: {
      id = R.id.focus_menu;
      ConstraintLayout focusMenu = ViewBindings.findChildViewById(rootView, id);
      if (focusMenu == null) {
        break missingId;
      }

      id = R.id.focus_view;
      TouchFocusView focusView = ViewBindings.findChildViewById(rootView, id);
      if (focusView == null) {
        break missingId;
      }

      id = R.id.preview;
      PreviewView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      AppCompatSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      // Throws a ClassCastException unless the root view is a ConstraintLayout.
      return new LayoutFocusPreviewBinding((ConstraintLayout) rootView, focusMenu, focusView,
          preview, seekBar);
    }
    // getResourceName turns the numeric id back into its resource name, so the exception shows
    // which view is missing rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
