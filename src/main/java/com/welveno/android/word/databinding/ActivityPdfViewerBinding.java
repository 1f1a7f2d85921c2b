/*
 * Gives typed access to the views of the PDF viewer layout, whose one required view is the
 * barteksc PDFView. inflate creates the views and always passes the root to bind. bind finds the
 * PDFView under that root, casts the root to FrameLayout and builds the binding, whose final
 * fields never change after construction.
 */
package com.welveno.android.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.barteksc.pdfviewer.PDFView;
import com.welveno.android.word.R;

/**
 * Binds the views of R.layout.activity_pdf_viewer; the PDF view.
 */
public final class ActivityPdfViewerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final PDFView pdfView;

  public ActivityPdfViewerBinding(@NonNull FrameLayout rootView, @NonNull PDFView pdfView) {
    this.rootView = rootView;
    this.pdfView = pdfView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdfViewerBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root gets no layout params from a parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pdf_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfViewerBinding bind(@NonNull View rootView) {
    // The first view not found ends the lookups; id then names it in the error.
    int id;
    missingId: {
      id = R.id.pdf_view;
      PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      return new ActivityPdfViewerBinding((FrameLayout) rootView, pdfView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // With pdf_view missing, the message is this prefix plus the full resource name of that id, in
    // package:id/pdf_view form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
