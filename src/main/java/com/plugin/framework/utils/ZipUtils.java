/*
 * Decompresses GZIP data fully into memory in 256-byte reads; null or empty input is returned
 * unchanged.
 */
package com.plugin.framework.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class ZipUtils {
	private ZipUtils() {

	}

	public static byte[] unCompress(byte[] data) throws IOException {
		if (data == null || data.length <= 0) {
			return data;
		}

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		// The constructor reads the GZIP header, so non-GZIP input throws IOException here, before
		// the try block.
		GZIPInputStream gzip = new GZIPInputStream(in);
		byte[] buffer = new byte[256];
		int n;
		try {
			while ((n = gzip.read(buffer)) >= 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			gzip.close();
		}

		return out.toByteArray();
	}
}
