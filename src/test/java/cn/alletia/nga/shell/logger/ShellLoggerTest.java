/*
 * Checks the logger's level handling under Robolectric, reading back what it wrote under the
 * ShellLogger log tag.
 */
package cn.alletia.nga.shell.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ShellLoggerTest {

    /**
     * Collects ShellLogger's log lines and skips the debug line reporting a level change. It keeps
     * each message after its first space, so only the formatted text is compared.
     */
    private static List<String> written() {
        return ShadowLog.getLogsForTag("ShellLogger").stream()
                .filter(item -> item.type != Log.DEBUG || !item.msg.startsWith("new log level"))
                .map(item -> item.msg.substring(item.msg.indexOf(' ') + 1))
                .collect(Collectors.toList());
    }

    @Test
    public void levelByNameDropsMessagesBelowIt() {
        // At WARN the debug and info calls are dropped, and the %d and %s arguments are formatted
        // into the messages that pass.
        ShellLogger.setLevel("WARN");
        ShellLogger.debug("debug %d", 1);
        ShellLogger.info("info");
        ShellLogger.warn("warn %s", "two");
        ShellLogger.error("error");

        assertEquals(List.of("warn two", "error"), written());
        assertFalse(ShellLogger.isDebugEnabled());
    }

    @Test
    public void prefixMapSetsTheLevelAndAnswersLookups() {
        Map<String, String> levels = new HashMap<>();
        // The logger's own package, written with spaces around it, is expected to set the level to
        // DEBUG. A blank level is expected to look up as null, and an empty map to make configure
        // return false.
        levels.put(" cn.alletia ", "DEBUG");
        levels.put("com.lanmerix.ew5", "ERROR");
        levels.put("blank", " ");

        ShellLogger.configure(levels);
        ShellLogger.debug("shown");

        assertEquals("DEBUG", ShellLogger.getLevelName());
        assertEquals(List.of("shown"), written());
        assertEquals("ERROR", ShellLogger.findLevelByPrefix("com.lanmerix"));
        assertEquals(null, ShellLogger.findLevelByPrefix("blank"));
        assertFalse(ShellLogger.configure(new HashMap<>()));
    }
}
