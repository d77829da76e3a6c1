/*
 * Each overridden level method reads LogRegistry.trees and calls the same method on every planted
 * tree. Formatting and tag handling therefore happen in each tree's own prepareLog, not here. With
 * no trees planted, every call does nothing.
 */
package logging.core;

/**
 * Forwards every call to all planted trees.
 */
public final class RootTree extends LogTree {
    @Override
    public void debug(String str, Object... objArr) {
        // The for-each reads the trees field once, so a tree planted during the loop is only
        // reached by later calls.
        for (LogTree logTree : LogRegistry.trees) {
            logTree.debug(str, objArr);
        }
    }

    @Override
    public void debug(Throwable th) {
        for (LogTree logTree : LogRegistry.trees) {
            logTree.debug(th);
        }
    }

    @Override
    public void error(String str, Object... objArr) {
        for (LogTree logTree : LogRegistry.trees) {
            logTree.error(str, objArr);
        }
    }

    @Override
    public void error(Throwable th) {
        for (LogTree logTree : LogRegistry.trees) {
            logTree.error(th);
        }
    }

    @Override
    public void error(Throwable th, String str, Object... objArr) {
        for (LogTree logTree : LogRegistry.trees) {
            logTree.error(th, str, objArr);
        }
    }

    @Override
    public void info(String str, Object... objArr) {
        for (LogTree logTree : LogRegistry.trees) {
            logTree.info(str, objArr);
        }
    }

    @Override
    public void log(int i, String str, String str2, Throwable th) {
        throw new AssertionError("Missing override for log method.");
    }

    @Override
    public void verbose(String str, Object... objArr) {
        for (LogTree logTree : LogRegistry.trees) {
            logTree.verbose(str, objArr);
        }
    }

    @Override
    public void verbose(Throwable th, String str, Object... objArr) {
        for (LogTree logTree : LogRegistry.trees) {
            logTree.verbose(th, str, objArr);
        }
    }

    @Override
    public void warn(String str, Object... objArr) {
        for (LogTree logTree : LogRegistry.trees) {
            logTree.warn(str, objArr);
        }
    }

    @Override
    public void warn(Throwable th) {
        for (LogTree logTree : LogRegistry.trees) {
            logTree.warn(th);
        }
    }

    @Override
    public void warn(Throwable th, String str, Object... objArr) {
        for (LogTree logTree : LogRegistry.trees) {
            logTree.warn(th, str, objArr);
        }
    }
}
