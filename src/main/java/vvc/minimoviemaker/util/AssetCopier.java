/*
 * Copies one input stream into the file at a path, creating the parent folder first. The stream is
 * used up by copy, so each instance copies once.
 */
package vvc.minimoviemaker.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes a stream to a file, making its folder when missing. Both streams are closed afterwards.
 */
public class AssetCopier {
    private InputStream input;
    private String path;

    public AssetCopier(InputStream input, String path) {
        this.input = input;
        this.path = path;
    }

    public void copy() throws IOException {
        File file = new File(path);
        AppData.ensureDirectory(file.getParentFile());
        // try-with-resources closes both streams even when a read or write throws. An existing
        // file at the path is overwritten.
        try (InputStream in = input; OutputStream output = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        }
    }
}
