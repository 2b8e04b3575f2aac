/*
 * Lists every image in the external media store, newest first, as grid cells and checks the ones
 * passed in on the intent. On Done it gathers the checked positions, in grid order, into a list
 * for the static callback and closes. The selection lives only in the grid's checked state, and
 * the callback must be set through setCallback before Done is tapped.
 */
package vvc.minimoviemaker.multiselect;

import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import vvc.minimoviemaker.R;

/**
 * Grid of the device's images. Those in the "image_uris" extra start selected, a tap toggles one,
 * and Done hands the selection to the callback.
 */
public class ImagePickerActivity extends Activity implements View.OnClickListener {
    /**
     * Static, so it is set before the activity exists and stays set across pickers.
     */
    private static ImagePickerCallback callback;
    private GridView imageGrid;
    private ArrayList<Uri> imageUris = new ArrayList<>();

    public static void setCallback(ImagePickerCallback imagePickerCallback) {
        callback = imagePickerCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);
        findViewById(R.id.done).setOnClickListener(this);

        // Only the _ID column is read, so column 0 in the loop is the id. A null cursor leaves the
        // grid empty.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // For id 2 this is the images base Uri with /2 appended. Preselection and the
                // result compare these Uris by equality.
                imageUris.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
            }
            cursor.close();
        }

        imageGrid = (GridView) findViewById(R.id.image_grid);
        // The grid's multiple choice mode toggles an image on each tap and marks the picked cells.
        imageGrid.setAdapter(new ArrayAdapter<Uri>(this, 0, imageUris) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = (ImageView) convertView;
                if (imageView == null) {
                    imageView = new ImageView(getContext());
                    // A fixed row height of 240 px, matching the 240 by 240 decode below.
                    imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 240));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setPadding(8, 8, 8, 8);
                    // The background shows whether the cell is checked, which the grid marks as
                    // activated.
                    imageView.setBackgroundResource(R.drawable.picked);
                }
                Picasso.with(getContext()).load(getItem(position)).resize(240, 240).centerCrop().into(imageView);
                return imageView;
            }
        });
        ArrayList<Uri> preselected = getIntent().getParcelableArrayListExtra("image_uris");
        // The null check sits in the loop condition, so a missing extra skips preselection.
        // Otherwise every position is set explicitly, checked or not.
        for (int i = 0; preselected != null && i < imageUris.size(); i++) {
            imageGrid.setItemChecked(i, preselected.contains(imageUris.get(i)));
        }
    }

    @Override
    public void onClick(View v) {
        ArrayList<Uri> picked = new ArrayList<>();
        SparseBooleanArray checked = imageGrid.getCheckedItemPositions();
        for (int i = 0; i < imageUris.size(); i++) {
            // Positions never checked are absent from the array and read as false.
            if (checked.get(i)) {
                picked.add(imageUris.get(i));
            }
        }
        // The picks keep the grid's newest-first order, not the order they were tapped.
        callback.onImagesPicked(picked);
        finish();
    }
}
