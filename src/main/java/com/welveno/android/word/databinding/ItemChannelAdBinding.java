/*
 * Wraps the item_channel_ad layout, whose root FrameLayout is itself exposed as viewAd. bind does
 * no id lookup and only checks for null and casts.
 */
package com.welveno.android.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welveno.android.word.R;

public final class ItemChannelAdBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Refers to the same object as rootView, because bind passes the one root for both.
   */
  @NonNull
  public final FrameLayout viewAd;

  public ItemChannelAdBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout viewAd) {
    this.rootView = rootView;
    this.viewAd = viewAd;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChannelAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChannelAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_channel_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChannelAdBinding bind(@NonNull View rootView) {
    // Fails fast with the message rootView on null, before the cast below runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself serves as viewAd. A root that is not a FrameLayout throws ClassCastException
    // here.
    FrameLayout viewAd = (FrameLayout) rootView;

    return new ItemChannelAdBinding((FrameLayout) rootView, viewAd);
  }
}
