/*
 * Unchecked exception for app errors, built with or without a message.
 */
package app.exception;

/**
 * 自定义app运行时异常
 */
public final class AppRuntimeException extends RuntimeException {

    public AppRuntimeException() {
        super();
    }

    public AppRuntimeException(String message) {
        super(message);
    }
}
