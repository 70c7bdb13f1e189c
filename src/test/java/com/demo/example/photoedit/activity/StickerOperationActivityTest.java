/*
 * Robolectric tests for StickerOperationActivity. Each test draws a photo with a known number of
 * skin-toned ovals and opens the screen on it through the same intent extras its caller uses. It
 * then taps categories, stickers, styles and tools through the real views, and checks where the
 * stickers land, what the tools change, what the save writes and how leaving works. After every
 * action, settle runs the main looper so background loading and posted work can finish. The static
 * face cache in Const is shared across openings, and the tests either reset it or rely on it on
 * purpose.
 */
package com.demo.example.photoedit.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.demo.example.photoedit.utils.Const;
import com.demo.example.photoedit.utils.ImageSticker;
import com.demo.example.photoedit.utils.Preference;
import com.galdera.example.R;
import com.google.android.gms.vision.face.Face;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StickerOperationActivityTest {
    /**
     * The photo's background colour. The save test reads it from a corner pixel of the saved file
     * to show that the photo itself was drawn there.
     */
    private static final int BACKGROUND = Color.rgb(60, 90, 140);
    /**
     * Expected colour of the first abs sticker near its top-right corner in the saved image.
     */
    private static final int ABS_COLOR = Color.rgb(255, 193, 7);

    /**
     * Photos are written here and removed after each test, so each photo(...) call gets a new file
     * path.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The screen from the latest open. Each open replaces it, so helpers always act on the most
     * recent screen.
     */
    private StickerOperationActivity activity;
    /** The furthest category the strip has scrolled to. */
    private int furthestCategory;

    /**
     * Const.facesArray is static and outlives a single test. Clearing it makes every test detect
     * faces on its own photo. It does not stop tests from reusing the cache on purpose inside one
     * test.
     */
    @Before
    public void forgetFaces() {
        Const.facesArray = null;
    }

    /** A 400 x 300 photo with the given number of skin-toned ovals side by side, low in the frame. */
    private File photo(int faces) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(BACKGROUND);
        Paint skin = new Paint();
        skin.setColor(Color.rgb(224, 172, 138));
        for (int i = 0; i < faces; i++) {
            // Oval i spans x from 50+180i to 170+180i and y from 110 to 260. With two faces that
            // gives x 50–170 and 230–350, which are separate and inside the 400 width. It also
            // leaves 110 px above each face for hats and hair.
            canvas.drawOval(50 + 180 * i, 110, 170 + 180 * i, 260, skin);
        }
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Opens the screen with "imagePath" and "stickerType", the extras the screen reads, then
     * settles until loading ends.
     */
    private StickerOperationActivity open(int stickerType, File photo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerOperationActivity.class)
                .putExtra("imagePath", photo.getPath())
                .putExtra("stickerType", stickerType);
        ActivityController<StickerOperationActivity> controller = Robolectric.buildActivity(StickerOperationActivity.class, intent).create();
        activity = controller.get();
        // The listener is added after create but before start and resume, so it sees any strip
        // scroll the screen runs while it comes up.
        activity.categoryRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Keeps the highest last-visible category position seen. The add-on strip has nine
                // categories, so 8 means it reached its end.
                furthestCategory = Math.max(furthestCategory, activity.categoryLayoutManager.findLastVisibleItemPosition());
            }
        });
        // Taking the activity through resume and visible lets layout run, so the views have real
        // sizes that the placement checks use.
        controller.start().postCreate(null).resume().visible();
        settle();
        return activity;
    }

    /** Lets AsyncTask, Glide and delayed posts finish, and waits while a loading dialog shows. */
    private void settle() {
        // Runs at least 30 rounds, each advancing the main looper 100 ms of simulated time and
        // sleeping 10 ms of real time so AsyncTask and Glide threads can post back. Because of
        // short-circuit evaluation, the dialog is only checked from round 30 on. After that the
        // loop keeps going while the latest dialog shows, up to 1000 rounds, which is 100 s of
        // simulated time.
        for (int i = 0; i < 30 || (ShadowDialog.getLatestDialog().isShowing() && i < 1000); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // settle cannot throw checked exceptions, so an interrupt fails the test as an
                // AssertionError.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Returns the item view bound at that adapter position. It works only for laid-out positions,
     * which is why callers scroll and settle first.
     */
    private static View item(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks the category at that strip position and taps the grid's first sticker. */
    private void tapSticker(int category) {
        // Scrolls the strip so the category's holder exists before it is clicked.
        activity.categoryRecyclerView.scrollToPosition(category);
        settle();
        // Clicking the category loads its grid. The grid's first sticker then has the asset path
        // ending in "/1.png".
        item(activity.categoryRecyclerView, category).performClick();
        settle();
        item(activity.stickerRecyclerView, 0).performClick();
        settle();
    }

    /**
     * Collects only ImageSticker children of backgroundLayout and skips any other child, so counts
     * reflect the stickers placed.
     */
    private List<ImageSticker> stickers() {
        List<ImageSticker> stickers = new ArrayList<>();
        for (int i = 0; i < activity.backgroundLayout.getChildCount(); i++) {
            if (activity.backgroundLayout.getChildAt(i) instanceof ImageSticker) {
                stickers.add((ImageSticker) activity.backgroundLayout.getChildAt(i));
            }
        }
        return stickers;
    }

    private void tapStyle(int position) {
        settle();
        // Settles first so the style list is bound. It then clicks the item's R.id.hair_styleImage
        // child rather than the item view itself.
        item(activity.hairRecyclerView, position).findViewById(R.id.hair_styleImage).performClick();
    }

    private static View image(ImageSticker sticker) {
        // The ImageSticker constructor adds the ImageView as the first child of layGroup, so
        // flips, tint and opacity are read here.
        return sticker.layGroup.getChildAt(0);
    }

    private static View deleteHandle(ImageSticker sticker) {
        // The constructor adds layGroup and then the delete handle, so the handle is child 1.
        return sticker.getChildAt(1);
    }

    // Strip positions of the add-on categories, listed alphabetically.
    private static final int ABS = 0, BEARD = 2, GOGGLES = 4, HATS = 5, MUSTACHE = 6, TIE = 8;

    @Test
    public void opensOnThePhotoWithStripAndGridForEitherType() throws Exception {
        open(Const.STICKER_TYPE_ADDON, photo(0));
        // Nine add-on categories, at the strip positions given by the constants above.
        assertEquals(9, activity.categoryRecyclerView.getAdapter().getItemCount());
        assertNotNull(((ImageView) item(activity.categoryRecyclerView, 0).findViewById(R.id.categoryimg)).getDrawable());
        assertEquals(2, activity.stickerRecyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.stickerLayout.getVisibility());
        // The photo keeps its 4:3 shape and fits the screen.
        int width = activity.backgroundLayout.getWidth(), height = activity.backgroundLayout.getHeight();
        // A 400 x 300 photo keeps a 3:4 ratio. For example, a width of 480 gives a height of 360,
        // with 1 px allowed for rounding.
        assertEquals(width * 3 / 4, height, 1);
        assertTrue(width <= Const.getScreenWidth());

        // Opening again replaces activity. The hair type has two categories.
        open(Const.STICKER_TYPE_HAIR, photo(0));
        assertEquals(2, activity.categoryRecyclerView.getAdapter().getItemCount());
        assertEquals(2, activity.stickerRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void pickingACategoryShowsItsStickers() throws Exception {
        open(Const.STICKER_TYPE_ADDON, photo(0));
        tapSticker(TIE);
        // TIE is strip position 8. Tapping its first sticker gives the path Stickeradapter builds
        // for it.
        assertEquals("4Addons/tie/1.png", activity.currentSticker.getPath());
    }

    @Test
    public void beardIsFittedUnderEachFace() throws Exception {
        open(Const.STICKER_TYPE_ADDON, photo(2));
        tapSticker(BEARD);
        // photo(2) draws two ovals. Both are found, and one beard is placed for each.
        assertEquals(2, Const.facesArray.size());
        List<ImageSticker> beards = stickers();
        assertEquals(2, beards.size());
        for (int i = 0; i < 2; i++) {
            Face face = Const.facesArray.valueAt(i);
            // Converts photo pixels to layout pixels. For example, a layout width of 800 gives a
            // scale of 2, so an oval at x 50 with width 120 is centred at 110 in the photo and 220
            // on screen.
            float scale = (float) activity.backgroundLayout.getWidth() / 400;
            ImageSticker beard = beards.get(i);
            float centreX = beard.getTranslationX() + beard.layoutParams.width / 2f;
            // The beard's horizontal centre must lie within a quarter of the face width of the
            // face's centre. Its top must lie below the face's middle.
            assertEquals((face.getPosition().x + face.getWidth() / 2) * scale, centreX, face.getWidth() * scale / 4);
            assertTrue(beard.getTranslationY() > (face.getPosition().y + face.getHeight() / 2) * scale);
        }
    }

    @Test
    public void bodyStickersArePlacedAtOnceAndOthersWithoutAFaceAtTheDefaultPlace() throws Exception {
        open(Const.STICKER_TYPE_ADDON, photo(0));
        tapSticker(ABS);
        // Abs stickers are placed without detection, so the cache stays null and no toast appears.
        assertNull(Const.facesArray);
        assertNull(ShadowToast.getLatestToast());
        assertEquals(1, stickers().size());

        open(Const.STICKER_TYPE_ADDON, photo(0));
        tapSticker(HATS);
        // Hats need a face. photo(0) has none, so the toast appears and the hat falls back to
        // ImageSticker's default centred place.
        assertEquals(activity.getString(R.string.nf), ShadowToast.getTextOfLatestToast());
        ImageSticker hat = activity.currentSticker;
        // Centred means the translation plus half the size equals half the parent's size, within 1
        // px.
        assertEquals(activity.backgroundLayout.getWidth() / 2f, hat.getTranslationX() + hat.layoutParams.width / 2f, 1);
        assertEquals(activity.backgroundLayout.getHeight() / 2f, hat.getTranslationY() + hat.layoutParams.height / 2f, 1);
        assertEquals(View.VISIBLE, deleteHandle(hat).getVisibility());
    }

    @Test
    public void styleSwapsTheCurrentStickerOrAddsOneWhenNoneIsLeft() throws Exception {
        open(Const.STICKER_TYPE_ADDON, photo(0));
        tapSticker(ABS);
        ImageSticker sticker = activity.currentSticker;
        // Style 1 swaps the current sticker's image to "2.png" in place rather than adding another
        // sticker.
        tapStyle(1);
        assertEquals("4Addons/abs/2.png", sticker.getPath());
        assertEquals(1, stickers().size());

        // Once the only sticker is deleted there is no current sticker, so the next style tap adds
        // a new one.
        deleteHandle(sticker).performClick();
        assertNull(activity.currentSticker);
        tapStyle(0);
        settle();
        ImageSticker added = activity.currentSticker;
        assertEquals("4Addons/abs/1.png", added.getPath());
        assertEquals(1, stickers().size());

        // Its click is SingleLineItemClickListener's: it selects the sticker for the tools.
        activity.currentSticker = null;
        added.performClick();
        assertSame(added, activity.currentSticker);
        activity.findViewById(R.id.flipHorizontal).performClick();
        // The flip negates the image child's scaleX, from 1 to -1.
        assertEquals(-1f, image(added).getScaleX(), 0);
        activity.findViewById(R.id.stickAdd).performClick();
        // Add copies the selected style, which is still style 0.
        assertEquals("4Addons/abs/1.png", activity.currentSticker.getPath());
    }

    @Test
    public void addPlacesAnotherStickerOfTheSelectedStyle() throws Exception {
        open(Const.STICKER_TYPE_ADDON, photo(0));
        tapSticker(ABS);
        tapStyle(1);
        // After style 1 is chosen, Add places a second sticker that uses "2.png".
        activity.findViewById(R.id.stickAdd).performClick();
        assertEquals(2, stickers().size());
        assertEquals("4Addons/abs/2.png", activity.currentSticker.getPath());
    }

    @Test
    public void clickingAStickerOrThePreviewSelectsIt() throws Exception {
        open(Const.STICKER_TYPE_ADDON, photo(0));
        tapSticker(ABS);
        ImageSticker first = activity.currentSticker;
        activity.findViewById(R.id.stickAdd).performClick();
        ImageSticker second = activity.currentSticker;
        // The style change applies only to the current sticker, the second one, so first keeps
        // style 0.
        tapStyle(1);

        first.performClick();
        assertSame(first, activity.currentSticker);
        assertEquals(View.VISIBLE, deleteHandle(first).getVisibility());
        assertEquals(View.GONE, deleteHandle(second).getVisibility());
        // Selecting first moves the style list's highlight back to first's style, 0.
        assertEquals(0, activity.hairAdapter.getHairstyleAdapterPosition());

        View preview = activity.previewImage;
        // A touch-down on the preview hides the handles. The touch-up then selects second, the
        // sticker added last.
        preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.GONE, deleteHandle(first).getVisibility());
        preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertSame(second, activity.currentSticker);
        assertEquals(View.VISIBLE, deleteHandle(second).getVisibility());
    }

    @Test
    public void flipsOpacityAndColourChangeTheCurrentSticker() throws Exception {
        open(Const.STICKER_TYPE_ADDON, photo(0));
        tapSticker(MUSTACHE);
        ImageSticker sticker = activity.currentSticker;
        activity.findViewById(R.id.flipHorizontal).performClick();
        activity.findViewById(R.id.flipVertical).performClick();
        assertEquals(-1f, image(sticker).getScaleX(), 0);
        assertEquals(-1f, image(sticker).getScaleY(), 0);

        activity.findViewById(R.id.stickOpacity).performClick();
        // The seek bar is the second child of the opacity layout's first group. It starts at 255,
        // and a progress of 51 gives 51 / 255 = 0.2.
        SeekBar bar = (SeekBar) ((ViewGroup) activity.opacitySeekbarLayout.getChildAt(0)).getChildAt(1);
        assertEquals(255, bar.getProgress());
        bar.setProgress(51);
        assertEquals(0.2f, sticker.getOpacity(), 0.001f);

        activity.findViewById(R.id.stickColor).performClick();
        assertEquals(View.VISIBLE, activity.colorRecyclerView.getVisibility());
        settle();
        // The swatch at position 1 carries "#FF8000". The sticker records it and sets a
        // LightingColorFilter on the image.
        item(activity.colorRecyclerView, 1).findViewById(R.id.color_tv).performClick();
        assertEquals("#FF8000", sticker.getsColor());
        assertNotNull(((ImageView) image(sticker)).getColorFilter());

        // The style tool shows the style list and hides the colour list.
        activity.findViewById(R.id.stickHair).performClick();
        assertEquals(View.VISIBLE, activity.hairRecyclerView.getVisibility());
        assertEquals(View.GONE, activity.colorRecyclerView.getVisibility());
    }

    @Test
    public void toolsWithoutAStickerAskForOne() throws Exception {
        open(Const.STICKER_TYPE_ADDON, photo(0));
        for (int tool : new int[]{R.id.flipHorizontal, R.id.flipVertical,
                R.id.stickOpacity, R.id.stickColor, R.id.stickHair}) {
            // Resetting before each tool makes every pass check its own toast, not one left over
            // from an earlier tool.
            ShadowToast.reset();
            activity.findViewById(tool).performClick();
            assertEquals("Please Add Sticker.", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void deletingMakesTheTopRemainingStickerCurrent() throws Exception {
        open(Const.STICKER_TYPE_ADDON, photo(0));
        tapSticker(ABS);
        ImageSticker first = activity.currentSticker;
        activity.findViewById(R.id.stickAdd).performClick();
        // Deleting the second sticker makes first current again.
        deleteHandle(activity.currentSticker).performClick();
        assertEquals(1, stickers().size());
        assertSame(first, activity.currentSticker);

        deleteHandle(first).performClick();
        assertNull(activity.currentSticker);
        // With no stickers left, the bottom toolbar is hidden.
        assertEquals(View.GONE, activity.bottomStickerLayout.getVisibility());
    }

    @Test
    public void saveWritesThePhotoWithItsStickersAndReturnsThePath() throws Exception {
        open(Const.STICKER_TYPE_ADDON, photo(0));
        tapSticker(ABS);
        ImageSticker sticker = activity.currentSticker;
        // Done saves the image. settle waits for the loading dialog, and the result extra
        // "myResult22" holds the file path.
        activity.findViewById(R.id.stickdone).performClick();
        settle();
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        String path = result.getStringExtra("myResult22");
        assertTrue(path.endsWith(Const.fileExt));
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The file has the layout's width, not the photo's 400, so it is saved at screen scale.
        assertEquals(activity.backgroundLayout.getWidth(), saved.getWidth());
        assertEquals(BACKGROUND, saved.getPixel(2, 2));
        int right = (int) (sticker.getTranslationX() + sticker.layoutParams.width);
        int top = (int) sticker.getTranslationY();
        // Reads 10 px in from the sticker's top-right corner, where the abs sticker has ABS_COLOR.
        assertEquals(ABS_COLOR, saved.getPixel(right - 10, top + 10));
        // The first save raises the count from 0 to 1.
        assertEquals(1, new Preference(activity).getInteger("adStickCnt"));
    }

    @Test
    public void saveCountWrapsAtItsLimit() throws Exception {
        // The count starts at AdStickcnt, which is 3. A save then wraps it to 0 rather than
        // raising it to 4.
        new Preference(RuntimeEnvironment.getApplication()).setInteger("adStickCnt", Const.AdStickcnt);
        open(Const.STICKER_TYPE_ADDON, photo(0));
        tapSticker(ABS);
        activity.findViewById(R.id.stickdone).performClick();
        settle();
        assertEquals(0, new Preference(activity).getInteger("adStickCnt"));
    }

    @Test
    public void leavingClosesAtOnceWithThePickerOpenAndOtherwiseAsks() throws Exception {
        open(Const.STICKER_TYPE_ADDON, photo(0));
        // With no sticker placed, both the exit button and back close the screen without asking.
        activity.findViewById(R.id.exit).performClick();
        assertTrue(activity.isFinishing());

        open(Const.STICKER_TYPE_ADDON, photo(0));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        open(Const.STICKER_TYPE_ADDON, photo(0));
        tapSticker(ABS);
        // With a sticker placed, back asks first. The negative button keeps the screen, and the
        // positive button on exit closes it.
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.exit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachFaceCategoryLandsInItsPlaceOnTheFace() throws Exception {
        File photo = photo(1);
        int[] categories = {HATS, BEARD, MUSTACHE, GOGGLES, TIE};
        // Each pass opens a new screen on the same photo. Only the first pass detects faces; later
        // passes use the cache.
        for (int category : categories) {
            open(Const.STICKER_TYPE_ADDON, photo);
            tapSticker(category);
            float scale = (float) activity.backgroundLayout.getWidth() / 400;
            Face face = Const.facesArray.valueAt(0);
            // The face's rectangle converted to layout pixels.
            float left = face.getPosition().x * scale, top = face.getPosition().y * scale;
            float width = face.getWidth() * scale, height = face.getHeight() * scale;
            ImageSticker sticker = activity.currentSticker;
            float x = sticker.getTranslationX(), y = sticker.getTranslationY();
            float w = sticker.layoutParams.width;
            // Every placement stays within the face's width.
            assertTrue(x >= left - 1 && x + w <= left + width + 1);
            if (category == HATS) {
                // A hat is as wide as the face and starts above its top. A beard starts in the
                // lower half, a mustache between half and three quarters of the height, goggles in
                // the upper half, and a tie below the face.
                assertEquals(width, w, 1);
                assertTrue(y < top);
            } else if (category == BEARD) {
                assertTrue(y > top + height / 2 && y < top + height);
            } else if (category == MUSTACHE) {
                assertTrue(y > top + height / 2 && y < top + height * 3 / 4);
            } else if (category == GOGGLES) {
                assertTrue(y > top && y < top + height / 2);
            } else {
                assertTrue(y > top + height);
            }
        }
    }

    @Test
    public void hairIsAsWideAsTheFaceAndGetsTheColourTool() throws Exception {
        open(Const.STICKER_TYPE_HAIR, photo(1));
        tapSticker(0);
        Face face = Const.facesArray.valueAt(0);
        float scale = (float) activity.backgroundLayout.getWidth() / 400;
        // Hair is as wide as the face, starts above its top, and turns on the colour tool.
        assertEquals(face.getWidth() * scale, activity.currentSticker.layoutParams.width, 1);
        assertTrue(activity.currentSticker.getTranslationY() < face.getPosition().y * scale);
        assertEquals(View.VISIBLE, activity.colorButton.getVisibility());
    }

    @Test
    public void colourToolShowsOnlyForBeardsAndMustaches() throws Exception {
        File photo = photo(0);
        int[] categories = {BEARD, MUSTACHE, GOGGLES, ABS};
        // The tool's visibility depends only on the category. photo(0) has no face, and beards and
        // mustaches still get the colour tool.
        int[] expected = {View.VISIBLE, View.VISIBLE, View.GONE, View.GONE};
        for (int i = 0; i < categories.length; i++) {
            open(Const.STICKER_TYPE_ADDON, photo);
            tapSticker(categories[i]);
            assertEquals(expected[i], activity.colorButton.getVisibility());
        }
    }

    @Test
    public void facesAreReusedOnlyForTheSamePhoto() throws Exception {
        // Both openings use the same file, so the second can reuse the faces found by the first.
        File photo = photo(2);
        open(Const.STICKER_TYPE_ADDON, photo);
        tapSticker(BEARD);
        SparseArray<Face> detected = Const.facesArray;
        // The same photo again: the cached faces are used, so dropping one places one sticker.
        detected.removeAt(1);
        open(Const.STICKER_TYPE_ADDON, photo);
        tapSticker(MUSTACHE);
        // The cache object is reused, and the face removed from it yields only one mustache.
        assertSame(detected, Const.facesArray);
        assertEquals(1, stickers().size());

        // Another photo of the same size: its faces are detected.
        open(Const.STICKER_TYPE_ADDON, photo(2));
        // A new file of the same size holds the same two ovals, yet the faces are detected again,
        // so both get a mustache.
        tapSticker(MUSTACHE);
        assertEquals(2, Const.facesArray.size());
        assertEquals(2, stickers().size());
    }

    @Test
    public void stripScrollsOnTheFirstRunOfEachTypeOnly() throws Exception {
        // Expects a first run, which relies on each test starting with empty preferences.
        Preference preference = new Preference(RuntimeEnvironment.getApplication());
        File photo = photo(0);
        open(Const.STICKER_TYPE_ADDON, photo);
        // On the first add-on run the strip scrolls to its last category and then returns to
        // position 0. After that, "stick_anim" is set and "hair_anim" is not.
        assertEquals(8, furthestCategory);
        assertEquals(0, activity.categoryLayoutManager.findFirstVisibleItemPosition());
        assertTrue(preference.getBoolean("stick_anim"));
        assertFalse(preference.getBoolean("hair_anim"));

        // The field persists across opens within a test, so it is cleared before the second open.
        // A second run with the flag already set never reaches position 8.
        furthestCategory = 0;
        open(Const.STICKER_TYPE_ADDON, photo);
        assertTrue(furthestCategory < 8);

        open(Const.STICKER_TYPE_HAIR, photo);
        // The first hair run sets its own flag separately from the add-on flag.
        assertTrue(preference.getBoolean("hair_anim"));
    }
}
