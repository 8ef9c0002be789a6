/*
 * Lists promoted apps between banner ads and sends a tap to that app's store listing. As in the
 * frame list, indexes divisible by four hold AdView objects and every other index holds a
 * PromoItem that gives an image and a package name. A tap first tries the market scheme, which the
 * Play Store app handles, and falls back to the web listing when no activity can take it. Holder
 * creation also preloads the shared interstitial.
 */
package com.solnoza.koreantraditionalweddingcouple.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solnoza.koreantraditionalweddingcouple.R;
import com.solnoza.koreantraditionalweddingcouple.ThisApp;
import com.solnoza.koreantraditionalweddingcouple.model.PromoItem;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class PromoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Mixed list: an AdView at positions 0, 4, 8 and so on, a PromoItem elsewhere. A wrong type at
     * a position makes the cast in onBindViewHolder fail.
     */
    private List<Object> items;
    private ThisApp app;

    public PromoAdapter(List<Object> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Example: position 3 gives 3 % 4 = 3, type 0, a promo cell; position 4 gives 0, type 1, an ad
     * cell.
     */
    @Override
    public int getItemViewType(int position) {
        // every fourth item, starting at 0, is an ad
        return position % 4 == 0 ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // Preloads the shared interstitial on each holder creation; this adapter does not show it
        // itself.
        app = (ThisApp) context.getApplicationContext();
        app.loadInterstitial();

        switch (viewType) {
            case 0:
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_promote, parent, false);
                viewHolder = new PromoViewHolder(v);
                break;
            default:
                View ad = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_ads_container, parent, false);
                viewHolder = new PromoAdViewHolder(ad);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                PromoViewHolder promoHolder = (PromoViewHolder) holder;
                final PromoItem item = (PromoItem) items.get(position);
                // The image loads over the img_frame placeholder, with both the source and the
                // resized results cached on disk.
                Glide
                        .with(context)
                        .load(item.getImage())
                        .placeholder(R.drawable.img_frame)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(promoHolder.thumbnail);

                promoHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // startActivity throws ActivityNotFoundException when nothing handles
                            // the market URI, e.g. when the Play Store app is absent. The catch
                            // then opens the https listing, which a browser can show.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + item.getPackageName()));
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + item.getPackageName()));
                            context.startActivity(intent);
                        }
                    }
                });
                break;
            default:
                PromoAdViewHolder adHolder = (PromoAdViewHolder) holder;
                // An AdView can have only one parent, so it leaves the holder that showed it before,
                // and old children are removed before this one is added.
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
     * Keeps the ivThumbnails view, found once at inflation.
     */
    public class PromoViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;

        public PromoViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.ivThumbnails);
        }
    }

    /**
     * Ad cell with no fields; the AdView is attached to itemView during binding.
     */
    public class PromoAdViewHolder extends RecyclerView.ViewHolder {
        public PromoAdViewHolder(View itemView) {
            super(itemView);
        }
    }
}
