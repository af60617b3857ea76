// Stand-in for ExoPlayer r1 (com.google.android.exoplayer:exoplayer:r1.x, not served): the parts that
// PlayerActivity names. Playback itself runs in the app's VideoPlayer on android.media.MediaPlayer.
package com.google.android.exoplayer;

/**
 * The playback states that VideoPlayer reports.
 */
public interface ExoPlayer {
    int STATE_IDLE = 1;
    int STATE_PREPARING = 2;
    int STATE_READY = 4;
    int STATE_ENDED = 5;
}
