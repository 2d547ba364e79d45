/*
 * Stream and file helpers: a buffered copy that always closes both streams, a quiet close, and a
 * recursive delete.
 */
package com.plugin.framework.utils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IOUtils {

    private IOUtils() {
    }

    /**
     * Copies the whole input to the output, then closes both.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        // The finally closes both streams even when read or write throws, so the caller must not
        // reuse them, and an IOException from the copy still propagates.
        try {
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at end of stream; only the first len bytes of the 8 KB buffer are
            // valid on each pass.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } finally {
            closeStream(in);
            closeStream(out);
        }
    }

    /**
     * Ignores null and swallows close failures, so no IOException ever leaves this method.
     */
    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // nothing left to do with a stream that will not close
            }
        }
    }

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static boolean delete(File file) {
        // listFiles gives null for a plain file or an unreadable directory, so those go straight
        // to delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Child results are ignored; if any child stayed behind, this delete fails and false is
        // returned.
        return file.delete();
    }
}
