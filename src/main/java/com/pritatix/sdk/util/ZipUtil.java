/*
 * Extracts every entry of a zip file into a destination folder, rebuilding the entry paths beneath
 * it and overwriting files of the same name; the zip stream is closed even when extraction throws.
 */
package com.pritatix.sdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {
	public static void unzip(String zipPath, String destDir) throws Exception {
		ZipInputStream zin = new ZipInputStream(new FileInputStream(zipPath));
		try {
			byte[] buffer = new byte[8192];
			ZipEntry entry;
			while ((entry = zin.getNextEntry()) != null) {
				File file = new File(destDir, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// Parent folders are made here too, since a zip may list a file with no directory
				// entry before it.
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				int count;
				while ((count = zin.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
				out.close();
			}
		} finally {
			zin.close();
		}
	}
}
