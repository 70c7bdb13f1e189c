/*
 * Lets the user place hair or add-on stickers over a photo whose file path arrives in the intent,
 * then saves the composed view as a PNG and returns the file's path. onCreate decodes the photo,
 * sizes the frame and fills the category and sticker pickers from asset folders chosen by
 * stickerType. A picker tap arrives in tap, which either adds one plain sticker or fits one
 * sticker per detected face; detection runs only when the image changed or no faces are cached in
 * Const.facesArray. The fields currentSticker, currentPath, currentColor and selectedPath are
 * shared by the three nested adapters and all click handlers. They decide which list items are
 * highlighted and what the Add, style, color and opacity actions act on. hairAdapter is assigned
 * only in tap, yet the Add button, delete handling and sticker clicks all call it.
 */
package com.demo.example.photoedit.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.demo.example.photoedit.utils.CDialog;
import com.demo.example.photoedit.utils.Const;
import com.demo.example.photoedit.utils.ImageSticker;
import com.demo.example.photoedit.utils.Preference;
import com.demo.example.photoedit.utils.Stickeradapter;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.galdera.example.R;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Acts as the click listener for every toolbar control through onClick, and as the receiver of
 * sticker picks from Stickeradapter through tap.
 */
public class StickerOperationActivity extends AppCompatActivity implements View.OnClickListener, Stickeradapter.Click {


    RecyclerView categoryRecyclerView;
    RecyclerView stickerRecyclerView;
    RecyclerView colorRecyclerView;
    RecyclerView hairRecyclerView;

    LinearLayout opacitySeekbarLayout;
    ImageView flipVerticalButton;
    ImageView flipHorizontalButton;

    ImageView doneButton, previewImage;
    ImageView opacityButton, addButton, colorButton, hairButton;
    RelativeLayout stickerLayout, backgroundLayout,bottomStickerLayout,exitLayout,doneLayout;
    /**
     * Shows the decoded photo; stickers are added to backgroundLayout, not to this view.
     */
    public ImageView mainImageView;
    /**
     * The decoded photo, used for frame sizing, as the face-detection frame and, by size, as part
     * of tap's cache key.
     */
    public Bitmap bitmap;

    Bundle extras;

    public String imagePath;


    LinearLayoutManager categoryLayoutManager;

    /**
     * Read from the intent. Const.STICKER_TYPE_HAIR selects the 1StickersCategory and 2Stickers
     * asset folders, and Const.STICKER_TYPE_ADDON selects 3AddonsCategory and 4Addons.
     */
    int stickerType;

    /**
     * categoryNames gives the folder holding each category's icon, and addonNames gives the folder
     * holding its stickers at the same index, so the two listings must line up by index.
     * addonNames also sets how many categories are shown.
     */
    String[] categoryNames, addonNames;

    Stickercategoryadaper categoryAdapter;
    /**
     * Index into addonNames of the category whose stickers are listed; the category list
     * highlights this position.
     */
    int selectedCategory = 0;

    SingleLineAdapter hairAdapter;
    /**
     * Path of the first file in the style list's category, rewritten on every bind; the Add button
     * falls back to it when no sticker is current.
     */
    String defaultStickerPath;
    MyCustomLayoutManager colorLayoutManager, hairLayoutManager;
    ColorAdapter colorAdapter;
    /**
     * Color choices as #RRGGBB strings. A tapped entry is passed to applyColorFilter, and
     * currentColor, read back through getsColor, is compared with these strings by exact text.
     */
    String[] colors = {"#FFFFFF", "#FF8000", "#F0E68C", "#00EEEE", "#FF83FA", "#E6CEA8", "#A56B46", "#B55239", "#FFAEB9",
            "#8D4A43", "#EEE9E9", "#91553D", "#EEE0E5", "#FF4040", "#D02090", "#8E8E38", "#71635A", "#D8BFD8",
            "#71C671", "#977961", "#7D9EC0", "#AB82FF", "#FFB90F", "#FFF5E1", "#4876FF", "#FFA07A", "#BCD2EE",
            "#7171C6", "#C1FFC1", "#B7A69E", "#BCEE68", "#404040"};

    /**
     * Color string of the current sticker; the color list highlights and scrolls to the entry
     * equal to it.
     */
    String currentColor;

    /**
     * Asset path of the current sticker in the form root/category/file; the style list highlights
     * the file whose full path equals it.
     */
    String currentPath;
    /**
     * Sticker the flip, opacity, color and style buttons act on; while it is null those buttons
     * only show a toast.
     */
    ImageSticker currentSticker;
    Preference preference;
    AlertDialog loadingDialog;
    int bitmapHeight;
    int bitmapWidth;
    /**
     * Frame size in layout pixels, derived from the photo size by setNewMaster; backgroundLayout
     * is sized to it.
     */
    int frameHeight;

    /**
     * Rotates the whole bitmap by angle degrees with filtering; the new bitmap is sized to the
     * rotated bounds, so width and height swap at 90 degrees.
     */
    public static Bitmap RotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);

    }
    int frameWidth;

    /**
     * Written by setCurrentEdit whenever a sticker is created.
     */
    public ImageSticker mCurrentView;
    /**
     * Whole-number percentage that scales the photo's pixel size to the frame size, for example 40
     * turns 4000 into 1600.
     */
    int scalePercent;

    /**
     * Display density, used to turn the dp margins in adjustResultSize into pixels.
     */
    float density;
    /**
     * Path of the sticker the Add button clones. tap, style picks and sticker selection set it,
     * and stickAdd falls back to defaultStickerPath when nothing is current.
     */
    String selectedPath;
    /**
     * Reuses the faces cached in Const.facesArray instead of detecting again. With no cached faces
     * it warns and adds one unplaced sticker.
     */
    private void addStickersDirectly(String stickerPath) {
        if (Const.facesArray!=null&&Const.facesArray.size()>0){

            stickerPostFunction(stickerPath);
        }else {
            Toast.makeText(getApplicationContext(), R.string.nf, Toast.LENGTH_SHORT).show();
            addMySticker(stickerPath);
        }

    }

    /**
     * Looks up every control and routes the toolbar buttons to onClick; onCreate must call it
     * before anything else touches these views. The sticker grid uses three columns, and the color
     * and style lists use MyCustomLayoutManager, which forces horizontal layout.
     */
    private void findView() {
        stickerLayout = findViewById(R.id.stickerlayout);
        categoryRecyclerView = findViewById(R.id.stickercategoryrecycleview);
        stickerRecyclerView = findViewById(R.id.stickerrecycleview);
        stickerRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));//3->size
        opacitySeekbarLayout = findViewById(R.id.opacity_seekbar_layout);
        flipHorizontalButton = findViewById(R.id.flipHorizontal);
        flipVerticalButton = findViewById(R.id.flipVertical);
        opacityButton = findViewById(R.id.stickOpacity);
        colorButton = findViewById(R.id.stickColor);
        colorRecyclerView = findViewById(R.id.colorRecyclerView);
        hairRecyclerView = findViewById(R.id.recyclerView);
        mainImageView = findViewById(R.id.mainimgeviw);
        backgroundLayout = findViewById(R.id.backgroundlayout2);
        bottomStickerLayout = findViewById(R.id.bottomstickerlayout);
        exitLayout = findViewById(R.id.exit);
        doneLayout=findViewById(R.id.done);
        addButton = findViewById(R.id.stickAdd);
        hairButton = findViewById(R.id.stickHair);
        doneButton = findViewById(R.id.stickdone);
        previewImage = findViewById(R.id.preViewImage);
        hairButton.setOnClickListener(this);
        flipHorizontalButton.setOnClickListener(this);
        flipVerticalButton.setOnClickListener(this);
        opacityButton.setOnClickListener(this);
        colorButton.setOnClickListener(this);
        exitLayout.setOnClickListener(this);
        doneLayout.setOnClickListener(this);
        addButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        previewImage.setOnClickListener(this);
        colorLayoutManager = new MyCustomLayoutManager(getApplicationContext());
        hairLayoutManager = new MyCustomLayoutManager(getApplicationContext());
        colorRecyclerView.setLayoutManager(colorLayoutManager);
        hairRecyclerView.setLayoutManager(hairLayoutManager);
        zoomInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
        loadingDialog = new SpotsDialog.Builder().setContext(this).build();
    }

    /**
     * Renders a view into a new ARGB bitmap of its current size, painting its background first, or
     * white when it has none.
     */
    private Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Detects faces on the photo off the UI thread while a loading dialog is shown. The detector
     * and frame are built in onPreExecute on the UI thread, detection runs in doInBackground, and
     * onPostExecute either places one sticker per face or adds one plain sticker.
     */
    private void runFaceDetectionAsync(String path) {
        new AsyncTask<Void, Void, SparseArray<Face>>() {
            FaceDetector faceDetector;
            Frame frame;

            @Override
            public SparseArray<Face> doInBackground(Void... params) {
                return faceDetector.detect(frame);
            }

            @Override
            public void onPostExecute(SparseArray<Face> faces) {
                super.onPostExecute(faces);
                loadingDialog.dismiss();
                // A detector is built for every call, so it is released once its single detection
                // is done.
                faceDetector.release();
                disableall();
                if (faces != null && faces.size() > 0) {
                    // The faces are cached for later taps on the same image, which tap then routes
                    // to addStickersDirectly.
                    Const.facesArray = faces.clone();

                    stickerPostFunction(path);

                } else {
                    Const.facesArray = null;
                    Toast.makeText(getApplicationContext(), R.string.nf, Toast.LENGTH_SHORT).show();
                    addMySticker(path);
                }
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();

                faceDetector = new FaceDetector.Builder(getApplicationContext())
                        .setTrackingEnabled(false)
                        .build();
                frame = new Frame.Builder().setBitmap(bitmap).build();
                loadingDialog.setMessage(getString(R.string.df));
                loadingDialog.show();
            }
        }.execute();
    }

    /**
     * Adds a sticker and fits it to one face. Face positions and sizes are in photo pixels, so
     * every value passed to setPosition is rescaled by backgroundLayout size over canvas size. The
     * first two arguments come from y and x, and the last two are height and width.
     */
    private void setMyStickerPosition(Face face, String path, Canvas myCanvas) {

        disableall();
        ImageSticker icon = addMySticker(path);
        Bitmap bmp = MainActivity.getbitmapfromsticker(getApplicationContext(), path);
        float offsetX = face.getWidth() / 2.0f;
        float offsetY = face.getHeight() / 2.0f;
        float posx = face.getPosition().x;
        float posy = face.getPosition().y;
        // Hair and hats take the full face width and keep the image's aspect ratio. For example, a
        // face 300 wide and an image 600 by 400 (width by height) give 300 by 200. With a
        // 4000-pixel-tall photo shown 1600 tall, the 200 becomes 80 layout pixels.
        if (stickerType == Const.STICKER_TYPE_HAIR || path.split("/")[1].equals(getString(R.string.assets_hats))) {
            icon.layoutParams.width = (int) face.getWidth();
            icon.layoutParams.height = (int) (face.getWidth() * bmp.getHeight() / bmp.getWidth());
            icon.layGroup.setLayoutParams(icon.layoutParams);
            int changedH = backgroundLayout.getHeight() * icon.layoutParams.height / myCanvas.getHeight();
            int changedW = backgroundLayout.getWidth() * icon.layoutParams.width / myCanvas.getWidth();
            icon.changeStickerBitmap(bmp);
            // The top is raised by offsetY/3, a sixth of the face height. With posy 500 and face
            // height 600 that is 400 photo pixels, or 400*1600/4000 = 160 in the layout.
            icon.setPosition((int) (backgroundLayout.getHeight() * (posy - offsetY / 3) / myCanvas.getHeight()),
                    (int) (backgroundLayout.getWidth() * posx / myCanvas.getWidth()), changedH,
                    changedW);
        } else {
            if (stickerType == Const.STICKER_TYPE_ADDON) {
                // The category folder is the second segment of the path. A beard is two thirds of
                // the face width and shifted right by offsetX/3 (a sixth of the face width), which
                // centers it. Its top is posy plus 9/16 of the face height.
                if (path.split("/")[1].equals(getString(R.string.assets_beard))) {
                    icon.layoutParams.width = (int) (face.getWidth() * 2 / 3);
                    icon.layoutParams.height = (int) (face.getWidth() / 3 * 2 * bmp.getHeight()) / bmp.getWidth();
                    icon.layGroup.setLayoutParams(icon.layoutParams);
                    icon.changeStickerBitmap(bmp);
                    icon.setPosition((int) (backgroundLayout.getHeight() * (offsetY * 9 / 8 + posy) / myCanvas.getHeight()),
                            (int) (backgroundLayout.getWidth() * (offsetX / 3 + posx) / myCanvas.getWidth()), backgroundLayout.getHeight() * icon.layoutParams.height / myCanvas.getHeight(),
                            backgroundLayout.getWidth() * icon.layoutParams.width / myCanvas.getWidth());
                } else if (path.split("/")[1].equals(getString(R.string.assets_mustache))) {
                    // A mustache is one third of the face width and shifted by offsetX/1.5 (a
                    // third of the face width), which centers it. Its top sits 5/8 of the face
                    // height below the face's top.
                    icon.layoutParams.width = (int) face.getWidth() / 3;
                    icon.layoutParams.height = (int) (face.getWidth() / 3 * bmp.getHeight()) / bmp.getWidth();
                    icon.layGroup.setLayoutParams(icon.layoutParams);
                    icon.changeStickerBitmap(bmp);
                    icon.setPosition((int) (backgroundLayout.getHeight() * (offsetY * 5 / 4 + posy) / myCanvas.getHeight()), (int) (backgroundLayout.getWidth() * (offsetX / 1.5f + posx) / myCanvas.getWidth()),
                            backgroundLayout.getHeight() * icon.layoutParams.height / myCanvas.getHeight(),
                            backgroundLayout.getWidth() * icon.layoutParams.width / myCanvas.getWidth());
                } else if (path.split("/")[1].equals(getString(R.string.assets_goggles))) {
                    // Goggles are two thirds of the face width and centered like the beard, with
                    // their top a quarter of the face height below the face's top.
                    icon.layoutParams.width = (int) (face.getWidth() * 2 / 3);
                    icon.layoutParams.height = (int) (face.getWidth() / 3 * 2 * bmp.getHeight()) / bmp.getWidth();
                    icon.layGroup.setLayoutParams(icon.layoutParams);
                    icon.changeStickerBitmap(bmp);
                    icon.setPosition((int) (backgroundLayout.getHeight() * (offsetY / 2 + posy) / myCanvas.getHeight()), (int) (backgroundLayout.getWidth() * (offsetX / 3 + posx) / myCanvas.getWidth()),
                            backgroundLayout.getHeight() * icon.layoutParams.height / myCanvas.getHeight(),
                            backgroundLayout.getWidth() * icon.layoutParams.width / myCanvas.getWidth());
                } else if (path.split("/")[1].equals(getString(R.string.assets_tie))) {
                    icon.layoutParams.width = (int) (face.getWidth() * 2 / 3);
                    icon.layoutParams.height = (int) (face.getWidth() / 3 * 2 * bmp.getHeight()) / bmp.getWidth();
                    icon.layGroup.setLayoutParams(icon.layoutParams);
                    icon.changeStickerBitmap(bmp);
                    // The tie sits below the face: its top is the face's bottom plus a third of
                    // half the height.
                    icon.setPosition((int) (backgroundLayout.getHeight() * (face.getHeight() + offsetY / 3 + posy) / myCanvas.getHeight()), (int) (backgroundLayout.getWidth() * (offsetX / 3 + posx) / myCanvas.getWidth()),
                            backgroundLayout.getHeight() * icon.layoutParams.height / myCanvas.getHeight(),
                            backgroundLayout.getWidth() * icon.layoutParams.width / myCanvas.getWidth());
                }
            }
        }

    }


    /**
     * First-run hint: scrolls the category list to its end once and back to the start. The flag
     * under key is set as soon as the scroll starts, so the hint runs once per key.
     */
    private void startAnimationScroll(String key) {
        if (!preference.getBoolean(key)) {
            categoryRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The flag is checked again because the listener fires on a later layout pass,
                    // and the global layout listener removes itself after its first call.
                    if (!preference.getBoolean(key)) {
                        categoryRecyclerView.smoothScrollToPosition(addonNames.length - 1);
                        preference.setBoolean(key, true);
                    }
                    categoryRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            categoryRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Once the last category is visible, all scroll listeners on the list are
                    // cleared so the return scroll doesn't retrigger this one. The list then jumps
                    // back to the first item after 500 ms.
                    if (categoryLayoutManager.findLastVisibleItemPosition() == categoryLayoutManager.getItemCount() - 1) {
                        categoryRecyclerView.clearOnScrollListeners();

                        Handler handler = new Handler();
                        final Runnable r = new Runnable() {
                            public void run() {

                                categoryRecyclerView.scrollToPosition(0);

                            }
                        };

                        handler.postDelayed(r, 500);
                    }
                }
            });
        }
    }

    /**
     * Rebuilds the opacity bar for a given sticker, with an icon and a SeekBar, and highlights the
     * opacity button. It is called when a sticker is selected while the bar is open.
     */
    public void SeekOpacity(final ImageSticker sticker) {

        opacitySeekbarLayout.removeAllViews();
        opacitySeekbarLayout.invalidate();
        opacitySeekbarLayout.bringToFront();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) opacitySeekbarLayout.getLayoutParams();
        layoutParams.setMargins(Const.dpToPx(15), 0, Const.dpToPx(15), 0);
        opacitySeekbarLayout.setLayoutParams(layoutParams);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(linearParam);
        linearLayout.setGravity(Gravity.CENTER);
        ImageView seekImage = new ImageView(this);
        LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        seekImage.setImageResource(R.drawable.st_opacity);
        seekImage.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        imgParam.rightMargin = Const.dpToPx(20);
        seekImage.setLayoutParams(imgParam);
        linearLayout.addView(seekImage);

        SeekBar seekBar = new SeekBar(this);
        LinearLayout.LayoutParams seekParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearParam.gravity = Gravity.CENTER;
        seekBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        seekBar.getThumb().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        float op = sticker.getOpacity();

        Log.d("stickerOpacity", "op: " + op);

        seekBar.setLayoutParams(seekParam);
        seekBar.setMax(255);
        // Opacity 0 to 1 maps onto a 0 to 255 bar, for example 0.5 gives (int) 127.5 = 127.
        seekBar.setProgress((int) (op * 255));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each move writes back progress/255, so 200 sets about 0.784; this listener is
                // bound to the sticker passed in.
                sticker.setOpacity(progress / 255f);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        linearLayout.addView(seekBar);
        opacitySeekbarLayout.addView(linearLayout);
        opacitySeekbarLayout.setVisibility(View.VISIBLE);
        resetToolTints();
        opacityButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
        opacitySeekbarLayout.invalidate();
    }

    /**
     * Creates a sticker at its default place on backgroundLayout, makes it current and returns it
     * so callers can resize and position it. The color button is shown only for paths under the
     * hairstyle root or in the beard or mustache categories.
     */
    public ImageSticker addMySticker(String path) {
        ImageSticker sticker = new ImageSticker(getApplicationContext(), MainActivity.getbitmapfromsticker(getApplicationContext(), path));
        Log.d("qqqqqqqqq", "nn" + path.split("/")[1]);
        sticker.setPath(path);
        currentColor = sticker.getsColor();
        if (path.split("/")[0].equals(getString(R.string.assets_hairstyle)) || path.split("/")[1].equals(getString(R.string.assets_beard)) || path.split("/")[1].equals(getString(R.string.assets_mustache))) {
            colorButton.setVisibility(View.VISIBLE);
        } else {
            colorButton.setVisibility(View.GONE);
        }
            resetToolTints();
            hairButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
        backgroundLayout.addView(sticker);
        backgroundLayout.bringToFront();
        // Each sticker gets the next id from nextViewId, starting at 1000.
        sticker.setId(nextViewId++);
        setCurrentEdit(sticker);
        backgroundLayout.invalidate();
        backgroundLayout.requestLayout();
        backgroundLayout.postInvalidate();
        currentSticker = sticker;
        stickerLayout.setVisibility(View.GONE);
        // Tapping the sticker later makes it current again, syncs path, color and both list
        // positions, and refreshes the opacity bar when it is open.
        sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableall();
                sticker.visiball();
                bottomStickerLayout.setVisibility(View.VISIBLE);
                currentPath = sticker.getPath();
                selectedPath = currentPath;
                currentColor = sticker.getsColor();
                colorRecyclerView.scrollToPosition(colorAdapter.getColorAdapterPosition());
                if (path.split("/")[0].equals(getString(R.string.assets_hairstyle)) || path.split("/")[1].equals(getString(R.string.assets_beard)) || path.split("/")[1].equals(getString(R.string.assets_mustache))) {
                    colorButton.setVisibility(View.VISIBLE);
                } else {
                    colorButton.setVisibility(View.GONE);
                }
                currentSticker = sticker;
                hairRecyclerView.scrollToPosition(hairAdapter.getHairstyleAdapterPosition());
                hairAdapter.notifyDataSetChanged();
                colorAdapter.notifyDataSetChanged();
                if (opacitySeekbarLayout.getVisibility() == View.VISIBLE) {
                    SeekOpacity(sticker);
                }
            }
        });
        stickerOperations(sticker);

        return sticker;
    }

    /**
     * RelativeLayout.LayoutParams takes width first, so the arguments are swapped here; the frame
     * is centered in its parent.
     */
    public void adjustFrameSize(int height, int width) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        backgroundLayout.setLayoutParams(params);
    }

    /**
     * Fits the frame into the screen minus 128dp of height and 20dp of width, scaling first by
     * height and then by width when too wide. For example, at density 3 on 1080 by 2000, a 3000 by
     * 4000 photo gives 40 percent (1200 by 1600). 1200 exceeds 1020, so it is rescaled to 34
     * percent, giving 1020 by 1360.
     */
    public void adjustResultSize() {
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        int availableHeight = (int) (Const.getScreenHeight() - 128 * density);
        int availableWidth = (int) (Const.getScreenWidth() - 20 * density);
        scalePercent = availableHeight * 100 / bitmapHeight;
        setNewMaster();
        if (frameHeight > availableHeight) {
            scalePercent = availableHeight * 100 / bitmapHeight;
            setNewMaster();
        } else if (frameWidth > availableWidth) {
            scalePercent = availableWidth * 100 / bitmapWidth;
            setNewMaster();
        }
        Log.d("framesize2", frameWidth + "-" + frameHeight);
        adjustFrameSize(frameHeight, frameWidth);
    }

    /**
     * Tints the sample hair image for a color swatch. LightingColorFilter multiplies each channel
     * by the color's and adds 1 to blue, drawing the mutable copy onto itself. The drawable is
     * decoded afresh on each call.
     */
    public void changeBitmapColor(ImageView img, int color) {
        Bitmap sourceBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.hair_samp);

        Bitmap resultBitmap = sourceBitmap.copy(sourceBitmap.getConfig(),
                true);
        Paint paint = new Paint();
        ColorFilter filter = new LightingColorFilter(color, 1);
        paint.setColorFilter(filter);
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(resultBitmap, 0, 0, paint);
        img.setImageBitmap(resultBitmap);
    }

    /**
     * Calls disableAll on every ImageSticker child of the frame and skips other child views.
     */
    public void disableall() {
        for (int i = 0; i < backgroundLayout.getChildCount(); i++) {
            if (backgroundLayout.getChildAt(i) instanceof ImageSticker) {
                ((ImageSticker) backgroundLayout.getChildAt(i)).disableAll();
            }
        }
    }

    /**
     * Asks before leaving. Discard finishes with the slide-out animation, and cancel only closes
     * the dialog.
     */
    public void exitAct() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.discard_msg));
        builder.setPositiveButton(getResources().getString(R.string.discard_btn), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                finish();
                overridePendingTransition(0, R.anim.slide_out);
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                //Action for 'NO' Button
            }
        }).create().show();
    }

    /**
     * Captures the frame at its measured size after clearing its background to transparent, so the
     * PNG keeps transparency outside drawn content. Returns null if capture throws.
     */
    public Bitmap getScreenShot(RelativeLayout view) {
        Bitmap bitmap = null;
        try {
            view.setBackgroundColor(Color.TRANSPARENT);
            bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
        } catch (Exception e) {
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
        }
        return bitmap;
    }

    /**
     * Returns all three tool buttons to the primary tint so callers can then mark one as active
     * with the accent tint.
     */
    public void resetToolTints() {
        hairButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));

        opacityButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        colorButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
    }

    /**
     * While the picker is open nothing has been placed, so back exits at once; otherwise the
     * discard dialog asks first.
     */
    @Override
    public void onBackPressed() {
        if (stickerLayout.getVisibility() == View.VISIBLE) {
            finish();
            overridePendingTransition(0, R.anim.slide_out);
        } else {
            exitAct();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Controls are hidden before capture so sticker handles don't appear in the saved
            // image.
            case R.id.stickdone:
                disableall();
                backgroundLayout.invalidate();
                saveImageToInternalStorage(getApplicationContext(), getScreenShot(backgroundLayout));
                break;

            // Adds a copy of the selected style as a new sticker with a zoom-in animation. When
            // nothing is current, it uses the first file of the listed category.
            case R.id.stickAdd:

                disableall();
                opacitySeekbarLayout.setVisibility(View.GONE);
                if (currentSticker == null) {
                    selectedPath = defaultStickerPath;
                    hairRecyclerView.scrollToPosition(hairAdapter.getHairstyleAdapterPosition());
                }
                ImageSticker sticker = new ImageSticker(getApplicationContext(), MainActivity.getbitmapfromsticker(getApplicationContext(), selectedPath));
                colorRecyclerView.setAdapter(colorAdapter);
                colorRecyclerView.setVisibility(View.GONE);
                resetToolTints();
                Log.d("qqqqqqqqq", "nn" + selectedPath.split("/")[1]);
                sticker.setPath(selectedPath);

                if (selectedPath.split("/")[0].equals(getString(R.string.assets_hairstyle)) || selectedPath.split("/")[1].equals(getString(R.string.assets_beard)) || selectedPath.split("/")[1].equals(getString(R.string.assets_mustache))) {
                    colorButton.setVisibility(View.VISIBLE);
                } else {
                    colorButton.setVisibility(View.GONE);
                }
                hairRecyclerView.setVisibility(View.VISIBLE);
                hairButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                backgroundLayout.addView(sticker);
                sticker.startAnimation(zoomInAnimation);
                backgroundLayout.bringToFront();
                sticker.setId(nextViewId++);
                setCurrentEdit(sticker);
                backgroundLayout.invalidate();
                backgroundLayout.requestLayout();
                backgroundLayout.postInvalidate();
                currentSticker = sticker;
                stickerLayout.setVisibility(View.GONE);
                currentPath = selectedPath;
                currentColor = sticker.getsColor();
                hairAdapter.notifyDataSetChanged();
                colorRecyclerView.scrollToPosition(colorAdapter.getColorAdapterPosition());
                // The style list scrolls to the new sticker's style when it is out of view.
                int startPosition = hairLayoutManager.findFirstVisibleItemPosition();
                int endPosition = hairLayoutManager.findLastVisibleItemPosition();//access current visible view item first and last location question from position id
                Log.d("mypositionssss", "add:fvp , lvp, vp: " + startPosition + "," + endPosition + "," + hairAdapter.getHairstyleAdapterPosition());
                if (hairAdapter.getHairstyleAdapterPosition() > endPosition || hairAdapter.getHairstyleAdapterPosition() < startPosition) {
                    hairRecyclerView.scrollToPosition(hairAdapter.getHairstyleAdapterPosition());
                }
                colorAdapter.notifyDataSetChanged();
                stickerOperations(sticker);
                sticker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        disableall();
                        sticker.visiball();
                        bottomStickerLayout.setVisibility(View.VISIBLE);
                        currentSticker = sticker;
                        currentPath = currentSticker.getPath();
                        currentColor = currentSticker.getsColor();
                        selectedPath = currentPath;
                        hairAdapter.notifyDataSetChanged();
                        colorRecyclerView.scrollToPosition(colorAdapter.getColorAdapterPosition());
                        hairRecyclerView.scrollToPosition(hairAdapter.getHairstyleAdapterPosition());
                        colorAdapter.notifyDataSetChanged();
                        if (opacitySeekbarLayout.getVisibility() == View.VISIBLE) {
                            SeekOpacity(sticker);
                        }
                    }
                });
                break;

            case R.id.exit:
                if (stickerLayout.getVisibility() == View.VISIBLE) {
                    finish();
                    overridePendingTransition(0, R.anim.slide_out);
                } else {
                    exitAct();
                }
                break;

            // Flips act on the current sticker only; without one a toast is shown.
            case R.id.flipHorizontal:
                if (currentSticker != null) {
                    currentSticker.flipHorizontally();
                } else {
                    Toast.makeText(getApplicationContext(), "Please Add Sticker.", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.flipVertical:
                if (currentSticker != null) {
                    currentSticker.flipVertically();
                } else {
                    Toast.makeText(getApplicationContext(), "Please Add Sticker.", Toast.LENGTH_SHORT).show();
                }
                break;

            // Builds the same opacity bar as SeekOpacity. Its listener reads the currentSticker
            // field on every change, so it follows whichever sticker is current at that moment.
            case R.id.stickOpacity:

                if (currentSticker != null) {
                    colorRecyclerView.setVisibility(View.GONE);
                    hairRecyclerView.setVisibility(View.GONE);
                    opacitySeekbarLayout.removeAllViews();
                    opacitySeekbarLayout.invalidate();
                    opacitySeekbarLayout.bringToFront();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) opacitySeekbarLayout.getLayoutParams();
                    layoutParams.setMargins(Const.dpToPx(15), 0, Const.dpToPx(15), 0);
                    opacitySeekbarLayout.setLayoutParams(layoutParams);
                    LinearLayout linearLayout = new LinearLayout(this);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    linearLayout.setLayoutParams(linearParam);
                    linearLayout.setGravity(Gravity.CENTER);
                    ImageView seekImage = new ImageView(this);
                    LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    seekImage.setImageResource(R.drawable.st_opacity);
                    seekImage.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                    imgParam.rightMargin = Const.dpToPx(20);
                    seekImage.setLayoutParams(imgParam);
                    linearLayout.addView(seekImage);

                    SeekBar seekBar = new SeekBar(this);
                    LinearLayout.LayoutParams seekParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    linearParam.gravity = Gravity.CENTER;
                    seekBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                    seekBar.getThumb().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                    float op = currentSticker.getOpacity();

                    Log.d("stickerOpacity", "op: " + op);

                    seekBar.setLayoutParams(seekParam);
                    seekBar.setMax(255);
                    seekBar.setProgress((int) (op * 255));

                    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            currentSticker.setOpacity(progress / 255f);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }
                    });
                    linearLayout.addView(seekBar);
                    opacitySeekbarLayout.addView(linearLayout);
                    opacitySeekbarLayout.setVisibility(View.VISIBLE);
                    resetToolTints();
                    opacityButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                    opacitySeekbarLayout.invalidate();
                } else {
                    Toast.makeText(getApplicationContext(), "Please Add Sticker.", Toast.LENGTH_SHORT).show();
                }
                break;
            // Shows the color list scrolled to the current color and hides the style list and
            // opacity bar.
            case R.id.stickColor:
                if (currentSticker != null) {
                    colorRecyclerView.setAdapter(colorAdapter);
                    hairRecyclerView.setVisibility(View.GONE);
                    opacitySeekbarLayout.setVisibility(View.GONE);
                    colorRecyclerView.scrollToPosition(colorAdapter.getColorAdapterPosition());
                    colorRecyclerView.setVisibility(View.VISIBLE);
                    resetToolTints();
                    colorButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                } else {
                    Toast.makeText(getApplicationContext(), "Please Add Sticker.", Toast.LENGTH_SHORT).show();
                }

                break;
            // Shows the style list and hides the color list and opacity bar.
            case R.id.stickHair:
                if (currentSticker != null) {
                    hairRecyclerView.setVisibility(View.VISIBLE);
                    resetToolTints();
                    hairButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                    opacitySeekbarLayout.setVisibility(View.GONE);
                    colorRecyclerView.setVisibility(View.GONE);
                } else {
                    Toast.makeText(getApplicationContext(), "Please Add Sticker.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Reads the photo path and sticker type from the intent, then decodes and sizes the photo. It
     * fills the category list from asset folders and loads the first category's sticker grid off
     * the UI thread. findView must come before decoding, since adjustResultSize sizes
     * backgroundLayout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_operation);
        density = getResources().getDisplayMetrics().density;
        preference = new Preference(this);
        extras = getIntent().getExtras();
        if (extras != null) {
            imagePath = extras.getString("imagePath");
            stickerType = extras.getInt("stickerType");
        }
        findView();
        bitmap = BitmapFactory.decodeFile(imagePath);
        Log.d("loggingMyStkerPosition", "height: " + bitmap.getHeight() + " width: " + bitmap.getWidth());
        mainImageView.setImageBitmap(bitmap);
        adjustResultSize();
        stickerLayout.setVisibility(View.VISIBLE);
        if (stickerType == Const.STICKER_TYPE_ADDON) {
            try {
                addonNames = getAssets().list("4Addons");
                categoryNames = getAssets().list("3AddonsCategory");
            } catch (IOException e) {
                e.printStackTrace();
            }
            hairButton.setImageResource(R.drawable.ic_addon);
        }
        if (stickerType == Const.STICKER_TYPE_HAIR) {
            try {
                addonNames = getAssets().list("2Stickers");
                categoryNames = getAssets().list("1StickersCategory");
            } catch (IOException e) {
                e.printStackTrace();
            }
            hairButton.setImageResource(R.drawable.ic_sticker);
        }
        // The category list scrolls at 300/densityDpi ms per pixel, for example 0.625 at 480 dpi.
        // That is 30 times slower than the color and style lists, so the first-run hint is
        // visible.
        categoryLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

                RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(StickerOperationActivity.this) {
                    //Change the value to your liking
                    private static final float SPEED = 300f;

                    @Override
                    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        return SPEED / displayMetrics.densityDpi;
                    }

                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        categoryRecyclerView.setLayoutManager(categoryLayoutManager);
        categoryAdapter = new Stickercategoryadaper(addonNames);
        categoryRecyclerView.setAdapter(categoryAdapter);

        // Counts the files in the selected category's folder in the background; the count stays 0
        // if listing fails. The grid adapter is set once the count is known.
        new AsyncTask<Void, Void, Void>() {
            int count = 0;
            @Override
            public Void doInBackground(Void... params) {


                try {
                    if (stickerType == Const.STICKER_TYPE_ADDON) {
                        count = getAssets().list("4Addons/" + addonNames[selectedCategory]).length;
                    }
                    if (stickerType == Const.STICKER_TYPE_HAIR) {
                        count = getAssets().list("2Stickers/" + addonNames[selectedCategory]).length;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                CDialog.hideLoading();
                stickerRecyclerView.setAdapter(new Stickeradapter(StickerOperationActivity.this, addonNames[selectedCategory], count, stickerType));
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                CDialog.showLoading(StickerOperationActivity.this);
            }
        }.execute();


        // Separate flags keep the hint once per sticker type.
        startAnimationScroll(stickerType == Const.STICKER_TYPE_ADDON ? "stick_anim" : "hair_anim");
        colorAdapter = new ColorAdapter();
        colorRecyclerView.setAdapter(colorAdapter);
        colorRecyclerView.setVisibility(View.GONE);
        opacitySeekbarLayout.setVisibility(View.GONE);
        // Press-and-release on the preview: press hides every sticker's controls, release selects
        // the topmost child and shows its controls. A failing cast or missing child is caught and
        // only logged.
        previewImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        try {
                            currentSticker = (ImageSticker) backgroundLayout.getChildAt(backgroundLayout.getChildCount() - 1);
                            ((ImageSticker) backgroundLayout.getChildAt(backgroundLayout.getChildCount() - 1)).visiball();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;


                    case MotionEvent.ACTION_DOWN:
                        disableall();
                        break;

                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });

    }

    /**
     * Source of sticker view ids; each new sticker takes the current value and increments it.
     */
    int nextViewId = 1000;

    /**
     * Writes the bitmap as a PNG into the app's private Images directory in the background, then
     * returns the path as the result and finishes. The path is returned at once, before the write
     * completes.
     */
    public String saveImageToInternalStorage(Context context, Bitmap bitmap) {

        ContextWrapper wrapper = new ContextWrapper(context);

        File file = wrapper.getDir("Images", MODE_PRIVATE);
        // A millisecond timestamp keeps names distinct between saves.
        file = new File(file, "snap_sop" + System.currentTimeMillis() + Const.fileExt);

        final File finalFile = file;

        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                FileOutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(finalFile);
                    // PNG is lossless, so the 100 quality value has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    Log.d("V1_Original : ", " : " + finalFile.getAbsolutePath());
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                CDialog.hideLoading();
                Intent intent = new Intent();
                // The caller reads the saved path from this extra.
                intent.putExtra("myResult22", finalFile.getAbsolutePath());

                // Both sticker types set the same OK result; for any other type no result is set.
                if (stickerType == Const.STICKER_TYPE_HAIR) {
                    setResult(RESULT_OK, intent);
                }
                if (stickerType == Const.STICKER_TYPE_ADDON) {
                    setResult(RESULT_OK, intent);
                }
                Log.d("V1_Original : ", " : " + finalFile.getAbsolutePath());
                // The save counter is updated after finish, while the activity is still closing.
                finish();
                showStickAd();
                overridePendingTransition(0, R.anim.slide_out);

            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                CDialog.showLoading(StickerOperationActivity.this);
            }
        }.execute();

        return file.getAbsolutePath();
    }

    public void setCurrentEdit(ImageSticker mCurrentView) {
        this.mCurrentView = mCurrentView;
    }

    /**
     * Scales photo pixels to frame pixels with integer math, for example 4000*34/100 = 1360.
     */
    public void setNewMaster() {
        frameHeight = bitmapHeight * scalePercent / 100;
        frameWidth = bitmapWidth * scalePercent / 100;
    }

    /**
     * Counts saves in the adStickCnt preference, adding one until it equals Const.AdStickcnt and
     * then resetting it to 0.
     */
    public void showStickAd() {

        if (preference.getInteger("adStickCnt") == Const.AdStickcnt) {
            preference.setInteger("adStickCnt", 0);
        } else {
            preference.setInteger("adStickCnt", preference.getInteger("adStickCnt") + 1);
        }

    }

    /**
     * On delete, clears the current selection and resets the tools, then selects the topmost
     * remaining child, if any, as the new current sticker.
     */
    public void stickerOperations(ImageSticker sticker) {
        sticker.setOperationListener(new ImageSticker.OperationListener() {
            @Override
            public void onDeleteClick() {
                opacitySeekbarLayout.setVisibility(View.GONE);
                colorRecyclerView.setVisibility(View.GONE);
                bottomStickerLayout.setVisibility(View.GONE);
                hairRecyclerView.setVisibility(View.VISIBLE);
                currentSticker = null;
                // Placeholders that match no asset path or color string, so no list item stays
                // highlighted.
                currentPath = "aa";
                currentColor = "11";
                hairAdapter.notifyDataSetChanged();
                colorAdapter.notifyDataSetChanged();
                resetToolTints();
                hairButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));

                try
                {
                    // getChildAt returns null when no children remain, and a child that is not an
                    // ImageSticker fails the cast. Either way the catch below runs.
                    currentSticker = (ImageSticker) backgroundLayout.getChildAt(backgroundLayout.getChildCount() - 1);
                    ((ImageSticker) backgroundLayout.getChildAt(backgroundLayout.getChildCount() - 1)).visiball();
                    currentPath = currentSticker.getPath();
                    currentColor = currentSticker.getsColor();
                    selectedPath = currentPath;

                    hairAdapter.notifyDataSetChanged();
                    colorRecyclerView.scrollToPosition(colorAdapter.getColorAdapterPosition());
                    hairRecyclerView.scrollToPosition(hairAdapter.getHairstyleAdapterPosition());
                    colorAdapter.notifyDataSetChanged();
                    if (opacitySeekbarLayout.getVisibility() == View.VISIBLE) {

                        SeekOpacity(currentSticker);
                    }

                } catch (Exception e)
                {
                    // With no sticker left to select, the style list returns to its first item.
                    e.printStackTrace();
                    hairRecyclerView.scrollToPosition(0);

                }


            }
        });
    }

    Animation zoomInAnimation;

    /**
     * Places one sticker per cached face. The photo file is decoded again and a mutable copy is
     * wrapped in a Canvas whose size gives setMyStickerPosition the photo's pixel space.
     */
    public void stickerPostFunction(String path) {
        Bitmap meldedBitmap = BitmapFactory
                .decodeFile(imagePath);
        Bitmap.Config bitmapConfig = meldedBitmap.getConfig();
        // set default bitmap config if none
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        // decoded bitmaps are imutable,
        // so we need to convert it to mutable one
        Canvas myCanvas = new Canvas(
                meldedBitmap.copy(bitmapConfig, true));

        // Every face in the cache gets its own sticker.
        for (int i = 0; i < Const.facesArray.size(); ++i) {
            setMyStickerPosition(Const.facesArray.valueAt(i), path, myCanvas);

        }
    }

    /**
     * Handles a pick from the sticker grid. It builds the style list for the selected category,
     * then adds the sticker plainly for tattoo, abs, chest and arms categories, or fits it to
     * faces for all others.
     */
    @Override
    public void tap(String path) {
        // The last image's size and path are kept in preferences; the cached faces are reused only
        // while both are unchanged.
        if (preference.getInteger("myImageHeight") == bitmap.getHeight() && preference.getInteger("myImageWidth") == bitmap.getWidth()
                && imagePath.equals(preference.getString("myImagePath"))) {
            imageChanged = false;
        } else {
            imageChanged = true;
            preference.setInteger("myImageHeight", bitmap.getHeight());
            preference.setInteger("myImageWidth", bitmap.getWidth());
            preference.setString("myImagePath", imagePath);
        }
        selectedPath = path;
        // Stays empty when listing fails, which gives an empty style list.
        String[] stickers = {};
        try {
            if (stickerType == Const.STICKER_TYPE_ADDON) {
                stickers = getAssets().list("4Addons/" + addonNames[selectedCategory]);
            }
            if (stickerType == Const.STICKER_TYPE_HAIR) {
                stickers = getAssets().list("2Stickers/" + addonNames[selectedCategory]);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        hairAdapter = new SingleLineAdapter(addonNames[selectedCategory], stickers);
        hairRecyclerView.setAdapter(hairAdapter);
        hairRecyclerView.setVisibility(View.VISIBLE);
        // Body categories are not placed by faces, so no detection is run for them.
        if (path.split("/")[1].equals(getString(R.string.assets_tattoo))
                || path.split("/")[1].equals(getString(R.string.assets_abs))
                || path.split("/")[1].equals(getString(R.string.assets_chest))
                || path.split("/")[1].equals(getString(R.string.assets_arms))) {
            addMySticker(path);
        } else {
            stickerLayout.setVisibility(View.GONE);
            // Detection is skipped only when the same photo was tapped before and faces are still
            // cached.
            if (imageChanged || Const.facesArray == null) {
                runFaceDetectionAsync(path);
            } else {
                addStickersDirectly(path);
            }

        }
        currentPath = path;
        hairRecyclerView.scrollToPosition(hairAdapter.getHairstyleAdapterPosition());
        hairAdapter.notifyDataSetChanged();
    }

    boolean imageChanged;

    /**
     * Horizontal layout manager for the color and style lists with a fast smooth scroll of
     * 10/densityDpi ms per pixel.
     */
    public class MyCustomLayoutManager extends LinearLayoutManager {
        private static final float MILLISECONDS_PER_INCH = 10f;
        private Context mContext;

        MyCustomLayoutManager(Context context) {
            super(context);
            mContext = context;
        }

        @Override
        public void setOrientation(int orientation) {
            // The argument is ignored. The base constructor routes its default orientation through
            // this override, so these lists always lay out horizontally.
            super.setOrientation(HORIZONTAL);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView,
                                           RecyclerView.State state, int position) {
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(mContext) {

                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    // Delegates the scroll direction to the outer manager so smooth scrolling
                    // works in its horizontal layout.
                    return MyCustomLayoutManager.this
                            .computeScrollVectorForPosition(targetPosition);
                }

                @Override
                public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                }


            };
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }

    /**
     * Lists the color swatches; a tap applies that color to the current sticker and highlights it.
     */
    public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolderClass> {

        @Override
        public ViewHolderClass onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolderClass(LayoutInflater.from(parent.getContext()).inflate(R.layout.color_adapter_item, parent, false));
        }

        /**
         * Finds the index of currentColor in colors for scrolling. A later duplicate would win,
         * and an unmatched or null color gives 0.
         */
        public int getColorAdapterPosition() {
            int scrollToPosition = 0;
            if (currentColor == null) {
                return scrollToPosition;
            }
            for (int i = 0; i < colors.length; i++) {
                if (currentColor.equals(colors[i])) {
                    scrollToPosition = i;
                }
            }
            return scrollToPosition;
        }

        @Override
        public void onBindViewHolder(ViewHolderClass holder, final int position) {
            // The card is left as it was when currentColor is null.
            changeBitmapColor(holder.colorImage, Color.parseColor(colors[position]));
            if (currentColor != null) {
                if (currentColor.equals(colors[position])) {
                    holder.colorCard.setCardBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                } else {
                    holder.colorCard.setCardBackgroundColor(Color.TRANSPARENT);
                }
            }
            holder.colorImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keeps neighbors in view. With items 3 to 8 visible, tapping 3 or 4 scrolls
                    // toward 2 or 3, and tapping 7 or 8 scrolls toward 8 or 9. Tapping item 0
                    // scrolls nowhere.
                    int startPosition = colorLayoutManager.findFirstVisibleItemPosition();
                    int endPosition = colorLayoutManager.findLastVisibleItemPosition();//access current visible view item first and last location question from position id
                    if (position == startPosition || position == startPosition + 1) {
                        if (position != 0) {
                            colorRecyclerView.smoothScrollToPosition(position - 1);
                        }
                    } else if (position == endPosition || position == endPosition - 1) {
                        colorRecyclerView.smoothScrollToPosition(position + 1);
                    }
                    currentColor = colors[position];
                    notifyDataSetChanged();
                    // The color list is shown by stickColor only when a sticker is current, so
                    // currentSticker is set here.
                    currentSticker.applyColorFilter(colors[position]);
                }
            });
        }

        @Override
        public int getItemCount() {
            return colors.length;
        }

        public class ViewHolderClass extends RecyclerView.ViewHolder {
            ImageView colorImage;
            CardView colorCard;

            public ViewHolderClass(View itemView) {
                super(itemView);
                colorImage = itemView.findViewById(R.id.color_tv);
                colorCard = itemView.findViewById(R.id.card);
            }
        }
    }

    /**
     * Lists the categories with their icons. A tap loads that category's stickers into the grid,
     * nudges the list and highlights the tapped item.
     */
    public class Stickercategoryadaper extends RecyclerView.Adapter<Stickercategoryadaper.MyViewHolder> {
        String[] categoryName;
        int itemWidth;

        public Stickercategoryadaper(String[] categoryName) {
            this.categoryName = categoryName;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.stickercategory, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {


            // itemWidth is computed when the holder is built, which always happens before binding.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
            holder.categoryLayout.setLayoutParams(params);


            Bitmap bitmap;
            if (stickerType == Const.STICKER_TYPE_HAIR) {

                try {
                    // Icons come from the category folder at the same index as the name in
                    // addonNames.
                    InputStream ims = getAssets().open("1StickersCategory/" + categoryNames[position] + "/unselected.png");

                    bitmap = BitmapFactory.decodeStream(ims);
                    ims.close();
                    holder.categoryImage.setImageBitmap(bitmap);

                    holder.categoryCard.setCardBackgroundColor(ContextCompat.getColor(StickerOperationActivity.this, R.color.white));

                    if (position == selectedCategory) {
                        holder.categoryCard.setCardBackgroundColor(ContextCompat.getColor(StickerOperationActivity.this, R.color.ddddd));
                        hairButton.setColorFilter(ContextCompat.getColor(StickerOperationActivity.this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);

                    }

                    // The sticker folder is chosen by stickerType and the grid gets a new
                    // Stickeradapter with that folder's file count. A failed listing is only
                    // logged and leaves the grid unchanged.
                    holder.categoryLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {

                                if (stickerType == Const.STICKER_TYPE_HAIR) {

                                    stickerRecyclerView.setAdapter(new Stickeradapter(StickerOperationActivity.this, categoryName[position], getAssets().list("2Stickers/" + categoryName[position]).length, stickerType));

                                } else {
                                    stickerRecyclerView.setAdapter(new Stickeradapter(StickerOperationActivity.this, categoryName[position], getAssets().list("4Addons/" + categoryName[position]).length, stickerType));

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Same neighbor-scroll rule as the color list; after that the whole
                            // list rebinds to move the highlight.
                            int startPosition = categoryLayoutManager.findFirstVisibleItemPosition();
                            int endPosition = categoryLayoutManager.findLastVisibleItemPosition();//access current visible view item first and last location question from position id
                            if (position == startPosition || position == startPosition + 1) {
                                if (position != 0) {
                                    categoryRecyclerView.smoothScrollToPosition(position - 1);
                                }
                            } else if (position == endPosition || position == endPosition - 1) {
                                categoryRecyclerView.smoothScrollToPosition(position + 1);
                            }
                            selectedCategory = position;

                            notifyDataSetChanged();

                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                    // When the icon asset can't be opened, the image is cleared but the item still
                    // works.
                    holder.categoryImage.setImageBitmap(BitmapFactory.decodeStream(null));
                    holder.categoryCard.setCardBackgroundColor(ContextCompat.getColor(StickerOperationActivity.this, R.color.white));
                    if (position == selectedCategory) {
                        holder.categoryCard.setCardBackgroundColor(ContextCompat.getColor(StickerOperationActivity.this, R.color.ddddd));
                        hairButton.setColorFilter(ContextCompat.getColor(StickerOperationActivity.this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                    }

                    holder.categoryLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {

                                if (stickerType == Const.STICKER_TYPE_HAIR) {

                                    stickerRecyclerView.setAdapter(new Stickeradapter(StickerOperationActivity.this, categoryName[position], getAssets().list("2Stickers/" + categoryName[position]).length, stickerType));

                                } else {
                                    stickerRecyclerView.setAdapter(new Stickeradapter(StickerOperationActivity.this, categoryName[position], getAssets().list("4Addons/" + categoryName[position]).length, stickerType));

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            int startPosition = categoryLayoutManager.findFirstVisibleItemPosition();
                            int endPosition = categoryLayoutManager.findLastVisibleItemPosition();//access current visible view item first and last location question from position id
                            if (position == startPosition || position == startPosition + 1) {
                                if (position != 0) {
                                    categoryRecyclerView.smoothScrollToPosition(position - 1);
                                }
                            } else if (position == endPosition || position == endPosition - 1) {
                                categoryRecyclerView.smoothScrollToPosition(position + 1);
                            }
                            selectedCategory = position;
                            notifyDataSetChanged();

                        }
                    });
                }
            } else {
                // Add-on categories repeat the same binding with icons from the add-on category
                // folder.
                try {
                    InputStream ims = getAssets().open("3AddonsCategory/" + categoryNames[position] + "/unselected.png");

                    bitmap = BitmapFactory.decodeStream(ims);
                    ims.close();
                    holder.categoryImage.setImageBitmap(bitmap);
                    holder.categoryCard.setCardBackgroundColor(ContextCompat.getColor(StickerOperationActivity.this, R.color.white));
                    if (position == selectedCategory) {
                        holder.categoryCard.setCardBackgroundColor(ContextCompat.getColor(StickerOperationActivity.this, R.color.ddddd));
                        hairButton.setColorFilter(ContextCompat.getColor(StickerOperationActivity.this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                    }

                    holder.categoryLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {

                                if (stickerType == Const.STICKER_TYPE_HAIR) {

                                    stickerRecyclerView.setAdapter(new Stickeradapter(StickerOperationActivity.this, categoryName[position], getAssets().list("2Stickers/" + categoryName[position]).length, stickerType));
                                } else {
                                    stickerRecyclerView.setAdapter(new Stickeradapter(StickerOperationActivity.this, categoryName[position], getAssets().list("4Addons/" + categoryName[position]).length, stickerType));

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            int startPosition = categoryLayoutManager.findFirstVisibleItemPosition();
                            int endPosition = categoryLayoutManager.findLastVisibleItemPosition();//access current visible view item first and last location question from position id
                            if (position == startPosition || position == startPosition + 1) {
                                if (position != 0) {
                                    categoryRecyclerView.smoothScrollToPosition(position - 1);
                                }
                            } else if (position == endPosition || position == endPosition - 1) {
                                categoryRecyclerView.smoothScrollToPosition(position + 1);
                            }
                            selectedCategory = position;
                            notifyDataSetChanged();
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                    holder.categoryImage.setImageBitmap(BitmapFactory.decodeStream(null));
                    holder.categoryCard.setCardBackgroundColor(ContextCompat.getColor(StickerOperationActivity.this, R.color.white));
                    if (position == selectedCategory) {
                        holder.categoryCard.setCardBackgroundColor(ContextCompat.getColor(StickerOperationActivity.this, R.color.ddddd));
                        hairButton.setColorFilter(ContextCompat.getColor(StickerOperationActivity.this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                    }

                    holder.categoryLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {

                                if (stickerType == Const.STICKER_TYPE_HAIR) {

                                    stickerRecyclerView.setAdapter(new Stickeradapter(StickerOperationActivity.this, categoryName[position], getAssets().list("2Stickers/" + categoryName[position]).length, stickerType));
                                } else {
                                    stickerRecyclerView.setAdapter(new Stickeradapter(StickerOperationActivity.this, categoryName[position], getAssets().list("4Addons/" + categoryName[position]).length, stickerType));

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            int startPosition = categoryLayoutManager.findFirstVisibleItemPosition();
                            int endPosition = categoryLayoutManager.findLastVisibleItemPosition();//access current visible view item first and last location question from position id
                            if (position == startPosition || position == startPosition + 1) {
                                if (position != 0) {
                                    categoryRecyclerView.smoothScrollToPosition(position - 1);
                                }
                            } else if (position == endPosition || position == endPosition - 1) {
                                categoryRecyclerView.smoothScrollToPosition(position + 1);
                            }
                            selectedCategory = position;
                            notifyDataSetChanged();
                        }
                    });
                }


            }
        }

        @Override
        public int getItemCount() {
            // The number of categories comes from the sticker folder listing passed in.
            return categoryName.length;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView categoryImage;
            RelativeLayout categoryLayout;
            CardView categoryCard;


            public MyViewHolder(View itemView) {
                super(itemView);
                categoryImage = itemView.findViewById(R.id.categoryimg);
                categoryLayout = itemView.findViewById(R.id.mainLyt);
                // Items split the screen width evenly but are never narrower than 60dp. For
                // example, 1080 px over 12 categories gives 90, below 180 (60dp at density 3), so
                // 180 is used.
                int screenDivideByCount = Const.getScreenWidth() / categoryName.length;
                int maxParentWidth = Const.dpToPx(60);
                itemWidth = screenDivideByCount <= maxParentWidth ? maxParentWidth : screenDivideByCount;
                categoryCard = itemView.findViewById(R.id.card);


            }
        }


    }

    /**
     * Style strip for one category. A tap restyles the current sticker in place, or adds a new
     * sticker when none is current.
     */
    public class SingleLineAdapter extends RecyclerView.Adapter<SingleLineAdapter.ViewHolderClass> {


        String[] myFiles;
        String myPath;


        SingleLineAdapter(String path, String[] myList) {
            myFiles = myList;
            myPath = path;
        }

        @Override
        public ViewHolderClass onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolderClass(LayoutInflater.from(parent.getContext()).inflate(R.layout.single_line_adapter_item, parent, false));
        }

        /**
         * Finds the index of the file whose full path equals currentPath. With no match, or a null
         * currentPath, it returns 0.
         */
        public int getHairstyleAdapterPosition() {
            int scrollToPosition = 0;
            if (currentPath == null) {
                return scrollToPosition;
            }
            for (int i = 0; i < myFiles.length; i++) {
                if (currentPath.equals(stickerType == Const.STICKER_TYPE_ADDON ? ("4Addons/" + myPath + "/" + myFiles[i]) : ("2Stickers/" + myPath + "/" + myFiles[i]))) {
                    scrollToPosition = i;
                }
            }
            return scrollToPosition;
        }

        @Override
        public void onBindViewHolder(ViewHolderClass holder, final int position) {
            // Files are shown straight from the app's assets through the android_asset URI.
            String path = stickerType == Const.STICKER_TYPE_HAIR ? ("2Stickers/" + myPath + "/" + myFiles[position]) : ("4Addons/" + myPath + "/" + myFiles[position]);

            Log.d("rrrrrrrrrr", "" + myFiles[position]);
            Glide.with(getApplicationContext()).load(Uri.parse("file:///android_asset/" + path)).into(holder.hairImage);
            // Assumes the category holds at least one file.
            defaultStickerPath = stickerType == Const.STICKER_TYPE_HAIR ? ("2Stickers/" + myPath + "/" + myFiles[0]) : ("4Addons/" + myPath + "/" + myFiles[0]);
            if (currentPath != null) {
                if (currentPath.equals(path)) {
                    holder.hairCard.setCardBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                } else {
                    holder.hairCard.setCardBackgroundColor(Color.TRANSPARENT);
                }
            }
            // Scrolls by the same neighbor rule as the other lists, then either changes the
            // current sticker's image and path or creates a new sticker.
            holder.hairImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int startPosition = hairLayoutManager.findFirstVisibleItemPosition();
                    int endPosition = hairLayoutManager.findLastVisibleItemPosition();//access current visible view item first and last location question from position id
                    Log.d("smoothScrolllllll", "index : " + startPosition + ",last: " + endPosition);
                    if (position == startPosition || position == startPosition + 1) {
                        if (position != 0) {
                            hairRecyclerView.smoothScrollToPosition(position - 1);
                        }
                    } else if (position == endPosition || position == endPosition - 1) {
                        hairRecyclerView.smoothScrollToPosition(position + 1);
                    }
                    notifyDataSetChanged();

                    // The current sticker keeps its place and size and only changes its image,
                    // path and color.
                    if (currentSticker != null) {

                        Bitmap bitmap = MainActivity.getbitmapfromsticker(getApplicationContext(), path);
                        Log.d("aaaaaabbbbbbcccc", "bitmap: " + bitmap);
                        currentSticker.setPath(path);
                        currentSticker.changeStickerBitmap(bitmap);
                        currentSticker.invalidate();
                        currentPath = selectedPath = path;
                        currentColor = currentSticker.getsColor();
                        notifyDataSetChanged();
                    } else {

                        // With none, a new sticker of this style is added at the default place.
                        ImageSticker sticker = new ImageSticker(getApplicationContext(), MainActivity.getbitmapfromsticker(getApplicationContext(), path));
                        colorRecyclerView.setAdapter(colorAdapter);
                        Log.d("qqqqqqqqq", "nn" + path.split("/")[1]);
                        sticker.setPath(path);
                        backgroundLayout.addView(sticker);
                        sticker.setId(nextViewId++);
                        setCurrentEdit(sticker);
                        currentSticker = sticker;
                        // The listener needs all three fields set before the first click can
                        // arrive.
                        SingleLineItemClickListener clickListener = new SingleLineItemClickListener();
                        clickListener.activity = StickerOperationActivity.this;
                        clickListener.adapter = SingleLineAdapter.this;
                        clickListener.sticker = sticker;
                        sticker.setOnClickListener(clickListener);
                        stickerOperations(sticker);
                        currentPath = path;
                        currentColor = sticker.getsColor();
                        colorAdapter.notifyDataSetChanged();
                        notifyDataSetChanged();

                        selectedPath = path;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {

            return myFiles.length;

        }

        /**
         * Holds the style image, which takes the tap, and the card tinted with the accent color
         * when that style is current.
         */
        public class ViewHolderClass extends RecyclerView.ViewHolder {

            ImageView hairImage;
            CardView hairCard;

            public ViewHolderClass(View itemView) {
                super(itemView);

                hairImage = itemView.findViewById(R.id.hair_styleImage);
                hairCard = itemView.findViewById(R.id.card);
            }
        }
    }
}
