// Stand-in for the maker's ad mediation library (an ad service, not rebuilt here): the layout that
// a banner's placeholder is put into.
package com.zensatia.ads.mediation;

import android.content.Context;
import android.widget.FrameLayout;

public class AdViewContainer extends FrameLayout {
    public AdViewContainer(Context context) {
        super(context);
    }
}
