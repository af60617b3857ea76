// Stand-in for AppIntro for AndroidX (com.github.paolorotolo:appintro, not served for AndroidX): a pager
// of the added slides with skip, next and done buttons that holds on a slide whose policy is not met.
package com.github.paolorotolo.appintro;

public interface ISlidePolicy {
    boolean isPolicyRespected();

    void onUserIllegallyRequestedNextPage();
}
