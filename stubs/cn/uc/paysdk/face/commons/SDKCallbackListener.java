/*
 * Stand-in for the UC pay SDK's listener (billing), which is not part of this project.
 */
package cn.uc.paysdk.face.commons;

public interface SDKCallbackListener {
    void onSuccessful(int status, Response response);

    void onErrorResponse(SDKError error);
}
