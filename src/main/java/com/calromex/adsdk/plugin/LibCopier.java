package com.calromex.adsdk.plugin;

import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Extracts a plugin APK's native libraries for this device into a directory, so that the plugin's
 * class loader finds them on its library search path.
 */
public class LibCopier {

    /**
     * Writes each lib/&lt;abi&gt;/*.so entry of the APK into libDir under its file name, for the
     * first ABI of Build.SUPPORTED_ABIS that the APK holds. An APK without libraries extracts
     * nothing; a file that is no zip throws.
     */
    public static void extractLibs(File apk, File libDir) throws IOException {
        try (ZipFile zip = new ZipFile(apk)) {
            for (String abi : Build.SUPPORTED_ABIS) {
                String prefix = "lib/" + abi + "/";
                boolean found = false;
                Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    String name = entry.getName();
                    if (!name.startsWith(prefix) || !name.endsWith(".so") || name.indexOf('/', prefix.length()) >= 0) {
                        continue;
                    }
                    found = true;
                    File lib = new File(libDir, name.substring(prefix.length()));
                    try (InputStream in = zip.getInputStream(entry)) {
                        Files.copy(in, lib.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                }
                if (found) {
                    return;
                }
            }
        }
    }
}
