package vvc.minimoviemaker.multiselect;

import android.net.Uri;

import java.util.ArrayList;

import vvc.minimoviemaker.HomeFragment;

/**
 * Keeps the picked images in HomeFragment.selectedImageUris, so the next open of the picker
 * pre-selects them.
 */
public class ImagePickerCallback {
    public void onImagesPicked(ArrayList<Uri> uris) {
        HomeFragment.selectedImageUris = uris;
    }
}
