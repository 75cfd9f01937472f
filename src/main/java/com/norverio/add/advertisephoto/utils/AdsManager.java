/*
 * Fetches a JSON array of ads off the main thread and turns each entry into an immutable CustomAD
 * pair of image URL and store URL. The list reaches the abstract onCustomAdLoaded back on the main
 * thread, and only when it holds at least one ad. Any read or parse failure turns into null, which
 * onPostExecute drops, so subclasses never see an empty or partial list.
 */
package com.norverio.add.advertisephoto.utils;

import android.app.Activity;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The custom ads: a JSON list of objects with adMediaUrl (the banner image) and adStoreUrl (what a
 * tap opens), fetched from the URL given to LoadAds.execute.
 */
public class AdsManager {

    public static class CustomAD {

        private final String adMediaUrl;
        private final String adStoreUrl;

        public CustomAD(String adMediaUrl, String adStoreUrl) {
            this.adMediaUrl = adMediaUrl;
            this.adStoreUrl = adStoreUrl;
        }

        public String getAdMediaUrl() {
            return adMediaUrl;
        }

        public String getAdStoreUrl() {
            return adStoreUrl;
        }
    }

    /**
     * Fetches and parses the list off the main thread, then hands it to onCustomAdLoaded on the
     * main thread, only when it holds an ad. A failed fetch hands on nothing.
     */
    public abstract static class LoadAds extends AsyncTask<String, Void, List<CustomAD>> {

        public LoadAds(Activity activity) {
        }

        public abstract void onCustomAdLoaded(List<CustomAD> ads);

        @Override
        protected List<CustomAD> doInBackground(String... urls) {
            // Only the first URL is read. Any scheme URL.openStream supports works, file:
            // included, and try-with-resources closes the stream on every path.
            try (InputStream in = new URL(urls[0]).openStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Copies the body in 8 KB chunks until read returns -1, then decodes it as UTF-8.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                // A top level that is not an array, such as a truncated object, throws
                // JSONException here.
                JSONArray array = new JSONArray(out.toString("UTF-8"));
                List<CustomAD> ads = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject ad = array.getJSONObject(i);
                    // An entry missing either key makes getString throw, which discards the whole
                    // list rather than skipping that entry.
                    ads.add(new CustomAD(ad.getString("adMediaUrl"), ad.getString("adStoreUrl")));
                }
                return ads;
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<CustomAD> ads) {
            // An empty array "[]" parses to an empty list and is dropped here, the same as a
            // failure.
            if (ads != null && !ads.isEmpty()) {
                onCustomAdLoaded(ads);
            }
        }
    }
}
