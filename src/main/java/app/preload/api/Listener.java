/*
 * Callback contract that delivers an outcome code with its message, and separately an expiry time.
 */
package app.preload.api;

public interface Listener {
    void onResult(int code, String message);

    void onExpire(long expireTime);
}
