/*
 * Runs one JUnit session under Robolectric that drives the plugin from a line-based script and
 * prints the exchange, then exits with 0 if the session passed and 1 otherwise. main hands Session
 * to JUnitCore. Session builds the watch and the DartSide, then turns each script line into a
 * method name plus alternating key and value arguments. It makes the call, then advances simulated
 * time until nothing has changed for 5 s before it reads the next line.
 */
package plugin;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import standin.WatchStandIn;

/**
 * The start: the app under Robolectric with the watch stand-in in range, the Dart side played
 * from a script (the file named by the system property start.script, else standard input): one call a line,
 * "method key=value ...", values true/false, whole numbers, 0x-prefixed hex for bytes, else text;
 * "#" starts a comment. Prints each call ("&gt;"), its reply ("&lt;") and each event ("~").
 */
public final class Start {
    public static void main(String[] args) {
        // Set before JUnitCore starts, so Robolectric sees it when it builds the sandbox.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(Session.class);
        // Traces go to standard error, so standard output holds only the transcript.
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Robolectric's runner gives the session its Android sandbox. */
    @RunWith(RobolectricTestRunner.class)
    public static final class Session {
        @Test
        public void run() throws Exception {
            WatchStandIn watch = new WatchStandIn("Watch", "1.0.2", 3, "11:22:33:44:55:66", false, 80, 40, 48, 200);
            watch.files.put("/WATCH1", new byte[64]);
            watch.files.put("/WATCH2", new byte[64]);
            watch.currentDial = "/WATCH1";
            DartSide dart = new DartSide(watch, "AA:BB:CC:DD:EE:01");
            dart.onEvent = e -> System.out.println("~ " + e.method + " " + DartSide.text(e.arguments));
            String script = System.getProperty("start.script");
            BufferedReader in = new BufferedReader(script == null ? new InputStreamReader(System.in) : new FileReader(script));
            for (String line; (line = in.readLine()) != null; ) {
                String[] words = line.trim().split("\\s+");
                // A blank line trims to a single empty word, so it is skipped like a comment.
                if (words[0].isEmpty() || words[0].startsWith("#")) continue;
                List<Object> args = new ArrayList<>();
                for (int i = 1; i < words.length; i++) {
                    // Limit 2 keeps any further "=" inside the value; a word with no "=" still
                    // adds both a key and a value, so the list stays in pairs.
                    String[] kv = words[i].split("=", 2);
                    args.add(kv[0]);
                    args.add(value(kv.length > 1 ? kv[1] : ""));
                }
                System.out.println("> " + line.trim());
                System.out.println("< " + dart.call(words[0], args.toArray()));
                // Runs on until the app and the watch have been quiet for 5 s (simulated).
                for (int quiet = 0, seen = -1; quiet < 5000; quiet += 10) {
                    int now = dart.moved + dart.events.size();
                    // Any change in moves or events restarts the count, so 5000 is reached only
                    // after 500 unchanged 10 ms steps; seen starts at -1, so the first step always
                    // resets.
                    if (now != seen) quiet = 0;
                    seen = now;
                    dart.run(10);
                }
            }
            dart.controller.pause().stop().destroy();
        }

        /**
         * Checked in order: booleans, then decimal ints, then 0x hex, else the text itself.
         * "0x0a0b" gives two bytes, 10 and 11, and an odd trailing digit is dropped because the
         * length is halved.
         */
        private static Object value(String text) {
            if (text.equals("true") || text.equals("false")) return Boolean.valueOf(text);
            if (text.matches("-?\\d+")) return Integer.valueOf(text);
            if (!text.startsWith("0x")) return text;
            byte[] bytes = new byte[(text.length() - 2) / 2];
            for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(text.substring(2 + 2 * i, 4 + 2 * i), 16);
            return bytes;
        }
    }
}
