/*
 * Plays the adzan sound and/or vibrates for one prayer time, as started by AdzanReceiver. onCreate
 * enters the foreground on O and above, unmutes the alarm stream and sets up the MediaPlayer.
 * onStartCommand reads the SolveLor and starts sound and vibration according to its flags. Audio
 * completion calls stopSelf. onDestroy then emits an event, releases the wake lock shared through
 * WakeLockHolder, and stops the player and the vibration.
 */
package com.fenmerix.sholattime.data.service

import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.IBinder
import android.os.VibrationEffect
import com.fenmerix.sholattime.R
import com.fenmerix.sholattime.EldazaTime
import app.eldaza.reminder.VibratorHelper
import app.eldaza.reminder.WakeLockHolder
import com.fenmerix.sholattime.domain.SolveLor
import com.orhanobut.logger.Logger
import kotlinx.coroutines.launch
import kotlin.math.ceil

class AdzanSoundVibrateService : Service() {

    /**
     * Created in onCreate, so it exists before onStartCommand uses it, and is released in
     * onDestroy.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var vibratorHelper: VibratorHelper? = null

    /**
     * Set in onStartCommand; the completion listener reads its name.
     */
    private var solveLor: SolveLor? = null

    override fun onCreate() {
        super.onCreate()
        Logger.d(AdzanSoundVibrateService::class.java.simpleName + " - onCreate")

        // Run as a foreground service on Android O and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val status = Notification.Builder(this, "default_channel").build()
            // The id falls in 1..10000, as 0 is refused. For example, a clock ending in ...12345 ms gives 2346.
            startForeground(((System.currentTimeMillis() % 10000).toInt() + 1), status)
        }

        // Prepare helper for vibrate
        vibratorHelper = VibratorHelper(applicationContext)

        // Raise alarm volume to 10% of its max when it is muted
        val am = getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        if (am != null && am.getStreamVolume(AudioManager.STREAM_ALARM) == 0) {
            val maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_ALARM)
            // For example, a maximum of 7 gives ceil(0.7) = 1 and a maximum of 15 gives 2. Flags 0
            // change the volume without showing the volume UI.
            am.setStreamVolume(AudioManager.STREAM_ALARM, ceil(maxVolume * 0.1).toInt(), 0)
        }

        // Prepare mediaPlayer
        mediaPlayer = MediaPlayer()

        // Playing on the alarm stream ties loudness to the alarm volume adjusted above.
        mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_ALARM)

        // Invoked when we're done with audio playback
        mediaPlayer!!.setOnCompletionListener {
            Logger.d(this@AdzanSoundVibrateService.javaClass.simpleName + " - end adzan sound " + solveLor!!.name)
            // Stop the service once the adzan ends
            stopSelf()
        }

        // Invoked when error occur on audio playback
        mediaPlayer!!.setOnErrorListener { mediaPlayer: MediaPlayer?, what: Int, extra: Int ->
            Logger.e(
                this@AdzanSoundVibrateService.javaClass.simpleName + " - error media player " + what + " | " + extra
            )
            // Returning false makes MediaPlayer call the completion listener after the error, so
            // the service still stops itself.
            false
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onDestroy() {
        Logger.d(AdzanSoundVibrateService::class.java.simpleName + " - onDestroy")

        // DATAFLOW: Emit event :)
        val appComponent = (applicationContext as EldazaTime).appComponent
        val eventChannel = appComponent.eventChannel
        appComponent.appScope.launch {
            val event = Intent("RECEIVER_PRAY_TIME_EVENT")
            // Unlike the receiver's event, this one carries no SolveLor extra.
            eventChannel.send(event)
        }

        if (WakeLockHolder.wakeLock != null) {
            if (WakeLockHolder.wakeLock!!.isHeld()) {
                Logger.d("sWakeLock.release")
                WakeLockHolder.wakeLock!!.release()
            } else {
                // Released by its own timeout
                Logger.d("sWakeLock released by its own timeout")
            }
            // Clearing the holder makes the next alarm create a new lock rather than reuse this
            // one.
            WakeLockHolder.wakeLock = null
        }

        if (mediaPlayer != null) {
            // Stop and release run only when the MediaPlayer from onCreate exists; release frees
            // its native resources.
            mediaPlayer!!.stop()
            mediaPlayer!!.release()
        }

        if (vibratorHelper != null) {
            val vibrator = vibratorHelper!!.vibrator
            // Cancelling is needed because the vibration below repeats without end.
            vibrator.cancel()
        }

        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        solveLor = intent.getParcelableExtra("SOLVELOR_OBJ")
        Logger.d(AdzanSoundVibrateService::class.java.simpleName + " - onStartCommand " + solveLor!!.name)

        val isNotValid = solveLor == null

        if (isNotValid) {
            return START_NOT_STICKY
        }

        if (solveLor!!.sound) {
            val soundResId =
                if (solveLor!!.name == "Subuh") R.raw.adzan_subuh else R.raw.default_adzan
            try {
                val afd = resources.openRawResourceFd(soundResId)
                if (afd == null) {
                    Logger.e(this@AdzanSoundVibrateService.javaClass.simpleName + " - error getting adzan sound resource")
                    return START_NOT_STICKY
                }

                // The descriptor is closed right after setDataSource. prepare is synchronous, so
                // playback starts on the next call.
                mediaPlayer!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                afd.close()
                mediaPlayer!!.prepare()
                mediaPlayer!!.start()
            } catch (e: Exception) {
                // A sound failure is only logged; vibration, if enabled, still starts below.
                e.printStackTrace()
                Logger.e(e, AdzanSoundVibrateService::class.java.simpleName + " - error preparing adzan sound")
            }
        }

        if (solveLor!!.vibrate) {
            // Vibrate repeatedly until the service is destroyed
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A repeat index of 0 loops the whole pattern, so vibration lasts until onDestroy
                // cancels it.
                vibratorHelper!!.vibrator.vibrate(
                    VibrationEffect.createWaveform(VibratorHelper.pattern, 0) // vibrate infinitely
                )
            } else {
                vibratorHelper!!.vibrator.vibrate(VibratorHelper.pattern, 0) // vibrate infinitely
            }
        }

        // The system will not recreate the service after it is killed, so an interrupted alert
        // does not restart.
        return START_NOT_STICKY
    }
}
