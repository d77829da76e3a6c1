/*
 * Static front for logging: debug, error and warn calls go to ROOT, which passes them on to each
 * tree in the trees snapshot. plant adds a tree to forest and rebuilds that snapshot while holding
 * forest's lock, so callers that read trees iterate a whole array without locking.
 */
package logging.core;

import java.util.ArrayList;
import java.util.List;

public abstract class LogRegistry {
    public static final LogTree[] EMPTY_TREES = new LogTree[0];
    public static final List<LogTree> forest = new ArrayList();
    public static final LogTree ROOT = new RootTree();
    // Snapshot of the planted trees, replaced whenever a tree is planted.
    public static volatile LogTree[] trees = EMPTY_TREES;

    public static void debug(String message, Object... args) {
        ROOT.debug(message, args);
    }

    public static void error(Throwable t) {
        ROOT.error(t);
    }

    public static void plant(LogTree tree) {
        // Planting ROOT would make it forward each call to itself and recurse without end.
        if (tree == ROOT) {
            throw new IllegalArgumentException("Cannot plant Timber into itself.");
        }
        synchronized (forest) {
            forest.add(tree);
            trees = forest.toArray(new LogTree[forest.size()]);
        }
    }

    public static void warn(Throwable t, String message, Object... args) {
        ROOT.warn(t, message, args);
    }
}
