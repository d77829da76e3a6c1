/*
 * Base class for log sinks. Each level method passes a fixed priority to prepareLog: verbose 2,
 * debug 3, info 4, warn 5, error 6. prepareLog builds the final text and hands it to the
 * subclass's log. A tag set in explicitTag on the calling thread is used by the next log call on
 * that thread only.
 */
package logging.core;

import app.util.text.StringFormatHelper;

public abstract class LogTree {
    public final ThreadLocal<String> explicitTag = new ThreadLocal<>();

    public void debug(String message, Object... args) {
        prepareLog(3, null, message, args);
    }

    public void debug(Throwable t) {
        prepareLog(3, t, null);
    }

    public void error(String message, Object... args) {
        prepareLog(6, null, message, args);
    }

    public void error(Throwable t) {
        prepareLog(6, t, null);
    }

    public void error(Throwable t, String message, Object... args) {
        prepareLog(6, t, message, args);
    }

    /**
     * printStackTrace writes the whole trace, including causes, into the StringWriter. The flush
     * makes sure buffered text reaches it before it is read.
     */
    public final String stackTraceToString(Throwable throwable) {
        java.io.StringWriter sw = new java.io.StringWriter(256);
        java.io.PrintWriter writer = new java.io.PrintWriter(sw, false);
        throwable.printStackTrace(writer);
        writer.flush();
        return sw.toString();
    }

    public void info(String message, Object... args) {
        prepareLog(4, null, message, args);
    }

    public abstract void log(int priority, String tag, String message, Throwable t);

    public final void prepareLog(int priority, Throwable t, String message, Object... args) {
        // An explicit tag applies to one log call only.
        String tag = this.explicitTag.get();
        if (tag != null) {
            this.explicitTag.remove();
        }

        // An empty message counts as a missing one. It then either falls back to the stack trace
        // or logs nothing.
        if (message != null && message.length() == 0) {
            message = null;
        }

        if (message == null) {
            if (t == null) {
                // With neither a message nor a throwable, nothing is logged and log is not called.
                return;
            }
            message = stackTraceToString(t);
        } else {
            // Formatting runs only when args are given, so a message containing '%' with no args
            // passes through unchanged. For example, ("id=%d", 7) becomes "id=7".
            if (args != null && args.length > 0) {
                message = String.format(message, args);
            }
            // The stack trace is added after a newline. log still receives t itself as well.
            if (t != null) {
                message = StringFormatHelper.newBuilderFromTwo(message, "\n").append(stackTraceToString(t)).toString();
            }
        }

        log(priority, tag, message, t);
    }

    public void verbose(String message, Object... args) {
        prepareLog(2, null, message, args);
    }

    public void verbose(Throwable t, String message, Object... args) {
        prepareLog(2, t, message, args);
    }

    public void warn(String message, Object... args) {
        prepareLog(5, null, message, args);
    }

    public void warn(Throwable t) {
        prepareLog(5, t, null);
    }

    public void warn(Throwable t, String message, Object... args) {
        prepareLog(5, t, message, args);
    }
}
