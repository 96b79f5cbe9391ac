package com.ixnonor.crafts;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * FileProvider keeps its parsed roots in a static cache, which outlives a Robolectric test and its
 * temporary folders; a test that shares a file starts with it empty.
 */
public final class FreshFileProvider {
    private FreshFileProvider() {
    }

    /**
     * Call before sharing a file, so the roots are parsed again from this test's own folders.
     */
    public static void reset() throws Exception {
        // This reads a private field; if the library renames it, the call throws
        // NoSuchFieldException.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        synchronized (cache.get(null)) {
            ((Map<?, ?>) cache.get(null)).clear();
        }
    }
}
