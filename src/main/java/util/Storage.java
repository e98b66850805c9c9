/*
 * Builds session file paths under one root: each session gets its own folder, and each file name
 * joins the record to a fixed prefix and suffix. Text is written and read as UTF-8. A failed write
 * is logged through Log2 and dropped, and a failed read gives null.
 */
package util;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Session files under the temporary directory (the app's cache on a device). create makes the
 * folders a file goes in.
 */
public abstract class Storage {
    /**
     * Read once when the class loads, so a later change to java.io.tmpdir is not seen.
     */
    private static final File root = new File(System.getProperty("java.io.tmpdir"), "sessions");

    private static File file(boolean create, String session, String name) {
        File dir = new File(root, session);
        if (create) {
            // The mkdirs result is ignored: whether the folder already exists or cannot be made,
            // the path is still returned.
            dir.mkdirs();
        }
        return new File(dir, name);
    }

    public static File sessionFile(boolean create, String session, int record) {
        // Record 3 gives session_3.json inside the session's folder.
        return file(create, session, "session_" + record + ".json");
    }

    public static File recordFile(boolean create, String session, String record) {
        return file(create, session, "record_" + record);
    }

    public static File checkResponseFile(boolean create, String session) {
        return file(create, session, "check.json");
    }

    public static File initResponseFile(boolean create, String session, String record) {
        return file(create, session, "init_" + record + ".json");
    }

    public static boolean isRecordingPossible() {
        return root.isDirectory() || root.mkdirs();
    }

    public static void writeText(String text, File file) {
        try {
            // Files.write creates or truncates the file but needs its folder to exist; a path made
            // without create can fail here, and then nothing is written.
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log2.error(-1, "Storage", e);
        }
    }

    public static void writeJson(JSONObject json, File file) {
        writeText(json.toString(), file);
    }

    /** Null where the file cannot be read. */
    public static String readText(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
