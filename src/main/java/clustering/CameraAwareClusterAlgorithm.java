/*
 * Adds a camera-moving query and camera-position updates to ClusterAlgorithm.
 */
package clustering;

import com.google.android.gms.maps.model.CameraPosition;

public interface CameraAwareClusterAlgorithm extends ClusterAlgorithm {
    boolean isCameraChanging();

    void onCameraChange(CameraPosition cameraPosition);
}
