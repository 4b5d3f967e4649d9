// Stand-in for the AldeLia plug-in host's lifecycle interface (the host is not here): the
// activity lifecycle calls the host hands on to each plug-in.
package com.aldelia.plugin;

import android.content.Intent;

public interface PluginListener {
    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    boolean onBackPressed();
}
