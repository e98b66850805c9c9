/*
 * Makes a user's Firebase Realtime Database node at userId/dataName match a local map. startSync
 * reads the node once and deletes remote children whose keys are missing locally. It counts each
 * child as handled, either at once or when its delete completes. When that count reaches the child
 * total, pushData writes the whole map, and onPushComplete attaches a SyncValueListener that reads
 * the node back and reports to the SyncListener. Both counters are instance fields shared with the
 * anonymous listener and are reset at each startSync.
 */
package firebase.sync;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import logging.Logger2;

import java.util.Map;

public class DataSync {

    /**
     * Package-private, like callback, so SyncValueListener can read it for logging and reporting.
     */
    String dataName;
    private Map data;
    SyncListener callback;
    /**
     * Number of children under the remote node, taken from the first snapshot delivered in a run.
     */
    private long firebaseCount;
    /**
     * Children handled so far: kept ones count immediately, removed ones when their delete
     * finishes; the push starts when this equals firebaseCount.
     */
    private long syncedCount = 0;

    public DataSync(final String dataName, final Map data, final SyncListener listener) {
        this.dataName = dataName;
        this.data = data;
        this.callback = listener;
    }

    // Removes entries from Firebase that are no longer present locally, then pushes the local data
    public void startSync() {

        // Null or empty data reports success with a NoDataToSync- prefix and never touches the
        // remote node.
        if (data == null || data.size() <= 0) {

            if (this.callback != null) {
                this.callback.onSuccess("NoDataToSync-" + this.dataName);
            }
            return;
        }
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            final String userId = FirebaseAuth.getInstance().getCurrentUser().getUid();

            // Reset before the query so the completion checks in both handlers start from zero for
            // this run.
            syncedCount = 0;
            firebaseCount = 0;

            final DataSync sync = this;

            com.google.firebase.database.FirebaseDatabase.getInstance().getReference(userId).child(dataName).addListenerForSingleValueEvent(new ValueEventListener() {

                private void onRemoveComplete(String id, Task task) {
                    if (task.isSuccessful()) {
                        Logger2.d("Removed data [%s] from Firebase in [%s]", id, dataName);
                    } else if (task.getException() != null) {
                        Logger2.error(task.getException(), "Failed to remove data [%s] from Firebase in [%s]", id, dataName);
                    } else if (task.isCanceled()) {
                        Logger2.d("Attempted to remove data [%s] from Firebase but task was cancelled - [%s]", id, dataName);
                    }

                    // A failed or cancelled removal still counts, so it does not hold back the
                    // push.
                    syncedCount++;
                    if (firebaseCount == syncedCount) {
                        pushData();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                    if (callback != null) {
                        callback.onError("ExistingDataQueryFailed-" + dataName + "-" + databaseError.getMessage(), null);
                    }
                }

                @Override
                public void onDataChange(final com.google.firebase.database.DataSnapshot snapshot) {

                    // Only a zero count is replaced; an empty remote node leaves it at 0, which
                    // sends control straight to pushData below.
                    if (firebaseCount == 0) {
                        firebaseCount = snapshot.getChildrenCount();
                    }

                    Logger2.d("Total [%s] data count to sync [%d], total in Firebase [%d]", dataName, data.size(), firebaseCount);

                    if (firebaseCount == 0) {
                        sync.pushData();
                        return;
                    }
                    // Example: three remote children, two present locally; the loop raises
                    // syncedCount to 2, and when the third child's delete completes it reaches 3,
                    // equal to firebaseCount, so pushData runs.
                    for (com.google.firebase.database.DataSnapshot dataSnapshot : snapshot.getChildren()) {

                        final String key = dataSnapshot.getKey();
                        if (!data.containsKey(dataSnapshot.getKey())) {
                            dataSnapshot.getRef().removeValue().addOnCompleteListener(task -> onRemoveComplete(key, task));
                        } else {
                            syncedCount++;
                            if (firebaseCount == syncedCount) {
                                sync.pushData();
                            }
                        }
                    }
                }
            });

        } else {

            if (this.callback != null) {
                this.callback.onError("UserNotLoggedIn", null);
            }
        }
    }

    private void pushData() {
        // Data and sign-in are checked again here, and a user signed out since the read gets
        // UserNotLoggedIn.
        if (data == null || data.size() <= 0) {

            if (this.callback != null) {
                this.callback.onSuccess("NoDataToSync-" + this.dataName);
            }
            return;
        }
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            final String userId = FirebaseAuth.getInstance().getCurrentUser().getUid();

            // setValue replaces the whole node with the map, so remote children are overwritten
            // rather than merged.
            com.google.firebase.database.FirebaseDatabase.getInstance().getReference(userId).child(dataName).setValue(data, (databaseError, reference) -> {
                onPushComplete(databaseError, reference);
            });
        } else {

            if (this.callback != null) {
                this.callback.onError("UserNotLoggedIn", null);
            }
        }
    }

    private void onPushComplete(DatabaseError databaseError, DatabaseReference reference) {

        if (databaseError == null) {
            // Success is reported only after this read-back returns; a write error goes to onError
            // with the bare data name and the exception.
            reference.addListenerForSingleValueEvent(new SyncValueListener(this));
        } else if (callback != null) {
            callback.onError(dataName, databaseError.toException());
        }
    }
}
