import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *
 * Logs an INFO record with a parameter, one at a custom level between
 * INFO and WARNING, and a WARNING with an exception.
 *
 */
public class Example {

    public static void main(String[] args) {
        Logger log = Logger.getLogger("example");
        log.log(Level.INFO, "Hello {0}", "journal");
        log.log(Level.parse("850"), "Between INFO and WARNING");
        log.log(Level.WARNING, "Failed", new IllegalStateException("boom"));
    }
}
