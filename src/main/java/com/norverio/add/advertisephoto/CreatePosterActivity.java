/*
 * Editor screen that layers the user's photo under a chosen frame inside one container, and saves
 * or shares that container as a single image. Both bitmaps come from static fields on MainActivity
 * and are read in onResume, so a frame picked in AdvertisePhoto shows as soon as this screen
 * returns. Three round buttons route through onClick to pick a frame, save or share. Touches on
 * the photo go to a TouchListener that also gets the hint view. The static saveFlag lets a save
 * run only after a change, and makes Back ask for confirmation while it is set.
 */
package com.norverio.add.advertisephoto;

import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import at.markushi.ui.CircleButton;

import com.norverio.add.advertisephoto.dialog.ConfirmDialog;
import com.norverio.add.advertisephoto.utils.AdsManager;
import com.norverio.add.advertisephoto.utils.BaseActivity;
import com.norverio.add.advertisephoto.utils.FileUtils;
import com.norverio.add.advertisephoto.utils.LoadImageTask;
import com.norverio.add.advertisephoto.utils.ScreenDensity;

import java.io.File;
import java.util.List;

public class CreatePosterActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout container;
    private ImageView frameImage;
    private FileUtils fileUtils;
    private ImageView image;
    /**
     * Parallel to circlebtnIds: slot i holds the button whose id is circlebtnIds[i], so both
     * arrays must keep the same length and order.
     */
    private CircleButton circleButtons[]=new CircleButton[3];
    private int circlebtnIds[]={R.id.frames,R.id.save,R.id.share};
    private int width;
    protected int height;
    /**
     * Static, so it outlives this instance; onCreate sets it, a save clears it, and TouchListener
     * sets it again on a move or zoom, so a save runs only when something is new.
     */
    public static boolean saveFlag = true;
    private WallpaperManager wallpaperManager;
    private ImageView hint;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window flags can come first, but requestWindowFeature must still precede
        // setContentView or it throws.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_create_poster);
        MyAdsManager.showBannerAds(this,getApplicationContext());
        MyAdsManager.showInterstitialAds();
        imageView=findViewById(R.id.freeapp);

        fileUtils = new FileUtils(this);
        container=findViewById(R.id.container);
        width = ScreenDensity.getWidth(this);
        height =ScreenDensity.getHeight(this);
        // One params object is shared, so all three buttons wrap their content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Padding scales with screen width: on a 1080-pixel-wide screen, p is 30 pixels on every
        // side.
        int p = width / 35;
        for (int i = 0; i < circlebtnIds.length; i++) {
            circleButtons[i]=findViewById(circlebtnIds[i]);
            circleButtons[i].setPadding(p,p, p,p);
            circleButtons[i].setOnClickListener(this);
            circleButtons[i].setLayoutParams(params);
        }
        image=findViewById(R.id.image);
        frameImage=findViewById(R.id.frame_image);
        frameImage.setScaleType(ImageView.ScaleType.FIT_XY);
        hint=findViewById(R.id.hint);
        image.setOnTouchListener(new TouchListener(this,hint));
       saveFlag=true;

    }
    public void loadBannerAD() {
        // Same custom-ad fallback as the picker: it shows the first fetched ad's image in freeapp
        // and opens that ad's store link on tap.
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
                        startActivity(intent );
                    }
                });

            }
        }.execute( getResources().getString( R.string.banneradurl) );


    }
    @Override
    public void onAdFailedToLoad(int i) {
            // The error code is ignored, so any failure loads the custom ad.
            loadBannerAD();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so a frame picked in the picker replaces the old one without
        // restarting this screen.
        image.setImageBitmap(MainActivity.bitmap);
        frameImage.setImageBitmap(MainActivity.frameBitmap);
    }

    /**
     * The picker finishes once a frame is picked, back to this screen, whose onResume shows it.
     */
    private void onFramesClick() {
        Intent intent=new Intent(this,AdvertisePhoto.class);
        // A value of 1 tells the picker not to start a second editor.
        intent.putExtra("data",1);
        startActivity(intent);
    }


    private void onSaveClick() {
        if(saveFlag){
            saveFlag=false;
            // The drawing cache renders the container, photo and frame together, as one bitmap; it
            // is disabled again once FileUtils has written the file.
            container.setDrawingCacheEnabled(true);
            String imgSaved = fileUtils.onSave(container.getDrawingCache());
            container.setDrawingCacheEnabled(false);
            Toast.makeText(this,"Successfully Saved", Toast.LENGTH_SHORT).show();

            // API 19 and newer ask the media scanner for the one saved file; older releases
            // broadcast a mount of the whole external storage root so that it gets rescanned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent scanIntent= new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanIntent.setData(Uri.fromFile(new File(imgSaved)));
                sendBroadcast(scanIntent);
            } else {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"+Environment.getExternalStorageDirectory())));
            }
        }else{
            // saveFlag is false when nothing has changed since the last save, so a repeated save
            // is refused.
            Toast.makeText(this,"Image couldn't be saved",Toast.LENGTH_SHORT).show();
        }


    }

    private void onShareClick() {
        container.setDrawingCacheEnabled(true);
        String imagePath = fileUtils.onShare(container.getDrawingCache());
        container.setDrawingCacheEnabled(false);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        // An empty path means no file was written; the share then carries only the text link, with
        // no stream attached.
        Uri uri = imagePath.isEmpty() ? null : Uri.parse("file://" + imagePath);
        share.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.norverio.add.advertisephoto");
        share.setType("image/*");
        if (uri != null) {
            share.putExtra(Intent.EXTRA_STREAM, uri);
        }
        startActivity(share);
    }


    @Override
    public void onBackPressed() {
        // While changes are unsaved, Back shows a confirmation dialog instead of finishing; after
        // a save it simply finishes.
        if(saveFlag){
            new ConfirmDialog().showConfirmDialog(this,container,fileUtils);
        }else{
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; only the three ids in circlebtnIds are wired to this listener, so
        // the default case does nothing.
        switch (v.getId()){
            case R.id.frames:
                onFramesClick();
                break;
            case R.id.save:
                onSaveClick();
                break;
            case R.id.share:
                onShareClick();
                break;
            default:
        }
    }
}
