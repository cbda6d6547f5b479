/*
 * Stand-in for the crop screen of Android-Image-Cropper 2.8 (com.theartofdev.edmodo.cropper, not
 * served here). It shows the image it was started with and a "Crop" button; the button returns
 * RESULT_OK with CropImage.CROP_IMAGE_EXTRA_RESULT holding the same uri (the whole image, nothing
 * is cut away); Back returns RESULT_CANCELED.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalretia.text.voice.camera.speach.translator.translation.R;

import java.io.InputStream;

/**
 * Unlike the library's screen, it offers no crop window, rotation or flip, writes no cropped file
 * and reads no options from the intent. An unreadable source leaves the view empty, yet Crop still
 * returns the source uri.
 */
public class CropImageActivity extends Activity {
    private static final String TAG = "CropImageActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        final Uri source = getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        ImageView image = new ImageView(this);
        image.setId(R.id.cropImageView);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setAdjustViewBounds(true);
        Bitmap bitmap = load(source);
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        }
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        Button crop = new Button(this);
        crop.setId(R.id.crop_image_menu_crop);
        crop.setText("Crop");
        crop.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(source)));
            finish();
        });
        root.addView(crop, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    private Bitmap load(Uri uri) {
        if (uri == null) {
            return null;
        }
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.w(TAG, "cannot read " + uri, e);
            return null;
        }
    }
}
