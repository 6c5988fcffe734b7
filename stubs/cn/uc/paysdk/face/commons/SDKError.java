/*
 * Stand-in for the UC pay SDK's error (billing), which is not part of this project.
 */
package cn.uc.paysdk.face.commons;

public class SDKError {
    private final String message;

    public SDKError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
