/*
 * Gives typed access to the passport list screen's list, icon, search view, title container and
 * title text. inflate builds fragment_passport_list and passes its root to bind. bind resolves
 * each ID and throws an exception naming the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.beldefen.travelmapper.R;

public final class PassportListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView contentLv;

  /**
   * Bound from the icon_iv ID, not from an ID matching the field name.
   */
  @NonNull
  public final ImageView iconImage;

  /**
   * The root itself cast to LinearLayout, the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final SearchView nameSv;

  @NonNull
  public final LinearLayout titleCont;

  @NonNull
  public final TextView titleTv;

  private PassportListBinding(@NonNull LinearLayout rootView, @NonNull ListView contentLv,
      @NonNull ImageView iconImage, @NonNull LinearLayout container, @NonNull SearchView nameSv,
      @NonNull LinearLayout titleCont, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.contentLv = contentLv;
    this.iconImage = iconImage;
    this.container = container;
    this.nameSv = nameSv;
    this.titleCont = titleCont;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching, so the parent, if given, only supplies layout parameters, then
   * adds the root manually. A null parent with attachToParent true makes addView throw
   * NullPointerException.
   */
  @NonNull
  public static PassportListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_passport_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PassportListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content_lv;
      ListView contentLv = ViewBindings.findChildViewById(rootView, id);
      if (contentLv == null) {
        break missingId;
      }

      id = R.id.icon_iv;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // Cast after the list and icon lookups succeed, so a root that is not a LinearLayout throws
      // ClassCastException only at this point.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.name_sv;
      SearchView nameSv = ViewBindings.findChildViewById(rootView, id);
      if (nameSv == null) {
        break missingId;
      }

      id = R.id.title_cont;
      LinearLayout titleCont = ViewBindings.findChildViewById(rootView, id);
      if (titleCont == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new PassportListBinding((LinearLayout) rootView, contentLv, iconImage, container,
          nameSv, titleCont, titleTv);
    }
    // id still holds the failed lookup's ID, which is turned here into its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
