package com.altarex.shop.client.ui.register;

import com.altarex.shop.client.ui.DialogRunner;
import com.altarex.stubs.AccountServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test helper: the stand-in account server's log, where it writes the picture and SMS codes it sends.
 */
final class ServerLog {

    static final List<String> lines = new CopyOnWriteArrayList<String>();

    static {
        AccountServer.LOG.addHandler(new Handler() {
            public void publish(LogRecord r) {
                lines.add(r.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        });
    }

    /** Waits for a line with the prefix after the first from lines, and gives its code. */
    static String awaitCode(String prefix, int from) throws Exception {
        DialogRunner.waitFor(() -> lines.subList(from, lines.size()).stream().anyMatch(s -> s.startsWith(prefix)));
        return lastCode(prefix);
    }

    /** The code at the end of the last line that starts with the prefix. */
    static String lastCode(String prefix) {
        for (int i = lines.size() - 1; i >= 0; i--) {
            Matcher m = Pattern.compile("(\\d{4,6})$").matcher(lines.get(i));
            if (lines.get(i).startsWith(prefix) && m.find()) {
                return m.group(1);
            }
        }
        throw new AssertionError("no code in the server log for " + prefix);
    }
}
