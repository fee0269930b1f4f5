/*
 * Builds and posts notifications through the system NotificationManager. The constructor registers
 * two channels on API 26 and later, createNotification prepares a builder with title, text, sound
 * and tap intent, and show turns that builder into a notification under an id the caller chooses.
 * The builder always targets the default channel, so the silent channel is only registered here
 * and never used by this code.
 */
package app.eldaza.reminder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.fenmerix.sholattime.R;

public final class NotificationHelper extends ContextWrapper {
    public final NotificationManager notificationManager;

    public NotificationHelper(Context base) {
        super(base);

        // The service comes from this wrapper, which delegates to the base context; a null result
        // fails construction.
        Object systemService = getSystemService(Context.NOTIFICATION_SERVICE);
        if (systemService == null) {
            throw new NullPointerException("NotificationManager null");
        }
        this.notificationManager = (NotificationManager) systemService;

        // Channels exist only from API 26 on; creating an id that already exists keeps the user's
        // settings for it, so constructing the helper repeatedly leaves existing channels as the
        // user set them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel defaultChannel =
                    new NotificationChannel("default_channel", "Main", NotificationManager.IMPORTANCE_DEFAULT);
            defaultChannel.enableVibration(true);
            defaultChannel.setDescription("Notification with sound");
            defaultChannel.enableLights(true);
            defaultChannel.setLightColor(ContextCompat.getColor(base, R.color.colorAccent));
            defaultChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(defaultChannel);

            // This channel differs from the default in having vibration and sound off. Both have
            // default importance.
            NotificationChannel silentChannel =
                    new NotificationChannel("silent_channel", "Silent", NotificationManager.IMPORTANCE_DEFAULT);
            silentChannel.enableVibration(false);
            // A null sound and null attributes leave the channel without any sound.
            silentChannel.setSound(null, null);
            silentChannel.setDescription("Notification without sound");
            silentChannel.enableLights(true);
            silentChannel.setLightColor(ContextCompat.getColor(base, R.color.colorAccent));
            silentChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(silentChannel);
        }
    }

    /**
     * This returns the builder without posting it. show does the posting.
     */
    public final NotificationCompat.Builder createNotification(String title,
                                             String message,
                                             PendingIntent pendingIntent,
                                             Uri soundUri) {
        NotificationCompat.BigTextStyle notificationStyle = new NotificationCompat.BigTextStyle();
        notificationStyle.setBigContentTitle(title);
        notificationStyle.bigText(message);

        NotificationCompat.Builder builder;
        int sdkVersion = Build.VERSION.SDK_INT;
        // From API 26 the channel decides sound and vibration, so the soundUri set below takes
        // effect only on older devices.
        if (sdkVersion >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(this.getApplicationContext(), "default_channel");
        } else {
            // Below API 26 the channel id is unused, so null is passed.
            builder = new NotificationCompat.Builder(this.getApplicationContext(), (String) null);
        }

        builder.setAutoCancel(true);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setSmallIcon(R.drawable.ic_notif_app_logo);
        // The given sound, or none when it is null; from API 21 the audio is tagged as
        // notification sonification.
        builder.setSound(soundUri);

        builder.setAutoCancel(true);
        // BigTextStyle lets the expanded notification show the whole message instead of one
        // truncated line.
        builder.setStyle(notificationStyle);

        builder.setContentIntent(pendingIntent);

        return builder;
    }

    public final void show(
            int notificationId,
            NotificationCompat.Builder notification) {
        NotificationManager manager = this.notificationManager;

        // The notification is built at posting time, so later changes to the builder do not alter
        // the one already posted.
        Notification builtNotification = notification.build();

        // Posting again with the same id replaces the earlier notification rather than adding a
        // second one.
        manager.notify(notificationId, builtNotification);
    }
}
