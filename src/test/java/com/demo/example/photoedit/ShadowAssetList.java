package com.demo.example.photoedit;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.Arrays;

/**
 * Robolectric's asset manager lists every file below a folder with its relative path
 * ("beard/1.png"); Android lists only the folder's own entries ("beard"), which the screen's
 * category lists rely on. Registered for every test in robolectric.properties.
 */
@Implements(value = AssetManager.class, isInAndroidSdk = false)
public class ShadowAssetList extends ShadowArscAssetManager14 {

    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        String[] entries = ShadowArscAssetManager10.nativeList(ptr, path);
        // Keeps each entry's first path segment and drops repeats, so "beard/1.png" and
        // "beard/2.png" both become "beard". A null listing stays null.
        return entries == null ? null : Arrays.stream(entries).map(entry -> entry.split("/")[0]).distinct().toArray(String[]::new);
    }
}
