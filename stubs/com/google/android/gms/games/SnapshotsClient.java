// Stand-in for Google Play games services' saved games (its server can't be had here): keeps each
// account's saved games by unique name, in creation order, for the life of the process.
// open(name, true, policy) creates a missing one with empty contents, open(name, false, policy)
// of a missing one fails, and so does opening one that is open and not yet closed;
// commitAndClose and resolveConflict store the snapshot's contents and close it, discardAndClose
// closes it.
// Nothing else writes to this store, so no conflict arises: DataOrConflict always has data.
package com.google.android.gms.games;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class SnapshotsClient {
    /** Saved games' contents by account id, then by unique name. */
    private static final Map<String, Map<String, byte[]>> sSavedGames = new HashMap<>();
    /** The saved games open now, as account id, "/" and unique name. */
    private static final Set<String> sOpen = new HashSet<>();

    private final String mAccountId;

    SnapshotsClient(String accountId) {
        mAccountId = accountId;
    }

    private Map<String, byte[]> savedGames() {
        return sSavedGames.computeIfAbsent(mAccountId, id -> new LinkedHashMap<>());
    }

    public Task<AnnotatedData<SnapshotMetadataBuffer>> load(boolean forceReload) {
        ArrayList<SnapshotMetadata> metadata = new ArrayList<>();
        synchronized (sSavedGames) {
            for (String name : savedGames().keySet()) {
                metadata.add(new SnapshotMetadata(name));
            }
        }
        return Tasks.forResult(new AnnotatedData<>(new SnapshotMetadataBuffer(metadata)));
    }

    public Task<DataOrConflict<Snapshot>> open(String fileName, boolean createIfNotFound, int conflictPolicy) {
        byte[] contents;
        synchronized (sSavedGames) {
            if (sOpen.contains(mAccountId + "/" + fileName)) {
                return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR, "Saved game " + fileName + " is open")));
            }
            contents = savedGames().get(fileName);
            if (contents == null && createIfNotFound) {
                contents = new byte[0];
                savedGames().put(fileName, contents);
            }
            if (contents != null) {
                sOpen.add(mAccountId + "/" + fileName);
            }
        }
        if (contents == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR, "No saved game named " + fileName)));
        }
        Snapshot snapshot = new Snapshot(new SnapshotMetadata(fileName), new SnapshotContents(contents));
        return Tasks.forResult(new DataOrConflict<>(snapshot, null));
    }

    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange metadataChange) {
        try {
            store(snapshot);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(snapshot.getMetadata());
    }

    public Task<DataOrConflict<Snapshot>> resolveConflict(String conflictId, Snapshot snapshot) {
        try {
            store(snapshot);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(new DataOrConflict<>(snapshot, null));
    }

    public Task<Void> discardAndClose(Snapshot snapshot) {
        synchronized (sSavedGames) {
            sOpen.remove(mAccountId + "/" + snapshot.getMetadata().getUniqueName());
        }
        return Tasks.forResult(null);
    }

    private void store(Snapshot snapshot) throws IOException {
        byte[] contents = snapshot.getSnapshotContents().readFully();
        synchronized (sSavedGames) {
            savedGames().put(snapshot.getMetadata().getUniqueName(), contents);
            sOpen.remove(mAccountId + "/" + snapshot.getMetadata().getUniqueName());
        }
    }

    public static class DataOrConflict<T> {
        private final T mData;
        private final SnapshotConflict mConflict;

        DataOrConflict(T data, SnapshotConflict conflict) {
            mData = data;
            mConflict = conflict;
        }

        public T getData() {
            return mData;
        }

        public boolean isConflict() {
            return mConflict != null;
        }

        public SnapshotConflict getConflict() {
            return mConflict;
        }
    }

    public static class SnapshotConflict {
        private final String mConflictId;
        private final Snapshot mConflictingSnapshot;

        SnapshotConflict(String conflictId, Snapshot conflictingSnapshot) {
            mConflictId = conflictId;
            mConflictingSnapshot = conflictingSnapshot;
        }

        public String getConflictId() {
            return mConflictId;
        }

        public Snapshot getConflictingSnapshot() {
            return mConflictingSnapshot;
        }
    }
}
