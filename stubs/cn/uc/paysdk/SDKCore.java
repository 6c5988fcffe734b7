/*
 * Stand-in for the UC pay SDK (billing), which is not part of this project. It answers unpaid
 * unless a test's own call to setPaidForTest has set it to pay.
 */
package cn.uc.paysdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

public class SDKCore {
    private static String paidType = null;
    private static Intent lastPayIntent = null;
    private static int tradeCount = 0;

    public static void registerEnvironment(Application app) {
    }

    /** For tests only: a PAY_TYPE makes each pay succeed with it, null makes it unpaid again. */
    public static void setPaidForTest(String payType) {
        paidType = payType;
        lastPayIntent = null;
    }

    /** The intent that the last pay was handed, null if none since setPaidForTest. */
    public static Intent getLastPayIntent() {
        return lastPayIntent;
    }

    public static void pay(Activity activity, Intent intent, SDKCallbackListener listener)
            throws JSONException {
        lastPayIntent = intent;
        if (paidType == null) {
            listener.onErrorResponse(new SDKError("unpaid"));
            return;
        }
        String tradeId = "T" + System.currentTimeMillis() + "-" + (++tradeCount);
        JSONObject data = new JSONObject();
        data.put("CP_ORDER_ID", intent.getStringExtra("attach_info"));
        data.put("TRADE_ID", tradeId);
        data.put("PAY_MONEY", intent.getStringExtra("order_amount"));
        data.put("PAY_TYPE", paidType);
        data.put("PRO_NAME", intent.getStringExtra("product_name"));
        listener.onSuccessful(0, new Response(Response.TYPE_PAY, data.toString(), tradeId));
    }
}
