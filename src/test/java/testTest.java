/*
 * Runs the driver test.main with the feed URI passed through the fpl.url system property, and
 * watches its repeated passes from outside. The first test captures stdout until "Another pass."
 * appears, then counts the three lines written to fplTweets.txt in the working directory. The
 * second test gives it a truncated feed and checks that the Timer thread it started is still
 * waiting for its next pass.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Set;

import org.junit.Test;

public class testTest {
    @Test
    public void driverWritesTheFeedOnItsFirstPass() throws Exception {
        File out = new File("fplTweets.txt");
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setProperty("fpl.url", fplTest.SAMPLE.toURI().toString());
        // Auto-flush is on, so the polling loop sees the printed text as soon as it is written.
        System.setOut(new PrintStream(printed, true));
        try {
            test.main(new String[0]);
            // This polls at most 100 times, 100 ms apart, which gives the first pass about ten
            // seconds to finish.
            for (int i = 0; i < 100 && !printed.toString().contains("Another pass."); i++)
                Thread.sleep(100);
            assertTrue(printed.toString().contains("Another pass."));
            assertEquals(3, Files.readAllLines(out.toPath()).size());
        } finally {
            System.setOut(stdout);
            System.clearProperty("fpl.url");
            out.delete();
        }
    }

    @Test
    public void aFailedPassLeavesTheTimerRunning() throws Exception {
        File feed = File.createTempFile("feed", ".json");
        // Only the first 15 sample lines are kept, so the feed is cut short and conversion fails
        // during the pass.
        Files.write(feed.toPath(), Files.readAllLines(fplTest.SAMPLE.toPath()).subList(0, 15));
        // A snapshot of the running threads lets the loop below pick only a Timer thread that main
        // started.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        PrintStream stdout = System.out, stderr = System.err;
        System.setProperty("fpl.url", feed.toURI().toString());
        System.setOut(new PrintStream(new ByteArrayOutputStream(), true));
        System.setErr(new PrintStream(new ByteArrayOutputStream(), true));
        try {
            test.main(new String[0]);
            Thread timer = null;
            for (Thread thread : Thread.getAllStackTraces().keySet())
                if (!before.contains(thread) && thread.getName().startsWith("Timer"))
                    timer = thread;
            // The loop waits until the timer sleeps before its next pass or dies, for at most
            // about ten seconds.
            for (int i = 0; i < 100 && timer != null && timer.isAlive()
                    && timer.getState() != Thread.State.TIMED_WAITING; i++)
                Thread.sleep(100);
            // After a pass the timer thread waits for the next one; a failure that escapes ends it.
            assertTrue(timer != null && timer.getState() == Thread.State.TIMED_WAITING);
        } finally {
            // The streams and the property are restored in finally, so a failed assertion cannot
            // leak them into later tests.
            System.setOut(stdout);
            System.setErr(stderr);
            System.clearProperty("fpl.url");
            feed.delete();
            new File("fplTweets.txt").delete();
        }
    }
}
