package com.demo.example.photoedit.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the sticker screen as its caller does, on the photo and sticker type given as -Dphoto=
 * and -DstickerType=, and writes what a user sees to a PNG whose path it prints.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenLauncher {

    @Test
    public void start() throws Exception {
        // Both properties are required. Without photo, new File throws NullPointerException; a
        // missing or non-numeric stickerType makes parseInt throw NumberFormatException.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerOperationActivity.class)
                .putExtra("imagePath", new File(System.getProperty("photo")).getAbsolutePath())
                .putExtra("stickerType", Integer.parseInt(System.getProperty("stickerType")));
        StickerOperationActivity activity = Robolectric.buildActivity(StickerOperationActivity.class, intent).setup().get();
        // AsyncTask and Glide work on their own threads and post back to the main looper.
        for (int i = 0; i < 50; i++) {
            // About one second in total (50 x 20 ms); work that takes longer does not show in the
            // picture.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // Relative to the working directory, which must already contain a target folder.
        File out = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen written to " + out);
    }
}
