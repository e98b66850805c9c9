/*
 * Holds typed references to the notification settings views. These are two checkbox rows for city
 * and country location updates, each with its container and label, plus note and warning text, a
 * title area, and cancel, save and settings buttons. inflate builds the
 * fragment_notification_settings layout and hands its root to bind, which looks up each ID in turn
 * and passes the found views to the private constructor. Binding stops at the first missing ID
 * with an exception naming it, so an instance never holds a missing view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.beldefen.travelmapper.R;

public final class NotificationSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View borderView;

  /**
   * Several fields differ from their IDs. This one is bound from cancel_btn, iconImage from
   * icon_iv, saveButton from save_btn and settingsButton from settings_btn, so search by the ID
   * when editing the layout.
   */
  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final CheckBox locCityUpdateCb;

  @NonNull
  public final LinearLayout locCityUpdateCont;

  @NonNull
  public final TextView locCityUpdateTv;

  @NonNull
  public final CheckBox locCountryUpdateCb;

  @NonNull
  public final LinearLayout locCountryUpdateCont;

  @NonNull
  public final TextView locCountryUpdateTv;

  /**
   * The root itself, cast rather than looked up; getRoot returns the same LinearLayout.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView noteTv;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final Button settingsButton;

  @NonNull
  public final ConstraintLayout titleCont;

  @NonNull
  public final TextView warningTv;

  /**
   * Private; instances come only from bind, which has checked every argument first.
   */
  private NotificationSettingsBinding(@NonNull LinearLayout rootView, @NonNull View borderView,
      @NonNull Button cancelButton, @NonNull ImageView iconImage, @NonNull CheckBox locCityUpdateCb,
      @NonNull LinearLayout locCityUpdateCont, @NonNull TextView locCityUpdateTv,
      @NonNull CheckBox locCountryUpdateCb, @NonNull LinearLayout locCountryUpdateCont,
      @NonNull TextView locCountryUpdateTv, @NonNull LinearLayout rootLayout,
      @NonNull TextView noteTv, @NonNull Button saveButton, @NonNull Button settingsButton,
      @NonNull ConstraintLayout titleCont, @NonNull TextView warningTv) {
    this.rootView = rootView;
    this.borderView = borderView;
    this.cancelButton = cancelButton;
    this.iconImage = iconImage;
    this.locCityUpdateCb = locCityUpdateCb;
    this.locCityUpdateCont = locCityUpdateCont;
    this.locCityUpdateTv = locCityUpdateTv;
    this.locCountryUpdateCb = locCountryUpdateCb;
    this.locCountryUpdateCont = locCountryUpdateCont;
    this.locCountryUpdateTv = locCountryUpdateTv;
    this.rootLayout = rootLayout;
    this.noteTv = noteTv;
    this.saveButton = saveButton;
    this.settingsButton = settingsButton;
    this.titleCont = titleCont;
    this.warningTv = warningTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Always inflates with attachToRoot false, so the parent only supplies layout parameters. It
   * then adds the root itself when attachToParent is true, and in that case parent must be
   * non-null or addView throws NullPointerException.
   */
  @NonNull
  public static NotificationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_notification_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding the fresh root checks every required ID, so an inflated layout lacking one fails
    // here before the caller gets a binding.
    return bind(root);
  }

  /**
   * The root must be a LinearLayout for the casts to succeed. Lookups run in a fixed order, and
   * each null result breaks out of the labelled block, leaving id set to the failed ID.
   */
  @NonNull
  public static NotificationSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.border_view;
      View borderView = ViewBindings.findChildViewById(rootView, id);
      if (borderView == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.icon_iv;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.loc_city_update_cb;
      CheckBox locCityUpdateCb = ViewBindings.findChildViewById(rootView, id);
      if (locCityUpdateCb == null) {
        break missingId;
      }

      id = R.id.loc_city_update_cont;
      LinearLayout locCityUpdateCont = ViewBindings.findChildViewById(rootView, id);
      if (locCityUpdateCont == null) {
        break missingId;
      }

      id = R.id.loc_city_update_tv;
      TextView locCityUpdateTv = ViewBindings.findChildViewById(rootView, id);
      if (locCityUpdateTv == null) {
        break missingId;
      }

      id = R.id.loc_country_update_cb;
      CheckBox locCountryUpdateCb = ViewBindings.findChildViewById(rootView, id);
      if (locCountryUpdateCb == null) {
        break missingId;
      }

      id = R.id.loc_country_update_cont;
      LinearLayout locCountryUpdateCont = ViewBindings.findChildViewById(rootView, id);
      if (locCountryUpdateCont == null) {
        break missingId;
      }

      id = R.id.loc_country_update_tv;
      TextView locCountryUpdateTv = ViewBindings.findChildViewById(rootView, id);
      if (locCountryUpdateTv == null) {
        break missingId;
      }

      // Cast rather than looked up, because the root is the layout. A root of another type throws
      // ClassCastException here, after the nine lookups above succeed.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.note_tv;
      TextView noteTv = ViewBindings.findChildViewById(rootView, id);
      if (noteTv == null) {
        break missingId;
      }

      id = R.id.save_btn;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.settings_btn;
      Button settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.title_cont;
      ConstraintLayout titleCont = ViewBindings.findChildViewById(rootView, id);
      if (titleCont == null) {
        break missingId;
      }

      id = R.id.warning_tv;
      TextView warningTv = ViewBindings.findChildViewById(rootView, id);
      if (warningTv == null) {
        break missingId;
      }

      return new NotificationSettingsBinding((LinearLayout) rootView, borderView, cancelButton,
          iconImage, locCityUpdateCb, locCityUpdateCont, locCityUpdateTv, locCountryUpdateCb,
          locCountryUpdateCont, locCountryUpdateTv, rootLayout, noteTv, saveButton, settingsButton,
          titleCont, warningTv);
    }
    // Turns the failed int ID into its full resource name, such as one ending in id/warning_tv,
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
