/*
 * Gives the settings screen typed references to its duration slider and label, device name and
 * aquarium inputs, soft light switch, remove button, toolbar with title, and four navigation
 * icons. The inflate overloads build the tree from R.layout.activity_setting and pass its root to
 * bind. bind resolves each required view by ID in a fixed order and throws on the first one
 * missing, so an instance exists only when the full set was found. The fields are final, so an
 * instance stays tied to the tree it was bound to.
 */
package com.lannedor.controller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannedor.controller.R;

public final class ActivitySettingBinding implements ViewBinding {
  /**
   * Root of the inflated tree, exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar durationBar;

  @NonNull
  public final TextView durationText;

  /**
   * Same object as rootView; bind assigns the root here without a lookup.
   */
  @NonNull
  public final LinearLayout mainLl;

  /**
   * The four navigation icons are found under IDs with underscores (navi_color, navi_home,
   * navi_power, navi_setting), while the field names drop them. A layout change must keep the R.id
   * names used in bind, not the field names.
   */
  @NonNull
  public final ImageView naviColor;

  @NonNull
  public final ImageView naviHome;

  @NonNull
  public final ImageView naviPower;

  @NonNull
  public final ImageView naviSetting;

  @NonNull
  public final Button removeButton;

  @NonNull
  public final TextView serialNumberText;

  @NonNull
  public final Spinner settingAquarium;

  @NonNull
  public final EditText settingDeviceName;

  @NonNull
  public final SwitchCompat softLightSwitch;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  private ActivitySettingBinding(@NonNull LinearLayout rootView, @NonNull SeekBar durationBar,
      @NonNull TextView durationText, @NonNull LinearLayout mainLl, @NonNull ImageView naviColor,
      @NonNull ImageView naviHome, @NonNull ImageView naviPower, @NonNull ImageView naviSetting,
      @NonNull Button removeButton, @NonNull TextView serialNumberText,
      @NonNull Spinner settingAquarium, @NonNull EditText settingDeviceName,
      @NonNull SwitchCompat softLightSwitch, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.durationBar = durationBar;
    this.durationText = durationText;
    this.mainLl = mainLl;
    this.naviColor = naviColor;
    this.naviHome = naviHome;
    this.naviPower = naviPower;
    this.naviSetting = naviSetting;
    this.removeButton = removeButton;
    this.serialNumberText = serialNumberText;
    this.settingAquarium = settingAquarium;
    this.settingDeviceName = settingDeviceName;
    this.softLightSwitch = softLightSwitch;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout parameters are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the inflated root, not the parent; the parent
    // only supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    // A true flag with a null parent makes this addView call fail, so callers must pass a parent
    // whenever they ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so after a break the code below the block can report
    // which view was missing.
    int id;
    missingId: {
      // Order matters only for the error. If both durationText and toolbarTitle are absent, the
      // message names durationText, because lookups stop at the first null.
      id = R.id.durationBar;
      SeekBar durationBar = ViewBindings.findChildViewById(rootView, id);
      if (durationBar == null) {
        break missingId;
      }

      id = R.id.durationText;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      // mainLl is the root itself, so id is not updated here. A root that is not a LinearLayout
      // throws ClassCastException at this cast.
      LinearLayout mainLl = (LinearLayout) rootView;

      id = R.id.navi_color;
      ImageView naviColor = ViewBindings.findChildViewById(rootView, id);
      if (naviColor == null) {
        break missingId;
      }

      id = R.id.navi_home;
      ImageView naviHome = ViewBindings.findChildViewById(rootView, id);
      if (naviHome == null) {
        break missingId;
      }

      id = R.id.navi_power;
      ImageView naviPower = ViewBindings.findChildViewById(rootView, id);
      if (naviPower == null) {
        break missingId;
      }

      id = R.id.navi_setting;
      ImageView naviSetting = ViewBindings.findChildViewById(rootView, id);
      if (naviSetting == null) {
        break missingId;
      }

      id = R.id.removeButton;
      Button removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.serialNumberText;
      TextView serialNumberText = ViewBindings.findChildViewById(rootView, id);
      if (serialNumberText == null) {
        break missingId;
      }

      id = R.id.setting_aquarium;
      Spinner settingAquarium = ViewBindings.findChildViewById(rootView, id);
      if (settingAquarium == null) {
        break missingId;
      }

      // This ID mixes an underscore and camel case (setting_deviceName); the string must match the
      // layout exactly for the lookup to succeed.
      id = R.id.setting_deviceName;
      EditText settingDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (settingDeviceName == null) {
        break missingId;
      }

      id = R.id.softLightSwitch;
      SwitchCompat softLightSwitch = ViewBindings.findChildViewById(rootView, id);
      if (softLightSwitch == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // Reached only after every lookup returned a view, so no field of the new instance is null.
      // The root is cast again for the private field.
      return new ActivitySettingBinding((LinearLayout) rootView, durationBar, durationText, mainLl,
          naviColor, naviHome, naviPower, naviSetting, removeButton, serialNumberText,
          settingAquarium, settingDeviceName, softLightSwitch, toolbar, toolbarTitle);
    }
    // Runs only after a break. The numeric ID becomes a resource name, one ending in
    // id/softLightSwitch for example, and is thrown inside the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
