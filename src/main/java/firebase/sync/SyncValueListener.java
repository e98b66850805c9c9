/*
 * Confirms a finished push by reading the written node back once, then reports to the owning
 * DataSync's callback through its package-private fields.
 */
package firebase.sync;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import logging.Logger2;

class SyncValueListener implements ValueEventListener {

    final DataSync sync;

    SyncValueListener(DataSync dataSync) {
        this.sync = dataSync;
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        Logger2.i("Sync of [%s] data to Firebase was cancelled: %s", sync.dataName, databaseError.getMessage());

        if (sync.callback != null) {
            // Cancellation reports a SyncCancelled- status that joins the data name and the
            // database message, with no exception.
            sync.callback.onError("SyncCancelled-" + sync.dataName + "-" + databaseError.getMessage(), null);
        }
    }

    @Override
    public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
        Logger2.d("Synced [%d] records to Firebase in [%s]", snapshot.getChildrenCount(), sync.dataName);

        if (sync.callback != null) {
            // Success passes the bare data name, unlike the NoDataToSync- status for empty input.
            sync.callback.onSuccess(sync.dataName);
        }
    }
}
