/*
 * Binds a language picker whose LinearLayout root holds four language rows plus flag, title and
 * description views. bind finds each required child in a fixed order, and each row view found is
 * wrapped at once by LanguageRowBinding.bind, so the rows' own children are checked as well. A
 * missing view ends in a NullPointerException naming its resource, thrown either here or from a
 * nested row bind.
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

public final class LanguageListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The rows are exposed as LanguageRowBinding objects rather than raw views, so callers reach
   * each row's flag, selection image and title through them.
   */
  @NonNull
  public final LanguageRowBinding defaultItem;

  @NonNull
  public final TextView descText;

  @NonNull
  public final LanguageRowBinding englishItem;

  @NonNull
  public final ImageView flagImage;

  @NonNull
  public final LanguageRowBinding germanItem;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LanguageRowBinding spanishItem;

  @NonNull
  public final TextView titleText;

  private LanguageListBinding(@NonNull LinearLayout rootView,
      @NonNull LanguageRowBinding defaultItem, @NonNull TextView descText,
      @NonNull LanguageRowBinding englishItem, @NonNull ImageView flagImage,
      @NonNull LanguageRowBinding germanItem, @NonNull LinearLayout container,
      @NonNull LanguageRowBinding spanishItem, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.defaultItem = defaultItem;
    this.descText = descText;
    this.englishItem = englishItem;
    this.flagImage = flagImage;
    this.germanItem = germanItem;
    this.container = container;
    this.spanishItem = spanishItem;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go default, description, English, flag, German, then after the container step
    // Spanish and title; the first one not found decides the message.
    missingId: {
      id = R.id.default_tv;
      View defaultItem = ViewBindings.findChildViewById(rootView, id);
      if (defaultItem == null) {
        break missingId;
      }
      // A row lacking flag_iv, sel_iv or title_tv throws from inside this call with that inner id,
      // before any later list-level view is looked up.
      LanguageRowBinding binding_defaultItem = LanguageRowBinding.bind(defaultItem);

      id = R.id.desc_tv;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.english_tv;
      View englishItem = ViewBindings.findChildViewById(rootView, id);
      if (englishItem == null) {
        break missingId;
      }
      LanguageRowBinding binding_englishItem = LanguageRowBinding.bind(englishItem);

      id = R.id.flag_iv;
      ImageView flagImage = ViewBindings.findChildViewById(rootView, id);
      if (flagImage == null) {
        break missingId;
      }

      id = R.id.german_tv;
      View germanItem = ViewBindings.findChildViewById(rootView, id);
      if (germanItem == null) {
        break missingId;
      }
      LanguageRowBinding binding_germanItem = LanguageRowBinding.bind(germanItem);

      // The root is reused as container; a root of another type fails here with ClassCastException
      // rather than the missing-view error.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.spanish_tv;
      View spanishItem = ViewBindings.findChildViewById(rootView, id);
      if (spanishItem == null) {
        break missingId;
      }
      LanguageRowBinding binding_spanishItem = LanguageRowBinding.bind(spanishItem);

      id = R.id.title_tv;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new LanguageListBinding((LinearLayout) rootView, binding_defaultItem, descText,
          binding_englishItem, flagImage, binding_germanItem, container, binding_spanishItem,
          titleText);
    }
    // Reached only through a break, with id holding the first list-level id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
