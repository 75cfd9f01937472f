// Stand-in for Facebook Audience Network's SDK, an ad service that is not rebuilt here (see README).
package com.facebook.ads;

/** Why an ad did not load; here there is no ad network, so always no fill. */
public class AdError {

    public static final AdError NO_FILL = new AdError(1001, "No fill");

    /**
     * No getErrorCode or getErrorMessage here, unlike the SDK.
     */
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return errorCode + " " + errorMessage;
    }
}
