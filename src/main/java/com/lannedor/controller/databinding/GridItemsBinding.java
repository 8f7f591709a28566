/*
 * Binds the grid_items layout, a RelativeLayout holding one image view and one text view, to typed
 * fields. Inflating creates the tree and passes it to bind. bind finds both ids and then builds
 * the instance, or throws, naming the first id not found.
 */
package com.lannedor.controller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannedor.controller.R;

public final class GridItemsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView gridImageView;

  @NonNull
  public final TextView gridTextView;

  private GridItemsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView gridImageView,
      @NonNull TextView gridTextView) {
    this.rootView = rootView;
    // Assigned once here, so the references never change for the life of the binding.
    this.gridImageView = gridImageView;
    this.gridTextView = gridTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so bind gets the layout's top view; a true attachToParent
    // then adds it to parent, which must not be null.
    View root = inflater.inflate(R.layout.grid_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridItemsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported in the exception.
    int id;
    missingId: {
      // Checked first, so if both views are missing only grid_image_view is reported.
      id = R.id.grid_image_view;
      ImageView gridImageView = ViewBindings.findChildViewById(rootView, id);
      if (gridImageView == null) {
        break missingId;
      }

      id = R.id.grid_text_view;
      TextView gridTextView = ViewBindings.findChildViewById(rootView, id);
      if (gridTextView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new GridItemsBinding((RelativeLayout) rootView, gridImageView, gridTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
