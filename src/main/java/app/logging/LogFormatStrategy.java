/*
 * Formats each log call as one CSV line and passes it, with the priority and the combined tag, to
 * the builder's LogStrategy. Builder is a plain holder whose fields must all be set before log()
 * runs. Its single Date object is reused and reset to the current time on every call.
 */
package app.logging;

import android.text.TextUtils;

import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.LogStrategy;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Turns each message into one CSV line (date, formatted date, level, tag, message) and hands it to
 * the log strategy.
 */
public class LogFormatStrategy implements FormatStrategy {
    /**
     * Indexed by priority: Android's Log constants run from 2 for VERBOSE to 7 for ASSERT, so the
     * first two slots are blank.
     */
    private static final String[] LEVELS = {"", "", "VERBOSE", "DEBUG", "INFO", "WARN", "ERROR", "ASSERT"};
    private final Builder builder;

    public LogFormatStrategy(Builder builder) {
        this.builder = builder;
    }

    @Override
    public void log(int priority, String localTag, String message) {
        // With builder tag "app" and local tag "net" the tag is "app-net"; a null or empty local
        // tag leaves plain "app".
        String tag = TextUtils.isEmpty(localTag) ? builder.tag : builder.tag + "-" + localTag;
        builder.date.setTime(System.currentTimeMillis());
        // Newlines become " <br>" so a multi-line message still fills exactly one CSV line.
        String line = builder.date.getTime() + "," + builder.dateFormat.format(builder.date) + "," + LEVELS[priority]
                + "," + tag + "," + message.replace("\n", " <br>") + "\n";
        builder.logStrategy.log(priority, tag, line);
    }

    public static class Builder {
        public String tag;
        public String logPath;
        public Date date;
        public SimpleDateFormat dateFormat;
        public LogStrategy logStrategy;
    }
}
