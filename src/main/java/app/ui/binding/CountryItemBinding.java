/*
 * Holds direct references to the views of one country row, so callers reach them without repeated
 * lookups. The static bind method is the only way to build an instance. It looks up twelve
 * required children of a given root in a fixed order, stops at the first one that is absent and
 * throws a NullPointerException naming it. Otherwise it passes every view to the private
 * constructor. Once built, every public field is non-null and final, and getRoot returns the same
 * root object that was bound.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.beldefen.travelmapper.R;

import com.mikhaellopez.circularimageview.CircularImageView;

/**
 * Layout bindings for country item.
 */
public final class CountryItemBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to LinearLayout; exposed only through getRoot.
   */
  @NonNull private final LinearLayout rootView;

  @NonNull public final ConstraintLayout bottomCont;

  @NonNull public final ProgressBar contProg;

  @NonNull public final TextView contProgTv;

  @NonNull public final TextView countryTv;

  @NonNull public final Barrier leftBarrier;

  @NonNull public final CircularImageView leftIv;

  /**
   * Not a child lookup: bind assigns the root itself here, so this field and getRoot return the
   * same object.
   */
  @NonNull public final LinearLayout mainIcon;

  @NonNull public final ImageView mainIv;

  @NonNull public final TextView nameTv;

  @NonNull public final CircularImageView rightIv;

  @NonNull public final TextView terrTv;

  @NonNull public final ProgressBar totalProg;

  @NonNull public final TextView totalProgTv;

  private CountryItemBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout bottomCont,
      @NonNull ProgressBar contProg, @NonNull TextView contProgTv,
      @NonNull TextView countryTv, @NonNull Barrier leftBarrier,
      @NonNull CircularImageView leftIv, @NonNull LinearLayout mainIcon, @NonNull ImageView mainIv,
      @NonNull TextView nameTv, @NonNull CircularImageView rightIv, @NonNull TextView terrTv,
      @NonNull ProgressBar totalProg, @NonNull TextView totalProgTv) {
    this.rootView = rootView;
    this.bottomCont = bottomCont;
    this.contProg = contProg;
    this.contProgTv = contProgTv;
    this.countryTv = countryTv;
    this.leftBarrier = leftBarrier;
    this.leftIv = leftIv;
    this.mainIcon = mainIcon;
    this.mainIv = mainIv;
    this.nameTv = nameTv;
    this.rightIv = rightIv;
    this.terrTv = terrTv;
    this.totalProg = totalProg;
    this.totalProgTv = totalProgTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountryItemBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still names the view that was not found.
    int id;
    // Each failed lookup breaks out of this labeled block to the shared error path below; only a
    // complete set of views reaches the return.
    missingId: {
      id = R.id.bottom_cont;
      // findChildViewById searches the root's descendants, not the root itself; if the root is not
      // a ViewGroup, every lookup yields null and the first check fails on bottom_cont.
      ConstraintLayout bottomCont = ViewBindings.findChildViewById(rootView, id);
      if (bottomCont == null) {
        break missingId;
      }

      id = R.id.cont_prog;
      ProgressBar contProg = ViewBindings.findChildViewById(rootView, id);
      if (contProg == null) {
        break missingId;
      }

      id = R.id.cont_prog_tv;
      TextView contProgTv = ViewBindings.findChildViewById(rootView, id);
      if (contProgTv == null) {
        break missingId;
      }

      id = R.id.country_tv;
      TextView countryTv = ViewBindings.findChildViewById(rootView, id);
      if (countryTv == null) {
        break missingId;
      }

      id = R.id.left_barrier;
      Barrier leftBarrier = ViewBindings.findChildViewById(rootView, id);
      if (leftBarrier == null) {
        break missingId;
      }

      id = R.id.left_iv;
      CircularImageView leftIv = ViewBindings.findChildViewById(rootView, id);
      if (leftIv == null) {
        break missingId;
      }

      // The root's own id can't be found by a child search, so the root is cast instead; a root
      // that is not a LinearLayout throws ClassCastException here, after the six earlier checks
      // passed.
      LinearLayout mainIcon = (LinearLayout) rootView;

      id = R.id.main_iv;
      ImageView mainIv = ViewBindings.findChildViewById(rootView, id);
      if (mainIv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.right_iv;
      CircularImageView rightIv = ViewBindings.findChildViewById(rootView, id);
      if (rightIv == null) {
        break missingId;
      }

      id = R.id.terr_tv;
      TextView terrTv = ViewBindings.findChildViewById(rootView, id);
      if (terrTv == null) {
        break missingId;
      }

      id = R.id.total_prog;
      ProgressBar totalProg = ViewBindings.findChildViewById(rootView, id);
      if (totalProg == null) {
        break missingId;
      }

      id = R.id.total_prog_tv;
      TextView totalProgTv = ViewBindings.findChildViewById(rootView, id);
      if (totalProgTv == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order exactly, since neighbours
      // share types (several TextViews and ProgressBars) and a swap would still compile.
      return new CountryItemBinding((LinearLayout) rootView, bottomCont, contProg, contProgTv,
          countryTv, leftBarrier, leftIv, mainIcon, mainIv, nameTv, rightIv, terrTv, totalProg,
          totalProgTv);
    }
    // Example: if cont_prog is absent, id still holds R.id.cont_prog, so the message reads
    // "Missing required view with ID: " followed by a name of the form package:id/cont_prog.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
