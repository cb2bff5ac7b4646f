/*
 * Replaces UCropActivity of the uCrop library (com.yalantis.ucrop): without asking the user, it
 * cuts the largest centred part of the picture that has the requested aspect ratio, scales it
 * down to fit the maximum size, writes it to the destination as a JPEG and finishes with
 * RESULT_OK, or with UCrop.RESULT_ERROR and the error.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Uri output = request.getParcelableExtra(UCrop.EXTRA_OUTPUT);
        try {
            Bitmap cropped = crop(request);
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT, output));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }

    private Bitmap crop(Intent request) throws IOException {
        Uri input = request.getParcelableExtra(UCrop.EXTRA_INPUT);
        Bitmap source;
        try (InputStream in = getContentResolver().openInputStream(input)) {
            source = BitmapFactory.decodeStream(in);
        }
        if (source == null) throw new IOException("not a picture: " + input);
        float aspectX = request.getFloatExtra(UCrop.EXTRA_ASPECT_X, source.getWidth());
        float aspectY = request.getFloatExtra(UCrop.EXTRA_ASPECT_Y, source.getHeight());
        int width = source.getWidth();
        int height = Math.round(width * aspectY / aspectX);
        if (height > source.getHeight()) {
            height = source.getHeight();
            width = Math.round(height * aspectX / aspectY);
        }
        Bitmap cut = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        float scale = Math.min(1f, Math.min(
                request.getIntExtra(UCrop.EXTRA_MAX_WIDTH, width) / (float) width,
                request.getIntExtra(UCrop.EXTRA_MAX_HEIGHT, height) / (float) height));
        return Bitmap.createScaledBitmap(cut, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
    }
}
