/*
 * Robolectric tests of the Home tab inside the main tabs. They cover what it sets up on start
 * (three slides, the two storage folders and the ffmpeg binary copied from assets), how the open
 * video button handles each mix of permissions, how it handles the permission result the tabs
 * forward, and the picker round trip. Permissions are granted on the application before the tabs
 * are built, and storage is a temporary folder. A small media provider supplies the images. The
 * selected list is static in HomeFragment, so tests set it before opening.
 */
package vvc.minimoviemaker;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import vvc.minimoviemaker.multiselect.ImagePickerActivity;
import vvc.minimoviemaker.util.AppData;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vvc.minimoviemaker.AppTest.nextStarted;

/** The Home tab of the main tabs: folders, ffmpeg, open video's permissions and the picker. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Values for the grant arrays passed to the permission result.
     */
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED, DENIED = PackageManager.PERMISSION_DENIED;

    /**
     * A fresh folder for each test, used as the external storage root.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /** The phone's media provider, holding two images. */
    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Ignores the query's arguments, so rows come in id order 1 then 2 even though the picker
         * asks for newest first.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
            cursor.addRow(new Object[]{1});
            cursor.addRow(new Object[]{2});
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Grants are made before setup, so the Home tab's permission checks already see them. With no
     * arguments nothing is granted.
     */
    private Main_Tab_Activity openTabs(String... granted) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        return Robolectric.buildActivity(Main_Tab_Activity.class).setup().get();
    }

    private static Uri image(int id) {
        // Gives the same Uri the picker builds with ContentUris.withAppendedId, so equality and
        // contains match between the two.
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
    }

    @Test
    public void homeShowsThreeSlidesMakesTheFoldersAndInstallsFfmpeg() throws Exception {
        File ffmpeg = new File("/data/data/vvc.minimoviemaker/ffmpeg");
        // Removing any earlier copy lets the byte check below prove that the Home tab wrote the
        // file.
        ffmpeg.delete();
        // Set before the tabs open, so the folders the Home tab makes land in the temporary
        // folder.
        AppData.rootPath = storage.getRoot().getPath();
        Main_Tab_Activity tabs = openTabs();

        // A set, so the three descriptions match in any order.
        HashSet<String> names = new HashSet<>();
        for (BaseSliderView slide : AppTest.slides((SliderLayout) tabs.findViewById(R.id.slider), 3)) {
            names.add(slide.getDescription());
        }
        assertEquals(new HashSet<>(Arrays.asList("Create Video", "Slideshow", "With Music")), names);
        assertTrue(new File(storage.getRoot(), AppData.folderName + "/" + AppData.primaryFileName).isDirectory());
        assertTrue(new File(storage.getRoot(), AppData.folderName + "/" + AppData.secondaryFileName).isDirectory());
        // The installed file must equal the asset byte for byte.
        assertArrayEquals(tabs.getAssets().open("ffmpeg").readAllBytes(), Files.readAllBytes(ffmpeg.toPath()));
    }

    @Test
    public void openVideoWithAllPermissionsOpensThePickerWithTheEarlierPicks() {
        // A single earlier pick, image 2, which should reach the picker as its preselection extra.
        HomeFragment.selectedImageUris = new ArrayList<>(Arrays.asList(image(2)));
        Main_Tab_Activity tabs = openTabs(CAMERA, READ, WRITE);
        tabs.findViewById(R.id.llOpenVideo).performClick();

        Intent picker = nextStarted(tabs);
        assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(HomeFragment.selectedImageUris, picker.getParcelableArrayListExtra("image_uris"));
    }

    @Test
    public void openVideoRequestsOnlyTheMissingPermissions() {
        Main_Tab_Activity tabs = openTabs(CAMERA);
        tabs.findViewById(R.id.llOpenVideo).performClick();

        // The camera is already held, so only the two storage permissions are requested, in this
        // order.
        assertArrayEquals(new String[]{READ, WRITE}, shadowOf(tabs).getLastRequestedPermission().requestedPermissions);
        assertEquals("you dont allow to permission of access galllery ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permissionResultReachesHomeFragment() {
        String[] asked = {CAMERA, READ, WRITE};
        Main_Tab_Activity tabs = openTabs();
        // Calls the activity with request code 1, which it forwards to HomeFragment. With all
        // three granted, the picker opens.
        tabs.onRequestPermissionsResult(1, asked, new int[]{GRANTED, GRANTED, GRANTED});
        assertEquals(ImagePickerActivity.class.getName(), nextStarted(tabs).getComponent().getClassName());

        // The camera denied but still to be asked: the dialog, whose OK asks again.
        shadowOf(tabs.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        tabs.onRequestPermissionsResult(1, asked, new int[]{DENIED, GRANTED, GRANTED});
        // The camera was denied while its rationale is still to be shown, so the explanation
        // dialog is expected.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Storage Permission required for this app", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((android.support.v7.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // OK asks again for all three permissions, not only the denied one.
        assertArrayEquals(asked, shadowOf(tabs).getLastRequestedPermission().requestedPermissions);

        // Storage denied for good while the camera is granted: the toast, not the dialog again.
        shadowOf(tabs.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, false);
        // With the rationale flag off, the denial is treated as final and the toast pointing to
        // settings is expected.
        tabs.onRequestPermissionsResult(1, asked, new int[]{GRANTED, DENIED, DENIED});
        assertEquals("Go to settings and enable permissions", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickerPreselectsTogglesAndKeepsThePicks() {
        // Registers the media provider under the media store's authority, so the picker's query
        // reaches it.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        HomeFragment.selectedImageUris = new ArrayList<>(Arrays.asList(image(2)));
        Main_Tab_Activity tabs = openTabs(CAMERA, READ, WRITE);
        tabs.findViewById(R.id.llOpenVideo).performClick();
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, nextStarted(tabs)).setup().get();
        // Runs queued main-thread work before the grid's cells are read.
        ShadowLooper.idleMainLooper();

        GridView grid = (GridView) picker.findViewById(R.id.image_grid);
        // Following the provider's row order, cell 0 is image 1 and cell 1 is image 2.
        assertEquals(2, grid.getChildCount());
        assertFalse(grid.getChildAt(0).isActivated());
        assertTrue(grid.getChildAt(1).isActivated());
        // Each tap toggles a cell: image 1 becomes checked and image 2 is cleared.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertTrue(grid.getChildAt(0).isActivated());
        assertFalse(grid.getChildAt(1).isActivated());

        picker.findViewById(R.id.done).performClick();
        // Done hands the picks to the callback, which stores them in
        // HomeFragment.selectedImageUris; only image 1 remains.
        assertEquals(Arrays.asList(image(1)), HomeFragment.selectedImageUris);
        assertTrue(picker.isFinishing());
    }
}
