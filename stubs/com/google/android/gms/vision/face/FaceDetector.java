/*
 * Stand-in for Google Play services' on-device FaceDetector, which these machines lack and no
 * served package replaces. It works from the frame's pixels alone: each connected region of
 * skin-toned pixels, sampled on a grid, gives one face box; a frame with none gives no faces.
 */
package com.google.android.gms.vision.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

public class FaceDetector {
    /** The grid's longer side, in cells. */
    private static final int GRID = 100;
    /** Regions under this share of the grid's cells are noise, not faces. */
    private static final int MIN_SHARE = 200;

    private FaceDetector() {
    }

    /**
     * Keys run 0, 1, 2…, unlike Play services, which keys faces by tracking id.
     */
    public SparseArray<Face> detect(Frame frame) {
        Bitmap bitmap = frame.getBitmap();
        int step = Math.max(1, Math.max(bitmap.getWidth(), bitmap.getHeight()) / GRID);
        int cols = bitmap.getWidth() / step;
        int rows = bitmap.getHeight() / step;
        boolean[] skin = new boolean[cols * rows];
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < cols; x++) {
                skin[y * cols + x] = isSkin(bitmap.getPixel(x * step + step / 2, y * step + step / 2));
            }
        }
        SparseArray<Face> faces = new SparseArray<>();
        int[] stack = new int[cols * rows];
        for (int start = 0; start < skin.length; start++) {
            if (!skin[start]) {
                continue;
            }
            // Flood-fills one region, clearing its cells, and keeps its bounding box.
            int size = 0, top = 0;
            int minX = cols, minY = rows, maxX = -1, maxY = -1;
            skin[start] = false;
            stack[top++] = start;
            while (top > 0) {
                int cell = stack[--top];
                int x = cell % cols, y = cell / cols;
                size++;
                minX = Math.min(minX, x);
                maxX = Math.max(maxX, x);
                minY = Math.min(minY, y);
                maxY = Math.max(maxY, y);
                int[] next = {x > 0 ? cell - 1 : -1, x < cols - 1 ? cell + 1 : -1, y > 0 ? cell - cols : -1, y < rows - 1 ? cell + cols : -1};
                for (int n : next) {
                    if (n >= 0 && skin[n]) {
                        skin[n] = false;
                        stack[top++] = n;
                    }
                }
            }
            if (size * MIN_SHARE >= cols * rows) {
                faces.append(faces.size(), new Face(minX * step, minY * step, (maxX - minX + 1) * step, (maxY - minY + 1) * step));
            }
        }
        return faces;
    }

    /** Holds nothing outside the Java heap, so there is nothing to free. */
    public void release() {
    }

    /** A common RGB rule for skin under daylight. */
    private static boolean isSkin(int pixel) {
        int r = Color.red(pixel), g = Color.green(pixel), b = Color.blue(pixel);
        int max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
        return r > 95 && g > 40 && b > 20 && max - min > 15 && Math.abs(r - g) > 15 && r > g && r > b;
    }

    public static class Builder {
        /**
         * The context is ignored.
         */
        public Builder(Context context) {
        }

        /**
         * Ignored here, unlike Play services, which then tracks faces across frames.
         */
        public Builder setTrackingEnabled(boolean trackingEnabled) {
            return this;
        }

        public FaceDetector build() {
            return new FaceDetector();
        }
    }
}
