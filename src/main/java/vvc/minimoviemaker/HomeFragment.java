/*
 * Builds the home screen. It inflates the layout, wires two image buttons, fills an auto-cycling
 * slider and calls AppData to create the app's working folders. It then copies an ffmpeg binary
 * from the APK assets into the app's data directory and marks it executable. Tapping the
 * open-video button first checks the camera and storage runtime permissions, then opens
 * ImagePickerActivity with the shared selectedImageUris list; onRequestPermissionsResult either
 * reopens the picker or asks again. The invite button starts Invite_friends, and either button tap
 * also loads a fresh interstitial ad that shows itself as soon as it loads.
 */
package vvc.minimoviemaker;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vvc.minimoviemaker.multiselect.ImagePickerActivity;
import vvc.minimoviemaker.multiselect.ImagePickerCallback;
import vvc.minimoviemaker.util.AppData;
import vvc.minimoviemaker.util.AssetCopier;

/**
 * Acts as its own listener for clicks, slider pages, slide taps and interstitial events, so all of
 * those callbacks land on this instance.
 */
public class HomeFragment extends Fragment implements View.OnClickListener,
        ViewPagerEx.OnPageChangeListener, BaseSliderView.OnSliderClickListener,
        InterstitialAdListener {

    private SliderLayout slider;
    private ImageView openVideoButton;
    private RelativeLayout adContainer;
    private ImageView inviteButton;

    /**
     * Replaced by a new instance on every loadInterstitialAd call, so only the latest ad stays
     * referenced here.
     */
    private com.facebook.ads.InterstitialAd interstitialAd;

    /**
     * Static, so the picked images outlive this fragment instance and are shared process-wide; the
     * list is handed to the picker as the "image_uris" extra.
     */
    public static ArrayList<Uri> selectedImageUris = new ArrayList<>();
    /**
     * Entry 0 serves as both the asset name read from the APK and the file name written into the
     * data directory.
     */
    String[] ffmpegAssets = {"ffmpeg"};
    View rootView;

    private String logTag = "PERMISSION";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.activity_main,
                container, false);

        // initViews must run first because it reads rootView; installFfmpeg then runs
        // synchronously, so a first-time copy happens on the UI thread before the view is
        // returned.
        initViews();
        installFfmpeg();
        return rootView;
    }

    public void installFfmpeg() {
        // The file's existence at this fixed path is the only install marker, so any file already
        // there, even one left from an earlier run, skips the copy.
        File installedFFmpeg = new File("/data/data/vvc.minimoviemaker/ffmpeg");
        if (!installedFFmpeg.exists()) {
            Log.e("in ifalready lb", "");
            InputStream ffmpegInputStream = null;
            try {
                // Needs the fragment to be attached for getActivity(), which holds during
                // onCreateView.
                ffmpegInputStream = getActivity().getAssets().open(ffmpegAssets[0]);

                AssetCopier copier = new AssetCopier(ffmpegInputStream, "/data/data/vvc.minimoviemaker/" + ffmpegAssets[0]);
                copier.copy();

            } catch (IOException e) {
                e.printStackTrace();
                // A partial copy is removed, so the next start copies again.
                installedFFmpeg.delete();
            }
        }

        try {
            // chmod runs on every call, not only after a fresh copy; 755 gives the owner read,
            // write and execute, and everyone else read and execute. If the copy failed and the
            // file was deleted, chmod simply fails, and its exit code is never read.
            Process process = new ProcessBuilder().command("/system/bin/chmod", "755", "/data/data/vvc.minimoviemaker/ffmpeg").start();
            try {
                // Waits so the mode change is finished before onCreateView returns; an interrupt
                // skips the wait, but the process is still destroyed.
                process.waitFor();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            process.destroy();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void initViews() {
        slider = (SliderLayout) rootView.findViewById(R.id.slider);
        openVideoButton = (ImageView) rootView.findViewById(R.id.llOpenVideo);
        adContainer = (RelativeLayout) rootView.findViewById(R.id.addId);

        openVideoButton.setOnClickListener(this);

        inviteButton = (ImageView) rootView.findViewById(R.id.llinvite);
        inviteButton.setOnClickListener(this);


        // Forces the ad container visible whatever the layout file sets.
        adContainer.setVisibility(View.VISIBLE);

        // HashMap iteration order is not insertion order, so the three slides can appear in any
        // order, for example "Slideshow" before "Create Video".
        HashMap<String, Integer> map = new HashMap<String, Integer>();

        map.put("Create Video", R.drawable.img_1);
        map.put("Slideshow", R.drawable.img_2);
        map.put("With Music", R.drawable.img_3);

        for (String name : map.keySet()) {
            TextSliderView sliderView = new TextSliderView(getActivity());
            sliderView
                    .description(name)
                    .image(map.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);
            //add your extra information
            sliderView.bundle(new Bundle());
            // The slide name is stored under "extra" so a click handler can tell slides apart;
            // onSliderClick in this class does not read it.
            sliderView.getBundle().putString("extra", name);
            slider.addSlider(sliderView);
        }

        slider.setPresetTransformer(SliderLayout.Transformer.Background2Foreground);
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        slider.setCustomAnimation(new DescriptionAnimation());
        slider.setDuration(2000);
        // Registers this fragment for page events, but the three page callbacks below do nothing.
        slider.addOnPageChangeListener(this);

        // Calls AppData.ensureDirectory for the app folder and its primary and secondary
        // subfolders. The first call passes a File under AppData.rootPath; the other three pass
        // folder-relative strings.
        AppData.ensureDirectory(new File(AppData.rootPath + "/" + AppData.folderName + "/" + AppData.primaryFileName));
        AppData.ensureDirectory(AppData.folderName);
        AppData.ensureDirectory(AppData.folderName + "/" + AppData.primaryFileName);
        AppData.ensureDirectory(AppData.folderName + "/" + AppData.secondaryFileName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llOpenVideo:
                // Below API 23, permissions are granted at install time, so the picker opens
                // straight away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // When a permission is missing, checkPermissions has already started the
                    // system request, so the toast appears next to that dialog and the picker
                    // opens later from onRequestPermissionsResult.
                    if (checkPermissions()) {
                        launchImagePicker(new ImagePickerCallback());
                    } else {
                        Toast.makeText(getActivity(), "you dont allow to permission of access galllery ", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    launchImagePicker(new ImagePickerCallback());
                }
                // Runs whether or not the picker opened, so every tap requests a new interstitial.
                loadInterstitialAd();
                break;
            case R.id.llinvite:
                startActivity(new Intent(getActivity(), Invite_friends.class));
                loadInterstitialAd();
                break;
        }
    }

    /**
     * Slide taps are ignored.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    /**
     * The callback is set statically on ImagePickerActivity before the activity is started, so it
     * is already in place when the picker begins.
     */
    private void launchImagePicker(ImagePickerCallback callback) {
        ImagePickerActivity.setCallback(callback);
        Intent intent = new Intent(getActivity(), ImagePickerActivity.class);
        // Skipped only if the shared list has been set to null; an empty list is still sent.
        if (selectedImageUris != null) {
            intent.putParcelableArrayListExtra("image_uris", selectedImageUris);
        }
        // Results come back to this fragment under request code 13.
        startActivityForResult(intent, 13);
    }


    /**
     * Returns true only when camera, read storage and write storage are all granted. Otherwise it
     * requests just the missing ones under request code 1 and returns false at once, because the
     * answer arrives asynchronously; for example, if only CAMERA is missing, the request array is
     * {CAMERA}.
     */
    private boolean checkPermissions() {
        List<String> listPermissionsNeeded = new ArrayList<>();
        int readStoragePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeStoragePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int cameraPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);

        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (readStoragePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (writeStoragePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(getActivity(), listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
            return false;
        }

        return true;
    }

    /**
     * Handles the answer to request code 1 started by checkPermissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        Log.d(logTag, "Permission callback called-------");
        switch (requestCode) {
            case 1: {

                // Every permission starts as granted, so any left out of the request because they
                // were already held still pass; for example, if only CAMERA was asked for and
                // granted, all three checks pass and the picker opens.
                Map<String, Integer> perms = new HashMap<>();
                // Initialize the map with the requested permissions
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                // Fill with actual results from user
                if (grantResults.length > 0) {
                    // Pairs each permission with its result by index, relying on the two arrays
                    // having the same length, as the platform delivers them.
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    // Check that all permissions are granted
                    if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        Log.d(logTag, "sms & location services permission granted");
                        launchImagePicker(new ImagePickerCallback());
                    } else {
                        Log.d(logTag, "Some permissions are not granted ask again ");
                        // Either explain and ask again, or point the user to the settings
                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                            showPermissionDialog("Storage Permission required for this app", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The same listener serves both buttons; only the positive one
                                    // requests again, and Cancel just closes the dialog.
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            checkPermissions();
                                            break;
                                    }
                                }
                            });
                        }
                        else {
                            // When no rationale is due for any of the three, the user is pointed
                            // to the system settings instead of being asked again.
                            Toast.makeText(getActivity(), "Go to settings and enable permissions", Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                }
            }
        }
    }


    /**
     * Both buttons share okListener, which has to check its which argument to tell them apart.
     */
    private void showPermissionDialog(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }


    /**
     * Each call builds and loads a new ad with the placement id from fb_interestial. onAdLoaded
     * shows it right away and onError ignores failures, so a failed load shows nothing.
     */
    void loadInterstitialAd() {
        interstitialAd = new com.facebook.ads.InterstitialAd(getActivity(), this.getString(R.string.fb_interestial));
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    /**
     * The cast holds because this listener is only ever attached to InterstitialAd instances, in
     * loadInterstitialAd.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        ((com.facebook.ads.InterstitialAd) ad).show();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

}
