/*
 * Shows a feedback screen with four image buttons: rate the app, send an email, and open two
 * social media pages. The rate and email actions are handed to the hosting MainActivity. The two
 * social buttons first log an analytics event and then open their page through FlagUrlHelper.
 * While the fragment is attached, the activity is locked to portrait, and onDetach sets it back to
 * unspecified. Each resume logs a screen view named "Feedback".
 */
package au.com.beldefen.travelmapper.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import au.com.beldefen.travelmapper.R;

import app.support.AnalyticsLogger;
import app.support.FlagUrlHelper;

public class FeedbackFragment extends Fragment {

    public FeedbackFragment() {
    }

    /**
     * The null check drops clicks that arrive after the fragment has left its activity. The cast
     * throws ClassCastException if the host is not a MainActivity.
     */
    private void onRateClick(View v) {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).rateApp();
        }
    }


    private void onEmailClick(View v) {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).sendEmail();
        }
    }

    private void onInstagramClick(View v) {
        AnalyticsLogger.logEvent2("Follow_Instagram");
        // Passes a page URL and an app package name, so FlagUrlHelper has both the target and a
        // preferred app.
        FlagUrlHelper.openUrlInApp(getContext(), "https://www.instagram.com/exampleapp", "com.instagram.android");

    }

    private void onFacebookLikeClick(View v) {
        AnalyticsLogger.logEvent2("Facebook Like");
        FlagUrlHelper.openFacebookPage(getContext(), "YOUR_FACEBOOK_PAGE_ID", "exampleapp");
    }

    @Override
    public void onAttach(Context context) {


        // super.onAttach runs first, so getActivity() below returns the host that has just been
        // attached.
        super.onAttach(context);


        if (getActivity() != null) {
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view =  inflater.inflate(R.layout.fragment_feedback, container, false);

        ImageButton rateButton = view.findViewById(R.id.rate_btn);
        ImageButton emailButton = view.findViewById(R.id.email_btn);
        ImageButton instagramButton = view.findViewById(R.id.insta_btn);
        ImageButton facebookLikeButton = view.findViewById(R.id.fb_like_btn);


        // Lauching the rating options
        rateButton.setOnClickListener(v -> onRateClick(v));

        // Lauching the email options
        emailButton.setOnClickListener(v -> onEmailClick(v));

        // Following us on Instagram
        instagramButton.setOnClickListener(v -> onInstagramClick(v));

        // Launching Facebook Page
        facebookLikeButton.setOnClickListener(v -> onFacebookLikeClick(v));




        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Hands orientation control back to the activity, undoing the portrait lock set in
        // onAttach.
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsLogger.logScreenView(getActivity(), "Feedback",  this.getClass().getSimpleName());
    }



}
