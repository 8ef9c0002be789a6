/*
 * Shows a grid of image thumbnails from a list of strings Glide can load. A tap opens
 * GalleryFullscreenActivity, passing the tapped index as the "position" extra. Holder creation
 * fetches the application object and preloads the shared interstitial. A tap shows that ad when it
 * is loaded and starts the fullscreen screen after the ad closes, or starts it at once otherwise.
 */
package com.solnoza.koreantraditionalweddingcouple.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solnoza.koreantraditionalweddingcouple.GalleryFullscreenActivity;
import com.solnoza.koreantraditionalweddingcouple.R;
import com.solnoza.koreantraditionalweddingcouple.ThisApp;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<String> items;
    /**
     * Set in createThumbnailHolder. RecyclerView creates a holder before binding it, so app is
     * ready by the time a tap listener runs.
     */
    private ThisApp app;

    public GalleryAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one view type, so viewType is passed along but not used.
        return createThumbnailHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindThumbnail((ThumbnailViewHolder) holder, position);
    }

    public void bindThumbnail(ThumbnailViewHolder holder, final int position) {
        Glide
                .with(context)
                .load(items.get(position))
                .into(holder.thumbnail);

        // position is captured at bind time, and the fullscreen screen receives that index into
        // items.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final InterstitialAd interstitial = app.getInterstitial();
                // Opening waits for onAdClosed so the ad finishes before the new screen starts;
                // without a loaded ad the screen opens at once.
                if (interstitial.isLoaded()) {
                    interstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Intent intent = new Intent(context, GalleryFullscreenActivity.class);
                            intent.putExtra("position", position);

                            context.startActivity(intent);
                        }
                    });
                    interstitial.show();
                } else {
                    Intent intent = new Intent(context, GalleryFullscreenActivity.class);
                    intent.putExtra("position", position);

                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Reuses the item_frame layout and its ivThumbnails image, the same cell FrameAdapter uses for
     * frames.
     */
    public ThumbnailViewHolder createThumbnailHolder(ViewGroup parent, int viewType) {
        app = (ThisApp) context.getApplicationContext();
        app.loadInterstitial();

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_frame, parent, false);
        return new ThumbnailViewHolder(v);
    }

    public class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;

        public ThumbnailViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.ivThumbnails);
        }
    }
}
