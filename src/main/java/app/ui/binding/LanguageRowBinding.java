/*
 * Binds one language row: bind checks that flag_iv, sel_iv and title_tv exist below a LinearLayout
 * root and returns a binding holding them, or throws a NullPointerException naming the first
 * missing id. LanguageListBinding calls it once for each row it finds.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.beldefen.travelmapper.R;

public final class LanguageRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView flagImage;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView selectedImage;

  @NonNull
  public final TextView titleText;

  private LanguageRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView flagImage,
      @NonNull LinearLayout container, @NonNull ImageView selectedImage,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.flagImage = flagImage;
    this.container = container;
    this.selectedImage = selectedImage;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.flag_iv;
      ImageView flagImage = ViewBindings.findChildViewById(rootView, id);
      if (flagImage == null) {
        break missingId;
      }

      // The row's root is also exposed as container, so a root of another type throws
      // ClassCastException here.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.sel_iv;
      ImageView selectedImage = ViewBindings.findChildViewById(rootView, id);
      if (selectedImage == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new LanguageRowBinding((LinearLayout) rootView, flagImage, container, selectedImage,
          titleText);
    }
    // id still holds the lookup that failed; a row with a flag but no sel_iv reports sel_iv and
    // never looks for title_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
