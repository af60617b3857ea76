// Stand-in for AdMob's mediation adapter, an ad service that is not rebuilt here: the class only
// names whose network extras a request carries.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
