/*
 * Mutable snapshot of one asset download. It holds an integer status given at construction,
 * optional download and transfer progress values and an error code, and toString flattens them for
 * logs. It extends TravelPlace, but this class neither sets nor reads any place field.
 */
package au.com.beldefen.travelmapper.model;

import androidx.annotation.NonNull;

public class AssetDownloadState extends TravelPlace {

    private int status;
    /**
     * Boxed so that progress that has not been reported stays null instead of zero; toString then
     * prints "null".
     */
    private Double downloadProgress;
    private Double transferProgress;
    private int errorCode;

    public AssetDownloadState(int status) {
        this.status = status;
    }

    public Double getDownloadProgress() {
        return downloadProgress;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getStatus() {
        return status;
    }

    public Double getTransferProgress() {
        return transferProgress;
    }

    public void setDownloadProgress(Double downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTransferProgress(Double transferProgress) {
        this.transferProgress = transferProgress;
    }

    @Override
    public @NonNull String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AssetDlState: ").append(status);
        sb.append(", errorCode: ").append(errorCode);
        sb.append(", dlProgress: ").append(downloadProgress);
        sb.append(", xferProgress: ").append(transferProgress);
        return sb.toString();
    }
}
