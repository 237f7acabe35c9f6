/*
 * Maps level names to numeric thresholds and writes formatted messages to the Android log, each
 * marked with the calling class, method and line. All state is static: a threshold that starts at
 * 255, a shared tag, and a map of level names keyed by name prefix. Each public logging method
 * checks isLoggable against the threshold, builds the text with formatMessage, then takes the
 * caller's frame from getCallerLocation. configure fills the prefix map and can also set the
 * threshold.
 */
package cn.alletia.nga.shell.logger;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ShellLogger {
   private static final int LEVEL_ALL = 0;
   private static final int LEVEL_TRACE = 1;
   private static final int LEVEL_DEBUG = 2;
   private static final int LEVEL_INFO = 4;
   private static final int LEVEL_WARN = 8;
   private static final int LEVEL_ERROR = 16;
   private static final int LEVEL_FATAL = 32;
   private static final int LEVEL_NO_LOG = 255;
   public static final String TRACE_NAME = "TRACE";
   private static final String DEBUG_NAME = "DEBUG";
   private static final String INFO_NAME = "INFO";
   private static final String WARN_NAME = "WARN";
   private static final String ERROR_NAME = "ERROR";
   private static final String FATAL_NAME = "FATAL";
   private static final String NO_LOG_NAME = "NO_LOG";
   /**
    * Starts above every message level (the highest is 32), so nothing is written until setLevel or
    * configure lowers it.
    */
   private static int level = LEVEL_NO_LOG;
   private static String tag = "ShellLogger";
   /**
    * Guarded by its own monitor in configure and findLevelByPrefix; level and tag are read and
    * written without any lock.
    */
   private static final Map<String, String> levelByPrefix = new HashMap<>();


   public static String getLevelName() {
      return levelToName(level);
   }

   private static int parseLevel(String levelName) {
      // Matching is exact and case-sensitive. Any other name, including null and "ALL", yields -1,
      // which lies below every message level, so every message then passes.
      return TRACE_NAME.equals(levelName)?LEVEL_TRACE:(DEBUG_NAME.equals(levelName)?LEVEL_DEBUG:(INFO_NAME.equals(levelName)?LEVEL_INFO:(WARN_NAME.equals(levelName)?LEVEL_WARN:(ERROR_NAME.equals(levelName)?LEVEL_ERROR:(FATAL_NAME.equals(levelName)?LEVEL_FATAL:(NO_LOG_NAME.equals(levelName)?LEVEL_NO_LOG:-1))))));
   }

   public static boolean isDebugEnabled() {
      // True for TRACE, DEBUG and ALL, and for the -1 from an unknown name, since all are at or
      // below 2.
      return level <= LEVEL_DEBUG;
   }

   public static void setTag(String tag) {
      ShellLogger.tag = tag;
   }

   public static void info(String message, Object... params) {
      if (isLoggable(LEVEL_INFO)) {
         String msg = formatMessage(message, params);
         // info, debug, warn and error log under the shared tag and put the caller location before
         // the text, as in "MainActivity.onCreate#42 started".
         Log.i(tag, String.format("%s %s", getCallerLocation(), msg));
      }

   }

   public static void verbose(String message, Object... params) {
      trace(message, params);
   }

   public static void trace(String message, Object... params) {
      if (isLoggable(LEVEL_TRACE)) {
         String msg = formatMessage(message, params);
         // trace and fatal use the caller location itself as the Android log tag, so the shared
         // tag does not appear in their output.
         Log.v(getCallerLocation(), msg);
      }

   }

   public static void warn(String message, Object... params) {
      if (isLoggable(LEVEL_WARN)) {
         String msg = formatMessage(message, params);
         Log.w(tag, String.format("%s %s", getCallerLocation(), msg));
      }

   }

   // Exact match first, otherwise the first configured key that starts with the prefix
   public static String findLevelByPrefix(String prefix) {
      synchronized(levelByPrefix) {
         String level = levelByPrefix.get(prefix);
         if (TextUtils.isEmpty(level)) {
            // Iteration follows HashMap order, not insertion order, so when several keys match,
            // any one of them may win. The stored key must start with the query, so a stored
            // "cn.alletia.nga" answers "cn.alletia". Returns null when nothing matches.
            Iterator<Map.Entry<String, String>> iterator = levelByPrefix.entrySet().iterator();

            while(iterator.hasNext()) {
               Map.Entry<String, String> entry = iterator.next();
               String key = entry.getKey();
               if (key.startsWith(prefix)) {
                  level = entry.getValue();
                  break;
               }
            }
         }

         return level;
      }
   }

   public static void setLevel(String levelName) {
      level = parseLevel(levelName);
      // The change is written with Log.d directly, so it appears whatever the new threshold is.
      Log.d(tag, "new log level = " + levelName);
   }

   /**
    * A null message gives an empty string. With no params the text is returned untouched, so a
    * literal % needs no escaping. A bad pattern, such as "%d" given a String, is caught and logged
    * as a warning, and the raw message is returned.
    */
   private static String formatMessage(String message, Object... params) {
      if (message == null) {
         return "";
      } else if (params != null && params.length > 0) {
         String msg = "";

         try {
            msg = String.format(message, params);
         } catch (Exception e) {
            Log.w(tag, e);
            msg = message;
         }

         return msg;
      } else {
         return message;
      }
   }

   public static void setLevel(int level) {
      ShellLogger.level = level;
      // levelToName reports both 0 and 1 as TRACE, and any unknown number as an empty string.
      Log.d(tag, "new log level = " + levelToName(level));
   }

   public static void fatal(String message, Object... params) {
      if (isLoggable(LEVEL_FATAL)) {
         String msg = formatMessage(message, params);
         Log.e(getCallerLocation(), msg);
      }

   }

   public static boolean configure(Map<String, String> levelByPrefix) {
      String selfPkgName = ShellLogger.class.getName();
      // A null or empty map returns false and changes nothing; otherwise the result is true even
      // if every entry was skipped.
      if (levelByPrefix != null && !levelByPrefix.isEmpty()) {
         Iterator<Map.Entry<String, String>> iterator = levelByPrefix.entrySet().iterator();

         while(iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            // A pair that is blank after trimming is dropped. Entries add to or overwrite the map
            // and are never removed.
            String key = entry.getKey().trim();
            String value = entry.getValue().trim();
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
               // A key that is a prefix of this class's name, such as "cn.alletia", also sets the
               // global level. Every valid key is stored either way.
               if (selfPkgName.startsWith(key)) {
                  setLevel(value);
               }

               synchronized(ShellLogger.levelByPrefix) {
                  ShellLogger.levelByPrefix.put(key, value);
               }
            }
         }

         return true;
      } else {
         return false;
      }
   }

   public static void warn(Throwable throwable) {
      if (isLoggable(LEVEL_WARN)) {
         String msg = String.format("%s Throwable:\n%s", getCallerLocation(), Log.getStackTraceString(throwable));
         Log.w(tag, msg);
      }

   }

   public static void warn(Throwable throwable, String message, Object... params) {
      if (isLoggable(LEVEL_WARN)) {
         String msg = formatMessage(message, params);
         msg = String.format("%s %s\nThrowable:\n%s", getCallerLocation(), msg, Log.getStackTraceString(throwable));
         Log.w(tag, msg);
      }

   }

   public static void error(String message, Object... params) {
      if (isLoggable(LEVEL_ERROR)) {
         String msg = formatMessage(message, params);
         Log.e(tag, String.format("%s %s", getCallerLocation(), msg));
      }

   }

   // Frame 4 is the caller of the public logging method
   private static String getCallerLocation() {
      // Each extra call layer between the caller and a logging method moves the wanted frame one
      // deeper, so the call depth down to this method must stay as it is.
      int stackIndex = 4;
      StackTraceElement element = Thread.currentThread().getStackTrace()[stackIndex];
      String className = element.getClassName();
      // Only the text after the last dot is kept, so "a.b.Foo" becomes "Foo". With no dot,
      // lastIndexOf gives -1 and the whole name is kept.
      int index = className.lastIndexOf('.');
      String shortClassName = className.substring(index + 1);
      String methodName = element.getMethodName();
      int lineNumber = element.getLineNumber();
      return shortClassName + "." + methodName + "#" + lineNumber;
   }

   private static boolean isLoggable(int level) {
      // Example: with the threshold at INFO (4), warn (8) passes and debug (2) is dropped.
      return level >= ShellLogger.level;
   }

   public static void debug(String message, Object... params) {
      if (isLoggable(LEVEL_DEBUG)) {
         String msg = formatMessage(message, params);
         Log.d(tag, String.format("%s %s", getCallerLocation(), msg));
      }

   }

   public static void error(Throwable throwable) {
      if (isLoggable(LEVEL_ERROR)) {
         String msg = String.format("%s Throwable:\n%s", getCallerLocation(), Log.getStackTraceString(throwable));
         Log.e(tag, msg);
      }

   }

   public static void error(Throwable throwable, String message, Object... params) {
      if (isLoggable(LEVEL_ERROR)) {
         String msg = formatMessage(message, params);
         msg = String.format("%s %s\nThrowable:\n%s", getCallerLocation(), msg, Log.getStackTraceString(throwable));
         Log.e(tag, msg);
      }

   }

   private static String levelToName(int level) {
      return level != LEVEL_ALL && level != LEVEL_TRACE?(level == LEVEL_DEBUG?DEBUG_NAME:(level == LEVEL_INFO?INFO_NAME:(level == LEVEL_WARN?WARN_NAME:(level == LEVEL_ERROR?ERROR_NAME:(level == LEVEL_FATAL?FATAL_NAME:(level == LEVEL_NO_LOG?NO_LOG_NAME:"")))))):TRACE_NAME;
   }
}
