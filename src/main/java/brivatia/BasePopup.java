/*
 * Inflates a subclass-chosen layout into a caller-supplied container and scales it in and out as a
 * popup. The constructor expects the layout to hold main_cont, title_tv and close_btn. show()
 * grows the main layout from zero scale. The close button or animateHide() shrinks it, and a
 * shared end listener then removes it from the container.
 */
package brivatia;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import au.com.beldefen.travelmapper.R;

import java.lang.ref.WeakReference;

public abstract class BasePopup {
    protected ConstraintLayout mainLayout;
    /**
     * Held weakly so an open popup does not keep the activity alive.
     */
    protected WeakReference activityRef;
    protected ImageButton closeButton;
    protected TextView titleView;
    protected ViewGroup container;
    private Animator.AnimatorListener hideListener;

    public BasePopup(Activity activity, ViewGroup container) {
        this.activityRef = new WeakReference<>(activity);
        this.container = container;
        // getLayoutId runs here, before any subclass field is set, so overrides must return a
        // constant rather than read instance state.
        activity.getLayoutInflater().inflate(this.getLayoutId(), container);
        this.mainLayout = container.findViewById(R.id.main_cont);
        this.titleView = container.findViewById(R.id.title_tv);
        this.closeButton = container.findViewById(R.id.close_btn);
        this.hideListener = new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                BasePopup.onHideFinished(BasePopup.this);
            }
        };
        this.closeButton.setOnClickListener(this::onCloseClicked);
    }

    static void onHideFinished(BasePopup popup) {
        popup.removeFromContainer();
    }

    private void removeFromContainer() {
        this.mainLayout.setActivated(false);
        this.mainLayout.setVisibility(8);
        this.container.removeView(mainLayout);
        // Clears the listener left on the view's shared animator, so a later animation started on
        // this view does not rerun this removal when it ends.
        this.mainLayout.animate().setInterpolator(null).setListener(null);
    }

    private void onCloseClicked(View view) {
        this.animateHide();
    }

    public void animateHide() {
        FastOutSlowInInterpolator interpolator = new FastOutSlowInInterpolator();
        this.mainLayout.animate().setDuration(750L).scaleX(0.0F).scaleY(0.0F).setInterpolator(interpolator).setListener(this.hideListener);
    }

    public void show() {
        this.mainLayout.setVisibility(0);
        this.mainLayout.setActivated(true);
        this.mainLayout.setScaleX(0.0F);
        this.mainLayout.setScaleY(0.0F);
        OvershootInterpolator interpolator = new OvershootInterpolator();
        // Dropping the listener keeps the grow animation from triggering removal; the overshoot
        // interpolator briefly scales past 1 before settling.
        this.mainLayout.animate().setDuration(750L).scaleX(1.0F).scaleY(1.0F).setInterpolator(interpolator).setListener(null);
    }

    protected abstract int getLayoutId();
}
