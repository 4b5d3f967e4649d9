// Stand-in for the AldeLia plug-in host's ad result kinds (the host is not here): the results a
// plug-in reports through AbstractAdUnit.notifyPlayAdResult.
package com.aldelia.reflect;

public enum AdActionType {
    LOADED,
    LOAD_FAILED,
    CLICKED,
    AD_ENDED,
}
