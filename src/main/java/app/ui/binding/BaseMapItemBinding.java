/*
 * Holds the five views a map item layout binds, which a subclass passes in once through the
 * constructor and which are final afterwards. The imageRes and text fields are the bound
 * variables: a subclass setter writes them and its executeBindings pushes them into image and
 * title.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

/** Base class that defines fields with the bound views */
public abstract class BaseMapItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  @NonNull
  public final ProgressBar progress;

  /**
   * Read by MapItemBinding.executeBindings and passed to image.setImageResource when the image bit
   * is dirty.
   */
  protected int imageRes;

  protected String text;

  /**
   * _localFieldCount goes straight to ViewDataBinding; MapItemBinding passes 0 because it observes
   * no fields.
   */
  protected BaseMapItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, CardView card, ImageView image, TextView title,
      ProgressBar progress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.card = card;
    this.image = image;
    this.title = title;
    this.progress = progress;
  }
}
