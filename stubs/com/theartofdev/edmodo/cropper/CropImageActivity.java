// Small working replacement for the image crop library com.theartofdev.edmodo.cropper (not
// served): the crop screen. It loads the picture CropImage was given, lets the user draw the crop
// window, and on the crop menu button writes the cut-out as a PNG in the cache folder and returns
// its Uri (RESULT_OK), or the error (CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE). Back cancels.
package com.theartofdev.edmodo.cropper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.talnezo.sardamdict.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends AppCompatActivity {
    private CropImageView cropImageView;
    private Exception loadError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cropImageView = new CropImageView(this);
        setContentView(cropImageView);
        Intent intent = getIntent();
        cropImageView.setGuidelines(CropImageView.Guidelines.valueOf(
                intent.getStringExtra(CropImage.EXTRA_GUIDELINES)));
        Uri source = intent.getParcelableExtra(CropImage.EXTRA_SOURCE);
        try {
            InputStream in = getContentResolver().openInputStream(source);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            try {
                in.close();
            } catch (Exception e) {
                // the picture is already read; a failed close does not spoil it
            }
            if (bitmap == null) {
                throw new IllegalArgumentException("Not an image: " + source);
            }
            cropImageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            loadError = e;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        CharSequence title = getIntent().getCharSequenceExtra(CropImage.EXTRA_BUTTON_TITLE);
        MenuItem item = menu.add(Menu.NONE, R.id.crop_image_menu_crop, Menu.NONE,
                title != null ? title : getString(android.R.string.ok));
        int icon = getIntent().getIntExtra(CropImage.EXTRA_BUTTON_ICON, 0);
        if (icon != 0) {
            item.setIcon(icon);
        }
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.crop_image_menu_crop) {
            crop();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void crop() {
        Intent result = new Intent();
        try {
            if (loadError != null) {
                throw loadError;
            }
            File output = new File(getCacheDir(), "cropped.png");
            OutputStream out = new FileOutputStream(output);
            try {
                cropImageView.getCroppedImage().compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            result.putExtra(CropImage.EXTRA_RESULT_URI, Uri.fromFile(output));
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            result.putExtra(CropImage.EXTRA_RESULT_ERROR, e);
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        }
        finish();
    }
}
