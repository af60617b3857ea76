/*
 * User and download actions passed to Tracker calls; FirebaseTracker logs each constant's name
 * verbatim as the analytics event name.
 */
package com.calderen.domain

enum class Action {
    Intro_PersonalizedAdsSelected,
    Intro_NotPersonalizedAdsSelected,
    Browser_Back,
    Browser_Forward,
    Browser_Refresh,
    Browser_AddToBookmarks,
    Browser_ShareLink,
    Browser_RequestDesktopSite,
    Browser_RateThisApp,
    Browser_PrivacyPolicy,
    RateThisApp_Feedback,
    RateThisApp_GiveUs5Stars,
    Download_Start,
    Download_Pause,
    Download_Cancel,
    Download_Completed,
    Download_Failed
}
