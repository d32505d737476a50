/*
 * Runs the example program in a child JVM and checks its log output. With both INVOCATION_ID and
 * JOURNAL_STREAM set, every line, stack trace included, carries a priority prefix; with only one
 * set, output falls back to the one-line timestamp, level, source and message format.
 */
package org.apache.juli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SystemdFormatterTest {

    private static String runExample(String... variables) throws Exception {
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", "target/classes",
                "-Djava.util.logging.config.file=example/logging.properties", "example/Example.java");
        // Cleared so only the variables passed in decide which format the child uses.
        pb.environment().remove("INVOCATION_ID");
        pb.environment().remove("JOURNAL_STREAM");
        for (String variable : variables) {
            pb.environment().put(variable, "1");
        }
        Process p = pb.redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        // The captured output is the assertion message, so a failed exit shows what the child
        // printed.
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    @Test
    public void prefixesEveryLineUnderSystemd() throws Exception {
        String out = runExample("INVOCATION_ID", "JOURNAL_STREAM");
        // Level 850 gets the same <4> as WARNING, and the trace's leading tab appears as four
        // spaces.
        assertTrue(out, out.startsWith("<6>Hello journal\n<4>Between INFO and WARNING\n"
                + "<4>Failed\n<4>java.lang.IllegalStateException: boom\n<4>    at Example.main("));
    }

    @Test
    public void formatsOneLineWithoutBothVariables() throws Exception {
        // One variable alone must not trigger the prefixed format.
        String out = runExample("INVOCATION_ID");
        String time = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3}";
        assertTrue(out, out.matches("(?s)" + time + " INFO \\[Example main\\] Hello journal\n"
                + time + " 850 \\[Example main\\] Between INFO and WARNING\n"
                + time + " WARNING \\[Example main\\] Failed\njava.lang.IllegalStateException: boom\n\tat Example.main\\(.*"));
    }
}
