/*
 * Static helpers for file, text and resource work: they delete the app's internal and external
 * cache directories through a shared recursive delete, join path strings, build emoji strings from
 * code points and two-letter country codes, and read a raw resource into one string. Failures are
 * logged through Logger2 and become a no-op, an empty string or null instead of being thrown.
 */
package app.loader;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import logging.Logger2;

public abstract class AppUtils {

    /**
     * Deletes the cache directory itself as well as its contents, because deleteRecursively
     * removes the root last. Any exception is logged and swallowed.
     */
    public static void clearCacheDir(Context context) {
        try {
            File cdir = context.getCacheDir();
            if (cdir != null && cdir.isDirectory())
                deleteRecursively(cdir);
        } catch (Exception e) {
            Logger2.error("Failed to clear cdir");
        }
    }

    /**
     * Works like clearCacheDir for the external cache. getExternalCacheDir can return null when
     * shared storage is unavailable, and the null check turns that case into a no-op.
     */
    public static void clearExternalCacheDir(Context context) {
        try {
            File cdir = context.getExternalCacheDir();
            if (cdir != null && cdir.isDirectory())
                deleteRecursively(cdir);
        } catch (Exception e) {
            Logger2.error("Failed to clear ecdir");
        }
    }

    /**
     * Null or empty on either side returns the other side unchanged, so two empty inputs return
     * path2. A slash is inserted only when path1 lacks one: "a" and "b" give "a/b", and "a/" and
     * "b" also give "a/b".
     */
    public static String joinPath(String path1, String path2) {
        if (path1 == null || path1.isEmpty()) {
            return path2;
        }

        if (path2 == null || path2.isEmpty())
            return path1;

        // Copy path1 for base, preserving path1's last trailing slash if it exists
        StringBuilder b = new StringBuilder(path1);

        // Append path2 to the end of b, adding a separator if needed
        if (!path1.endsWith("/")) {
            b.append("/");
        }

        return b.append(path2).toString();
    }

    /**
     * Delete {@code file} and, if it is a directory, everything under it.
     *
     * @param file the file or directory to delete
     * @return {@code true} if {@code file} and all of its contents are successfully deleted
     */
    private static boolean deleteRecursively(@Nullable File file) {
        // Children are deleted depth-first before the directory itself, because File.delete
        // removes only empty directories. The first child that fails stops the walk and returns
        // false, and the remaining entries are left in place.
        if (file != null && file.isDirectory()) {
            final String[] children = file.list();
            if (children != null && children.length > 0) {
                for (final String fileName : children) {
                    if (!deleteRecursively(new File(file, fileName)))
                        return false;
                }
            }
        }
        return file != null && file.delete();
    }

    /**
     * Character.toChars throws IllegalArgumentException for a value outside 0..0x10FFFF. That
     * exception is caught, logged and mapped to an empty string.
     */
    public static String emojiFromCodePoint(int unicode) {
        try {
            return new String(Character.toChars(unicode));
        } catch (Exception e) {
            Logger2.info("Failed to convert emoji unicode: %s", unicode);
            return "";
        }
    }

    /**
     * Any countryCode that is not exactly two chars long returns curr unchanged. For example, "au"
     * becomes "AU": 'A' maps to 0x1F1E6 and 'U', twenty letters later, maps to 0x1F1FA. The two
     * regional indicator symbols together render as one flag.
     */
    public static String flagEmoji(String curr, String countryCode) {
        final int countryLength = 2;
        if (countryCode.length() != countryLength)
            return curr;

        countryCode = countryCode.toUpperCase();
        // Shift 'A'..'Z' onto the regional indicator symbols
        int offset = 0x1F1E6 - 'A';
        int firstChar = Character.codePointAt(countryCode, 0);
        int secondChar = Character.codePointAt(countryCode, 1);
        return new String(Character.toChars(firstChar + offset))
                + new String(Character.toChars(secondChar + offset));
    }

    /**
     * Lines are appended with no separator, so the resource's line breaks are dropped. A missing
     * id or a read error is logged and yields null.
     */
    @Nullable
    public static String readRawResource(Context ctx, int id) {
        try {
            InputStream inputStream = ctx.getResources().openRawResource(id);
            InputStreamReader inputreader = new InputStreamReader(inputStream);
            BufferedReader buffreader = new BufferedReader(inputreader);
            String line;
            StringBuilder text = new StringBuilder();

            while ((line = buffreader.readLine()) != null) {
                text.append(line);
            }
            inputStream.close();
            return text.toString();
        } catch (FileNotFoundException | Resources.NotFoundException e2) {
            Logger2.exception(e2, "The raw res [%d] was not found.", id);
        } catch (IOException e2) {
            Logger2.exception(e2, "Failed to read from raw res [%s].", id);
        }
        return null;
    }
}
