/*
 * Holds typed references to six required views of the fragment_whxmjy_home layout under a
 * NestedScrollView root. The inflate overloads inflate that layout and hand the root to bind. bind
 * finds each view by id, throws on the first one missing, and otherwise builds the object with all
 * references set. The fields are final and are never reassigned after construction.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welveno.android.word.R;

public final class FragmentWhxmjyHomeBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final ImageView btnDouble;

  @NonNull
  public final TextView btnMore;

  @NonNull
  public final ImageView btnSingle;

  @NonNull
  public final FrameLayout flAd;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final RecyclerView rcvView;

  /**
   * Stores the references as given. Their non-null status is only checked when the object is
   * created through bind.
   */
  public FragmentWhxmjyHomeBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView btnDouble, @NonNull TextView btnMore, @NonNull ImageView btnSingle,
      @NonNull FrameLayout flAd, @NonNull ImageView ivTop, @NonNull RecyclerView rcvView) {
    this.rootView = rootView;
    this.btnDouble = btnDouble;
    this.btnMore = btnMore;
    this.btnSingle = btnSingle;
    this.flAd = flAd;
    this.ivTop = ivTop;
    this.rcvView = rcvView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWhxmjyHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWhxmjyHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root rather than parent. parent, when supplied,
    // only provides LayoutParams before the optional attach below.
    View root = inflater.inflate(R.layout.fragment_whxmjy_home, parent, false);
    // parent must not be null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWhxmjyHomeBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out with id still set to its id. Because lookups go from btn_double to
    // rcv_view, the first absent one in that order is the one reported.
    missingId: {
      id = R.id.btn_double;
      ImageView btnDouble = ViewBindings.findChildViewById(rootView, id);
      if (btnDouble == null) {
        break missingId;
      }

      id = R.id.btn_more;
      TextView btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.btn_single;
      ImageView btnSingle = ViewBindings.findChildViewById(rootView, id);
      if (btnSingle == null) {
        break missingId;
      }

      id = R.id.fl_ad;
      FrameLayout flAd = ViewBindings.findChildViewById(rootView, id);
      if (flAd == null) {
        break missingId;
      }

      id = R.id.iv_top;
      ImageView ivTop = ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.rcv_view;
      RecyclerView rcvView = ViewBindings.findChildViewById(rootView, id);
      if (rcvView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a NestedScrollView.
      return new FragmentWhxmjyHomeBinding((NestedScrollView) rootView, btnDouble, btnMore,
          btnSingle, flAd, ivTop, rcvView);
    }
    // Builds the exception message from the resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
