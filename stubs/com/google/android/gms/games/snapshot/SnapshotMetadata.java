// Stand-in for a Google Play games services saved game's metadata (its server can't be had here):
// the saved game's unique name, which is all that is kept of it beside the contents.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadata {
    private final String mUniqueName;

    public SnapshotMetadata(String uniqueName) {
        mUniqueName = uniqueName;
    }

    public String getUniqueName() {
        return mUniqueName;
    }
}
