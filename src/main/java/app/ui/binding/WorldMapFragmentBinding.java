/*
 * Gives typed access to the views of the world map screen: the web view and its progress bar, the
 * filter controls, the status and retry views, the content list and the ad views. inflate builds
 * the layout from fragment_world_map, optionally attaches it to a parent and then hands the root
 * to bind. bind resolves each required child by ID in a fixed order, wraps the nested ad container
 * in its own NativeAdItemBinding, and throws with the resource name of the first ID it cannot
 * find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.beldefen.travelmapper.R;

import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Holds the root both privately for getRoot and publicly as containerView; both refer to the same
 * ConstraintLayout.
 */
public final class WorldMapFragmentBinding implements ViewBinding {
    /**
     * Returned by getRoot and set only from the cast root view in bind.
     */
    private final ConstraintLayout root;

    /** The bottom container of the ad. */
    public final LinearLayout adBottomCont;

    /** The view where the ad will be displayed. */
    public final AdView adView;

    /** Binding of the ad view container. */
    public final NativeAdItemBinding adViewCont;

    /** The expandable list of content. */
    public final ExpandableListView contentList;

    /** The text view for the filter badge. */
    public final TextView filterBadgeTv;

    /** The filter button. */
    public final FloatingActionButton filterFab;

    /** The filter status text view. */
    public final TextView filterStatusTv;

    /** The progress guideline. */
    public final Guideline progressGuideline;

    /** The retry button. */
    public final Button retryBtn;

    /** The status text view. */
    public final TextView statusTv;

    /** The top content container. */
    public final RelativeLayout topContentCont;

    /** The web view. */
    public final WebView webViewContainer;

    /** The progress bar of the web view. */
    public final ProgressBar webViewProgressBar;

    /**
     * Only bind, directly or through inflate, creates instances; the constructor stores its
     * arguments without checking them.
     */
    private WorldMapFragmentBinding(
            @androidx.annotation.NonNull ConstraintLayout root,
            LinearLayout adBottomCont,
            AdView adView,
            NativeAdItemBinding adViewCont,
            ExpandableListView contentList,
            TextView filterBadgeTv,
            FloatingActionButton filterFab,
            TextView filterStatusTv,
            Guideline progressGuideline,
            Button retryBtn,
            TextView statusTv,
            RelativeLayout topContentCont,
            WebView webViewContainer,
            ProgressBar webViewProgressBar,
            ConstraintLayout containerView) {
        this.root = root;
        this.adBottomCont = adBottomCont;
        this.adView = adView;
        this.adViewCont = adViewCont;
        this.contentList = contentList;
        this.filterBadgeTv = filterBadgeTv;
        this.filterFab = filterFab;
        this.filterStatusTv = filterStatusTv;
        this.progressGuideline = progressGuideline;
        this.retryBtn = retryBtn;
        this.statusTv = statusTv;
        this.topContentCont = topContentCont;
        this.webViewContainer = webViewContainer;
        this.webViewProgressBar = webViewProgressBar;
        // Receives the same object as root, because bind passes the cast root view for both
        // parameters.
        this.containerView = containerView;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Public alias of the root layout; declared below getRoot but still a final field assigned in
     * the constructor.
     */
    public final ConstraintLayout containerView;

    /**
     * Unlike inflate, this expects a root that already exists; the ID checks and the failure
     * behaviour are the same whichever path calls it.
     */
    public static WorldMapFragmentBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.ad_bottom_cont;
            LinearLayout adBottomCont = ViewBindings.findChildViewById(rootView, id);
            if (adBottomCont == null) {
                break missingId;
            }

            id = R.id.ad_view;
            AdView adView = ViewBindings.findChildViewById(rootView, id);
            if (adView == null) {
                break missingId;
            }

            id = R.id.ad_view_cont;
            // Looked up as a plain View; only the NativeAdItemBinding built from it is kept.
            View adViewCont = ViewBindings.findChildViewById(rootView, id);
            if (adViewCont == null) {
                break missingId;
            }
            NativeAdItemBinding adViewContBinding = NativeAdItemBinding.bind(adViewCont);

            // The ID is content_lv while the field is contentList, so a missing list is reported
            // under content_lv.
            id = R.id.content_lv;
            ExpandableListView contentList = ViewBindings.findChildViewById(rootView, id);
            if (contentList == null) {
                break missingId;
            }

            id = R.id.filter_badge_tv;
            TextView filterBadgeTv = ViewBindings.findChildViewById(rootView, id);
            if (filterBadgeTv == null) {
                break missingId;
            }

            id = R.id.filter_fab;
            FloatingActionButton filterFab = ViewBindings.findChildViewById(rootView, id);
            if (filterFab == null) {
                break missingId;
            }

            id = R.id.filter_status_tv;
            TextView filterStatusTv = ViewBindings.findChildViewById(rootView, id);
            if (filterStatusTv == null) {
                break missingId;
            }

            id = R.id.progress_guideline;
            Guideline progressGuideline = ViewBindings.findChildViewById(rootView, id);
            if (progressGuideline == null) {
                break missingId;
            }

            id = R.id.retry_btn;
            Button retryBtn = ViewBindings.findChildViewById(rootView, id);
            if (retryBtn == null) {
                break missingId;
            }

            id = R.id.status_tv;
            TextView statusTv = ViewBindings.findChildViewById(rootView, id);
            if (statusTv == null) {
                break missingId;
            }

            id = R.id.top_content_cont;
            RelativeLayout topContentCont = ViewBindings.findChildViewById(rootView, id);
            if (topContentCont == null) {
                break missingId;
            }

            id = R.id.web_view_container;
            WebView webViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (webViewContainer == null) {
                break missingId;
            }

            id = R.id.web_view_progress_bar;
            ProgressBar webViewProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (webViewProgressBar == null) {
                break missingId;
            }

            // The root is cast only after every lookup, so a missing ID is reported before a root
            // of the wrong type is detected.
            ConstraintLayout containerView = (ConstraintLayout) rootView;

            return new WorldMapFragmentBinding(
                    (ConstraintLayout) rootView,
                    adBottomCont,
                    adView,
                    adViewContBinding,
                    contentList,
                    filterBadgeTv,
                    filterFab,
                    filterStatusTv,
                    progressGuideline,
                    retryBtn,
                    statusTv,
                    topContentCont,
                    webViewContainer,
                    webViewProgressBar,
                    containerView);
        }
        // For example, if filter_fab is absent from the layout, the checks stop at that ID and the
        // message ends with id/filter_fab.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static WorldMapFragmentBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToParent false still lets the inflater build layout params
        // suited to parent; adding the view is left to the step below.
        View root = inflater.inflate(R.layout.fragment_world_map, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // The root is attached before bind runs, so if bind throws, the view has already been
        // added to parent.
        return bind(root);
    }
}
