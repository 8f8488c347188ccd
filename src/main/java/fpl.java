/*
 * Downloads a line-oriented JSON feed from a URL, takes eight fields from each record by fixed
 * line position, and rewrites each record as a single-line tweet-shaped JSON object in a local
 * file. saveUrl drives the whole pass: a Scanner walks the feed one line at a time, each record
 * fills a fresh Tweet, and the formatted text collects in an in-memory StringWriter. The parse
 * relies on each record's fields arriving in one fixed order, one per line, so a reordered or
 * extra line shifts every later read.
 */
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Scanner;

public class fpl {
    /**
     * Holds one parsed record between the read steps and the println; each loop pass replaces it
     * with a new instance, and it never leaves saveUrl.
     */
    public class Tweet {

        /**
         * Written as lng then lat in the coordinates and bounding_box arrays but as lat then lng
         * in geo; the bounding box repeats the same point at all four corners.
         */
        double lat;
        String cause;
        double lng;
        String lastUpdated;
        int customersAffected;
        String dateReported;
        String status;
        String etr;
    }

    /**
     * The URL constructor throws MalformedURLException, a short feed gives NoSuchElementException
     * from nextLine, and a bad number gives NumberFormatException; any exception raised before the
     * final write leaves the target file untouched.
     */
    public void saveUrl(final String urlString, final String filename)
            throws MalformedURLException, IOException {
        // Start as null so the finally block can tell which streams were opened before a failure.
        Scanner in = null;
        PrintWriter fout = null;
        StringWriter buffer = new StringWriter();
        String line;
        Tweet tweet = null;

        // Both streams are closed in the finally block even when parsing throws partway; records
        // are buffered, so the output file is only replaced once the whole feed has been read.
        try {
            in = new Scanner(new URL(urlString).openStream());
            fout = new PrintWriter(buffer);

            // Discards the feed's first line before any record is looked for.
            line = in.nextLine();

            // Records are read line by line: a closing brace ends the list,
            // otherwise the next line must open a new record.
            do {
                // For the first record this consumes the line after the header; for later ones,
                // the line after the previous record's etr field. Only a trimmed value of exactly
                // "}" stops here, so "}," does not.
                line = in.nextLine();

                if (line.trim().equalsIgnoreCase("}"))
                    break;

                line = in.nextLine();

                // Any line other than a lone "{" also ends the list, so reading stops at
                // unexpected structure instead of pulling fields from it.
                if (!line.trim().equalsIgnoreCase("{"))
                    break;

                // Once set, the reference is never nulled, so the while condition stays true and
                // the loop ends only through one of the two breaks or an exception.
                tweet = new Tweet();

                // substring(7) drops a fixed seven-character prefix of the trimmed line, and the
                // trailing comma becomes a space; a trimmed line whose rest after that prefix is
                // "26.5," yields 26.5. A line shorter than seven characters throws
                // StringIndexOutOfBoundsException.
                line = in.nextLine().trim().substring(7);
                tweet.lat = Double.parseDouble(line.replace(',', ' ').trim());
                // Double quotes and commas anywhere in the line, including inside the value,
                // become spaces before the trim, so "A, B" reads back as "A  B" and no double
                // quote reaches the output text.
                tweet.cause = in.nextLine().replace('"', ' ').replace(',', ' ')
                        .trim();
                line = in.nextLine().trim().substring(7);
                tweet.lng = Double.parseDouble(line.replace(',', ' ').trim());
                tweet.lastUpdated = in.nextLine().replace('"', ' ')
                        .replace(',', ' ').trim();
                // Same scheme with a 21-character prefix, parsed as an int, so a decimal value or
                // one beyond int range throws NumberFormatException.
                line = in.nextLine().trim().substring(21);
                tweet.customersAffected = Integer.parseInt(line.replace(',',
                        ' ').trim());
                tweet.dateReported = in.nextLine().replace('"', ' ')
                        .replace(',', ' ').trim();
                tweet.status = in.nextLine().replace('"', ' ').replace(',', ' ')
                        .trim();
                tweet.etr = in.nextLine().replace('"', ' ').replace(',', ' ')
                        .trim();

                // The literal holds no line breaks, so each record becomes exactly one printed
                // line. The text field joins cause, customersAffected, dateReported, status and
                // etr with " ** ", so cause X and 120 customers begin it as "X ** Customers
                // affected: 120 ** "; lastUpdated fills created_at, and the remaining fields are
                // constants apart from the coordinates.
                fout.println(
                        "{" +
                                "    \"contributors\": null," +
                                "    \"truncated\": false," +
                                "    \"text\": \"" + tweet.cause +
                                " ** Customers affected: " + tweet.customersAffected + " ** " + tweet.dateReported + " ** " + tweet.status + " ** " + tweet.etr + "\"," +
                                "    \"in_reply_to_status_id\": 0," +
                                "    \"id\": 0," +
                                "    \"favorite_count\": 0," +
                                "    \"source\": \"fpl\"," +
                                "    \"retweeted\": false," +
                                "    \"coordinates\": {" +
                "        \"type\": \"Point\"," +
                "        \"coordinates\": [" +
                "            " + tweet.lng + "," +
                "            " + tweet.lat + "" +
                "        ]" +
                "    }," +
                "    \"entities\": {" +
                "        \"symbols\": []," +
                "        \"user_mentions\": [" +
                "            {" +
                "                \"id\": 0," +
                "                \"indices\": [" +
                "                    0," +
                "                    0" +
                "                ]," +
                "                \"id_str\": \"0\"," +
                "                \"screen_name\": \"0\"," +
                "                \"name\": \"0 \"" +
                "            }" +
                "        ]," +
                "        \"hashtags\": []," +
                "        \"urls\": []" +
                "    }," +
                "    \"in_reply_to_screen_name\": \"0\"," +
                "    \"id_str\": \"0\"," +
                "    \"retweet_count\": 0," +
                "    \"in_reply_to_user_id\": 0," +
                "    \"favorited\": 0," +
                "    \"user\": {" +
                "        \"follow_request_sent\": null," +
                "        \"profile_use_background_image\": true," +
                "        \"default_profile_image\": false," +
                "        \"id\": 0," +
                "        \"verified\": false," +
                "        \"profile_image_url_https\": \"http://www.asset-host.example/images/fpl_logo.gif\"," +
                "        \"profile_sidebar_fill_color\": \"0\"," +
                "        \"profile_text_color\": \"0\"," +
                "        \"followers_count\": 0," +
                "        \"profile_sidebar_border_color\": \"0\"," +
                "        \"id_str\": \"0\"," +
                "        \"profile_background_color\": \"0\"," +
                "        \"listed_count\": 0," +
                "        \"profile_background_image_url_https\": \"\"," +
                "        \"utc_offset\": -0," +
                "        \"statuses_count\": 0," +
                "        \"description\": \"\"," +
                "        \"friends_count\": 0," +
                "        \"location\": \"0\"," +
                "        \"profile_link_color\": \"0\"," +
                "        \"profile_image_url\": \"http://www.asset-host.example/images/fpl_logo.gif\"," +
                "        \"following\": null," +
                "        \"geo_enabled\": true," +
                "        \"profile_banner_url\": \"0\"," +
                "        \"profile_background_image_url\": \"\"," +
                "        \"name\": \"FPL\"," +
                "        \"lang\": \"\"," +
                "        \"profile_background_tile\": false," +
                "        \"favourites_count\": 0," +
                "        \"screen_name\": \"FPL\"," +
                "        \"notifications\": null," +
                "        \"url\": \"FPLmaps.com\"," +
                "        \"created_at\": \" \"," +
                "        \"contributors_enabled\": false," +
                "        \"time_zone\": \"\"," +
                "        \"protected\": false," +
                "        \"default_profile\": false," +
                "        \"is_translator\": false" +
                "    }," +
                "    \"geo\": {" +
                "        \"type\": \"Point\"," +
                "        \"coordinates\": [" +
                "            " + tweet.lat + "," +
                "            " + tweet.lng + "" +
                "        ]" +
                "    }," +
                "    \"in_reply_to_user_id_str\": \"0\"," +
                "    \"lang\": \"en\"," +
                "    \"created_at\": \"" + tweet.lastUpdated + "\"," +
                "    \"filter_level\": \"medium\"," +
                "    \"in_reply_to_status_id_str\": \"0\"," +
                "    \"place\": {" +
                "        \"full_name\": \"\"," +
                "        \"url\": \" \"," +
                "        \"country\": \"United States\"," +
                "        \"place_type\": \"city\"," +
                "        \"bounding_box\": {" +
                "            \"type\": \"Polygon\"," +
                "            \"coordinates\": [" +
                "                [" +
                "                    [" +
                "                        " + tweet.lng + "," +
                "                        " + tweet.lat + "" +
                "                    ]," +
                "                    [" +
                "                        " + tweet.lng + "," +
                "                        " + tweet.lat + "" +
                "                    ]," +
                "                    [" +
                "                        " + tweet.lng + "," +
                "                        " + tweet.lat + "" +
                "                    ]," +
                "                    [" +
                "                        " + tweet.lng + "," +
                "                        " + tweet.lat + "" +
                "                    ]" +
                "                ]" +
                "            ]" +
                "        }," +
                "        \"contained_within\": []," +
                "        \"country_code\": \"US\"," +
                "        \"attributes\": {}," +
                "        \"id\": \"0\"," +
                "        \"name\": \"\"" +
                "    }" +
                "}");
            } while (tweet != null);

            // Two more lines must follow the line that ended the loop; if the feed ends sooner,
            // nextLine throws NoSuchElementException and the file is not written.
            in.nextLine();
            in.nextLine();
            // getBytes uses the platform default charset, and Files.write with no options creates
            // the file or truncates an existing one.
            Files.write(Paths.get(filename), buffer.toString().getBytes());
        } finally {
            // Closing the Scanner also closes the URL stream it wraps.
            if (in != null)
                in.close();
            if (fout != null)
                fout.close();
        }
    }
}
