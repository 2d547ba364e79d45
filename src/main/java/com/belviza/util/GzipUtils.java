/*
 * Inflates a gzip-compressed byte array into memory. Null or empty input is returned unchanged,
 * and data that is not valid gzip throws IOException.
 */
package com.belviza.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class GzipUtils {

    public static byte[] decompress(byte[] body) throws IOException {
        // Null and zero-length input skip inflation and come back as the same reference.
        byte[] ret = body;
        if (body != null && body.length > 0) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ByteArrayInputStream bis = new ByteArrayInputStream(body);
            GZIPInputStream gis = new GZIPInputStream(bis);
            try {
                byte[] buffer = new byte[256];
                int count;
                // read returns -1 at end of stream, and a 256-byte buffer bounds each copy into
                // the output stream.
                while ((count = gis.read(buffer)) >= 0) {
                    bos.write(buffer, 0, count);
                }
            } finally {
                gis.close();
            }
            ret = bos.toByteArray();
        }
        return ret;
    }
}
