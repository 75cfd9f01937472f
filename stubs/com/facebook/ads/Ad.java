// Stand-in for Facebook Audience Network's SDK, an ad service that is not rebuilt here (see README).
package com.facebook.ads;

/** What a listener is told about: an ad of this stand-in. */
public interface Ad {
}
