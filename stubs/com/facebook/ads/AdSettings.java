// Stand-in for Facebook Audience Network's SDK, an ad service that is not rebuilt here (see README).
package com.facebook.ads;

/** This stand-in reports every failure through the listeners' onError, whatever the mode. */
public class AdSettings {

    public enum IntegrationErrorMode {
        INTEGRATION_ERROR_CALLBACK_MODE
    }

    /**
     * Ignores the mode; the SDK applies it.
     */
    public static void setIntegrationErrorMode(IntegrationErrorMode mode) {
    }
}
