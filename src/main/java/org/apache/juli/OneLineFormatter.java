package org.apache.juli;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 *
 * Formatter that prints each record on one line: the date and time,
 * the level, the source and the message. A thrown exception's stack
 * trace follows on the next lines.
 *
 */
public class OneLineFormatter extends Formatter {

    @Override
    public String format(LogRecord record) {
        final String source = record.getSourceClassName() == null ? record.getLoggerName()
                : record.getSourceClassName() + " " + record.getSourceMethodName();
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        pw.printf("%1$tF %1$tT.%1$tL %2$s [%3$s] %4$s%n", record.getMillis(), record.getLevel().getName(), source,
                formatMessage(record));
        if (record.getThrown() != null) {
            record.getThrown().printStackTrace(pw);
        }
        pw.close();
        return sw.toString();
    }
}
