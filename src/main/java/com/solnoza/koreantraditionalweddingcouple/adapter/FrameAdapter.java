/*
 * Shows a list that mixes banner ads with frame images and turns a tap on a frame into a full-size
 * bitmap for the editor. Items at indexes divisible by four must be AdView objects, and all others
 * are sources Glide can load. Every holder creation preloads the shared interstitial. A tap loads
 * the frame bitmap behind a progress dialog and stores it on the application object. It then shows
 * the interstitial if one is ready, and starts EditorActivity either after the ad is closed or at
 * once.
 */
package com.solnoza.koreantraditionalweddingcouple.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.solnoza.koreantraditionalweddingcouple.EditorActivity;
import com.solnoza.koreantraditionalweddingcouple.R;
import com.solnoza.koreantraditionalweddingcouple.ThisApp;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * At most one dialog is tracked; showProgress dismisses the previous one before making a new
     * one.
     */
    ProgressDialog progressDialog;
    private Context context;
    private List<Object> items;
    private ThisApp app;

    public FrameAdapter(List<Object> items, Context context) {
        this.items = items;
        this.context = context;
    }

    private void showProgress() {
        hideProgress();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading . . .");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Type 1 selects the ad layout and 0 the frame layout; e.g. position 8 gives 8 % 4 = 0, an ad,
     * and position 5 gives 1, a frame.
     */
    @Override
    public int getItemViewType(int position) {
        // every fourth item, starting at 0, is an ad
        return position % 4 == 0 ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // The application object is taken here rather than in the constructor, so app is set once
        // the first holder exists, before any bind or tap uses it.
        app = (ThisApp) context.getApplicationContext();
        // Called for every holder, but a loaded ad is kept, so repeat calls do not discard one
        // that is ready.
        app.loadInterstitial();

        switch (viewType) {
            case 0:
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_frame, parent, false);
                viewHolder = new FrameViewHolder(v);
                break;
            default:
                View ad = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_ads_container, parent, false);
                viewHolder = new AdViewHolder(ad);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case 0:
                final FrameViewHolder frameHolder = (FrameViewHolder) holder;
                // The thumbnail shows img_frame until the image arrives. DiskCacheStrategy.ALL
                // caches both the source and the resized results, so the full load on tap can
                // reuse the download.
                Glide
                        .with(context)
                        .load(items.get(position))
                        .placeholder(R.drawable.img_frame)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(frameHolder.thumbnail);

                frameHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog stays up until the full bitmap is ready or the load fails.
                        showProgress();

                        // asBitmap loads into a SimpleTarget rather than a view, which yields a
                        // Bitmap that can be kept on the application object.
                        Glide
                                .with(context)
                                .load(items.get(position))
                                .asBitmap()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                        hideProgress();
                                    }

                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                        app.setFrameBitmap(resource);
                                        hideProgress();

                                        // The editor opens after the ad is closed, or straight
                                        // away when no ad is loaded, so the user reaches it in
                                        // both cases.
                                        final InterstitialAd interstitial = app.getInterstitial();
                                        if (interstitial.isLoaded()) {
                                            interstitial.setAdListener(new AdListener() {
                                                @Override
                                                public void onAdClosed() {
                                                    super.onAdClosed();
                                                    context.startActivity(new Intent(context, EditorActivity.class));
                                                }
                                            });
                                            interstitial.show();
                                        } else {
                                            context.startActivity(new Intent(context, EditorActivity.class));
                                        }
                                    }
                                });
                    }
                });
                break;
            default:
                // At a type 1 position the item must be an AdView, or this cast fails.
                AdViewHolder adHolder = (AdViewHolder) holder;
                // One AdView instance can only have one parent, so it leaves the holder that showed
                // it before, and the container is emptied before it is attached.
                AdView adView = (AdView) items.get(position);
                ViewGroup adCardView = (ViewGroup) adHolder.itemView;
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                if (adCardView.getChildCount() > 0) {
                    adCardView.removeAllViews();
                }

                adCardView.addView(adView);
                break;
        }
    }

    /**
     * Holds the thumbnail ImageView, found once at inflation, so each bind skips the lookup.
     */
    public class FrameViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;

        public FrameViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.ivThumbnails);
        }
    }

    /**
     * Needs no fields, because the ad is added to itemView itself at bind time.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        public AdViewHolder(View itemView) {
            super(itemView);
        }
    }
}
