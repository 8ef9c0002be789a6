package com.solnoza.koreantraditionalweddingcouple;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Screen that shows the composed image held by ThisApp and saves it as a PNG into the app's own
 * pictures folder, the gallery's source.
 */
public class FinalActivity extends AppCompatActivity {

    private ThisApp app;

    /**
     * The app's own pictures folder: Save writes into it and the gallery lists it.
     */
    private static File picturesFolder(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    /**
     * The saved pictures' paths, newest first; the gallery and its fullscreen viewer share it.
     */
    public static List<String> listSaved(Context context) {
        // Every file in the folder is listed, whatever its type.
        File[] files = picturesFolder(context).listFiles();
        List<String> paths = new ArrayList<>();
        // listFiles gives null when the folder is missing or cannot be read, and the list is then
        // empty.
        if (files != null) {
            // Files are sorted by modification time, descending, so times of 2000 and 1000 ms come
            // as 2000, then 1000. The sort is stable, so equal times keep listFiles' order.
            Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
            for (File file : files) {
                paths.add(file.getPath());
            }
        }
        return paths;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);

        app = (ThisApp) getApplication();
        ((ImageView) findViewById(R.id.ivResult)).setImageBitmap(app.getResultBitmap());
    }

    public void backClick(View v) {
        onBackPressed();
    }

    public void saveClick(View v) {
        // The name carries the save time in milliseconds, so a save in a later millisecond makes a
        // new file.
        File file = new File(picturesFolder(this), "IMG_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value.
            app.getResultBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            Toast.makeText(this, "Saved to " + file.getPath(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the picture", Toast.LENGTH_LONG).show();
        }
    }
}
