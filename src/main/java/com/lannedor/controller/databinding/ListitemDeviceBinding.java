/*
 * Binds the listitem_device layout, a LinearLayout holding one text view, to a typed field. Both
 * inflate overloads end in bind. bind requires textview_devicename to exist and throws otherwise.
 */
package com.lannedor.controller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannedor.controller.R;

public final class ListitemDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textviewDevicename;

  private ListitemDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textviewDevicename) {
    this.rootView = rootView;
    this.textviewDevicename = textviewDevicename;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the caller receives a detached root from getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is this layout's root rather than parent.
    View root = inflater.inflate(R.layout.listitem_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemDeviceBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported in the exception.
    int id;
    missingId: {
      // The only required view, so a failure always reports textview_devicename.
      id = R.id.textview_devicename;
      TextView textviewDevicename = ViewBindings.findChildViewById(rootView, id);
      if (textviewDevicename == null) {
        break missingId;
      }

      return new ListitemDeviceBinding((LinearLayout) rootView, textviewDevicename);
    }
    // Reached only when the lookup above returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
