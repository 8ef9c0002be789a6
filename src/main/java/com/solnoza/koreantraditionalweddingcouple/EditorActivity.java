/*
 * Shows ThisApp's frame bitmap in ivFrame over ivPhoto inside frameContainer, and fills ivPhoto
 * with whatever image the system picker returns. On Next, it captures the whole container into
 * ThisApp's photo and starts StickerActivity. nextClick does not check that a photo was picked; it
 * captures whatever the container shows at that moment. Going back finishes the screen, asks
 * ThisApp to load an interstitial and plays the right-hand slide animations.
 */
package com.solnoza.koreantraditionalweddingcouple;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Screen that puts a picked photo under the frame held by ThisApp and passes the composed image on
 * to StickerActivity as ThisApp's photo.
 */
public class EditorActivity extends AppCompatActivity {

    /**
     * Request code for the picker; onActivityResult drops results that carry any other code.
     */
    private static final int PICK_PHOTO = 1;

    /**
     * The container's laid-out size, not the photo's, sets the size of the bitmap that nextClick
     * captures.
     */
    private FrameLayout frameContainer;
    private ImageView photoImage;
    private ThisApp app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window changes come before setContentView, which Android requires for
        // requestWindowFeature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_editor);

        app = (ThisApp) getApplication();

        frameContainer = (FrameLayout) findViewById(R.id.frameContainer);
        photoImage = (ImageView) findViewById(R.id.ivPhoto);
        ((ImageView) findViewById(R.id.ivFrame)).setImageBitmap(app.getFrameBitmap());
    }

    public void backClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        app.loadInterstitial();
        // This runs after super.onBackPressed, so the transition applies to this screen's closing.
        overridePendingTransition(R.anim.rightin, R.anim.rightout);
    }

    public void photoClick(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_PHOTO);
    }

    /**
     * A cancelled pick leaves the screen as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_PHOTO || resultCode != RESULT_OK) {
            return;
        }
        // The try block closes the stream opened from the picked content URI; a failed open throws
        // an IOException subclass and ends in the catch.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            photoImage.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            // the photo stays as it was
        }
    }

    /**
     * Flattens the photo and the frame into one bitmap, the way StickerActivity.nextClick does.
     */
    public void nextClick(View v) {
        // The drawing cache is switched on only while the snapshot is taken, and switched off
        // again right after.
        frameContainer.setDrawingCacheEnabled(true);
        app.setPhotoBitmap(Bitmap.createBitmap(frameContainer.getDrawingCache()));
        frameContainer.setDrawingCacheEnabled(false);
        startActivity(new Intent(EditorActivity.this, StickerActivity.class));
        overridePendingTransition(R.anim.in, R.anim.out);
    }
}
