/*
 * IllegalStateException subtype for invalid app states, carrying only a message.
 */
package app.exception;

public final class AppStateException extends IllegalStateException {
    public AppStateException(String message) {
        super(message);
    }
}
