/*
 * Binds the fragment_color3 layout: a LinearLayout root that must contain a GridView with ID
 * gridview. The inflate overloads build the tree and call bind, which throws a
 * NullPointerException naming that ID when the grid is absent.
 */
package com.lannedor.controller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannedor.controller.R;

public final class FragmentColor3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The single required child; bind never yields an instance without it.
   */
  @NonNull
  public final GridView gridview;

  private FragmentColor3Binding(@NonNull LinearLayout rootView, @NonNull GridView gridview) {
    this.rootView = rootView;
    this.gridview = gridview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentColor3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentColor3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the LinearLayout root; attaching with a null
    // parent would fail at addView.
    View root = inflater.inflate(R.layout.fragment_color3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentColor3Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only one lookup, so whenever the break is taken id holds R.id.gridview and the message
      // names that view.
      id = R.id.gridview;
      GridView gridview = ViewBindings.findChildViewById(rootView, id);
      if (gridview == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, after the grid was
      // found.
      return new FragmentColor3Binding((LinearLayout) rootView, gridview);
    }
    // Converts the ID to its resource name for the message of the exception thrown next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
