/*
 * Fills one RecyclerView with one of three lists: frame asset URLs, saved-picture paths from
 * FinalActivity.listSaved, or PromoItems built from two resource arrays. Each click replaces the
 * adapter, and the frame list shows at start. withAds inserts AdViews into the frame and promo
 * lists before their adapter is built; the gallery list gets none.
 */
package com.solnoza.koreantraditionalweddingcouple;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.solnoza.koreantraditionalweddingcouple.adapter.FrameAdapter;
import com.solnoza.koreantraditionalweddingcouple.adapter.GalleryAdapter;
import com.solnoza.koreantraditionalweddingcouple.adapter.PromoAdapter;
import com.solnoza.koreantraditionalweddingcouple.model.PromoItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Start screen: the frame list, the saved pictures or the promoted apps, one at a time in one list.
 */
public class MainActivity extends AppCompatActivity {

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The view argument is unused, so null serves for the start-up call.
        frameClick(null);
    }

    /**
     * Lists the frames of the assets folder "frame".
     */
    public void frameClick(View v) {
        List<Object> items = new ArrayList<>();
        try {
            // An IOException leaves the list empty, and withAds then adds no ad because its loop
            // never runs.
            for (String name : getAssets().list("frame")) {
                items.add("file:///android_asset/frame/" + name);
            }
        } catch (IOException e) {
            // no frames to list
        }
        recyclerView.setAdapter(new FrameAdapter(withAds(items), this));
    }

    public void galleryClick(View v) {
        recyclerView.setAdapter(new GalleryAdapter(this, FinalActivity.listSaved(this)));
    }

    public void promoClick(View v) {
        String[] images = getResources().getStringArray(R.array.promo_images);
        // The two arrays are paired by index, so packages needs at least as many entries as
        // images.
        String[] packages = getResources().getStringArray(R.array.promo_packages);
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < images.length; i++) {
            items.add(new PromoItem(images[i], packages[i]));
        }
        recyclerView.setAdapter(new PromoAdapter(withAds(items), this));
    }

    /**
     * Puts a new, loaded AdView at positions 0, 4, 8, ..., where FrameAdapter and PromoAdapter
     * expect one.
     */
    private List<Object> withAds(List<Object> items) {
        // Each insert grows the list, so the bound moves with it. Six items get an ad at 0 (7
        // entries), then at 4 (8 entries), then the loop stops because 8 is not below 8.
        for (int position = 0; position < items.size(); position += 4) {
            AdView adView = new AdView(this);
            adView.loadAd(new AdRequest.Builder().build());
            items.add(position, adView);
        }
        return items;
    }
}
