// Stand-in for Play Asset Delivery's AssetPackState: a pack's status, error code and bytes.
package com.google.android.play.core.assetpacks;

public class AssetPackState {
    private final String name;
    private final int status;
    private final int errorCode;
    private final long bytes;

    AssetPackState(String name, int status, int errorCode, long bytes) {
        this.name = name;
        this.status = status;
        this.errorCode = errorCode;
        this.bytes = bytes;
    }

    public String name() {
        return name;
    }

    public int status() {
        return status;
    }

    public int errorCode() {
        return errorCode;
    }

    /** The stand-in downloads a pack whole, so both counts are the pack's size. */
    public long bytesDownloaded() {
        return bytes;
    }

    public long totalBytesToDownload() {
        return bytes;
    }
}
