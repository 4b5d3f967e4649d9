// Stand-in for Google Play games services' list of saved games (its server can't be had here):
// the metadata of an account's saved games, in creation order, until it is released.
package com.google.android.gms.games.snapshot;

import java.util.Iterator;
import java.util.List;

public class SnapshotMetadataBuffer implements Iterable<SnapshotMetadata> {
    private final List<SnapshotMetadata> mMetadata;

    public SnapshotMetadataBuffer(List<SnapshotMetadata> metadata) {
        mMetadata = metadata;
    }

    @Override
    public Iterator<SnapshotMetadata> iterator() {
        return mMetadata.iterator();
    }

    public void release() {
        mMetadata.clear();
    }
}
