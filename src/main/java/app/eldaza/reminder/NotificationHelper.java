package app.eldaza.reminder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;

import com.fenmerix.sholattime.R;

public final class NotificationHelper extends ContextWrapper {
    public final NotificationManager notificationManager;

    public NotificationHelper(Context base) {
        super(base);

        // This fails fast with a message rather than a bare cast failure later.
        Object systemService = getSystemService("notification");
        if (systemService == null) {
            throw new NullPointerException("NotificationManager null");
        }
        this.notificationManager = (NotificationManager) systemService;

        // Channels exist only from API 26. Re-creating an existing channel id keeps the user's
        // settings for it, so this may run on every construction.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel defaultChannel =
                    new NotificationChannel("default_channel", "Main", NotificationManager.IMPORTANCE_DEFAULT);
            defaultChannel.enableVibration(true);
            defaultChannel.setDescription("Notification with sound");
            defaultChannel.enableLights(true);
            defaultChannel.setLightColor(f.c.b.a.a(base, R.color.colorAccent));
            defaultChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(defaultChannel);

            // This channel differs from the default only in having vibration off. Both have
            // default importance.
            NotificationChannel silentChannel =
                    new NotificationChannel("silent_channel", "Silent", NotificationManager.IMPORTANCE_DEFAULT);
            silentChannel.enableVibration(false);
            silentChannel.setDescription("Notification without sound");
            silentChannel.enableLights(true);
            silentChannel.setLightColor(f.c.b.a.a(base, R.color.colorAccent));
            silentChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(silentChannel);
        }
    }

    /**
     * This returns the builder without posting it. showNotification does the posting.
     */
    public final f.c.a.b.c buildNotification(String title,
                                             String message,
                                             PendingIntent pendingIntent,
                                             Uri soundUri) {
        f.c.a.b.b_2 notificationStyle = new f.c.a.b.b_2();
        notificationStyle.b = f.c.a.b.c.a(title);
        notificationStyle.c = f.c.a.b.c.a(message);

        f.c.a.b.c builder;
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= 26) {
            // This method always targets "default_channel".
            builder = new f.c.a.b.c(this.getApplicationContext(), "default_channel");
        } else {
            builder = new f.c.a.b.c(this.getApplicationContext(), null);
        }

        builder.b(true);
        builder.d = f.c.a.b.c.a(title);
        builder.e = f.c.a.b.c.a(message);
        builder.m.icon = R.drawable.ic_notif_app_logo;
        // No per-notification sound is set. -1 is Notification.STREAM_DEFAULT.
        builder.m.sound = null;
        builder.m.audioStreamType = -1;

        if (sdkVersion >= 21) {
            Notification notification = builder.m;
            // From API 21, the audio is tagged as notification sonification.
            notification.audioAttributes =
                    new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build();
        }

        builder.b(true);
        // The guards make this a no-op when the same style and builder are already linked to each
        // other.
        if (builder.i != notificationStyle) {
            builder.i = notificationStyle;
            if (notificationStyle.a != builder) {
                notificationStyle.a = builder;
                builder.c(notificationStyle);
            }
        }

        builder.f = pendingIntent;

        return builder;
    }

    public final void showNotification(
            int notificationId,
            f.c.a.b.c notification) {
        NotificationManager manager = this.notificationManager;

        f.c.a.c compatBuilder = new f.c.a.c(notification);
        int sdkVersion = Build.VERSION.SDK_INT;
        f.c.a.b.d style = compatBuilder.b.i;
        if (style != null) {
            style.a(compatBuilder);
        }

        Notification builtNotification;
        // How extras are applied depends on API level. From 24 nothing is copied; 19 to 23 go
        // through setExtras.
        if (sdkVersion >= 26) {
            builtNotification = compatBuilder.a.build();
        } else if (sdkVersion >= 24) {
            builtNotification = compatBuilder.a.build();
        } else if (sdkVersion >= 21) {
            compatBuilder.a.setExtras(compatBuilder.d_2);
            builtNotification = compatBuilder.a.build();
        } else if (sdkVersion >= 20) {
            compatBuilder.a.setExtras(compatBuilder.d_2);
            builtNotification = compatBuilder.a.build();
        } else if (sdkVersion >= 19) {
            // On API 19 only, action extras are stored under "android.support.actionExtras" before
            // the extras are set.
            SparseArray<Bundle> actionExtras = f.c.a.d.a(compatBuilder.c);
            if (actionExtras != null) {
                compatBuilder.d_2.putSparseParcelableArray("android.support.actionExtras", actionExtras);
            }

            compatBuilder.a.setExtras(compatBuilder.d_2);
            builtNotification = compatBuilder.a.build();
        } else {
            // Below API 19, extras are merged after the build. Keys already on the built
            // notification win.
            builtNotification = compatBuilder.a.build();
            // Copy over only the extras the built notification does not already carry
            Bundle extras = f.c.a.b.H(builtNotification);
            // Keys are removed from a copy, so the keySet being iterated is never modified.
            Bundle missingExtras = new Bundle(compatBuilder.d_2);
            for (String key : compatBuilder.d_2.keySet()) {
                if (extras.containsKey(key)) {
                    missingExtras.remove(key);
                }
            }
            extras.putAll(missingExtras);
            SparseArray<Bundle> actionExtras = f.c.a.d.a(compatBuilder.c);
            if (actionExtras != null) {
                f.c.a.b.H(builtNotification).putSparseParcelableArray("android.support.actionExtras", actionExtras);
            }
        }

        if (style != null) {
            f.c.a.b.H(builtNotification);
        }

        // Reusing a notificationId replaces the earlier notification with that id.
        manager.notify(notificationId, builtNotification);
    }
}
