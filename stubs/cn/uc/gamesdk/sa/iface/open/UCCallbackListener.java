/*
 * Stand-in for the UC game SDK's callback type (billing and game accounts), which is not part of
 * this project.
 */
package cn.uc.gamesdk.sa.iface.open;

public interface UCCallbackListener<T> {
    void callback(int code, T data);
}
