/*
 * Binds the custom_spinner layout, whose whole tree is one TextView. With no children to look up,
 * binding is just a null check and a cast, reached through either inflate overload.
 */
package com.lannedor.controller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lannedor.controller.R;

/**
 * 下拉列表展示
 */
public final class CustomSpinnerBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private CustomSpinnerBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the TextView itself comes back; attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomSpinnerBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently, so this check is the only guard against binding to
    // nothing.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a TextView.
    return new CustomSpinnerBinding((TextView) rootView);
  }
}
