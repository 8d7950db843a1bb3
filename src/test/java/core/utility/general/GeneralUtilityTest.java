/*
 * Plain JVM tests, without Robolectric, for small utilities. The two time formats must end in
 * seconds and milliseconds, sleep must wait at least the requested milliseconds, and
 * InputStreamUtility.toFile must return null when the stream fails partway.
 */
package core.utility.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;

public class GeneralUtilityTest {

    @Test
    public void timesPrintTheirMilliseconds() {
        // 1700000000123 ms is 20 s past a minute, and 123 ms.
        assertTrue(LongUtility.toMinuteSecond_MillisecondFormat(1700000000123L).endsWith(":20-123"));
        assertTrue(LongUtility.toYearMonth_DayHourMinute_SecondMillisecondFormat(1700000000123L).endsWith("-20-123"));
    }

    @Test
    public void sleepTakesAnIntegerTime() {
        long start = System.nanoTime();
        SleepUtility.sleep(60);
        // 60 ms is 60,000,000 ns. It is checked only as a lower bound, since the sleep may run
        // longer.
        assertTrue(System.nanoTime() - start >= 60_000_000L);
    }

    @Test
    public void aCopyThatBreaksOffGivesNoFile() throws IOException {
        InputStream broken = new InputStream() {
            private int count = 0;

            @Override
            public int read() throws IOException {
                // Ten bytes of 'a', then an IOException, so the copy fails after writing has
                // begun.
                if (count++ < 10) {
                    return 'a';
                }
                throw new IOException("stream broken");
            }
        };
        File destination = File.createTempFile("copy", ".bin");
        destination.deleteOnExit();
        assertNull(InputStreamUtility.toFile(destination, broken));
    }
}
