/*
 * Contract for asset pack operations. Fetching and state queries take a list of pack names and
 * return Play Tasks. It also locates a single pack, registers and unregisters state listeners, and
 * launches a confirmation dialog.
 */
package assetpack;

import androidx.activity.result.ActivityResultLauncher;

import com.google.android.gms.tasks.Task;

import java.util.List;

public interface AssetPackManager {
    Task fetch(List list);

    com.google.android.play.core.assetpacks.AssetPackLocation getPack(String name);

    Task getPackStates(List list);

    void registerListener(AssetPackStateUpdateListener assetPackStateUpdateListener);

    boolean showConfirmationDialog(ActivityResultLauncher activityResultLauncher);

    void unregisterListener(AssetPackStateUpdateListener assetPackStateUpdateListener);
}
