/*
 * Wraps the content_color layout, whose only bound view is its ConstraintLayout root. bind checks
 * for null and casts, and the inflate overloads build the tree and delegate to it.
 */
package com.lannedor.controller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lannedor.controller.R;

public final class ContentColorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ContentColorBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root because attachToRoot is false; a true attachToParent then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.content_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentColorBinding bind(@NonNull View rootView) {
    // With no child lookups to dereference rootView, this check is what stops a null argument.
    // Otherwise the cast below would accept null and produce a binding with no root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout throws ClassCastException here.
    return new ContentColorBinding((ConstraintLayout) rootView);
  }
}
