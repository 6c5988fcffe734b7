/*
 * Stand-in for the UC game SDK (billing and game accounts), which is not part of this project.
 * init answers the pay listener with init success (type 100); exit asks with a plain two-button
 * dialog: the exit button answers code 10, the other button code -1.
 */
package cn.uc.gamesdk.sa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;

public class UCGameSdk {
    public static final int EXIT_CODE = 10;
    private static final UCGameSdk sdk = new UCGameSdk();
    private SDKCallbackListener payListener;
    private UCCallbackListener<String> loginListener;

    public static UCGameSdk defaultSdk() {
        return sdk;
    }

    @SuppressWarnings("unchecked")
    public void setCallback(int type, Object listener) {
        if (type == 1) {
            payListener = (SDKCallbackListener) listener;
        } else if (type == 0) {
            loginListener = (UCCallbackListener<String>) listener;
        }
    }

    public void init(Activity activity, Bundle params) {
        if (payListener != null) {
            payListener.onSuccessful(0, new Response(Response.TYPE_INIT, null, null));
        }
    }

    public void exit(Activity activity, final UCCallbackListener<String> listener) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.callback(EXIT_CODE, "exit");
                    }
                })
                .setNegativeButton("Continue", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.callback(-1, "continue");
                    }
                })
                .show();
    }
}
