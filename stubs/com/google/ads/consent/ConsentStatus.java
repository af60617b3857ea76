// Stand-in for the Google consent SDK (consent-library, not served), a sign-in-like service that is not
// rebuilt here: no consent server answers, so each update fails and the location stays unknown. The
// status the user picks is kept in the app's private preferences.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
