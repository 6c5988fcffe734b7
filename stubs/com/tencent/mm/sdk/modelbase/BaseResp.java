/*
 * Stand-in for the WeChat SDK (sign-in and sharing), which is not part of this project.
 * A reply: type 1 for a login, 2 for a message.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
    private final int type;

    public BaseResp(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
