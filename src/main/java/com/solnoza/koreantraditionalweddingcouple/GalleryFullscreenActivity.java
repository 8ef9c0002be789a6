/*
 * Lists the saved pictures again and decodes the one at the passed position, rather than receiving
 * a path. The index therefore matches only while the folder is unchanged since the gallery listed
 * it. A missing extra means position 0.
 */
package com.solnoza.koreantraditionalweddingcouple;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

/**
 * Shows the saved picture at the "position" that GalleryAdapter passes, full screen.
 */
public class GalleryFullscreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_fullscreen);

        String path = FinalActivity.listSaved(this).get(getIntent().getIntExtra("position", 0));
        ((ImageView) findViewById(R.id.ivFullscreen)).setImageBitmap(BitmapFactory.decodeFile(path));
    }
}
