/*
 * Sets up the application's shared state when the process starts: it creates the dependency
 * container that other code reads through getAppComponent, then wires file logging. Log calls pass
 * through LogLevelFilter, are formatted by LogFormatStrategy and handed to a disk strategy whose
 * writer runs on its own background thread.
 */
package com.fenmerix.sholattime;

import android.app.Application;
import android.os.Build;
import android.os.Environment;
import android.os.HandlerThread;

import app.di.AppContainer;
import app.logging.LogFormatStrategy;
import app.logging.LogWriterHandler;

import com.orhanobut.logger.DiskLogStrategy;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class EldazaTime extends Application {

    /**
     * Set once in onCreate and null until then.
     */
    public AppContainer appComponent;

    public final AppContainer getAppComponent() {
        return appComponent;
    }

    @Override
    public void onCreate() {
        String logPath;

        super.onCreate();
        // Created before the logging setup, so the container exists even if that setup throws.
        appComponent = new AppContainer(this);

        // Log folder: app files dir on API 30+, external storage root otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            File f = getFilesDir();
            logPath = f.getAbsolutePath() + File.separatorChar + "App Log";
        } else {
            File f = Environment.getExternalStorageDirectory();
            logPath = f.getAbsolutePath() + File.separatorChar + getString(R.string.app_name);
        }

        LogFormatStrategy.Builder builder = new LogFormatStrategy.Builder();
        builder.tag = "primary-1.0.4-release";
        builder.logPath = logPath;
        if (builder.date == null) {
            builder.date = new Date();
        }
        if (builder.dateFormat == null) {
            builder.dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.UK);
        }
        if (builder.logStrategy == null) {
            HandlerThread thread = new HandlerThread("AndroidFileLogger." + builder.logPath);
            // The thread must be started first, because getLooper returns null for a thread that
            // is not running.
            thread.start();
            // The writer is tied to this thread's looper, so every file write runs on this one
            // thread.
            LogWriterHandler handler = new LogWriterHandler(thread.getLooper(), builder.logPath, 512000);
            builder.logStrategy = new DiskLogStrategy(handler);
        }
        LogFormatStrategy logFormatStrategy = new LogFormatStrategy(builder);

        LogLevelFilter filter = new LogLevelFilter(logFormatStrategy);
        // Registered globally, so every Logger call after this point goes through the filter.
        Logger.addLogAdapter(filter);
    }
}
