// Stand-in for Google Mobile Ads' LoadAdError: the one error the stand-ins give, no fill.
package com.google.android.gms.ads;

public class LoadAdError {
    LoadAdError() {
    }

    /** 3 is the no-fill code. */
    public int getCode() {
        return 3;
    }

    public String getMessage() {
        return "No fill.";
    }

    public Object getResponseInfo() {
        return null;
    }

    public Object getCause() {
        return null;
    }
}
