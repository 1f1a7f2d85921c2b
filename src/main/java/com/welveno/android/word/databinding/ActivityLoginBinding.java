/*
 * Holds typed references to the ten child views of the activity_login layout, together with its
 * ConstraintLayout root; these include two AppCompatEditText fields, an AppCompatCheckBox and two
 * LinearLayout containers. Callers get an instance from inflate or by calling bind on an existing
 * view. inflate always ends in bind, which checks every child before the constructor runs and
 * otherwise throws, naming the missing id.
 */
package com.welveno.android.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allen.library.shape.ShapeTextView;
import com.welveno.android.word.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView appName;

  @NonNull
  public final ShapeTextView btnPhoneLogin;

  @NonNull
  public final AppCompatTextView btnSendCode;

  /**
   * Declared as TextView while btnSendCode is an AppCompatTextView. The lookup result is cast to
   * the declared type, so the view in the layout must be a TextView or a subclass of it.
   */
  @NonNull
  public final TextView btnWechatLogin;

  @NonNull
  public final AppCompatCheckBox checkbox;

  @NonNull
  public final AppCompatEditText editPhone;

  @NonNull
  public final AppCompatEditText editVerifyCode;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final LinearLayout llPhone;

  @NonNull
  public final LinearLayout llSms;

  /**
   * Takes the views already resolved by bind and stores them unchanged. All fields are final, so
   * the references stay fixed for the life of the object.
   */
  public ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView appName, @NonNull ShapeTextView btnPhoneLogin,
      @NonNull AppCompatTextView btnSendCode, @NonNull TextView btnWechatLogin,
      @NonNull AppCompatCheckBox checkbox, @NonNull AppCompatEditText editPhone,
      @NonNull AppCompatEditText editVerifyCode, @NonNull AppCompatImageView ivBack,
      @NonNull LinearLayout llPhone, @NonNull LinearLayout llSms) {
    this.rootView = rootView;
    this.appName = appName;
    this.btnPhoneLogin = btnPhoneLogin;
    this.btnSendCode = btnSendCode;
    this.btnWechatLogin = btnWechatLogin;
    this.checkbox = checkbox;
    this.editPhone = editPhone;
    this.editVerifyCode = editVerifyCode;
    this.ivBack = ivBack;
    this.llPhone = llPhone;
    this.llSms = llSms;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the returned view is the layout root. If attachToParent is
   * true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so on a break it names the view that failed. app_name
    // is checked first and ll_sms last, so a layout lacking both reports app_name.
    missingId: {
      id = R.id.app_name;
      AppCompatTextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.btn_phone_login;
      ShapeTextView btnPhoneLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnPhoneLogin == null) {
        break missingId;
      }

      id = R.id.btn_send_code;
      AppCompatTextView btnSendCode = ViewBindings.findChildViewById(rootView, id);
      if (btnSendCode == null) {
        break missingId;
      }

      id = R.id.btn_wechat_login;
      TextView btnWechatLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnWechatLogin == null) {
        break missingId;
      }

      id = R.id.checkbox;
      AppCompatCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.edit_phone;
      AppCompatEditText editPhone = ViewBindings.findChildViewById(rootView, id);
      if (editPhone == null) {
        break missingId;
      }

      id = R.id.edit_verify_code;
      AppCompatEditText editVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (editVerifyCode == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_phone;
      LinearLayout llPhone = ViewBindings.findChildViewById(rootView, id);
      if (llPhone == null) {
        break missingId;
      }

      id = R.id.ll_sms;
      LinearLayout llSms = ViewBindings.findChildViewById(rootView, id);
      if (llSms == null) {
        break missingId;
      }

      // Reached only after all ten checks pass. A root that is not a ConstraintLayout fails the
      // cast here with ClassCastException.
      return new ActivityLoginBinding((ConstraintLayout) rootView, appName, btnPhoneLogin,
          btnSendCode, btnWechatLogin, checkbox, editPhone, editVerifyCode, ivBack, llPhone, llSms);
    }
    // getResourceName converts the failing numeric id to its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
