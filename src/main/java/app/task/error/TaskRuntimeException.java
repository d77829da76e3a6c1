/*
 * Unchecked exception carrying only a message, which is passed directly to RuntimeException.
 */
package app.task.error;

public class TaskRuntimeException extends RuntimeException {
    public TaskRuntimeException(String message) {
        super(message);
    }
}
