/*
 * Exposes the AssetPackManager and injects dependencies into Play's asset pack extraction service.
 */
package assetpack;

import com.google.android.play.core.assetpacks.AssetPackExtractionService;

public interface AssetPackServiceComponent {
    AssetPackManager getManager();

    void injectService(AssetPackExtractionService assetPackExtractionService);
}
