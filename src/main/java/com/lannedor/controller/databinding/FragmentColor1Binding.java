/*
 * Binds the fragment_color1 layout: a ScrollView holding a brightness slider with its label, a
 * color selector card with an image on it, a color label and a save button. Inflation hands the
 * root to bind, which looks up each child by ID in a fixed order. The first missing view aborts
 * binding with a NullPointerException naming it. The root doubles as the field color1Fragment, so
 * callers can reach it by that name or through getRoot.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannedor.controller.R;

public final class FragmentColor1Binding implements ViewBinding {
  /**
   * Root of the tree; the same object is also published as color1Fragment.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SeekBar brightnessBar;

  @NonNull
  public final TextView brightnessText;

  /**
   * Assigned from the root in bind, not looked up, so it is always identical to getRoot().
   */
  @NonNull
  public final ScrollView color1Fragment;

  @NonNull
  public final CardView colorSelector;

  /**
   * Looked up under the ID colorSelector_face, which keeps its underscore although the field name
   * does not.
   */
  @NonNull
  public final ImageView colorSelectorFace;

  @NonNull
  public final TextView colorText;

  @NonNull
  public final Button saveColorButton;

  private FragmentColor1Binding(@NonNull ScrollView rootView, @NonNull SeekBar brightnessBar,
      @NonNull TextView brightnessText, @NonNull ScrollView color1Fragment,
      @NonNull CardView colorSelector, @NonNull ImageView colorSelectorFace,
      @NonNull TextView colorText, @NonNull Button saveColorButton) {
    this.rootView = rootView;
    this.brightnessBar = brightnessBar;
    this.brightnessText = brightnessText;
    this.color1Fragment = color1Fragment;
    this.colorSelector = colorSelector;
    this.colorSelectorFace = colorSelectorFace;
    this.colorText = colorText;
    this.saveColorButton = saveColorButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentColor1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentColor1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the ScrollView root is returned; the parent only supplies layout
    // parameters unless attachToParent is true, when it must be non-null.
    View root = inflater.inflate(R.layout.fragment_color1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentColor1Binding bind(@NonNull View rootView) {
    // Keeps the ID of the current lookup, so after a break the message below names the view that
    // failed.
    int id;
    missingId: {
      // Lookups stop at the first null. For example, a layout without colorText but also without
      // saveColorButton reports only colorText.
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

      // No ID lookup here, so id still holds brightnessText's. A non-ScrollView root throws
      // ClassCastException at this cast rather than reporting a missing ID.
      ScrollView color1Fragment = (ScrollView) rootView;

      id = R.id.colorSelector;
      CardView colorSelector = ViewBindings.findChildViewById(rootView, id);
      if (colorSelector == null) {
        break missingId;
      }

      id = R.id.colorSelector_face;
      ImageView colorSelectorFace = ViewBindings.findChildViewById(rootView, id);
      if (colorSelectorFace == null) {
        break missingId;
      }

      id = R.id.colorText;
      TextView colorText = ViewBindings.findChildViewById(rootView, id);
      if (colorText == null) {
        break missingId;
      }

      id = R.id.saveColorButton;
      Button saveColorButton = ViewBindings.findChildViewById(rootView, id);
      if (saveColorButton == null) {
        break missingId;
      }

      // Reached only when all six child lookups succeeded.
      return new FragmentColor1Binding((ScrollView) rootView, brightnessBar, brightnessText,
          color1Fragment, colorSelector, colorSelectorFace, colorText, saveColorButton);
    }
    // Only reached through a break; the numeric ID is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
