/*
 * Gives typed access to the five child views of the activity_launcher layout, including a
 * QMUIProgressBar and a FrameLayout named splashAdContainer, plus its ConstraintLayout root. Both
 * inflate variants end in bind. bind fails fast with a NullPointerException that names the first
 * id it cannot find among the children.
 */
package com.welveno.android.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welveno.android.word.R;
import com.qmuiteam.qmui.widget.QMUIProgressBar;

public final class ActivityLauncherBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Comes from the QMUI library and is obtained by the progress_bar id like every other field,
   * with no extra setup in this class.
   */
  @NonNull
  public final QMUIProgressBar progressBar;

  @NonNull
  public final FrameLayout splashAdContainer;

  @NonNull
  public final TextView tvAgreementId;

  @NonNull
  public final AppCompatTextView tvProgress;

  @NonNull
  public final AppCompatTextView tvTitle;

  public ActivityLauncherBinding(@NonNull ConstraintLayout rootView,
      @NonNull QMUIProgressBar progressBar, @NonNull FrameLayout splashAdContainer,
      @NonNull TextView tvAgreementId, @NonNull AppCompatTextView tvProgress,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.splashAdContainer = splashAdContainer;
    this.tvAgreementId = tvAgreementId;
    this.tvProgress = tvProgress;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLauncherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLauncherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root that bind
    // expects. When attachToParent is true, the root is added to parent by hand, so parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.activity_launcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLauncherBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned just before its lookup, so a break carries the failing id out of the
    // block. The order progress_bar, splash_ad_container, tv_agreement_id, tv_progress, tv_title
    // decides which name is reported when several are absent.
    missingId: {
      id = R.id.progress_bar;
      QMUIProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.splash_ad_container;
      FrameLayout splashAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (splashAdContainer == null) {
        break missingId;
      }

      id = R.id.tv_agreement_id;
      TextView tvAgreementId = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreementId == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      AppCompatTextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Built only once all five lookups have returned non-null views.
      return new ActivityLauncherBinding((ConstraintLayout) rootView, progressBar, splashAdContainer,
          tvAgreementId, tvProgress, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
