/*
 * Binds the custom_spinner_dropdown layout, which is a single TextView. That view is exposed
 * twice: as the root through getRoot and as the public field text1. Both inflate overloads end in
 * bind, which only checks for null and casts.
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
 * 下拉列表展开
 */
public final class CustomSpinnerDropdownBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Refers to the same TextView as rootView; the layout has no separate child, so bind reuses the
   * root for this field.
   */
  @NonNull
  public final TextView text1;

  private CustomSpinnerDropdownBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomSpinnerDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomSpinnerDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the TextView as the returned view; a true
    // attachToParent then requires a non-null parent.
    View root = inflater.inflate(R.layout.custom_spinner_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomSpinnerDropdownBinding bind(@NonNull View rootView) {
    // Without this check the casts below would accept null, and both fields would end up null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type throws ClassCastException here, before the instance is built.
    TextView text1 = (TextView) rootView;

    return new CustomSpinnerDropdownBinding((TextView) rootView, text1);
  }
}
