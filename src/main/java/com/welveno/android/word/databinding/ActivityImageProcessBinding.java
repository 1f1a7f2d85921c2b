/*
 * Holds direct references to the views of the activity_image_process layout, so callers can reach
 * them without repeated lookups. Callers either inflate the layout through one of the two inflate
 * methods, both of which end in bind, or pass an already inflated root to bind. bind resolves all
 * fourteen child views by id and builds the object only when every one is present. Otherwise it
 * throws, naming the first id it could not find.
 */
package com.welveno.android.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.allen.library.shape.ShapeLinearLayout;
import com.allen.library.shape.ShapeTextView;
import com.welveno.android.word.R;

public final class ActivityImageProcessBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind casts the passed view to this type, so
   * a root of any other type fails with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat clBottom;

  @NonNull
  public final LinearLayoutCompat clPager;

  @NonNull
  public final ViewPager2 imageViewPager;

  @NonNull
  public final ImageView ivArrowLeft;

  @NonNull
  public final ImageView ivArrowRight;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final RelativeLayout layoutTopBar;

  @NonNull
  public final LinearLayoutCompat llEmpty;

  @NonNull
  public final ShapeLinearLayout tvCamera;

  @NonNull
  public final AppCompatTextView tvClipper;

  @NonNull
  public final ShapeTextView tvConfirm;

  @NonNull
  public final ImageView tvDelete;

  @NonNull
  public final ShapeTextView tvPager;

  @NonNull
  public final AppCompatTextView tvRotate;

  /**
   * Stores views that are already resolved and does no lookup or null check of its own; bind is
   * the path that confirms each view exists.
   */
  public ActivityImageProcessBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat clBottom, @NonNull LinearLayoutCompat clPager,
      @NonNull ViewPager2 imageViewPager, @NonNull ImageView ivArrowLeft,
      @NonNull ImageView ivArrowRight, @NonNull AppCompatImageView ivBack,
      @NonNull RelativeLayout layoutTopBar, @NonNull LinearLayoutCompat llEmpty,
      @NonNull ShapeLinearLayout tvCamera, @NonNull AppCompatTextView tvClipper,
      @NonNull ShapeTextView tvConfirm, @NonNull ImageView tvDelete, @NonNull ShapeTextView tvPager,
      @NonNull AppCompatTextView tvRotate) {
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.clPager = clPager;
    this.imageViewPager = imageViewPager;
    this.ivArrowLeft = ivArrowLeft;
    this.ivArrowRight = ivArrowRight;
    this.ivBack = ivBack;
    this.layoutTopBar = layoutTopBar;
    this.llEmpty = llEmpty;
    this.tvCamera = tvCamera;
    this.tvClipper = tvClipper;
    this.tvConfirm = tvConfirm;
    this.tvDelete = tvDelete;
    this.tvPager = tvPager;
    this.tvRotate = tvRotate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no parent layout params are applied and the root is left detached.
   */
  @NonNull
  public static ActivityImageProcessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so it returns the layout root itself rather than
   * the parent, which is the view bind needs. Attaching is then done by hand with addView.
   */
  @NonNull
  public static ActivityImageProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_image_process, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child in a fixed order and sets id before every lookup. When a lookup returns
   * null, the break leaves id holding exactly the id that failed. For example, if tv_confirm and
   * tv_pager are both absent, tv_confirm is checked first, so its name is the one reported.
   */
  @NonNull
  public static ActivityImageProcessBinding bind(@NonNull View rootView) {
    int id;
    // The label and the String local further down share the name missingId without conflict,
    // because Java keeps labels and variables in separate namespaces.
    missingId: {
      id = R.id.cl_bottom;
      // findChildViewById searches only below rootView, not rootView itself, so an id set on the
      // root would not be found here.
      LinearLayoutCompat clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.cl_pager;
      LinearLayoutCompat clPager = ViewBindings.findChildViewById(rootView, id);
      if (clPager == null) {
        break missingId;
      }

      id = R.id.image_view_pager;
      ViewPager2 imageViewPager = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPager == null) {
        break missingId;
      }

      id = R.id.iv_arrow_left;
      ImageView ivArrowLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowLeft == null) {
        break missingId;
      }

      id = R.id.iv_arrow_right;
      ImageView ivArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowRight == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layout_top_bar;
      RelativeLayout layoutTopBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutTopBar == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayoutCompat llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.tv_camera;
      ShapeLinearLayout tvCamera = ViewBindings.findChildViewById(rootView, id);
      if (tvCamera == null) {
        break missingId;
      }

      id = R.id.tv_clipper;
      AppCompatTextView tvClipper = ViewBindings.findChildViewById(rootView, id);
      if (tvClipper == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      ShapeTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      ImageView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_pager;
      ShapeTextView tvPager = ViewBindings.findChildViewById(rootView, id);
      if (tvPager == null) {
        break missingId;
      }

      id = R.id.tv_rotate;
      AppCompatTextView tvRotate = ViewBindings.findChildViewById(rootView, id);
      if (tvRotate == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed, which is why every constructor argument
      // can carry @NonNull.
      return new ActivityImageProcessBinding((ConstraintLayout) rootView, clBottom, clPager,
          imageViewPager, ivArrowLeft, ivArrowRight, ivBack, layoutTopBar, llEmpty, tvCamera,
          tvClipper, tvConfirm, tvDelete, tvPager, tvRotate);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
