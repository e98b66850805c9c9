/*
 * Binds the views of a rating summary row whose root is a LinearLayout: five count labels, a name
 * label, three images, two constraint barriers, a bottom ConstraintLayout and a plain view. bind
 * resolves each child by resource id in a fixed order and calls the private constructor only after
 * all lookups succeed. As a result, a built instance never holds a null field. Callers obtain the
 * row view, call bind once, and then read the public fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.beldefen.travelmapper.R;

import com.mikhaellopez.circularimageview.CircularImageView;

public final class RatingCountsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout bottomContainer;

  @NonNull
  public final TextView countFiveTv;

  @NonNull
  public final TextView countFourTv;

  @NonNull
  public final TextView countOneTv;

  @NonNull
  public final TextView countThreeTv;

  @NonNull
  public final TextView countTwoTv;

  /**
   * Typed only as View, so callers need a cast to use widget-specific methods on it.
   */
  @NonNull
  public final View emvView;

  /**
   * A ConstraintLayout helper rather than a visible widget. It is still bound and must exist in
   * the layout, or bind throws.
   */
  @NonNull
  public final Barrier leftBarrier;

  @NonNull
  public final CircularImageView leftIv;

  /**
   * Assigned from the root itself in bind, not looked up, so it is the same object getRoot()
   * returns.
   */
  @NonNull
  public final LinearLayout contentRoot;

  @NonNull
  public final ImageView mainIv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final Barrier rightBarrier;

  @NonNull
  public final CircularImageView rightIv;

  /**
   * Private. Only bind calls it, after every lookup has returned a non-null view.
   */
  private RatingCountsBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout bottomContainer, @NonNull TextView countFiveTv,
      @NonNull TextView countFourTv, @NonNull TextView countOneTv, @NonNull TextView countThreeTv,
      @NonNull TextView countTwoTv, @NonNull View emvView, @NonNull Barrier leftBarrier,
      @NonNull CircularImageView leftIv, @NonNull LinearLayout contentRoot,
      @NonNull ImageView mainIv, @NonNull TextView nameTv, @NonNull Barrier rightBarrier,
      @NonNull CircularImageView rightIv) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.countFiveTv = countFiveTv;
    this.countFourTv = countFourTv;
    this.countOneTv = countOneTv;
    this.countThreeTv = countThreeTv;
    this.countTwoTv = countTwoTv;
    this.emvView = emvView;
    this.leftBarrier = leftBarrier;
    this.leftIv = leftIv;
    this.contentRoot = contentRoot;
    this.mainIv = mainIv;
    this.nameTv = nameTv;
    this.rightBarrier = rightBarrier;
    this.rightIv = rightIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run from bottom_cont to right_iv, and the first null result stops the search. If
   * count_two_tv and name_tv were both absent, only count_two_tv would appear in the exception
   * message.
   */
  @NonNull
  public static RatingCountsBinding bind(@NonNull View rootView) {
    // Tracks the id currently being looked up, so the failure path can report it after leaving the
    // labeled block.
    int id;
    missingId: {
      id = R.id.bottom_cont;
      ConstraintLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.count_five_tv;
      TextView countFiveTv = ViewBindings.findChildViewById(rootView, id);
      if (countFiveTv == null) {
        break missingId;
      }

      id = R.id.count_four_tv;
      TextView countFourTv = ViewBindings.findChildViewById(rootView, id);
      if (countFourTv == null) {
        break missingId;
      }

      id = R.id.count_one_tv;
      TextView countOneTv = ViewBindings.findChildViewById(rootView, id);
      if (countOneTv == null) {
        break missingId;
      }

      id = R.id.count_three_tv;
      TextView countThreeTv = ViewBindings.findChildViewById(rootView, id);
      if (countThreeTv == null) {
        break missingId;
      }

      id = R.id.count_two_tv;
      TextView countTwoTv = ViewBindings.findChildViewById(rootView, id);
      if (countTwoTv == null) {
        break missingId;
      }

      id = R.id.emv;
      View emvView = ViewBindings.findChildViewById(rootView, id);
      if (emvView == null) {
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

      // Casting here means a non-LinearLayout root that has all of the first nine ids fails with
      // ClassCastException, while one missing any of them fails with the missing-view exception
      // first.
      LinearLayout contentRoot = (LinearLayout) rootView;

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

      id = R.id.right_barrier;
      Barrier rightBarrier = ViewBindings.findChildViewById(rootView, id);
      if (rightBarrier == null) {
        break missingId;
      }

      id = R.id.right_iv;
      CircularImageView rightIv = ViewBindings.findChildViewById(rootView, id);
      if (rightIv == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is passed twice, as rootView and as
      // contentRoot.
      return new RatingCountsBinding((LinearLayout) rootView, bottomContainer, countFiveTv,
          countFourTv, countOneTv, countThreeTv, countTwoTv, emvView, leftBarrier, leftIv,
          contentRoot, mainIv, nameTv, rightBarrier, rightIv);
    }
    // Resolves the last attempted id to its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
