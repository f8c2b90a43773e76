/*
 * Supplies font folder locations and a default font name for the platform code that
 * FontCacheRegistry reports. Windows gets one folder from FontCacheRegistry and macOS gets a fixed
 * system folder. On Unix, a list of candidate folders is filtered through Directory.isDirectory2
 * and passed with the full candidate list to FontDirectoryCollector. The result is cached in a
 * static array that later calls reuse. Any other platform code raises FontFormatException.
 */
package com.belvovio.search.internal.font.table;

import com.belvovio.search.internal.shared.base.core.internal.Exceptions.FontFormatException;
import com.belvovio.search.internal.c.a.i.internal.file.Directory;
import com.belvovio.search.internal.c.a.i.internal.fonts.FontDirectoryCollector;
import com.belvovio.search.internal.imaging.internal.raster.FontCacheRegistry;
import com.belvovio.search.internal.shared.base.core.system.collections.Generic.ObjectList;

class DefaultFontProvider implements FontFolderProvider {

    /**
     * Built on the first Unix call and then shared by every instance; the same array object is
     * returned each time, so a caller that changes its elements changes later results.
     */
    private static String[] fontDirs;

    @Override
    public final String[] getFontDirectories() {
        // 0: Windows, 1: Unix, 2: macOS
        switch (FontCacheRegistry.getPlatform()) {
            case 0:
                return new String[]{FontCacheRegistry.getWindowsFontDir()};
            case 1:
                if (fontDirs == null) {
                    initFontDirs();
                }
                return fontDirs;
            case 2:
                return new String[]{"/Library/Fonts"};
        }
        // Reached only when the platform code is not 0, 1 or 2.
        throw new FontFormatException("Unknown operating system.");
    }

    private static void initFontDirs() {
        String[] paths = {"/usr/share/fonts", expandHomePath("~/.config/.fonts"), expandHomePath("~/.fonts"),
                "/usr/local/share/fonts", "/usr/X11R6/lib/X11/fonts"};
        ObjectList<String> existingFonts = new ObjectList<String>(15);
        for (String path : paths) {
            if (Directory.isDirectory2(path))
                existingFonts.addItem(path);
        }
        FontDirectoryCollector.collectFontDirectories(paths, existingFonts);
        // The list, after FontDirectoryCollector has received it, becomes the cached array that
        // getFontDirectories returns on every later Unix call.
        fontDirs = (String[]) existingFonts.toArray(new String[0]);
    }

    private static String expandHomePath(String path) {
        if (path.isEmpty())
            return path;
        if (path.charAt(0) != '~')
            return path;
        String home = System.getProperty("user.home");
        if (home == null || home.isEmpty()) {
            home = System.getenv("HOME");
            if (home == null || home.isEmpty())
                return path;
        }
        // Only the leading tilde is replaced: with home "/home/user", "~/.fonts" becomes
        // "/home/user/.fonts". If neither user.home nor HOME is non-empty, the path keeps its
        // tilde.
        return home + path.substring(1);
    }

    @Override
    public final String getDefaultFontName() {
        return "Times New Roman";
    }
}
