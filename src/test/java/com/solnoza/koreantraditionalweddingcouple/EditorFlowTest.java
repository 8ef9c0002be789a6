/*
 * Drives the editor, sticker and final screens under Robolectric with native graphics, so pixels
 * read back from bitmaps come from real drawing. The tests pass bitmaps between screens through
 * the application object, as the screens do: a bitmap set before a screen is built is what that
 * screen finds. Solid 300 by 400 bitmaps serve as photos, so a pixel's colour tells which layer
 * shows there.
 */
package com.solnoza.koreantraditionalweddingcouple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorFlowTest {

    private final ThisApp app = (ThisApp) RuntimeEnvironment.getApplication();

    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Consumes the next started intent, so each call sees a later start.
     */
    private static String startedClass(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** The sticker screen over a green photo, with its grid open. */
    private StickerActivity openStickers() {
        app.setPhotoBitmap(solid(Color.GREEN));
        StickerActivity activity = Robolectric.buildActivity(StickerActivity.class).setup().get();
        // Opens the sticker grid, and idling the main looper runs any work that was posted before
        // the grid is used.
        activity.stickerClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void pick(StickerActivity activity, int position) {
        ((GridView) activity.findViewById(R.id.gridView)).getChildAt(position).performClick();
    }

    /**
     * Events go straight to the static StickerActivity.stickerView, with down time 0 and no meta
     * state.
     */
    private static void touch(int action, float x, float y) {
        StickerActivity.stickerView.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void pickedPhotoGoesUnderTheFrameAndOnToTheStickers() {
        app.setFrameBitmap(StickerActivity.loadAsset(app, "frame/frame1.png"));
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class).setup().get();
        editor.photoClick(null);
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        solid(Color.RED).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://photos/1");
        // The registered stream answers openInputStream for this URI, so the RESULT_OK delivered
        // next makes onActivityResult decode the red PNG.
        shadowOf(editor.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        editor.nextClick(null);

        Bitmap photo = app.getPhotoBitmap();
        assertEquals(Color.RED, photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2));
        // The middle shows the red photo while the corner holds a fixed non-red colour, so the
        // frame is drawn over the photo there.
        assertEquals(0xFF1E88E5, photo.getPixel(2, 2));
        assertEquals(StickerActivity.class.getName(), startedClass(editor));
    }

    @Test
    public void pickedStickerIsDraggedAndDrawnIntoTheResult() {
        // With the counter at 2 the pick adds the sticker at once, as the alternation test below
        // shows for an even counter.
        app.saveAdCounter(2);
        StickerActivity activity = openStickers();
        pick(activity, 0);
        shadowOf(Looper.getMainLooper()).idle();
        int x = StickerActivity.stickerView.getWidth() / 2;
        int y = StickerActivity.stickerView.getHeight() / 2;
        // Down at the centre grabs the sticker placed in the middle, the move drags it 60 pixels
        // right, and up ends the drag.
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x + 60, y);
        touch(MotionEvent.ACTION_UP, x + 60, y);
        activity.nextClick(null);

        Bitmap result = app.getResultBitmap();
        // The old centre now shows the green photo and the shifted point shows a pixel of the
        // sticker asset, so the drag carried into the result.
        assertEquals(Color.GREEN, result.getPixel(x, y));
        assertEquals(StickerActivity.loadAsset(app, "sticker/sticker0.png").getPixel(32, 32), result.getPixel(x + 60, y));
        assertEquals(FinalActivity.class.getName(), startedClass(activity));
    }

    @Test
    public void stickerPicksAlternateBetweenAnAdAndNone() {
        app.loadInterstitial();
        StickerActivity activity = openStickers();
        // Odd counter: the interstitial shows first, the sticker comes once it is closed.
        pick(activity, 0);
        // Right after the tap nothing has been added; idling runs the interstitial's close
        // callback, which adds the sticker and moves the counter to 2.
        assertEquals(0, StickerActivity.stickerView.getTotalSize());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, StickerActivity.stickerView.getTotalSize());
        assertEquals(2, app.getAdCounter());
        // Even counter: the sticker is added at once.
        activity.stickerClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        pick(activity, 1);
        assertEquals(2, StickerActivity.stickerView.getTotalSize());
        // Each pick moves the counter by one, whether or not an ad showed.
        assertEquals(3, app.getAdCounter());
    }

    @Test
    public void nextWithNoStickerGivesAPlainCopyOfThePhoto() {
        StickerActivity activity = openStickers();
        activity.nextClick(null);
        Bitmap result = app.getResultBitmap();
        // The result's size follows frameContainer's laid-out width.
        assertEquals(activity.findViewById(R.id.frameContainer).getWidth(), result.getWidth());
        assertEquals(Color.GREEN, result.getPixel(result.getWidth() / 2, result.getHeight() / 2));
    }

    @Test
    public void saveWritesTheResultAsANewPng() {
        Bitmap result = solid(Color.BLUE);
        app.setResultBitmap(result);
        FinalActivity activity = Robolectric.buildActivity(FinalActivity.class).setup().get();
        activity.saveClick(null);
        List<String> saved = FinalActivity.listSaved(activity);
        assertEquals(1, saved.size());
        // PNG is lossless, so the decoded file equals the result pixel for pixel; the toast must
        // name the written path.
        assertTrue(result.sameAs(BitmapFactory.decodeFile(saved.get(0))));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(saved.get(0)));
    }
}
