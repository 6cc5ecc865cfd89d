/*
 * Receives either the parsed result of a gold request or its failure, each with a status code.
 */
package unnamed;

/**
 * Hears the backend's answer to a gold request: the result with its status (200 granted), or a
 * transport failure.
 */
public interface GoldCallback<T> {

    void onResult(T data, int code);

    void onFailure(String message, int code);
}
