/*
 * Binds the layout_media_dir layout, whose views are inflated straight into a caller-supplied
 * parent instead of under a root of their own. That parent then serves as rootView, so getRoot
 * returns the container and its type stays a plain View. The empty_view child is wrapped in a
 * nested LayoutEmptyAlbumBinding, so binding this layout also checks that layout's two views.
 */
package com.welveno.android.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allen.library.shape.ShapeFrameLayout;
import com.welveno.android.word.R;

public final class LayoutMediaDirBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final LayoutEmptyAlbumBinding emptyView;

  @NonNull
  public final ShapeFrameLayout flGroup;

  @NonNull
  public final AppCompatImageView layoutBg;

  @NonNull
  public final ConstraintLayout mediaMenu;

  @NonNull
  public final RecyclerView recyclerView;

  public LayoutMediaDirBinding(@NonNull View rootView, @NonNull LayoutEmptyAlbumBinding emptyView,
      @NonNull ShapeFrameLayout flGroup, @NonNull AppCompatImageView layoutBg,
      @NonNull ConstraintLayout mediaMenu, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.flGroup = flGroup;
    this.layoutBg = layoutBg;
    this.mediaMenu = mediaMenu;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no single-argument overload because the views need a parent to be added to.
   */
  @NonNull
  public static LayoutMediaDirBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front with a NullPointerException whose message is parent, before
    // any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent and returns parent, so the layout's top-level
    // views become parent's children and bind searches from parent.
    inflater.inflate(R.layout.layout_media_dir, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutMediaDirBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view; id then names it in the error.
    int id;
    missingId: {
      // The nested layout is bound before fl_group is looked up, so a missing empty_title or
      // image_empty throws from LayoutEmptyAlbumBinding.bind and the later ids are never checked.
      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      LayoutEmptyAlbumBinding binding_emptyView = LayoutEmptyAlbumBinding.bind(emptyView);

      id = R.id.fl_group;
      ShapeFrameLayout flGroup = ViewBindings.findChildViewById(rootView, id);
      if (flGroup == null) {
        break missingId;
      }

      id = R.id.layout_bg;
      AppCompatImageView layoutBg = ViewBindings.findChildViewById(rootView, id);
      if (layoutBg == null) {
        break missingId;
      }

      id = R.id.media_menu;
      ConstraintLayout mediaMenu = ViewBindings.findChildViewById(rootView, id);
      if (mediaMenu == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // No cast is needed: rootView is kept as whatever view was passed in, normally the parent
      // given to inflate.
      return new LayoutMediaDirBinding(rootView, binding_emptyView, flGroup, layoutBg, mediaMenu,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
