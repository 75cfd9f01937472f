// Stand-in for Facebook Audience Network's SDK, an ad service that is not rebuilt here (see README).
package com.facebook.ads;

import android.content.Context;

/** There is no ad network to start here. */
public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
