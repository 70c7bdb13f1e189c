package com.demo.example.photoedit.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's main screen is not part of this project; the sticker screen uses only its asset
 * decoder.
 */
public class MainActivity {

    /**
     * Decodes the sticker at an asset path such as "4Addons/beard/1.png", or returns null when it
     * cannot be read.
     */
    public static Bitmap getbitmapfromsticker(Context context, String path) {
        // The stream is closed whether or not decoding succeeds. A missing asset prints its trace
        // and returns null, and a file BitmapFactory cannot decode also gives null.
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
