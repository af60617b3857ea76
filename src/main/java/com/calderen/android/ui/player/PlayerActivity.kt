/*
 * Plays the video named by the intent's data URI on a SurfaceView, with a MediaController overlay,
 * a native ad shown when playback ends, and an offer to open the file in another app when playback
 * fails. preparePlayer builds a VideoPlayer and releasePlayer tears it down while saving the
 * position, so the next preparePlayer resumes from that point. onPause releases the player and
 * onResume rebuilds it, and an audio capabilities change does a release-and-prepare cycle that
 * keeps playWhenReady and backgrounded. On Android M and later, a local file URI needs storage
 * read permission first; preparation then waits for the permission result, and a denial finishes
 * the activity.
 */
package com.calderen.android.ui.player

import android.Manifest
import android.annotation.TargetApi
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.View
import android.widget.MediaController
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.google.android.exoplayer.ExoPlayer
import com.google.android.exoplayer.audio.AudioCapabilities
import com.google.android.exoplayer.audio.AudioCapabilitiesReceiver
import com.google.android.exoplayer.util.Util
import com.calderen.R
import com.calderen.android.getAppComponent
import com.calderen.android.ads.fb.FacebookNativeAd
import com.calderen.android.data.FileDao
import com.calderen.android.utils.ShareUtils
import com.calderen.domain.Analytics

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_player.*

import timber.log.Timber

class PlayerActivity : AppCompatActivity(), SurfaceHolder.Callback, VideoPlayer.Listener,
    AudioCapabilitiesReceiver.Listener {

  @Inject
  lateinit var analytics: Analytics
  @Inject
  lateinit var fileDao: FileDao

  private var eventLogger: EventLogger? = null
  private var player: VideoPlayer? = null
  /**
   * Set when a new player is built or after an error, so the next preparePlayer call runs prepare
   * once; it is cleared right after prepare.
   */
  private var playerNeedsPrepare: Boolean = false

  /**
   * Position saved by releasePlayer and passed to seekTo on the next player built; it starts at 0.
   */
  private var playerPosition: Long = 0L
  /**
   * Reading this in onCreate builds the ad, and onDestroy destroys it.
   */
  private val banner by lazy {
    FacebookNativeAd(this, native_ad_container, getString(R.string.fb_player_native_id))
  }
  private val contentUri by lazy { intent.data }
  private val mediaController: MediaController by lazy { KeyCompatibleMediaController(this) }
  private val audioCapabilitiesReceiver by lazy { AudioCapabilitiesReceiver(this, this) }
  /**
   * One builder is shared by every VideoPlayer this activity creates.
   */
  private val rendererBuilder: VideoPlayer.RendererBuilder by lazy {
    ExtractorRendererBuilder(this, USER_AGENT, contentUri)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    getAppComponent().inject(this)
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_player)

    root.setOnTouchListener(object : View.OnTouchListener {
      // Toggle the controls when the screen is touched
      override fun onTouch(
          view: View,
          e: MotionEvent
      ): Boolean {
        // Returning true for every event keeps ACTION_DOWN and ACTION_UP coming to this listener:
        // down toggles the controls and up reports a click.
        if (e.action == MotionEvent.ACTION_DOWN) {
          toggleControlsVisibility()
        } else if (e.action == MotionEvent.ACTION_UP) {
          view.performClick()
        }
        return true
      }
    })
    root.setOnKeyListener(object : View.OnKeyListener {
      override fun onKey(
          v: View,
          keyCode: Int,
          event: KeyEvent
      ): Boolean {
        // Back, Escape and Menu return false so the activity handles them as usual, while other
        // keys go to the media controller.
        return keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_ESCAPE &&
            keyCode != KeyEvent.KEYCODE_MENU && mediaController.dispatchKeyEvent(event)
      }
    })

    // Lets surfaceCreated and surfaceDestroyed attach and clear the player's surface.
    surface_view.holder.addCallback(this)

    mediaController.setAnchorView(root)
    // Balanced by unregister in onDestroy.
    audioCapabilitiesReceiver.register()

    // While permission is still needed, onResume requests it and preparation waits for
    // onRequestPermissionsResult instead.
    if (!requiresPermission(contentUri)) {
      preparePlayer(true)
    }

    // Accessing the lazy banner creates it
    banner
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(R.menu.menu_player, menu)
    return true
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      android.R.id.home -> {
        onBackPressed(); true
      }
      R.id.action_share_video -> {
        // Both share actions rely on the intent carrying a data URI.
        ShareUtils.shareVideo(contentUri!!.toString(), this); true
      }
      R.id.action_external -> {
        ShareUtils.openInOtherApp(contentUri!!.toString(), this); true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }

  public override fun onDestroy() {
    super.onDestroy()
    banner.destroy()
    audioCapabilitiesReceiver.unregister()
    releasePlayer()
  }

  public override fun onPause() {
    super.onPause()
    releasePlayer()
    // Covers the last frame until onVideoSizeChanged hides the shutter for the next player.
    shutter.visibility = View.VISIBLE
  }

  public override fun onResume() {
    super.onResume()
    // The player is null after onPause, so it is rebuilt unless a permission request is pending;
    // on the resume that follows onCreate, only the backgrounded flag is cleared.
    if (player == null) {
      if (!maybeRequestPermission()) {
        preparePlayer(true)
      }
    } else {
      player!!.backgrounded = false
    }
  }

  public override fun onRequestPermissionsResult(
      requestCode: Int,
      permissions: Array<String>,
      grantResults: IntArray
  ) {
    // An empty result means the request was cancelled, which counts as a denial; only the first
    // entry is checked because one permission is requested.
    if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      preparePlayer(true)
    } else {
      Toast.makeText(applicationContext, R.string.storage_permission_denied, Toast.LENGTH_LONG)
          .show()
      finish()
    }
  }

  /**
   * Checks whether it is necessary to ask for permission to read storage. If necessary, it also
   * requests permission.
   *
   * @return true if a permission request is made. False if it is not necessary.
   */
  @TargetApi(Build.VERSION_CODES.M)
  private fun maybeRequestPermission(): Boolean {
    // requestPermissions is asynchronous, so true tells onResume not to prepare now.
    return if (requiresPermission(contentUri)) {
      requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 0)
      true
    } else {
      false
    }
  }

  // Internal methods
  private fun preparePlayer(playWhenReady: Boolean) {
    // A new player seeks to the saved position before prepare, and gets a fresh EventLogger
    // session as listener, info listener and internal error listener.
    if (player == null) {
      player = VideoPlayer(rendererBuilder)
      player!!.addListener(this)
      player!!.seekTo(playerPosition)
      playerNeedsPrepare = true
      mediaController.setMediaPlayer(player!!.playerControl)
      mediaController.isEnabled = true
      eventLogger = EventLogger()
      eventLogger!!.startSession()
      player!!.addListener(eventLogger)
      player!!.setInfoListener(eventLogger)
      player!!.setInternalErrorListener(eventLogger)
    }
    if (playerNeedsPrepare) {
      player!!.prepare()
      playerNeedsPrepare = false
    }
    // Runs on every call, because a freshly built player has no surface yet.
    player!!.setSurface(surface_view.holder.surface)
    player!!.playWhenReady = playWhenReady
  }

  override fun onAudioCapabilitiesChanged(audioCapabilities: AudioCapabilities) {
    if (player == null) {
      return
    }
    // Captures the state before the rebuild, because releasePlayer drops the player.
    val backgrounded = player!!.backgrounded
    val playWhenReady = player!!.playWhenReady
    releasePlayer()
    preparePlayer(playWhenReady)
    player!!.backgrounded = backgrounded
  }

  override fun onStateChanged(
      playWhenReady: Boolean,
      playbackState: Int
  ) {
    // The ad container is visible only once playback has ended, and any other state hides it.
    when (playbackState) {
      ExoPlayer.STATE_ENDED -> {
        showControls()
        adContainer.visibility = View.VISIBLE
      }
      else -> adContainer.visibility = View.GONE
    }
  }

  override fun onError(e: Exception) {
    Timber.e(e, "Error playing file.")
    // The next preparePlayer call will prepare this same player again.
    playerNeedsPrepare = true
    showControls()
    showErrorDialog()
  }

  override fun onVideoSizeChanged(
      width: Int,
      height: Int,
      unappliedRotationDegrees: Int,
      pixelWidthAspectRatio: Float
  ) {
    shutter.visibility = View.GONE
    // For example, 1920x1080 with a pixel ratio of 1.0 gives 1.78, while a height of 0 falls back
    // to 1 so there is no division by zero.
    video_frame.setAspectRatio(if (height == 0) 1f else width * pixelWidthAspectRatio / height)
  }

  // SurfaceHolder.Callback implementation
  override fun surfaceCreated(holder: SurfaceHolder) {
    if (player != null) {
      player!!.setSurface(holder.surface)
    }
  }

  override fun surfaceChanged(
      holder: SurfaceHolder,
      format: Int,
      width: Int,
      height: Int
  ) {
  }

  override fun surfaceDestroyed(holder: SurfaceHolder) {
    if (player != null) {
      // Clears the surface before it is destroyed.
      player!!.blockingClearSurface()
    }
  }

  private fun toggleControlsVisibility() {
    if (mediaController.isShowing) {
      supportActionBar?.hide()
      mediaController.hide()
    } else {
      showControls()
    }
  }

  private fun showControls() {
    supportActionBar?.show()
    // A timeout of 0 keeps the controls up until they are hidden explicitly.
    mediaController.show(0)
  }

  @TargetApi(Build.VERSION_CODES.M)
  private fun requiresPermission(uri: Uri?): Boolean {
    // All three must hold: API level 23 or higher, a local file URI, and the permission not yet
    // granted; a null URI throws here.
    return Util.SDK_INT >= Build.VERSION_CODES.M && Util.isLocalFileUri(uri!!) && checkSelfPermission(
        Manifest.permission.READ_EXTERNAL_STORAGE
    ) != PackageManager.PERMISSION_GRANTED
  }

  private fun releasePlayer() {
    if (player != null) {
      // Saves the position before release so the next player can seek back to it.
      playerPosition = player!!.currentPosition
      player!!.release()
      player = null
      eventLogger!!.endSession()
      eventLogger = null
    }
  }

  /**
   * The lookup and update run on the io scheduler. A failure is only logged.
   */
  private fun setVideoToBePlayedInExternalApp() {
    // Loads the stored video by path, sets useExternalPlayer, and writes it back.
    fileDao.getVideoByPath(contentUri!!.toString())
        .flatMapCompletable { video -> fileDao.updateVideoFile(video.apply { useExternalPlayer = true }) }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({}, { Timber.e(it) })
  }

  private fun showErrorDialog() {
    // Yes opens the file in another app and marks it to use the external player, while No closes
    // the player.
    val builder = AlertDialog.Builder(this, R.style.Calderen_Dialog)
    builder.setTitle(getString(R.string.ups))
    builder.setMessage(getString(R.string.video_problem_desc))
    builder.setPositiveButton(getString(R.string.action_yes), object : DialogInterface.OnClickListener {
      override fun onClick(
          dialog: DialogInterface,
          which: Int
      ) {
        dialog.dismiss()
        ShareUtils.openInOtherApp(contentUri!!.toString(), this@PlayerActivity)
        setVideoToBePlayedInExternalApp()
      }

    })
    builder.setNegativeButton(getString(R.string.action_no), object : DialogInterface.OnClickListener {
      override fun onClick(
          dialog: DialogInterface,
          which: Int
      ) {
        dialog.dismiss()
        this@PlayerActivity.finish()
      }
    })
    builder.show()
  }

  companion object {
    /**
     * Passed to ExtractorRendererBuilder.
     */
    val USER_AGENT = "Anonymous"
  }

  /**
   * Wrapper around [MediaController] that handles fast-forward and rewind key events dispatched
   * via [View.dispatchKeyEvent].
   */
  private class KeyCompatibleMediaController(context: Context) : MediaController(context) {

    /**
     * Kept from setMediaPlayer so dispatchKeyEvent can ask whether seeking is allowed; it must be
     * set before any key arrives.
     */
    private var playerControl: MediaPlayerControl? = null

    override fun setMediaPlayer(playerControl: MediaPlayerControl) {
      super.setMediaPlayer(playerControl)
      this.playerControl = playerControl
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
      val keyCode = event.keyCode
      // Fast-forward jumps 15000 ms ahead and rewind 5000 ms back, so at 60000 they give 75000 and
      // 55000; both key-down and key-up are consumed, but only key-down seeks.
      if (playerControl!!.canSeekForward() && keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
        if (event.action == KeyEvent.ACTION_DOWN) {
          playerControl!!.seekTo(playerControl!!.currentPosition + 15000) // milliseconds
          show()
        }
        return true
      } else if (playerControl!!.canSeekBackward() && keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
        if (event.action == KeyEvent.ACTION_DOWN) {
          playerControl!!.seekTo(playerControl!!.currentPosition - 5000) // milliseconds
          show()
        }
        return true
      }
      return super.dispatchKeyEvent(event)
    }

  }
}
