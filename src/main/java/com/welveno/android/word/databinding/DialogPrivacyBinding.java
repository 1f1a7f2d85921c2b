/*
 * Gives typed access to the privacy dialog layout: a title, a content text, a disagree text and a
 * FrameLayout for the agree actions, all under a FrameLayout root. inflate creates the views and
 * passes the root to bind. bind looks up the four ids in order and throws naming the first one
 * absent.
 */
package com.welveno.android.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welveno.android.word.R;

/**
 * Binds the views of R.layout.dialog_privacy; title, content, the container of the agree actions
 * and the disagree button.
 */
public final class DialogPrivacyBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView btnDisagree;

  @NonNull
  public final TextView content;

  /**
   * A FrameLayout rather than a TextView, so code can place views inside it; the layout must
   * declare a FrameLayout or a subclass under this id.
   */
  @NonNull
  public final FrameLayout privacyActionContainer;

  @NonNull
  public final TextView title;

  public DialogPrivacyBinding(@NonNull FrameLayout rootView, @NonNull TextView btnDisagree,
      @NonNull TextView content, @NonNull FrameLayout privacyActionContainer,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.btnDisagree = btnDisagree;
    this.content = content;
    this.privacyActionContainer = privacyActionContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false and parent may be null: layout params come from parent when one is
    // given, and attaching is left to the check below.
    View root = inflater.inflate(R.layout.dialog_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyBinding bind(@NonNull View rootView) {
    // The first view not found ends the lookups; id then names it in the error.
    int id;
    missingId: {
      // The order is btn_disagree, content, privacy_action_container, title; a layout missing both
      // content and title reports content.
      id = R.id.btn_disagree;
      TextView btnDisagree = ViewBindings.findChildViewById(rootView, id);
      if (btnDisagree == null) {
        break missingId;
      }

      // R.id.content comes from the app's R class, so it is distinct from android.R.id.content.
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.privacy_action_container;
      FrameLayout privacyActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (privacyActionContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a FrameLayout.
      return new DialogPrivacyBinding((FrameLayout) rootView, btnDisagree, content,
          privacyActionContainer, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
