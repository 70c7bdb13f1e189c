package com.demo.example.photoedit.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galdera.example.R;

/**
 * A sticker over the photo: its image in layGroup, sized by layoutParams and placed by setPosition
 * in its parent's pixels, with a border and a delete handle while it is selected.
 */
public class ImageSticker extends FrameLayout {

    public interface OperationListener {
        void onDeleteClick();
    }

    public FrameLayout.LayoutParams layoutParams;
    public FrameLayout layGroup;
    private final ImageView image;
    private final TextView deleteHandle;
    private final GradientDrawable border = new GradientDrawable();
    private Bitmap bitmap;
    private String path;
    private String sColor;
    private boolean positioned;
    private OperationListener operationListener;

    public ImageSticker(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        float density = getResources().getDisplayMetrics().density;
        image = new ImageView(context);
        // FIT_XY stretches the image to whatever size setPosition gives, without keeping its
        // aspect ratio.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setImageBitmap(bitmap);
        layGroup = new FrameLayout(context);
        layGroup.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Starts at the bitmap's pixel size. The same params object is later set on layGroup, so
        // setPosition's width and height changes land there.
        layoutParams = new LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        addView(layGroup, layoutParams);
        border.setStroke(Math.round(2 * density), ContextCompat.getColor(context, R.color.colorAccent));

        deleteHandle = new TextView(context);
        deleteHandle.setText("X");
        deleteHandle.setTextColor(Color.WHITE);
        deleteHandle.setGravity(Gravity.CENTER);
        GradientDrawable handle = new GradientDrawable();
        handle.setShape(GradientDrawable.OVAL);
        handle.setColor(Color.RED);
        deleteHandle.setBackground(handle);
        int handleSize = Math.round(20 * density);
        addView(deleteHandle, new LayoutParams(handleSize, handleSize, Gravity.TOP | Gravity.END));
        // Removes the sticker before calling the listener, so the listener sees only the stickers
        // that remain. setOperationListener must have been called before the handle can be tapped.
        deleteHandle.setOnClickListener(v -> {
            ((ViewGroup) getParent()).removeView(this);
            operationListener.onDeleteClick();
        });
        // A new sticker starts selected.
        visiball();
    }

    /**
     * Places the sticker at the default place unless setPosition placed it first: centred, at its
     * bitmap's size scaled down to fit the parent.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted so the parent has been laid out; before layout its width and height read 0.
        post(() -> {
            if (positioned) {
                return;
            }
            View parent = (View) getParent();
            // Shrinks but never enlarges. An 800 x 400 bitmap in a 400 x 300 parent gets min(0.5,
            // 0.75) = 0.5, becomes 400 x 200 and is placed at top 50, left 0.
            float scale = Math.min(1f, Math.min((float) parent.getWidth() / bitmap.getWidth(), (float) parent.getHeight() / bitmap.getHeight()));
            int width = (int) (bitmap.getWidth() * scale);
            int height = (int) (bitmap.getHeight() * scale);
            setPosition((parent.getHeight() - height) / 2, (parent.getWidth() - width) / 2, height, width);
        });
    }

    /**
     * Puts the sticker's top-left corner at (left, top) with the given size, all in the parent's
     * pixels.
     */
    public void setPosition(int top, int left, int height, int width) {
        // Set before anything else, so the placement posted from onAttachedToWindow does not
        // override a position given first.
        positioned = true;
        layoutParams.width = width;
        layoutParams.height = height;
        layGroup.setLayoutParams(layoutParams);
        // Placed by translation rather than margins, so the view's layout stays at the parent's
        // origin.
        setTranslationX(left);
        setTranslationY(top);
    }

    /** Swaps the image, keeping place, size, tint, opacity and flips. */
    public void changeStickerBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        image.setImageBitmap(bitmap);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** The colour last applied, or null. */
    public String getsColor() {
        return sColor;
    }

    /** Tints the image as the colour swatches are tinted, and remembers the colour. */
    public void applyColorFilter(String color) {
        sColor = color;
        // The filter multiplies each channel by the colour and adds 1. Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse.
        image.setColorFilter(new LightingColorFilter(Color.parseColor(color), 1));
    }

    public float getOpacity() {
        return image.getAlpha();
    }

    public void setOpacity(float opacity) {
        image.setAlpha(opacity);
    }

    public void flipHorizontally() {
        // Negating the scale flips the image in place, and two calls restore it. The border and
        // the delete handle are not flipped.
        image.setScaleX(-image.getScaleX());
    }

    public void flipVertically() {
        image.setScaleY(-image.getScaleY());
    }

    /** Shows the border and the delete handle. */
    public void visiball() {
        layGroup.setForeground(border);
        deleteHandle.setVisibility(VISIBLE);
    }

    /** Hides the border and the delete handle. */
    public void disableAll() {
        layGroup.setForeground(null);
        deleteHandle.setVisibility(GONE);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }
}
