// Stand-in for the User Messaging Platform's consent information: consent is not required here.
package consent;

import android.app.Activity;

public class ConsentInfo {
    ConsentInfo() {
    }

    public enum PrivacyOptionsStatus { NOT_REQUIRED, REQUIRED }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(ConsentFormError error);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParams params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        // Success is reported at once on the calling thread whatever the parameters, and the
        // failure listener is never called.
        onSuccess.onConsentInfoUpdateSuccess();
    }

    public boolean isConsentFormAvailable() {
        return false;
    }

    public boolean canRequestAds() {
        return true;
    }

    /** 1 is the "not required" status. */
    public int getConsentStatus() {
        return 1;
    }

    public PrivacyOptionsStatus getPrivacyOptionsRequirementStatus() {
        return PrivacyOptionsStatus.NOT_REQUIRED;
    }
}
