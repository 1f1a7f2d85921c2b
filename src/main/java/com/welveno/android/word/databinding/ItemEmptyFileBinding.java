/*
 * Holds typed references to the two required views of the item_empty_file layout under a
 * LinearLayoutCompat root. Both inflate overloads inflate the layout and pass the root to bind.
 * bind looks up btn_add_file and then tv_empty_title by id. It throws NullPointerException naming
 * the first one missing, and otherwise builds the object with final references.
 */
package com.welveno.android.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allen.library.shape.ShapeLinearLayout;
import com.welveno.android.word.R;

public final class ItemEmptyFileBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final ShapeLinearLayout btnAddFile;

  @NonNull
  public final AppCompatTextView tvEmptyTitle;

  /**
   * Stores the references unchecked. Only construction through bind guarantees they are non-null.
   */
  public ItemEmptyFileBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ShapeLinearLayout btnAddFile, @NonNull AppCompatTextView tvEmptyTitle) {
    this.rootView = rootView;
    this.btnAddFile = btnAddFile;
    this.tvEmptyTitle = tvEmptyTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmptyFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmptyFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root, and a non-null parent only provides
    // LayoutParams.
    View root = inflater.inflate(R.layout.item_empty_file, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmptyFileBinding bind(@NonNull View rootView) {
    int id;
    // Each null result breaks out of the block with id still set to the missing view's id. That id
    // is the one converted into the exception message.
    missingId: {
      id = R.id.btn_add_file;
      ShapeLinearLayout btnAddFile = ViewBindings.findChildViewById(rootView, id);
      if (btnAddFile == null) {
        break missingId;
      }

      id = R.id.tv_empty_title;
      AppCompatTextView tvEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayoutCompat.
      return new ItemEmptyFileBinding((LinearLayoutCompat) rootView, btnAddFile, tvEmptyTitle);
    }
    // getResourceName gives the full package:type/name string, so the message identifies the
    // missing view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
