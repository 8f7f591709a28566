/*
 * Gives typed access to the views of the fragment_power1 layout. Both inflate overloads build the
 * view tree and pass it to bind. bind finds each required child by id, casts the top view to
 * LinearLayout and passes everything to the private constructor. That constructor is called only
 * after every lookup has succeeded, so an instance always holds all seven views.
 */
package com.lannedor.controller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannedor.controller.ArcImage;
import com.lannedor.controller.R;

public final class FragmentPower1Binding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given view to LinearLayout, so a top view of any other
   * type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArcImage arcImage;

  @NonNull
  public final TextView offTime;

  @NonNull
  public final TextView onTime;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView timerDuration;

  @NonNull
  public final CardView timerPoint1;

  @NonNull
  public final CardView timerPoint2;

  private FragmentPower1Binding(@NonNull LinearLayout rootView, @NonNull ArcImage arcImage,
      @NonNull TextView offTime, @NonNull TextView onTime, @NonNull ScrollView scrollView,
      @NonNull TextView timerDuration, @NonNull CardView timerPoint1,
      @NonNull CardView timerPoint2) {
    this.rootView = rootView;
    this.arcImage = arcImage;
    this.offTime = offTime;
    this.onTime = onTime;
    this.scrollView = scrollView;
    this.timerDuration = timerDuration;
    this.timerPoint1 = timerPoint1;
    this.timerPoint2 = timerPoint2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPower1Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPower1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the call returns the layout's own root, not the parent,
    // which is what bind needs. Attaching happens separately below.
    View root = inflater.inflate(R.layout.fragment_power1, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so that case needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPower1Binding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported in the exception.
    int id;
    missingId: {
      // id is set before each lookup, so when a lookup returns null and the block is left, id
      // still names that view. If offTime is absent, for example, checking stops there and the
      // message ends with offTime's resource name.
      id = R.id.arcImage;
      ArcImage arcImage = ViewBindings.findChildViewById(rootView, id);
      if (arcImage == null) {
        break missingId;
      }

      id = R.id.offTime;
      TextView offTime = ViewBindings.findChildViewById(rootView, id);
      if (offTime == null) {
        break missingId;
      }

      id = R.id.onTime;
      TextView onTime = ViewBindings.findChildViewById(rootView, id);
      if (onTime == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.timerDuration;
      TextView timerDuration = ViewBindings.findChildViewById(rootView, id);
      if (timerDuration == null) {
        break missingId;
      }

      id = R.id.timerPoint1;
      CardView timerPoint1 = ViewBindings.findChildViewById(rootView, id);
      if (timerPoint1 == null) {
        break missingId;
      }

      id = R.id.timerPoint2;
      CardView timerPoint2 = ViewBindings.findChildViewById(rootView, id);
      if (timerPoint2 == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned views.
      return new FragmentPower1Binding((LinearLayout) rootView, arcImage, offTime, onTime,
          scrollView, timerDuration, timerPoint1, timerPoint2);
    }
    // getResourceName gives the package:id/entry form, which is easier to read than the raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
