/*
 * Checked exception whose message lives in a public mutable field, so getMessage reflects later
 * changes to it.
 */
package app.task.error;

public class TaskException extends Exception {
    public String message;

    public TaskException(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
