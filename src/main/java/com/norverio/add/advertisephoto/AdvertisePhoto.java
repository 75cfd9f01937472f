/*
 * Shows a full-screen grid of 49 frame images to pick from, plus a slot for a custom ad. onCreate
 * builds the list of frame resource ids and hands it to the grid adapter. A tap decodes that frame
 * into a shared static bitmap, then either returns to the editor that opened the picker or starts
 * a new editor. When onAdFailedToLoad fires, loadBannerAD fetches custom ads and fills the ad
 * slot.
 */
package com.norverio.add.advertisephoto;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.norverio.add.advertisephoto.adapter.MyGalleryAdapter;
import com.norverio.add.advertisephoto.utils.AdsManager;
import com.norverio.add.advertisephoto.utils.BaseActivity;
import com.norverio.add.advertisephoto.utils.LoadImageTask;

import java.util.ArrayList;
import java.util.List;

public class AdvertisePhoto extends BaseActivity implements AdapterView.OnItemClickListener
{
    private GridView gridView;
    private ImageView imageView;
    private ArrayList<Integer> gridArrayList;
    private MyGalleryAdapter adapter;
    private int value;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_advertise_photo);
        // 1 when the editor's Frames button opened this picker.
        value = getIntent().getIntExtra("data", 0);
        MyAdsManager.showInterstitialAds();
        MyAdsManager.showBannerAds(this,getApplicationContext());

        imageView = findViewById(R.id.freeapp);
        gridArrayList = new ArrayList<>();
        gridView = findViewById(R.id.mainGridView);
        // frame images are the raw resources a1 .. a49
        for(int i=1;i<=49;i++){
            // The name is looked up at run time, so index i of the list holds a(i+1): grid
            // position 0 is a1 and position 48 is a49.
            int drawableId=getResources().getIdentifier("a"+i,"raw",getPackageName());
            gridArrayList.add(drawableId);
        }
        gridView.setAdapter(new MyGalleryAdapter(AdvertisePhoto.this, R.layout.gallery_item_view, gridArrayList));
        gridView.setOnItemClickListener(this);

    }
    public void loadBannerAD() {
        // Fetches the ad list from the URL in banneradurl, shows the first entry's image in the
        // freeapp view, and opens that entry's store link when the image is tapped.
        new  AdsManager.LoadAds( this ) {
            @Override
            public void onCustomAdLoaded(List<AdsManager.CustomAD> result) {
                final AdsManager.CustomAD customAD = result.get(0); // first custom ad that was fetched
                System.out.println( customAD );
                imageView.setVisibility(View.VISIBLE);
                new LoadImageTask( imageView ).execute(customAD.getAdMediaUrl());
                imageView.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uri = Uri.parse( customAD.getAdStoreUrl() );
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri );
                        startActivity( intent );
                    }
                });

            }
        }.execute( getResources().getString( R.string.banneradurl) );


    }
    @Override
    public void onAdFailedToLoad(int i) {
        // The error code is ignored, so any failure falls back to the custom ad.
        loadBannerAD();
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The chosen frame travels through the static MainActivity.frameBitmap, which
        // CreatePosterActivity reads in onResume; finishing here keeps the picker off the back
        // stack, and returns to the editor that asked for a frame.
        MainActivity.frameBitmap = BitmapFactory.decodeResource(getResources(),gridArrayList.get(i));
        // When the picker is opened from anywhere other than the editor, it starts a new editor,
        // which shows the frame in its onResume.
        if (value != 1) {
            startActivity(new Intent(AdvertisePhoto.this, CreatePosterActivity.class));
        }
        finish();

    }
}
