/*
 * Starts a timer that reruns the feed conversion every half hour, rewriting fplTweets.txt in the
 * working directory on each pass.
 */
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Timer;
import java.util.TimerTask;

public class test {
    public static void main(String[] args) throws MalformedURLException, IOException {


        System.out.println("Driver is running.");

        Timer timer = new Timer();

        // Runs first with no delay, then every 1,800,000 ms; the Timer thread is not a daemon, so
        // the program keeps running after main returns.
        timer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                fpl converter = new fpl();
                // Catching here stops one failed pass from ending the Timer thread, which would
                // cancel all later runs.
                try {
                    converter.saveUrl(System.getProperty("fpl.url", "http://fplmaps.com/customer/outage/StormFeedRestoration.json"), "fplTweets.txt");
                    System.out.println("Another pass.");
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }
            }

        }, 0, 60 * 30 * 1000);

        System.out.println("Start FPL tweet conversion and retrieval.");
    }
}
