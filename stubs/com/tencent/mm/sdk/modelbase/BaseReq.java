/*
 * Stand-in for the WeChat SDK (sign-in and sharing), which is not part of this project.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();

    /** Writes the request's fields into the bundle that goes to WeChat. */
    public void toBundle(Bundle bundle) {
        bundle.putInt("type", getType());
        bundle.putString("transaction", transaction);
    }
}
