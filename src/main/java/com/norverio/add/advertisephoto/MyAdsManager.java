/*
 * Loads and shows ads from Facebook Audience Network and AdMob, trying Facebook first for both
 * interstitials and banners. The constructor loads one interstitial from each network into static
 * fields, and showInterstitialAds later shows whichever is ready. showBannerAds puts a Facebook
 * banner into the screen's banner_container. If that fails, an AdMob banner is loaded into the
 * adView view, and if that fails as well, the BaseActivity's onAdFailedToLoad is called.
 */
package com.norverio.add.advertisephoto;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.norverio.add.advertisephoto.utils.BaseActivity;

/**
 * The interstitials are static, so each load replaces the previous one for the whole process. Each
 * banner belongs to the screen that loads it.
 */
public class MyAdsManager {

    /**
     * Replaced by each Facebook interstitial load, including the reload that starts when one is
     * displayed.
     */
    private static InterstitialAd interstitialAdfb;
    /**
     * Replaced by each AdMob interstitial load, including the reload that starts when one is
     * opened.
     */
    private static com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    /**
     * Per instance and shared by all retries from that instance; a retry happens while the count
     * is at most 10 at the failure, so up to 11 reloads, and it is never reset on success.
     */
    int fbfailcount =0;
    int admobfailcount =0;


    /**
     * Both interstitial types are loaded here. Until this constructor has run, showInterstitialAds
     * shows nothing.
     */
    MyAdsManager(final Activity activity, final Context context) {
            // The Audience Network SDK is initialized before the Facebook interstitial is created.
            AudienceNetworkAds.initialize(activity);
            AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE);
            loadAdmobInterstitialAds(activity, context);
            loadfacebookInterstitialADS(activity, context);
    }


    /**
     * Facebook is preferred. AdMob is shown only if Facebook has no loaded ad, and nothing is
     * shown when neither is loaded, or when the process was restarted on a later screen and the
     * constructor has not run.
     */
    static void showInterstitialAds() {
            if (interstitialAdfb != null && interstitialAdfb.isAdLoaded()) {
                interstitialAdfb.show();
            } else if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
    }


    void loadAdmobInterstitialAds(final Activity activity, final Context context) {
            // Each call builds a new interstitial object and replaces the static one; the listener
            // below handles retries and reloads.
            mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(activity);
            mInterstitialAd.setAdUnitId(activity.getString(R.string.ads_admob_Interstitial_ID));
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    System.out.println("aaaAdmobloaded");
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    System.out.println("aaaAdmobfailed"+i+admobfailcount);
                    if (admobfailcount<=10) {
                        // The retry closes over the same activity, so it loads against the screen
                        // that first created this manager.
                        loadAdmobInterstitialAds(activity, context);
                    }
                    admobfailcount++;

                }

                @Override
                public void onAdOpened() {
                    System.out.println("aaaAdmobopened");
                    // The next interstitial starts loading as soon as one opens, so another can be
                    // ready for the next showInterstitialAds call.
                    loadAdmobInterstitialAds(activity, context);
                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdClicked() {
                    System.out.println("aaaAdmobclicked");
                }

                @Override
                public void onAdClosed() {
                    System.out.println("aaaAdmobclosed");
                }
            });

    }

    void loadfacebookInterstitialADS(final Activity activity, final Context context) {
            // Each call builds a new Facebook interstitial and replaces the static one that
            // showInterstitialAds checks.
            interstitialAdfb = new InterstitialAd(activity, activity.getString(R.string.ads_facebook_interstitial_ID));
            interstitialAdfb.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    System.out.println("aaaFacebookDisplay");
                    // A new ad is requested once this one is on screen, so one is ready for the
                    // next show.
                    loadfacebookInterstitialADS(activity, context);
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    System.out.println("aaaFacebookdismiss");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    System.out.println("aaaFacebookError"+adError+fbfailcount);
                    if (fbfailcount<=10) {
                        loadfacebookInterstitialADS(activity, context);
                    }
                    fbfailcount++;
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    System.out.println("aaaFacebookLoaded");

                }

                @Override
                public void onAdClicked(Ad ad) {
                    System.out.println("aaaFacebookClicked");
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            interstitialAdfb.loadAd();
    }

   static void loadFacebookBannerAds(final Activity activity, final Context context) {
            // A 50 dp tall Facebook banner, added to banner_container, which must exist in the
            // calling activity's layout.
            final AdView adView = new AdView(activity, activity.getString(R.string.ads_facebook_banner_ID), AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = activity.findViewById(R.id.banner_container);
            adContainer.addView(adView);
            adView.loadAd();
            adView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // On any Facebook banner error the AdMob banner is tried and the Facebook view
                    // hidden so it takes no space.
                    loadAdmobBannerAds(activity, context);
                    System.out.println("aaaaFBBannererror"+adError);
                    adView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    System.out.println("aaaaFBBannerloaded");
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
    }

    static void loadAdmobBannerAds(final Activity activity, final Context context) {
            // Uses the AdMob AdView already in the activity's layout under the adView id rather
            // than creating one.
            final com.google.android.gms.ads.AdView mAdView = activity.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    System.out.println("aaaaadmobBannerloaded");
                }

                @Override
                public void onAdFailedToLoad(int err) {
                    System.out.println("aaaaadmobBannerfaled");
                    // There is no retry here. The banner is hidden and the screen loads its
                    // custom banner instead.
                    mAdView.setVisibility(View.GONE);
                    ((BaseActivity) activity).onAdFailedToLoad(err);
                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdClicked() {

                }
            });
    }

    static void showBannerAds(final Activity activity, final Context context) {
            // Initializing here lets a screen show banners without first constructing a
            // MyAdsManager.
            AudienceNetworkAds.initialize(activity);
            AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE);
            // The AdMob banner is loaded only from the Facebook onError fallback, if that banner
            // fails.
            loadFacebookBannerAds(activity, context);
    }
}
