/*
 * Checks that fpl.saveUrl turns a JSON outage feed, read from a file URI, into an output file with
 * one JSON object per line, one per record. convert and feedOf put every feed copy and every
 * output file in the JUnit temporary folder, so the tests share only the read-only sample.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class fplTest {
    static final File SAMPLE = new File("stubs/customer/outage/StormFeedRestoration.json");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private List<String> convert(File feed) throws Exception {
        File out = tmp.newFile();
        new fpl().saveUrl(feed.toURI().toString(), out.getPath());
        return Files.readAllLines(out.toPath());
    }

    private File feedOf(List<String> lines) throws Exception {
        File feed = tmp.newFile();
        Files.write(feed.toPath(), lines);
        return feed;
    }

    @Test
    public void sampleFeedGivesOneTweetPerRecord() throws Exception {
        List<String> tweets = convert(SAMPLE);

        assertEquals(3, tweets.size());
        for (String tweet : tweets)
            assertTrue(tweet.startsWith("{") && tweet.endsWith("}"));
        String first = tweets.get(0);
        // The text and created_at fields are matched exactly, including the doubled spaces after
        // each colon and the " ** " separators.
        assertTrue(first.contains("\"text\": \"cause :  Tree on line  storm damage ** Customers affected: 1250"
                + " ** dateReported :  2026-12-11 16:40 ** status :  Crew assigned ** etr :  2026-12-11 22:00\","));
        // Stripping all spaces lets the coordinate checks ignore layout; they show coordinates
        // holding -80.0534 then 26.7153, and geo holding the same two numbers swapped.
        String compact = first.replace(" ", "");
        assertTrue(compact.contains("\"coordinates\":{\"type\":\"Point\",\"coordinates\":[-80.0534,26.7153]}"));
        assertTrue(compact.contains("\"geo\":{\"type\":\"Point\",\"coordinates\":[26.7153,-80.0534]}"));
        assertTrue(first.contains("\"created_at\": \"lastUpdated :  2026-12-11 18:05\","));
        assertTrue(tweets.get(2).contains("Customers affected: 4 ** "));
    }

    @Test
    public void malformedFeedsStopEarlyOrThrow() throws Exception {
        List<String> lines = Files.readAllLines(SAMPLE.toPath());

        List<String> secondNotOpened = new ArrayList<>(lines);
        // Overwriting the sample line at index 12 with a bare bracket makes conversion stop after
        // the first record rather than throw.
        secondNotOpened.set(12, "        [");
        assertEquals(1, convert(feedOf(secondNotOpened)).size());

        File out = tmp.newFile();
        try {
            // Dropping the last two lines cuts the feed short. saveUrl must then throw
            // NoSuchElementException, and the output file, which newFile has already created, must
            // stay empty.
            new fpl().saveUrl(feedOf(lines.subList(0, lines.size() - 2)).toURI().toString(), out.getPath());
            fail("a feed cut short must throw");
        } catch (NoSuchElementException expected) {
            assertEquals(0, Files.readAllLines(out.toPath()).size());
        }
    }
}
