// Stand-in for Facebook Audience Network's SDK, an ad service that is not rebuilt here (see README).
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
