// Stand-in for a Google Play games services saved game's contents (its server can't be had here):
// a working copy of the bytes, in memory.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public class SnapshotContents {
    private byte[] mBytes;

    public SnapshotContents(byte[] bytes) {
        mBytes = bytes.clone();
    }

    public byte[] readFully() throws IOException {
        return mBytes.clone();
    }

    public boolean writeBytes(byte[] bytes) {
        mBytes = bytes.clone();
        return true;
    }
}
