/*
 * Binds the grid_items_add layout, a RelativeLayout with two image views and a text view, to typed
 * fields. The inflate overloads create the tree and pass it to bind. bind looks up the three ids
 * in order and builds the instance only if all are present; otherwise it throws and names the
 * first missing one.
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

public final class GridItemsAddBinding implements ViewBinding {
  /**
   * The view bind received, cast to RelativeLayout; any other root type fails with
   * ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView gridFace;

  @NonNull
  public final TextView gridTextView;

  private GridItemsAddBinding(@NonNull RelativeLayout rootView, @NonNull ImageView closeButton,
      @NonNull ImageView gridFace, @NonNull TextView gridTextView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.gridFace = gridFace;
    this.gridTextView = gridTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridItemsAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridItemsAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as this layout's root, so bind searches the right
    // tree.
    View root = inflater.inflate(R.layout.grid_items_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridItemsAddBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported in the exception.
    int id;
    missingId: {
      // id is assigned before each lookup so the exception after the block reports the view that
      // was missing.
      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.gridFace;
      ImageView gridFace = ViewBindings.findChildViewById(rootView, id);
      if (gridFace == null) {
        break missingId;
      }

      // This id uses underscores, unlike the other two here, and the same id is also looked up by
      // GridItemsBinding.
      id = R.id.grid_text_view;
      TextView gridTextView = ViewBindings.findChildViewById(rootView, id);
      if (gridTextView == null) {
        break missingId;
      }

      // Reached only when closeButton, gridFace and gridTextView were all found.
      return new GridItemsAddBinding((RelativeLayout) rootView, closeButton, gridFace, gridTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
