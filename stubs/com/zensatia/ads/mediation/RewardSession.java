// Stand-in for the maker's ad mediation library (an ad service, not rebuilt here): the session
// handed on with a reward. The game reads nothing from it.
package com.zensatia.ads.mediation;

public class RewardSession {
}
