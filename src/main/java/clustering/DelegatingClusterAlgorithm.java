/*
 * Passes every ClusterAlgorithm call straight to a wrapped algorithm, so any plain algorithm can
 * stand where a camera-aware one is required. It reports the camera as never moving and drops
 * camera updates.
 */
package clustering;

import com.google.android.gms.maps.model.CameraPosition;

import java.util.Collection;
import java.util.Set;

import com.google.maps.android.clustering.ClusterItem;

/**
 * Forwards all calls to another algorithm; camera changes are ignored.
 */

public class DelegatingClusterAlgorithm extends LockedClusterAlgorithm implements CameraAwareClusterAlgorithm{

    /**
     * A null delegate is accepted here and fails with NullPointerException at the first forwarded
     * call.
     */
    private ClusterAlgorithm delegate;

    /**
     * lock and unlock come from LockedClusterAlgorithm and guard this wrapper's own lock, not the
     * delegate's.
     */
    public DelegatingClusterAlgorithm(ClusterAlgorithm delegate) {
        this.delegate = delegate;
    }

    @Override
    public void setClusterRadius(int r) {
        delegate.setClusterRadius(r);
    }

    @Override
    public Collection getItems() {
        return delegate.getItems();
    }

    @Override
    public Set getClusters(float zoom) {
        return delegate.getClusters(zoom);
    }

    @Override
    public boolean addAll(Collection<ClusterItem> items) {
        return delegate.addAll(items);
    }

    @Override
    public boolean addItem(ClusterItem item) {
        return delegate.addItem(item);
    }

    @Override
    public void clear() {
        delegate.clear();
    }

    @Override
    public boolean updateItem(ClusterItem item) {
        return delegate.updateItem(item);
    }

    @Override
    public boolean removeItem(ClusterItem item) {
        return delegate.removeItem(item);
    }

    @Override
    public int getClusterRadius() {
        return delegate.getClusterRadius();
    }

    @Override
    public boolean isCameraChanging() {
        return false;
    }

    /**
     * Ignoring the camera keeps getClusters dependent on zoom alone.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }
}
