/*
 * Checks file logging end to end: an info message reaches logs_0.csv under the App Log folder as
 * one CSV line, matching LogFormatStrategy's columns, while a debug message is left out. It also
 * checks that LogWriterHandler moves on to the next numbered file once one has reached its size
 * limit.
 */
package app.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoggingTest {
    private final File files = RuntimeEnvironment.getApplication().getFilesDir();

    @Test
    public void appLogsInfoAndUpAsCsvLines() throws Exception {
        Logger.INSTANCE.debug("debug line");
        Logger.INSTANCE.info("info line");
        File log = new File(files, "App Log/logs_0.csv");
        // The file is filled later rather than during the call, so poll up to 100 times 50 ms.
        for (int i = 0; i < 100 && log.length() == 0; i++) Thread.sleep(50);
        String text = new String(Files.readAllBytes(log.toPath()));
        assertTrue(text, text.matches("(?s).*\\d+,\\d{4}\\.\\d\\d\\.\\d\\d [\\d:.]+,INFO,primary-1.0.4-release,info line\n"));
        assertFalse(text.contains("debug line"));
    }

    @Test
    public void startsNextFileOnceOneIsFull() throws Exception {
        LogWriterHandler writer = new LogWriterHandler(Looper.getMainLooper(), files + "/roll", 10);
        // handleMessage is called directly, so no looper has to run; "12345" and "67890" fill
        // logs_0 to exactly the 10-byte limit, so "abc" starts logs_1.
        for (String s : new String[]{"12345", "67890", "abc"}) writer.handleMessage(writer.obtainMessage(0, s));
        assertEquals("1234567890", new String(Files.readAllBytes(new File(files, "roll/logs_0.csv").toPath())));
        assertEquals("abc", new String(Files.readAllBytes(new File(files, "roll/logs_1.csv").toPath())));
    }
}
