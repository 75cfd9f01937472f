/*
 * Lets the user take a photo with the camera, pick one from the gallery, or arrive with an image
 * shared to the app. Each path decodes the image into the public static bitmap field, usually sets
 * fileName, and then starts AdvertisePhoto. For the camera, an empty file is created first and its
 * location kept in selectedPhotoPath, which onSaveInstanceState preserves so onActivityResult can
 * still decode it if the screen was recreated meanwhile. onCreate sizes the two round buttons from
 * the screen width, starts MyAdsManager's ads and asks for any permissions PermissionHelper
 * reports as denied. Back presses go through a rate dialog, then a press-twice-to-exit toast.
 */
package com.norverio.add.advertisephoto;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import at.markushi.ui.CircleButton;

import com.norverio.add.advertisephoto.utils.AdsManager;
import com.norverio.add.advertisephoto.utils.BaseActivity;
import com.norverio.add.advertisephoto.utils.BitmapResizer;
import com.norverio.add.advertisephoto.utils.FileUtils;
import com.norverio.add.advertisephoto.utils.LoadImageTask;
import com.norverio.add.advertisephoto.utils.PermissionHelper;
import com.norverio.add.advertisephoto.utils.ScreenDensity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * checkReceivedIntent accepts any shared type that starts with this prefix, such as
     * "image/png" or "image/jpeg".
     */
    private static final String MIME_TYPE_IMAGE = "image/";
    private static final String FILE_SUFFIX_JPG = ".jpg";
    private static final String APP_PICTURE_DIRECTORY = "/PhotoFrame";

    /**
     * Request codes passed to startActivityForResult and matched again in the switch in
     * onActivityResult.
     */
    private static final int GALLERY = 3;
    private static final int CAMERA = 4;
    /**
     * Set by decodeSelectedPhoto and saved across recreation, so a shared image already passed on
     * is not decoded and opened again.
     */
    private Boolean pictureTaken = false;


    /**
     * Static, so the decoded photo outlives this activity instance; each decoding path overwrites
     * it before AdvertisePhoto is started.
     */
    public static Bitmap bitmap,frameBitmap; //bitmap var
    /**
     * Screen size from ScreenDensity, used to size the buttons and as the smallest acceptable size
     * in decodeSampledBitmap.
     */
    private int width, height;

    /**
     * Holds a FileProvider content URI (newer camera path), a bare file path wrapped as a Uri
     * (older camera path), or the path resolved from a shared image.
     */
    private Uri selectedPhotoPath;

    private CircleButton camera, gallery;

    private List<String> requiredPermissions;

    /**
     * Last path segment of the chosen photo, such as "IMG_1.jpg".
     */
    public static String fileName;


    /**
     * Kept as one instance so onBackPressed can test whether this same toast is still on screen.
     */
    private Toast toast;
    private SharedPreferences mypref;

    //ads
    private ImageView imageView;





    /**
     * Returns the input unchanged for 0 degrees, otherwise a new filtered copy; a 400x300 bitmap
     * rotated 90 degrees comes back as 300x400.
     */
    private static Bitmap rotate(Bitmap bitmap, int rotateDegrees) {
        if (rotateDegrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotateDegrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_pick_photo);
        // A screen recreated after the system killed it gets back the camera photo's path and
        // whether the shared image was already handed on.
        if (savedInstanceState != null) {
            selectedPhotoPath = savedInstanceState.getParcelable("selectedPhotoPath");
            pictureTaken = savedInstanceState.getBoolean("pictureTaken");
        }

        // customize toast
        toast = Toast.makeText(this, "Press again for exit", Toast.LENGTH_SHORT);

        //show bannerAds
        new MyAdsManager(this, getApplicationContext());
        // The constructor call just before runs only for its side effect of loading the static
        // interstitials; this call fills banner_container, which activity_pick_photo must contain.
        MyAdsManager.showBannerAds(this,getApplicationContext());
        // Hidden until loadBannerAD finds a custom ad to put in it.
        imageView = findViewById(R.id.freeapp);



        // screen density
        width = ScreenDensity.getWidth(this);
        height = ScreenDensity.getHeight(this);


        // set button and imageview
        camera = findViewById(R.id.camera);
        gallery = findViewById(R.id.gallery);

        // set button and textview size
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (width / 5.5), (int) (width / 5.5));
        // With a 1080-wide screen each button is 196 px square (1080 / 5.5 = 196.36, truncated)
        // with 38 px padding (1080 / 28).
        int size = width / 28;
        camera.setPadding(size, size, size, size);
        camera.setLayoutParams(layoutParams);
        gallery.setPadding(size, size, size, size);
        gallery.setLayoutParams(layoutParams);


        // set listeners
        camera.setOnClickListener(this);
        gallery.setOnClickListener(this);



        // Permissions are requested only on Marshmallow or later and only when at least one is
        // still denied.
        requiredPermissions = PermissionHelper.getInstance(this).getDeniedPermissions();
        if (PermissionHelper.getInstance(this).isMarshmallowOrUp()) {
            if (requiredPermissions.size() > 0) {
                ActivityCompat.requestPermissions(this, requiredPermissions.toArray(new String[requiredPermissions.size()]), PermissionHelper.REQUEST_GRANT_PERMISSION);
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("selectedPhotoPath", selectedPhotoPath);
        outState.putBoolean("pictureTaken", pictureTaken);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The first denied result shows the error dialog once and stops; an empty grantResults
        // array, as from an interrupted request, shows nothing.
        if (requestCode == PermissionHelper.REQUEST_GRANT_PERMISSION) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    PermissionHelper.getInstance(this).showErrorDialog();
                    return;
                }
            }
        }
    }

    @Override
    public void onAdFailedToLoad(int i) {
        // Reached from MyAdsManager when the AdMob banner also fails, so the screen falls back to
        // its own custom banner.
        loadBannerAD();
    }

    public void loadBannerAD() {
        // LoadAds fetches ads from the banneradurl resource, and only the first ad of the list is
        // shown.
        new AdsManager.LoadAds(this) {
            @Override
            public void onCustomAdLoaded(List<AdsManager.CustomAD> ads) {
                final AdsManager.CustomAD customAD = ads.get(0);
                System.out.println(customAD);
                // The view is shown at once; LoadImageTask fills it from the ad's media URL in the
                // background.
                imageView.setVisibility(View.VISIBLE);
                new LoadImageTask(imageView).execute(customAD.getAdMediaUrl());
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the banner opens the ad's store URL with whatever app handles
                        // ACTION_VIEW for it.
                        Uri uri = Uri.parse(customAD.getAdStoreUrl());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);

                    }
                });
            }
        }.execute(getResources().getString(R.string.banneradurl));
    }

    /**
     * This runs on every focus change; a shared image is decoded and handed to AdvertisePhoto only
     * the first time, since pictureTaken is set by then.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        checkReceivedIntent();
    }

    private void checkReceivedIntent() {
        // getIntent returns the launch intent, so the same share is seen on every focus change
        // until pictureTaken stops it.
        Intent receivedIntent = getIntent();
        String receivedAction = receivedIntent.getAction();
        String receivedType = receivedIntent.getType();

        if (Intent.ACTION_SEND.equals(receivedAction) && receivedType != null) {
            if (receivedType.startsWith(MIME_TYPE_IMAGE) && !pictureTaken) {
                // The stream URI is turned into a file path and wrapped back as a Uri, so
                // decodeSelectedPhoto can use its string form as a path.
                selectedPhotoPath = getRealPathFromURI(receivedIntent.getParcelableExtra(Intent.EXTRA_STREAM));
                fileName = new File(String.valueOf(selectedPhotoPath)).getName();
                // Decoding comes before starting AdvertisePhoto, so bitmap and pictureTaken are
                // set by the time it opens.
                decodeSelectedPhoto();
                startActivity(new Intent(this, AdvertisePhoto.class));
            }
        }
    }

    /**
     * If the resolver returns no cursor, no row or no DATA column, this falls back to the URI's own
     * path. Otherwise it reads the DATA column from the first row.
     */
    private Uri getRealPathFromURI(Uri contentUri) {
        // Queried with no projection, so every column the provider offers comes back and DATA may
        // be among them.
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        String retVal;
        if (cursor == null) {
            retVal = contentUri.getPath();
        } else {
            boolean hasRow = cursor.moveToFirst();
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // A MediaStore row whose DATA is "/sdcard/DCIM/a.jpg" yields that path; a missing
            // column gives index -1, and that or an empty cursor falls back to the URI path.
            retVal = hasRow && column_index >= 0 ? cursor.getString(column_index) : contentUri.getPath();
            cursor.close();
        }
        // The result has no scheme; it is a plain file path held in a Uri.
        return Uri.parse(retVal);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case GALLERY:
                // A cancelled pick or a null result Intent does nothing.
                if (data != null && resultCode == RESULT_OK) {
                    // Above API 17 the image is read through the content resolver; at or below it,
                    // the DATA path is queried and EXIF rotation applied.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        //code for considering the data for getting path from photo


                        getBitmap(data.getData());
                        // getBitmap just above decodes from a resolved file path; this resolver
                        // decode then overwrites bitmap, and if it throws IOException the earlier
                        // result stays.
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        startActivity(new Intent(this, AdvertisePhoto.class));

                    } else {

                        try {
                            Uri selectedImage = data.getData();
                            String[] filePathColumn = {MediaStore.Images.Media.DATA};
                            Cursor cursor = getContentResolver().query(
                                    selectedImage, filePathColumn, null, null, null);
                            // Only the first row is read, since a single picked image is expected.
                            cursor.moveToFirst();

                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            String picturePath = cursor.getString(columnIndex);
                            cursor.close();
                            fileName = new File(picturePath).getName(); // set fileName variable
                            // Rotation is read from the file's EXIF data before decoding, so the
                            // bitmap can be turned upright.
                            int rotate = getCameraPhotoOrientation(this, data.getData(), picturePath);
                            bitmap = BitmapFactory.decodeFile(picturePath); // manipulate rotation of gallery photos
                            bitmap = rotate(bitmap, rotate); // manipulate rotation of gallery photos
                            startActivity(new Intent(this, AdvertisePhoto.class));
                        } catch (Exception | Error exception) {
                            Toast.makeText(this, "Sorry Image Not Parse3", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
                break;
            case CAMERA:
                if (resultCode == RESULT_OK) {
                    // Up to M the camera wrote to a plain path, which decodeSelectedPhoto shrinks
                    // through BitmapResizer; later versions read the FileProvider URI through the
                    // resolver.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        decodeSelectedPhoto();
                    } else {
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedPhotoPath);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    startActivity(new Intent(this, AdvertisePhoto.class));
                }
                break;
            default:
                break;
        }

    }


    /**
     * Maps the EXIF orientation tag to clockwise degrees; normal, flipped or transposed values and
     * any exception all give 0.
     */
    public int getCameraPhotoOrientation(Context context, Uri imageUri, String imagePath) {
        int rotate = 0;
        try {
            File imageFile = new File(imagePath);
            context.getContentResolver().notifyChange(Uri.fromFile(imageFile), null);
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        return rotate;
    }

    private void decodeSelectedPhoto() {

        // Shrinks the photo against the current screen size, then marks the image as taken so
        // checkReceivedIntent will not decode it again.
        bitmap = BitmapResizer.ShrinkBitmap(selectedPhotoPath.toString(), ScreenDensity.getWidth(this), ScreenDensity.getHeight(this));
        pictureTaken = true;
    }

    // Create an image file name
    private File createImageFile(Context context) {
        // The name is ".JPEG_" plus this yyyyMMdd_HHmmss stamp and "_"; createTempFile appends
        // random digits and ".jpg", and the leading dot hides the file from ordinary listings.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = ".JPEG_" + timeStamp + "_";
        File image = null;
        File storageDir = context.getExternalFilesDir(null);
        try {
            // createTempFile creates the empty file now; the camera app writes the photo into it
            // later.
            image = File.createTempFile(imageFileName, FILE_SUFFIX_JPG, storageDir);
        } catch (IOException e) {
            e.printStackTrace();
        }

        System.out.println("FilePath" + image.getPath());
        return image;
    }

    private void takePictureWithCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Create the File where the photo should go
        File photoFile = createImageFile(this);

        selectedPhotoPath = FileProvider.getUriForFile(this, "com.norverio.add.advertisephoto.provider", photoFile);


        fileName = photoFile.getName();
        // With EXTRA_OUTPUT the camera writes the full photo to this location, so onActivityResult
        // reads selectedPhotoPath rather than the result Intent.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, selectedPhotoPath);
        startActivityForResult(takePictureIntent, CAMERA);
    }

    private void takePictureWithCamera2() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = createImageFile(this);
        selectedPhotoPath = Uri.parse(photoFile.getAbsolutePath());

        fileName = photoFile.getName();
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));

        startActivityForResult(takePictureIntent, CAMERA);

    }


    // Decode the picked image, falling back to a downsampled decode on failure
    private void getBitmap(Uri path) {
        // FileUtils turns the picked content URI into a file path for BitmapFactory.
        FileUtils fileUtils = new FileUtils(this);
        String realPath = fileUtils.getRealPathFromURI(path);

        try {
            // A full-size decode; if it throws, including OutOfMemoryError, the downsampled decode
            // below is tried instead.
            bitmap = BitmapFactory.decodeFile(realPath);


        } catch (Exception | Error e) {
            try {
                decodeSampledBitmap(1, realPath);
            } catch (Exception | Error e1) {

                decodeSampledBitmap(1, realPath);
            }


        }
    }

    /**
     * Two passes over the file: bounds only, then a decode with the power-of-two sample size
     * chosen from them; any failure leaves bitmap unchanged.
     */
    private void decodeSampledBitmap(int inSampleSize, String path) {

        try {

            BitmapFactory.Options o = new BitmapFactory.Options();
            // With inJustDecodeBounds only outWidth and outHeight are filled; no pixels are
            // allocated.
            o.inJustDecodeBounds = true;

            FileInputStream in = new FileInputStream(path);
            BitmapFactory.decodeStream(in, null, o);
            in.close();
            int width_tmp = o.outWidth, height_tmp = o.outHeight;

            int scale = inSampleSize;

            // Doubles scale while halving again still leaves both sides at or above the screen
            // size: a 4000x6000 image on a 1080x1920 screen stops at scale 2, decoding 2000x3000.
            while (true) {
                if ((width_tmp / scale / 2 < width || height_tmp / scale / 2 < height))
                    break;
                scale *= 2;
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // inSampleSize 2 decodes every second pixel in each direction, a quarter of the
            // memory.
            o2.inSampleSize = scale;
            in = new FileInputStream(path);
            bitmap = BitmapFactory.decodeStream(in, null, o2);
            in.close();

        } catch (Exception | Error e) {
        }

    }


    @Override
    public void onClick(View view) {


        switch (view.getId()) {
            case R.id.gallery:
                // ACTION_PICK on the external images collection lets the user choose one existing
                // photo.
                final Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                // Sets the type as image/*. This ensures only components of type image are selected
                galleryIntent.setType("image/*");


                startActivityForResult(galleryIntent, GALLERY);
                break;
            case R.id.camera:
                // The camera path is chosen by the same version test as the CAMERA branch in
                // onActivityResult, so each result is decoded the way its file location was
                // stored.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    takePictureWithCamera2();
                } else {
                    takePictureWithCamera();
                }

                break;
            default: // cant reach
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // showRateDialog runs first because it is what loads mypref. Reading it before that would
        // find null.
        showRateDialog();

        // "hide" becomes true only after Rate Us is tapped; until then back presses just show the
        // dialog. After that, the first press shows the toast and a second press while it is still
        // visible finishes.
        if (mypref.getBoolean("hide", false)) {

            if (toast.getView().getWindowVisibility() != View.VISIBLE) {
                toast.show();
            } else {
                finish();
            }
        }
    }

    public void showRateDialog() {
        // The "hide" flag in the MyPrefs file records whether the user has already tapped Rate Us.
        mypref = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        if (!mypref.getBoolean("hide", false)) {
            // Build the rate dialog
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
            final SharedPreferences.Editor editor = mypref.edit();

            mBuilder.setTitle("Rate Us");

            // Set the dialog message
            mBuilder
                    .setCancelable(false);
            // Since the builder was made not cancelable just above, back or an outside tap cannot
            // dismiss the dialog; the user must choose a button.
            mBuilder.setMessage("Rate Us 5 Star To serve you better !!");

            mBuilder.setPositiveButton("Rate Us", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    // commit writes the flag synchronously, so it is stored before the store app
                    // takes over.
                    editor.putBoolean("hide", true);
                    editor.commit();
                    String url = "market://details?id=" + getPackageName();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);

                    Toast.makeText(MainActivity.this, url, Toast.LENGTH_SHORT).show();

                }
            });
            mBuilder.setNegativeButton("NO             ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // No leaves "hide" false, so the dialog comes back on the next back press.
                    dialogInterface.dismiss();
                }
            });
            mBuilder.setNeutralButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Exit closes the screen without setting the flag, so the dialog appears again
                    // on a later visit.
                    finish();
                }
            });
            mBuilder.show();
        }
    }


}
