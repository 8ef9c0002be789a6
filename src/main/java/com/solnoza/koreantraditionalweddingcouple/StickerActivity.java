/*
 * Lets the user place stickers over the photo held by the application object and pass the combined
 * picture to the next screen. onCreate shows the stored photo and a banner. stickerClick opens a
 * grid of asset thumbnails, and a tap on one hides the grid and adds that sticker to stickerView,
 * sometimes after an interstitial. nextClick renders frameContainer, builds the result, stores it
 * on the application object and starts FinalActivity. Every sticker pick reads and advances the ad
 * counter kept in ThisApp, so the ad rhythm carries over between launches.
 */
package com.solnoza.koreantraditionalweddingcouple;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.solnoza.koreantraditionalweddingcouple.sticker.StickerBtn;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;

public class StickerActivity extends AppCompatActivity {

    private GridView stickerGrid;
    /**
     * Static, so it refers to the sticker view of the most recently created instance of this
     * activity.
     */
    public static StickerBtn stickerView;
    private FrameLayout frameContainer;
    private ImageView editorImage;
    private ThisApp app;
    private StickerAdapter stickerAdapter;
    private RelativeLayout bottomLayout;
    private boolean showGrid;

    /**
     * Decodes an image from the APK assets by relative path, e.g. "sticker/sticker3.png". It
     * returns null when the asset cannot be opened, and also when BitmapFactory cannot decode the
     * stream.
     */
    public static Bitmap loadAsset(Context context, String fileName) {
        AssetManager assetManager = context.getAssets();
        Bitmap bitmap = null;

        InputStream istr;
        try {
            istr = assetManager.open(fileName);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
            return null;
        }

        return bitmap;
    }

    /**
     * The banner stays hidden until an ad arrives, so no empty slot shows while loading is slow or
     * after it fails.
     */
    private void initAdView() {
        final AdView adView = (AdView) findViewById(R.id.adView);
        adView.setVisibility(View.GONE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    public void backClick(View v) {
        onBackPressed();
    }

    public void nextClick(final View v) {
        // The drawing cache must be on before getDrawingCache is read, or there is no rendered
        // bitmap of the photo and stickers to work from.
        frameContainer.setDrawingCacheEnabled(true);

        Bitmap resultBitmap;
        // With at least one sticker, the cached frame is passed to stickerView to build the
        // result; with none, the result is made from the cached frame alone.
        if (stickerView.getTotalSize() > 0) {
            resultBitmap = stickerView.createResultBitmap(frameContainer.getDrawingCache());
        } else {
            resultBitmap = Bitmap.createBitmap(frameContainer.getDrawingCache());
        }

        // Stored on the shared application object, where getResultBitmap returns it to whichever
        // screen reads it next.
        app.setResultBitmap(resultBitmap);

        app.loadInterstitial();
        startActivity(new Intent(StickerActivity.this, FinalActivity.class));
        frameContainer.setDrawingCacheEnabled(false);
        overridePendingTransition(R.anim.in, R.anim.out);
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first; the preload and the reverse slide animation then
        // apply to that finish.
        super.onBackPressed();
        app.loadInterstitial();
        overridePendingTransition(R.anim.rightin, R.anim.rightout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window settings must come before setContentView, since feature requests are
        // rejected once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_stickers);

        app = (ThisApp) getApplication();

        stickerView = (StickerBtn) findViewById(R.id.sticker_view);
        stickerGrid = (GridView) findViewById(R.id.gridView);
        bottomLayout = (RelativeLayout) findViewById(R.id.layout_bottom);

        frameContainer = (FrameLayout) findViewById(R.id.frameContainer);

        editorImage = (ImageView) findViewById(R.id.ivEditor);
        editorImage.setImageBitmap(app.getPhotoBitmap());

        initAdView();
    }

    public void stickerClick(View v) {
        Log.d("jatilog", "sticker status : " + app.getAdCounter());
        // On an even stored counter an interstitial is preloaded, so that one is ready for the
        // odd pick that follows the next one.
        if (app.getAdCounter() % 2 != 1) app.loadInterstitial();

        if (showGrid) {
            stickerGrid.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            stickerGrid.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            // With 51 items, positions 0 to 50 map to sticker/sticker0.png through
            // sticker/sticker50.png. A new adapter is built each time this branch runs.
            stickerAdapter = new StickerAdapter(this, 51, "sticker");
            stickerGrid.setAdapter(stickerAdapter);
        }
    }

    /**
     * Serves a fixed count of sticker thumbnails named by position from one asset folder. The
     * count comes from the caller, not from the folder, so each index must have a matching file.
     */
    private class StickerAdapter extends BaseAdapter {

        Context context;
        LayoutInflater inflater;
        int count;
        String assetFolder;
        int selectedPosition;

        StickerAdapter(Context context, int total, String folder) {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
            this.count = total;
            this.assetFolder = folder;
        }

        @Override
        public int getCount() {
            return this.count;
        }

        @Override
        public Object getItem(int position) {
            return this.count;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.item_sticker, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.imgSticker);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Glide
                    .with(StickerActivity.this)
                    .load("file:///android_asset/" + this.assetFolder + "/sticker" + position + ".png")
                    .into(holder.image);

            // A fresh listener replaces the old one on a recycled cell, so a tap always uses the
            // position bound last.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stickerGrid.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    selectedPosition = position;
                    // The stored counter alternates the flow and goes up by one on every pick:
                    // when it is odd, an ad is shown if one is ready; when it is even, the sticker
                    // is added straight away.
                    if (app.getAdCounter() % 2 == 1) {
                        // Example: a stored 1 becomes 2 here, so the following pick takes the else
                        // branch and adds its sticker without an ad.
                        app.saveAdCounter(app.getAdCounter() + 1);
                        final InterstitialAd interstitial = app.getInterstitial();
                        if (interstitial.isLoaded()) {
                            // The sticker is added only once the ad is closed. The listener is set
                            // again on each pick, replacing any set by another screen.
                            interstitial.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    stickerView.setVisibility(View.VISIBLE);
                                    stickerView.addSticker(loadAsset(StickerActivity.this, assetFolder + "/sticker" + position + ".png"), null);
                                }
                            });
                            interstitial.show();
                        } else {
                            // With no ad ready, one is requested for a later turn and the sticker
                            // is added at once.
                            app.loadInterstitial();
                            stickerView.setVisibility(View.VISIBLE);
                            stickerView.addSticker(loadAsset(StickerActivity.this, assetFolder + "/sticker" + position + ".png"), null);
                        }
                    } else {
                        app.saveAdCounter(app.getAdCounter() + 1);
                        stickerView.setVisibility(View.VISIBLE);
                        stickerView.addSticker(loadAsset(StickerActivity.this, assetFolder + "/sticker" + position + ".png"), null);
                    }
                }
            });

            return convertView;
        }

        private class ViewHolder {
            ImageView image;
        }
    }
}
