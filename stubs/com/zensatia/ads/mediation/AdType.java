// Stand-in for the maker's ad mediation library (an ad service, not rebuilt here): the banner
// kinds, which give the banner placeholder its colour.
package com.zensatia.ads.mediation;

public enum AdType {
    BANNER,
    BANNER_MRECT
}
