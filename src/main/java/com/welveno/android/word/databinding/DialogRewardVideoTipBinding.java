/*
 * Gives typed access to the reward-video tip layout, whose one required view is the must_tip_tv
 * text under a LinearLayout root. inflate creates the views and hands the root to bind. bind
 * either returns the binding or throws a NullPointerException naming must_tip_tv.
 */
package com.welveno.android.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welveno.android.word.R;

/**
 * Binds R.layout.dialog_reward_video_tip; mustTipTv is required.
 */
public final class DialogRewardVideoTipBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView mustTipTv;

  public DialogRewardVideoTipBinding(@NonNull LinearLayout rootView, @NonNull TextView mustTipTv) {
    this.rootView = rootView;
    this.mustTipTv = mustTipTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRewardVideoTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRewardVideoTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; addView below attaches only when asked, and then parent must
    // not be null.
    View root = inflater.inflate(R.layout.dialog_reward_video_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRewardVideoTipBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the code after the block can name it when the lookup fails.
    int id;
    missingId: {
      id = R.id.must_tip_tv;
      TextView mustTipTv = ViewBindings.findChildViewById(rootView, id);
      if (mustTipTv == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new DialogRewardVideoTipBinding((LinearLayout) rootView, mustTipTv);
    }
    // Reached only by the break, so the message names must_tip_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
