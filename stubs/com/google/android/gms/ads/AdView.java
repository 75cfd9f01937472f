// Stand-in for Google Mobile Ads (AdMob), an ad service that is not rebuilt here (see README).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * A banner, inflated from the layouts, that stays empty: there is no ad network here, so each load
 * answers no fill, later, on the main thread, to the listener set by then.
 */
public class AdView extends View {

    private AdListener listener;

    /**
     * Ignores the layout's ad size and unit ID, which the SDK's view reads from these attributes.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }
}
