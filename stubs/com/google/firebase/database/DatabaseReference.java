// Stand-in for Firebase Realtime Database's DatabaseReference: a path in the in-memory tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseReference {
    private final Map<String, Object> root;
    final String[] path;

    DatabaseReference(Map<String, Object> root, String[] path) {
        this.root = root;
        this.path = path;
    }

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    /**
     * No check of key characters here; the real child throws DatabaseException for paths with '.',
     * '#', '$', '[' or ']'.
     */
    public DatabaseReference child(String pathString) {
        String[] more = pathString.split("/");
        String[] full = Arrays.copyOf(path, path.length + more.length);
        System.arraycopy(more, 0, full, path.length, more.length);
        return new DatabaseReference(root, full);
    }

    /**
     * The listener runs before setValue returns; the real client calls it later on the main
     * thread, once the write is done.
     */
    public void setValue(Object value, CompletionListener listener) {
        write(value);
        listener.onComplete(null, this);
    }

    public Task<Void> removeValue() {
        write(null);
        return Tasks.forResult(null);
    }

    /** The snapshot is a copy, so changes made while reading it do not show in it. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        listener.onDataChange(new DataSnapshot(this, copy(node)));
    }

    @SuppressWarnings("unchecked")
    private void write(Object value) {
        Map<String, Object> node = root;
        for (int i = 0; i < path.length - 1; i++) {
            Object next = node.get(path[i]);
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                node.put(path[i], next);
            }
            node = (Map<String, Object>) next;
        }
        String key = path[path.length - 1];
        if (value == null) {
            node.remove(key);
        } else {
            node.put(key, copy(value));
        }
    }

    private static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
            map.put(String.valueOf(e.getKey()), copy(e.getValue()));
        }
        return map;
    }
}
