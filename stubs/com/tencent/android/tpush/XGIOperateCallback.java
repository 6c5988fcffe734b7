/*
 * Stand-in for the push SDK, whose server commands other machines and is not part of this project.
 */
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
