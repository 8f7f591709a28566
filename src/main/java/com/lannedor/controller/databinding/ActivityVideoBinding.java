/*
 * Binds the video screen's layout. Inflation from R.layout.activity_video feeds bind, which
 * requires the addNewButton, demoButton and video children and returns an instance holding them
 * with the RelativeLayout root. A missing child stops binding with a NullPointerException naming
 * its ID. A root of another type fails with ClassCastException when the instance is built.
 */
package com.lannedor.controller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannedor.controller.R;

public final class ActivityVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button addNewButton;

  @NonNull
  public final Button demoButton;

  @NonNull
  public final VideoView video;

  private ActivityVideoBinding(@NonNull RelativeLayout rootView, @NonNull Button addNewButton,
      @NonNull Button demoButton, @NonNull VideoView video) {
    this.rootView = rootView;
    this.addNewButton = addNewButton;
    this.demoButton = demoButton;
    this.video = video;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the returned view is the layout root; attaching, if asked
    // for, follows, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoBinding bind(@NonNull View rootView) {
    // Records which lookup is in progress, so a break leaves it naming the absent view.
    int id;
    missingId: {
      // Checked in this order. If demoButton and video are both missing, only demoButton is
      // reported.
      id = R.id.addNewButton;
      Button addNewButton = ViewBindings.findChildViewById(rootView, id);
      if (addNewButton == null) {
        break missingId;
      }

      id = R.id.demoButton;
      Button demoButton = ViewBindings.findChildViewById(rootView, id);
      if (demoButton == null) {
        break missingId;
      }

      id = R.id.video;
      VideoView video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      // The root is cast only here, after all three lookups, so a missing child is reported before
      // a wrong root type would be.
      return new ActivityVideoBinding((RelativeLayout) rootView, addNewButton, demoButton, video);
    }
    // Converts the recorded ID into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
