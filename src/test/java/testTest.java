import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

public class testTest {
    @Test
    public void driverWritesTheFeedOnItsFirstPass() throws Exception {
        File out = new File("fplTweets.txt");
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setProperty("fpl.url", fplTest.SAMPLE.toURI().toString());
        System.setOut(new PrintStream(printed, true));
        try {
            test.main(new String[0]);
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
}
