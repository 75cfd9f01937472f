// Stand-in for Facebook Audience Network's SDK, an ad service that is not rebuilt here (see README).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A banner that stays empty: there is no ad network here, so each load answers no fill, later, on
 * the main thread, to the listener set by then.
 */
public class AdView extends View implements Ad {

    private AdListener listener;

    /**
     * Ignores the placement ID and size, which the SDK uses to request and size the banner.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }
}
