/*
 * Reads consent results stored as TCF strings in default shared preferences and wraps a
 * ConsentInfo used to request updates and show the consent form. The static checks reread
 * preferences on every call and test the character at position 755 of the vendor strings,
 * sometimes with purpose 1, so they reflect whatever is stored at that moment. One lazily created
 * instance holds the ConsentInfo. requestConsentUpdate asks for fresh info; on success
 * showConsentForm shows the form if needed and reports through ConsentCallback, and on failure
 * onConsentInfoFailed logs and reports onFailed.
 */
package app.ads;

import consent.ConsentFormError;
import consent.ConsentForms;
import consent.ConsentInfo;
import consent.ConsentRequestParams;

import app.support.AnalyticsLogger;

import logging.Logger2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

public class ConsentManager {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static ConsentManager instance;
    private ConsentInfo consentInfo;

    /**
     * Fetches the ConsentInfo and logs the stored consent state straight away, so the first
     * getInstance call already reads shared preferences.
     */
    private ConsentManager(Context context) {
        consentInfo = ConsentForms.getConsentInfo(context);
        logConsentState(context);
    }

    /**
     * Returns true whenever the vendor-consent string or the vendor-legitimate-interest string has
     * '1' at position 755. The purpose-and-vendor check needs that same vendor bit, so it never
     * adds a case of its own. Missing keys read as empty strings and give false.
     */
    public static boolean canShowAds(Context context) {
        boolean result;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String purposeConsents = sp.getString("IABTCF_PurposeConsents", "");
        String vendorConsents = sp.getString("IABTCF_VendorConsents", "");
        String vendorInterests = sp.getString("IABTCF_VendorLegitimateInterests", "");


        boolean purposeConsentButNoLegitInterestToPersonalizeAnAdForGoogleAdmob = hasConsentAt(vendorConsents, 755);
        boolean hasLegitInterestsButNoConsentToPersonalizeAnAdForGoogleAdmob = hasConsentAt(vendorInterests, 755);
        boolean purposeAndLegitInterestsForGoogleAdmob = hasPurposeAndVendor(purposeConsents, vendorConsents, 755);
        result = purposeAndLegitInterestsForGoogleAdmob || purposeConsentButNoLegitInterestToPersonalizeAnAdForGoogleAdmob || hasLegitInterestsButNoConsentToPersonalizeAnAdForGoogleAdmob;
        return result;
    }

    /**
     * Exact negation of isPersonalisedConsent: true when purpose 1 or vendor 755 consent is
     * missing, including when nothing is stored at all.
     */
    public static boolean isLimitedAds(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String purposeConsents = sp.getString("IABTCF_PurposeConsents", "");
        String vendorConsents = sp.getString("IABTCF_VendorConsents", "");
        return !hasPurposeAndVendor(purposeConsents, vendorConsents, 755);
    }

    public static boolean isPersonalisedConsent(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String purposeConsents = sp.getString("IABTCF_PurposeConsents", "");
        String vendorConsents = sp.getString("IABTCF_VendorConsents", "");
        return hasPurposeAndVendor(purposeConsents, vendorConsents, 755);
    }

    /**
     * Lazily creates the single instance; the context from the first call is the one used, and
     * later context arguments are ignored.
     */
    public static ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager(context);
        }
        return instance;
    }

    public static String getPurposeConsents(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("IABTCF_PurposeConsents", "");
    }

    public static String getVendorConsents(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("IABTCF_VendorConsents", "");
    }

    /**
     * Position is 1-based. Index 3 on "1011" checks charAt(2), which is '1', so the result is
     * true. Index 5 fails the length check and returns false without throwing. Null or empty input
     * gives false.
     */
    private static boolean hasConsentAt(String consents, int index) {
        return consents != null && consents.length() >= index && consents.charAt(index - 1) == '1';
    }

    /**
     * Needs '1' at purpose 1 in the purpose string and at position index in the vendor string.
     */
    private static boolean hasPurposeAndVendor(String purposes, String vendors, int index) {
        boolean hasPurpose = hasConsentAt(purposes, 1);
        boolean hasVendor = hasConsentAt(vendors, index);
        return hasPurpose && hasVendor;
    }

    /**
     * Stored as an int; only the value 1 counts, and a missing key reads as 0.
     */
    public static boolean isGdprApplies(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getInt("IABTCF_gdprApplies", 0) == 1;
    }

    /**
     * A null error is logged as consent given; this is the handler used when no callback was
     * supplied.
     */
    private static void logFormError(ConsentFormError error) {
        if (error != null) {
            Logger2.tag("Consent").warn("Failed to load default consent form: %s, error code: %d", error.getMessage(), error.getErrorCode());
        } else {
            Logger2.tag("Consent").debug("Default consent form consent given.");
        }
    }

    /**
     * Runs after a successful info update. With a form available, the consent library decides
     * whether to show it and passes its dismiss error to the callback, or to logFormError when
     * there is no callback. Without a form, the callback still gets onDismissed(null), so a caller
     * hears back either way.
     */
    private void showConsentForm(ConsentCallback callback, Activity activity) {
        if (consentInfo.isConsentFormAvailable()) {
            if (callback != null) {
                ConsentForms.loadAndShowIfRequired(activity, consentDismissError -> callback.onDismissed(consentDismissError));
            } else {
                ConsentForms.loadAndShowIfRequired(activity, error -> logFormError(error));
            }
        } else {
            Logger2.tag("Consent").info("No consent form required.");
            if (callback != null) {
                callback.onDismissed(null);
            }
        }
    }

    /**
     * Logs the failure, records errorCode and reason as a tracked analytics event, then reports
     * onFailed if a callback was given.
     */
    private static void onConsentInfoFailed(ConsentCallback callback, ConsentFormError formError) {
        Logger2.tag("Consent").warn("Failed to request consent info update: %s", formError.getMessage());
        Map<String, String> params = new HashMap<>();
        params.put("errorCode", String.valueOf(formError.getErrorCode()));
        params.put("reason", formError.getMessage());
        AnalyticsLogger.logTrackedEventWithParams("Consent_Form_Info_Update_Error", params);
        if (callback != null) {
            callback.onFailed(formError);
        }
    }


    /**
     * onDismissed ends the form step: it gets null when no form was available, and otherwise
     * whatever error the form load passes on. onFailed is called only when the consent info update
     * itself fails.
     */
    public interface ConsentCallback {
        void onDismissed(ConsentFormError formError);

        void onFailed(ConsentFormError formError);
    }

    public boolean canRequestAds() {
        return consentInfo.canRequestAds();
    }

    public int getConsentStatus() {
        return consentInfo.getConsentStatus();
    }

    public boolean isPrivacyOptionsRequired() {
        return consentInfo.getPrivacyOptionsRequirementStatus() == ConsentInfo.PrivacyOptionsStatus.REQUIRED;
    }

    /**
     * Each value is reread from preferences through the static helpers, so the log shows current
     * storage rather than any cached state.
     */
    public void logConsentState(Context context) {
        int consentStatus = consentInfo.getConsentStatus();
        Logger2.tag("Consent").info("Current consent status: %d", consentStatus);
        Logger2.tag("Consent").info("Consent settings => isGDPR: %s, canShowAds: %s | personalised %s | limited: %s",
                isGdprApplies(context), canShowAds(context), isPersonalisedConsent(context), isLimitedAds(context));
        Logger2.tag("Consent").info("Vendor Consents: %s", getVendorConsents(context));
        Logger2.tag("Consent").info("Purpose Consents: %s", getPurposeConsents(context));
    }

    /**
     * Requests fresh consent info with the under-age flag set to false. Success continues to
     * showConsentForm and failure to onConsentInfoFailed, both with the same callback, which may
     * be null.
     */
    public void requestConsentUpdate(Activity activity, ConsentCallback callback) {
        ConsentRequestParams params = new ConsentRequestParams.Builder()
                .setUnderAgeOfConsent(false)
                .build();
        consentInfo.requestConsentInfoUpdate(
                activity, params,
                () -> ConsentManager.this.showConsentForm(callback, activity),
                formError -> onConsentInfoFailed(callback, formError));
    }
}
