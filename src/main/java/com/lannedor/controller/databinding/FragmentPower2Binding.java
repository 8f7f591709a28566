/*
 * Gives typed access to the fragment_power2 layout: a seek bar, a text view, a card and two image
 * views. Either inflate overload creates the tree and hands it to bind. bind checks the five ids
 * in order and only then builds the instance. If any view is missing, an exception naming the
 * first absent id is thrown, and no partly filled binding is ever returned.
 */
package com.lannedor.controller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannedor.controller.R;

public final class FragmentPower2Binding implements ViewBinding {
  /**
   * getRoot returns this view. Its LinearLayout type comes from the cast in bind, which fails for
   * any other root type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar brightnessBar;

  @NonNull
  public final TextView brightnessText;

  @NonNull
  public final CardView powerToggle;

  @NonNull
  public final ImageView powerToggleBg;

  @NonNull
  public final ImageView powerToggleButton;

  private FragmentPower2Binding(@NonNull LinearLayout rootView, @NonNull SeekBar brightnessBar,
      @NonNull TextView brightnessText, @NonNull CardView powerToggle,
      @NonNull ImageView powerToggleBg, @NonNull ImageView powerToggleButton) {
    this.rootView = rootView;
    this.brightnessBar = brightnessBar;
    this.brightnessText = brightnessText;
    this.powerToggle = powerToggle;
    this.powerToggleBg = powerToggleBg;
    this.powerToggleButton = powerToggleButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPower2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPower2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that root is the layout's top view. Passing true here would return
    // the parent instead, and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.fragment_power2, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPower2Binding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported in the exception.
    int id;
    missingId: {
      // Each lookup records its id first, so after a break the id still points at the view that
      // was not found.
      id = R.id.brightnessBar;
      SeekBar brightnessBar = ViewBindings.findChildViewById(rootView, id);
      if (brightnessBar == null) {
        break missingId;
      }

      id = R.id.brightnessText;
      TextView brightnessText = ViewBindings.findChildViewById(rootView, id);
      if (brightnessText == null) {
        break missingId;
      }

      id = R.id.powerToggle;
      CardView powerToggle = ViewBindings.findChildViewById(rootView, id);
      if (powerToggle == null) {
        break missingId;
      }

      id = R.id.powerToggleBg;
      ImageView powerToggleBg = ViewBindings.findChildViewById(rootView, id);
      if (powerToggleBg == null) {
        break missingId;
      }

      id = R.id.powerToggleButton;
      ImageView powerToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (powerToggleButton == null) {
        break missingId;
      }

      // Reached only after all five lookups returned non-null views.
      return new FragmentPower2Binding((LinearLayout) rootView, brightnessBar, brightnessText,
          powerToggle, powerToggleBg, powerToggleButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
