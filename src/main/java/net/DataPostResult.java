package net;

/**
 * The answer of a DataPost request, delivered on the main thread.
 */
public interface DataPostResult<T> {
    void success(T data);

    void fail();
}
