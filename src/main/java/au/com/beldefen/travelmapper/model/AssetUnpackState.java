/*
 * Snapshot of an asset unpack step. The status is fixed by the constructor because there is no
 * setter for it, and progress stays null until it is set; toString renders both for logs.
 */
package au.com.beldefen.travelmapper.model;

import androidx.annotation.NonNull;

public class AssetUnpackState extends TravelPlace {

    private int status;
    private Double progress;

    public AssetUnpackState(int status) {
        this.status = status;
    }

    public Double getProgress() {
        return progress;
    }

    public int getStatus() {
        return status;
    }

    public void setProgress(Double progress) {
        this.progress = progress;
    }

    @Override
    public @NonNull String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AssetUnpackState: ").append(status);
        sb.append(", progress: ").append(progress);
        return sb.toString();
    }
}
