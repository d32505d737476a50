package org.apache.juli;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.TreeMap;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 *
 * Formatter that uses PREFIX to print to log level
 * to Systemd/journald.
 *
 * When not running under Systemd (the INVOCATION_ID and JOURNAL_STREAM
 * environment variables are not both set), records are formatted with
 * the OneLineFormatter instead.
 *
 */
public class SystemdFormatter extends Formatter {

    private final Formatter defaultFormatter = new OneLineFormatter();
    private boolean systemdEnabled;
    private TreeMap<Integer, String> levelMapping = new TreeMap<>();

    public SystemdFormatter() {
        // Checked once at construction; both variables must be set, otherwise every record goes to
        // the one-line formatter.
        systemdEnabled = System.getenv("INVOCATION_ID") != null && System.getenv("JOURNAL_STREAM") != null;
        levelMapping.put(Level.OFF.intValue(), "<0>");
        levelMapping.put(Level.SEVERE.intValue(), "<2>");
        levelMapping.put(Level.WARNING.intValue(), "<4>");
        levelMapping.put(Level.INFO.intValue(), "<6>");
        levelMapping.put(Level.CONFIG.intValue(), "<6>");
        levelMapping.put(Level.FINE.intValue(), "<7>");
        levelMapping.put(Level.FINER.intValue(), "<7>");
        levelMapping.put(Level.FINEST.intValue(), "<7>");
    }

    @Override
    public String format(LogRecord record) {
        if (!systemdEnabled) {
            return defaultFormatter.format(record);
        }

        final StringBuilder sb = new StringBuilder();

        final String prefix = getSystemdLevel(record.getLevel());

        sb.append(prefix);
        sb.append(formatMessage(record));
        if (record.getThrown() != null) {
            sb.append("\n").append(prefix);
            // Continuation lines of the stack trace get the same prefix so journald keeps every
            // line at the record's priority; tabs become four spaces first.
            sb.append(toString(record.getThrown()).replaceAll("\t", "    ").replaceAll("\\n","\n" + prefix));
        }
        // The prefix applies per line, so each record must end with a line break.
        sb.append(System.lineSeparator());

        return sb.toString();
    }

    private String toString(Throwable t) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.close();
        return sw.toString();
    }

    private String getSystemdLevel(Level level) {
        String systemdLevel = levelMapping.get(level.intValue());

        if (systemdLevel == null) {
            // Unknown levels take the prefix of the next higher known level and are cached
            systemdLevel = levelMapping.ceilingEntry(level.intValue()).getValue();
            // The map is written from format(), so concurrent first use of a new level mutates it
            // without synchronization.
            levelMapping.put(level.intValue(), systemdLevel);
        }

        return systemdLevel;
    }
}
