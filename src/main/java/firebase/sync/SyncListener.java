/*
 * Receives a sync's outcome; the error's exception may be null.
 */
package firebase.sync;

public interface SyncListener {

    void onSuccess(String dataName);
    void onError(String dataName, Exception e);

}
