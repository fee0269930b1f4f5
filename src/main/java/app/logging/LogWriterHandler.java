/*
 * Appends each message's text to rolling files named logs_N.csv in logDir, on the thread of the
 * handler's looper. For each message it scans upward from logs_0.csv to the first missing index.
 * It then appends to the last existing file while that file is smaller than maxFileSize, and
 * otherwise creates the next file.
 */
package app.logging;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class LogWriterHandler extends Handler {
    public final String logDir;
    public final int maxFileSize;

    public LogWriterHandler(Looper looper, String logDir, int maxFileSize) {
        super(looper);
        this.logDir = logDir;
        this.maxFileSize = maxFileSize;
    }

    @Override
    public void handleMessage(Message message) {
        // message.obj must be a String, or the cast throws ClassCastException.
        String text = (String) message.obj;
        File dir = new File(this.logDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File logFile = new File(dir, String.format("%s_%s.csv", new Object[]{"logs", 0}));
        File previousFile = null;
        int index = 0;
        // With logs_0 and logs_1 present, the loop ends with logFile as logs_2 and previousFile as
        // logs_1.
        while (logFile.exists()) {
            index++;
            File nextFile = new File(dir, String.format("%s_%s.csv", new Object[]{"logs", Integer.valueOf(index)}));
            previousFile = logFile;
            logFile = nextFile;
        }
        // Append to the last existing file while it is below maxFileSize, otherwise start the next one.
        File target;
        // If logs_1 holds 5000 bytes and maxFileSize is 4096, the text goes to a new logs_2.
        if (previousFile == null || previousFile.length() >= ((long) this.maxFileSize)) {
            target = logFile;
        } else {
            target = previousFile;
        }
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(target, true);
            fileWriter.append(text);
            fileWriter.flush();
            fileWriter.close();
        } catch (IOException e) {
            if (fileWriter != null) {
                try {
                    fileWriter.flush();
                    fileWriter.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
