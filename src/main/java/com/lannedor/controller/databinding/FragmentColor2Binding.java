/*
 * Binds the fragment_color2 layout: a ScrollView with three slider and label pairs (brightness,
 * temperature, tint), a color preview image and a save button. Either inflate overload passes the
 * root to bind. bind checks each required child in a fixed order and builds the instance only when
 * all are present; otherwise it throws a NullPointerException naming the first absent ID.
 */
package com.lannedor.controller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannedor.controller.R;

public final class FragmentColor2Binding implements ViewBinding {
  /**
   * Root ScrollView, reachable only via getRoot since no public field aliases it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SeekBar brightnessBar;

  @NonNull
  public final TextView brightnessText;

  @NonNull
  public final ImageView colorViewer;

  @NonNull
  public final Button saveColorButton;

  @NonNull
  public final SeekBar temperatureBar;

  @NonNull
  public final TextView temperatureText;

  @NonNull
  public final SeekBar tintBar;

  @NonNull
  public final TextView tintText;

  private FragmentColor2Binding(@NonNull ScrollView rootView, @NonNull SeekBar brightnessBar,
      @NonNull TextView brightnessText, @NonNull ImageView colorViewer,
      @NonNull Button saveColorButton, @NonNull SeekBar temperatureBar,
      @NonNull TextView temperatureText, @NonNull SeekBar tintBar, @NonNull TextView tintText) {
    this.rootView = rootView;
    this.brightnessBar = brightnessBar;
    this.brightnessText = brightnessText;
    this.colorViewer = colorViewer;
    this.saveColorButton = saveColorButton;
    this.temperatureBar = temperatureBar;
    this.temperatureText = temperatureText;
    this.tintBar = tintBar;
    this.tintText = tintText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentColor2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentColor2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the ScrollView itself is returned and then bound.
    View root = inflater.inflate(R.layout.fragment_color2, parent, false);
    // A true flag needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentColor2Binding bind(@NonNull View rootView) {
    // Updated before each lookup, so when a check breaks out, id holds the view that was not
    // found.
    int id;
    missingId: {
      // Order decides which view is reported. With only tintText missing, all seven earlier
      // lookups pass, and the message names tintText.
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

      id = R.id.colorViewer;
      ImageView colorViewer = ViewBindings.findChildViewById(rootView, id);
      if (colorViewer == null) {
        break missingId;
      }

      id = R.id.saveColorButton;
      Button saveColorButton = ViewBindings.findChildViewById(rootView, id);
      if (saveColorButton == null) {
        break missingId;
      }

      id = R.id.temperatureBar;
      SeekBar temperatureBar = ViewBindings.findChildViewById(rootView, id);
      if (temperatureBar == null) {
        break missingId;
      }

      id = R.id.temperatureText;
      TextView temperatureText = ViewBindings.findChildViewById(rootView, id);
      if (temperatureText == null) {
        break missingId;
      }

      id = R.id.tintBar;
      SeekBar tintBar = ViewBindings.findChildViewById(rootView, id);
      if (tintBar == null) {
        break missingId;
      }

      id = R.id.tintText;
      TextView tintText = ViewBindings.findChildViewById(rootView, id);
      if (tintText == null) {
        break missingId;
      }

      // The root is cast here, only after all eight lookups succeed. A wrong root type therefore
      // surfaces as ClassCastException only when every child exists.
      return new FragmentColor2Binding((ScrollView) rootView, brightnessBar, brightnessText,
          colorViewer, saveColorButton, temperatureBar, temperatureText, tintBar, tintText);
    }
    // Produces the readable resource name for the exception from the ID left by the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
