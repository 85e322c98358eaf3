/*
 * Holds typed references to the views of the layer_setting layout so callers can reach them
 * without repeated lookups. inflate adds that layout's views directly into a caller-supplied
 * parent, then passes that parent to bind. bind finds each of the eight child views by ID and
 * either returns a binding over them or throws, naming the first ID it could not find. Because the
 * parent itself becomes the root, getRoot returns the container passed to inflate, not a newly
 * created view.
 */
package au.com.raltalin.mobilex.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.radio.R;

import com.google.android.material.switchmaterial.SwitchMaterial;

public final class LayerSettingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView indicatorIcon;

  @NonNull
  public final View marginView;

  @NonNull
  public final TextView settingDesc;

  @NonNull
  public final TextView settingMessage;

  @NonNull
  public final SwitchMaterial settingSwitch;

  @NonNull
  public final TextView settingTitle;

  @NonNull
  public final LinearLayout titleLayout;

  private LayerSettingBinding(@NonNull View rootView, @NonNull ConstraintLayout contentLayout,
      @NonNull ImageView indicatorIcon, @NonNull View marginView, @NonNull TextView settingDesc,
      @NonNull TextView settingMessage, @NonNull SwitchMaterial settingSwitch,
      @NonNull TextView settingTitle, @NonNull LinearLayout titleLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.indicatorIcon = indicatorIcon;
    this.marginView = marginView;
    this.settingDesc = settingDesc;
    this.settingMessage = settingMessage;
    this.settingSwitch = settingSwitch;
    this.settingTitle = settingTitle;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayerSettingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the layout's views are attached into it and it becomes the
    // binding's root, so a null parent fails here rather than inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this two-argument inflate attaches the inflated views to parent, so
    // bind(parent) can then find them as its descendants.
    inflater.inflate(R.layout.layer_setting, parent);
    return bind(parent);
  }

  @NonNull
  public static LayerSettingBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, so a break out of this labelled block
    // leaves id holding exactly the ID that was missing.
    missingId: {
      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.indicator_icon;
      ImageView indicatorIcon = ViewBindings.findChildViewById(rootView, id);
      if (indicatorIcon == null) {
        break missingId;
      }

      id = R.id.margin_view;
      View marginView = ViewBindings.findChildViewById(rootView, id);
      if (marginView == null) {
        break missingId;
      }

      id = R.id.setting_desc;
      TextView settingDesc = ViewBindings.findChildViewById(rootView, id);
      if (settingDesc == null) {
        break missingId;
      }

      id = R.id.setting_message;
      TextView settingMessage = ViewBindings.findChildViewById(rootView, id);
      if (settingMessage == null) {
        break missingId;
      }

      id = R.id.setting_switch;
      SwitchMaterial settingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (settingSwitch == null) {
        break missingId;
      }

      id = R.id.setting_title;
      TextView settingTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingTitle == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      return new LayerSettingBinding(rootView, contentLayout, indicatorIcon, marginView,
          settingDesc, settingMessage, settingSwitch, settingTitle, titleLayout);
    }
    // Lookups run in field order and stop at the first miss: if content_layout is found but
    // indicator_icon is not, the message names indicator_icon only.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
