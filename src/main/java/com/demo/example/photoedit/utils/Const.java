package com.demo.example.photoedit.utils;

import android.content.res.Resources;
import android.util.SparseArray;

import com.google.android.gms.vision.face.Face;

/**
 * Shared values of the sticker screen: the sticker types its caller passes, the faces kept from the
 * last detection, screen sizes and the saved file's extension.
 */
public class Const {
    /**
     * Stickeradapter reads HAIR stickers from "2Stickers/" and any other type from "4Addons/".
     */
    public static final int STICKER_TYPE_HAIR = 1;
    public static final int STICKER_TYPE_ADDON = 2;

    /** The saved image is written as PNG. */
    public static final String fileExt = ".png";

    /** The save count "adStickCnt" wraps to 0 once it reaches this. */
    public static final int AdStickcnt = 3;

    /** Faces found by the last detection, reused while the same photo at the same size is open. */
    public static SparseArray<Face> facesArray;

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(int dp) {
        // Rounds to the nearest pixel. At density 2.75, 10 dp is 27.5, which becomes 28.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
