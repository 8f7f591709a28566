/*
 * Holds typed references to the register screen's views so callers need no repeated lookups.
 * Either inflate overload builds the tree from R.layout.activity_register and hands its root to
 * bind. bind looks up each required child by ID in a fixed order and throws a NullPointerException
 * naming the first one it cannot find. Only when every view is found does it build an instance
 * whose final fields all point into that one tree. getRoot returns the LinearLayout the activity
 * should display.
 */
package com.lannedor.controller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannedor.controller.R;

public final class ActivityRegisterBinding implements ViewBinding {
  /**
   * Root of the inflated tree; it stays private and is reached through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner aquariumSpinner;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final EditText deviceNameEdit;

  /**
   * Same object as rootView: bind assigns the root itself here instead of searching for it.
   */
  @NonNull
  public final LinearLayout mainLl;

  @NonNull
  public final Button registerButton;

  @NonNull
  public final TextView serialNumberText;

  @NonNull
  public final Toolbar toolbar;

  private ActivityRegisterBinding(@NonNull LinearLayout rootView, @NonNull Spinner aquariumSpinner,
      @NonNull ImageView backButton, @NonNull ImageView closeButton,
      @NonNull EditText deviceNameEdit, @NonNull LinearLayout mainLl,
      @NonNull Button registerButton, @NonNull TextView serialNumberText,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.aquariumSpinner = aquariumSpinner;
    this.backButton = backButton;
    this.closeButton = closeButton;
    this.deviceNameEdit = deviceNameEdit;
    this.mainLl = mainLl;
    this.registerButton = registerButton;
    this.serialNumberText = serialNumberText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters are not resolved against a container; use
    // the three-argument form when the parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the call returns the inflated view rather than the parent,
    // which bind needs. The parent only supplies layout parameters, and attaching happens
    // separately below.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    // attachToParent true requires a non-null parent, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up, so a break out of the labeled block leaves it naming exactly
    // the view that was not found.
    int id;
    missingId: {
      // Lookups stop at the first miss. For example, if backButton is absent, the message ends in
      // id/backButton even when later views are also missing.
      id = R.id.aquariumSpinner;
      Spinner aquariumSpinner = ViewBindings.findChildViewById(rootView, id);
      if (aquariumSpinner == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.deviceNameEdit;
      EditText deviceNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameEdit == null) {
        break missingId;
      }

      // The root itself serves as mainLl, so no lookup happens and id is not updated. A root that
      // is not a LinearLayout fails here with ClassCastException.
      LinearLayout mainLl = (LinearLayout) rootView;

      id = R.id.registerButton;
      Button registerButton = ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      id = R.id.serialNumberText;
      TextView serialNumberText = ViewBindings.findChildViewById(rootView, id);
      if (serialNumberText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityRegisterBinding((LinearLayout) rootView, aquariumSpinner, backButton,
          closeButton, deviceNameEdit, mainLl, registerButton, serialNumberText, toolbar);
    }
    // Reached only through a break. It turns the numeric ID into its resource name, for example
    // one ending in id/toolbar, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
