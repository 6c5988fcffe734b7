/*
 * Wraps the UC game and pay SDKs. init registers pay and login callbacks and starts the SDK with
 * the activity. buy builds a pay Intent from a parsed product and a generated order id, then
 * reports the outcome through an InvokeCallback. requestQuitGame shows the SDK exit dialog. The
 * static SIM helpers read the carrier MCC+MNC and map it to operator code 0, 1 or 2, which buy
 * uses to choose the per-channel pay code. init must run before buy or requestQuitGame, because
 * both use the stored activity.
 */
package com.caldalin.fruit.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.SDKCore;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;
import cn.uc.paysdk.integration.R;

import com.caldalin.android.InvokeCallback;
import com.caldalin.android.utils.OrderUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UcManager {

	private static final String TAG = "UcManager";
	static private UcManager instance = null;
	private Activity mActivity = null;

	static public UcManager getInstance() {
		if (instance == null) {
			instance = new UcManager();
		}

		return instance;
	}

	public void init(final Activity activity) {
		mActivity = activity;

		// pay callback
		UCGameSdk.defaultSdk().setCallback(1,
				new SDKCallbackListener() {
					@Override
					public void onSuccessful(int statuscode, Response response) {
						// Handles both the SDK init notice and pay results. For a pay result the
						// message is set to "00" and the order fields are read from the response's
						// JSON data; a missing required key raises a JSONException, which is
						// printed and swallowed.
						if (response.getType() == Response.TYPE_INIT) {
							Log.d(TAG, "支付初始化成功，可以调用支付接口了");
						} else if (response.getType() == Response.TYPE_PAY) {
							response.setMessage("00");
							try {
								if (!TextUtils.isEmpty(response.getData())) {
									JSONObject obj = new JSONObject(response
											.getData());
									String cpOrderId = obj
											.getString("CP_ORDER_ID");
									String tradeId = obj.getString("TRADE_ID");
									String payMoney = obj
											.getString("PAY_MONEY");
									String payType = obj.getString("PAY_TYPE");
									String orderStatus = obj
											.getString("ORDER_STATUS");
									String orderFinishTime = obj
											.getString("ORDER_FINISH_TIME");
									String proName = obj.getString("PRO_NAME");
									String extInfo = obj.optString("EXT_INFO");
									String attachInfo = obj
											.optString("ATTACH_INFO");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onErrorResponse(SDKError error) {
						String errorMsg = error.getMessage();
						if (TextUtils.isEmpty(errorMsg)) {
						}
					}
				});
		// login callback
		UCGameSdk.defaultSdk().setCallback(
				0,
				new UCCallbackListener<String>() {
					@Override
					public void callback(int statuscode, String data) {
						switch (statuscode) {
						case 0:
							break;

						default:
							if (TextUtils.isEmpty(data)) {
							}
							break;
						}
					}
				});

		// Any exception from SDK init is logged and not rethrown, so activity creation continues
		// even if the UC SDK failed to start.
		try {
			Bundle debugMode = new Bundle();
			debugMode.putString("app_id", "YOUR_APP_ID");
			debugMode.putString("app_key", "YOUR_APP_KEY");

			UCGameSdk.defaultSdk().init(mActivity, debugMode);

		} catch (Exception e) {
			Log.e(TAG, "UC SDK init failed", e);
		}
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	// /////////////////////////////////////////////////////////////
	public static boolean getSimState(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		// True only when the SIM reports SIM_STATE_READY; every other state gives false.
		return tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/**
	 * 获取用户手机SIM 的运营商信息
	 * 
	 * 使用 MCC+MNC（MCC 为移动用户所属国家，MNC 为移动网络号码）。
	 * 
	 * @param ctx
	 *            Context
	 * @return String 为空表示出错，SIM 卡问题。
	 */
	public static String getOperator(Context ctx) {
		String operator = "";

		// The result stays "" unless the SIM is ready and getSimOperator returns a non-null value.
		if (getSimState(ctx)) {
			TelephonyManager tm = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm.getSimOperator();

			if (imsi != null) {
				operator = imsi;
			}
		}

		return operator;
	}

	/**
	 * 根据 MCC+MNC 判断是那个运营商 ( 0 移动，1 联通，2 电信)
	 * 
	 * @param mccmnc
	 * @return int
	 */
	public static int getOperatorByMnc(String mccmnc) {
		// Empty input maps to 0, the same code returned for an unknown operator.
		if (TextUtils.isEmpty(mccmnc)) {
			return 0;
		}

		int mcc = 0;
		try {
			// A non-numeric string leaves mcc at 0, which matches no case and falls through to
			// return 0.
			mcc = Integer.parseInt(mccmnc);
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
		}

		// Example: "46001" parses to 46001 and returns 1, "46011" returns 2, and "46099" matches
		// no case and returns 0.
		switch (mcc) {
		case 46000:
		case 46002:
		case 46007:
		case 46020:
			return 0;
		case 46003:
		case 46005:
		case 46011:
			return 2;
		case 46001:
		case 46006:
			return 1;
		}

		return 0;
	}

	public void buy(final PaymentManager.ProductInfo info, String userId, final InvokeCallback listener) {
		// 游戏订单号
		final String tradeID = OrderUtils.genCMGameOrderId(
				Integer.parseInt(userId), "u");
		// userId must be a decimal integer, otherwise Integer.parseInt above throws before any
		// listener call. A null order id is reported as error 0 and ends the purchase.
		if (tradeID == null) {
			listener.onError(0, "order id failed");
			return;
		}

		Intent intent = new Intent();

		// 必须参数
		String appName = mActivity.getString(R.string.app_name);
		if (appName == null) {
			appName = "";
		}
		intent.putExtra("app_name", appName); // 必须参数,游戏名称
		intent.putExtra("product_name", info.desc); // 商品名称
		// The price is formatted with one decimal, e.g. 6.0f becomes "6.0".
		intent.putExtra("order_amount",
				String.format("%.1f", info.price));// 单位元，精确到小数点后一位

		// attach_info is the generated order id followed by the product id's last dot segment;
		// e.g. order id X and "shop.item.P1-A-B-C-D" give "XP1-A-B-C-D".
		String[] strs = info.productId.split("\\.");
		String orderId = tradeID;
		if (strs.length > 0) {
			orderId += strs[strs.length - 1];
		}
		intent.putExtra("attach_info", orderId); // 游戏订单号(cp自己生成的订单号)

		// 运营商
		String paycode = "";
		// The operator code picks which channel's pay code goes into the Intent. An unready SIM
		// and an unknown network both fall to code 0 and use cmjdId.
		int operator = getOperatorByMnc(getOperator(mActivity));
		switch (operator) {
		case 0:
			paycode = info.cmjdId; // 移动
			break;
		case 1:
			paycode = info.cunionId; // 联通
			break;
		case 2:
			paycode = info.cteleId; // 电信
			break;
		default:
			break;
		}
		// 请注意空的情况
		if (paycode.length() > 0) {
			intent.putExtra("pay_code", paycode); // 商品编号
		}

		try {
			SDKCore.pay(mActivity, intent, new SDKCallbackListener() {
				@Override
				public void onSuccessful(int statuscode, Response response) {
		            if (response.getType() == Response.TYPE_INIT)
		            {
		            }
		            else if (response.getType() == Response.TYPE_PAY)
		            {
		                // Response是可以复用的，这里设置一下code
		                response.setMessage("00");
		                // 支付成功的流水号
		                String tradeId = response.getTradeId();
		                if (tradeId == null)
		                {
		                    tradeId = "";
		                }
		                
		                // Defaults to "uc". PAY_TYPE 305, 306 and 307 switch it to cmjd, cunion
		                // and ctele; any other value, or a JSON parse failure, keeps "uc".
		                String payType = "uc";
		                
		                // 按支付返回的 PAY_TYPE 解析计费类型
						try {
							JSONObject obj = new JSONObject(response.getData());
							String realPayType = obj.getString("PAY_TYPE");
		                	if("305".equals(realPayType)){
		                		payType = "cmjd";
		                	}else if("306".equals(realPayType)){ 
		                		payType = "cunion";
		                	}else if("307".equals(realPayType)){
		                		payType = "ctele";
		                	}
						} catch (JSONException e) {
							e.printStackTrace();
						}
		               
		                // The result carries the pay type, the price, the order id made above and
		                // the SDK trade id, which is "" when the SDK gave none.
		                listener.onSuccess(OrderUtils.genGameOrderJsonStr(payType, info.price, tradeID, tradeId));
		            }
				}

				@Override
				public void onErrorResponse(SDKError error) {
		            String errorMsg = error.getMessage();
		            if (TextUtils.isEmpty(errorMsg))
		            {
		            }
		            // Every SDK error is reported as code 0 with a null message, the same as an
		            // exception thrown by SDKCore.pay.
		            listener.onError(0, null);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
			listener.onError(0, null);
		}
	}
	
	public void requestQuitGame(final InvokeCallback listener) {
		UCGameSdk.defaultSdk().exit(mActivity,
				new UCCallbackListener<String>() {
					@Override
					public void callback(int code, String msg) {
						// Only the SDK's exit code calls the listener; any other code produces no
						// callback.
						if (UCGameSdk.EXIT_CODE == code) {
							listener.onSuccess(null);
						}
					}
				});
	}
}
