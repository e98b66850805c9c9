/*
 * Holds two progress channels, one for airport download state and one for site unpack state, which
 * background work posts to and the UI observes through the read-only getters.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import au.com.beldefen.travelmapper.model.AssetDownloadState;
import au.com.beldefen.travelmapper.model.AssetUnpackState;

public class SiteViewModel extends ViewModel {
    private final MutableLiveData airportProgress = new MutableLiveData<>();
    private final MutableLiveData unescoProgress = new MutableLiveData<>();

    public LiveData getAirportProgress() {
        return airportProgress;
    }

    public LiveData getUnescoProgress() {
        return unescoProgress;
    }

    /**
     * Posts zero-valued states to both channels. postValue may run on any thread, and when several
     * values are posted before the main thread runs, observers get only the last.
     */
    public void resetProgress() {
        postAirportProgress(new AssetDownloadState(0));
        postUnescoProgress(new AssetUnpackState(0));
    }

    public void postAirportProgress(AssetDownloadState state) {
        airportProgress.postValue(state);
    }

    public void postUnescoProgress(AssetUnpackState state) {
        unescoProgress.postValue(state);
    }
}
