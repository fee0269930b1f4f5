/*
 * Handles the stop action for a prayer reminder. It cancels the notification whose id arrives in
 * the MAIN_ARG extra, then stops AdzanSoundVibrateService if the activity manager lists it as
 * running.
 */
package com.fenmerix.sholattime.data.service

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.eldaza.reminder.NotificationHelper
import app.logging.Logger

/**
 * receiver to clear notification and stop adzan service
 */
class StopSolveLorReminderReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        Logger.debug(StopSolveLorReminderReceiver::class.java.simpleName + " - onReceive called")

        // -1 marks a missing id, and in that case no notification is cancelled.
        val id = intent.getIntExtra("MAIN_ARG", -1)
        if (id != -1) {
            NotificationHelper(context.applicationContext).notificationManager.cancel(id)
        }

        //stop adzan service
        val mgr = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        var serviceRunning = false
        // Matches by class name across every running service the manager reports; stopService is
        // called only when a match is found.
        for (item in mgr.getRunningServices(Integer.MAX_VALUE)) {
            if (AdzanSoundVibrateService::class.java.name == item.service.className) {
                serviceRunning = true
                break
            }
        }
        if (serviceRunning) {
            context.stopService(Intent(context, AdzanSoundVibrateService::class.java))
            Logger.debug(StopSolveLorReminderReceiver::class.java.simpleName + " - stopping adzan service")
        }

        Logger.debug(StopSolveLorReminderReceiver::class.java.simpleName + " - end onReceive")

    }


}
