// Stand-in for Play Asset Delivery's AssetPackManager: a fetch "delivers" a pack by unzipping the
// app asset <pack>.zip (tools/make-city-pack.py) into the pack's storage and reporting its states.
package com.google.android.play.core.assetpacks;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AssetPackManager {
    private final Context context;
    private final List<AssetPackStateUpdateListener> listeners = new ArrayList<>();

    AssetPackManager(Context context) {
        this.context = context;
    }

    /** 4 is "completed" (delivered), 8 "not installed". */
    public Task<AssetPackStates> getPackStates(List<String> packNames) {
        Map<String, AssetPackState> states = new HashMap<>();
        for (String name : packNames) {
            states.put(name, new AssetPackState(name, getPackLocation(name) != null ? 4 : 8, 0, 0));
        }
        return Tasks.forResult(new AssetPackStates(states));
    }

    /**
     * Unzipping runs inside this call on the caller's thread, and listeners hear every state
     * before it returns; the real fetch starts a background download and reports later.
     */
    public Task<AssetPackStates> fetch(List<String> packNames) {
        for (String name : packNames) {
            deliver(name);
        }
        return getPackStates(packNames);
    }

    public AssetPackLocation getPackLocation(String packName) {
        File assets = assetsDir(packName);
        return assets.isDirectory() ? new AssetPackLocation(assets.getPath()) : null;
    }

    public void registerListener(AssetPackStateUpdateListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(AssetPackStateUpdateListener listener) {
        listeners.remove(listener);
    }

    private File assetsDir(String packName) {
        return new File(context.getFilesDir(), "assetpacks/" + packName + "/assets");
    }

    // Downloading (all bytes at once), then completed; a pack with no zip fails as unavailable (-2).
    private void deliver(String name) {
        long size = 0;
        try (ZipInputStream zip = new ZipInputStream(context.getAssets().open(name + ".zip"))) {
            byte[] buffer = new byte[65536];
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File file = new File(assetsDir(name), entry.getName());
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = zip.read(buffer)) > 0; size += n) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            report(new AssetPackState(name, 5, -2, 0));
            return;
        }
        report(new AssetPackState(name, 2, 0, size));
        report(new AssetPackState(name, 4, 0, size));
    }

    private void report(AssetPackState state) {
        for (AssetPackStateUpdateListener listener : new ArrayList<>(listeners)) {
            listener.onStateUpdate(state);
        }
    }
}
