package vvc.minimoviemaker.util;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * The app's folders under external storage, and the theme lists kept for the life of the process.
 */
public class AppData {
    public static String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static String folderName = "MiniMovieMaker";
    public static String primaryFileName = "Videos";
    public static String secondaryFileName = "Images";

    // Parallel lists: index i of each describes the same theme.
    public static ArrayList<String> imageUrls = new ArrayList<>();
    public static ArrayList<String> themeNames = new ArrayList<>();
    public static ArrayList<String> themeLinks = new ArrayList<>();

    public static void ensureDirectory(File directory) {
        if (!directory.exists()) {
            directory.mkdirs();
        }
    }

    /** The same, for a path under rootPath. */
    public static void ensureDirectory(String path) {
        ensureDirectory(new File(rootPath, path));
    }
}
