/*
 * Turns a dotted, dash-coded product id into per-channel pay codes and runs the purchase through
 * UcManager on the UI thread. Every SDK result is re-posted to the GL thread before it reaches the
 * caller's listener. init must be called with the Cocos2dx activity before buy, since both thread
 * switches go through it. The lifecycle hooks and quit methods here do nothing.
 */
package com.caldalin.fruit.social;

import com.caldalin.android.InvokeCallback;

import org.cocos2dx.lib.Cocos2dxActivity;

public class PaymentManager {

	// singleton instance
	static private PaymentManager instance = null;
	private Cocos2dxActivity mActivity = null;

	static public PaymentManager getInstance() {
		if (instance == null) {
			instance = new PaymentManager();
		}

		return instance;
	}

	public void init(Cocos2dxActivity activity) {
		mActivity = activity;
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}

	// ============================= Product Info =================================
	
	   private enum PayType
	   {
	   };

	// the data container
	public class ProductInfo {
		// native info
		public PayType type;
		public String cmjdId;
		public String cmmmId;
		public String cteleId;
		public String cunionId;

		// the product id
		public String productId;
		public float price; // real price
		public String formatPrice; // display price
		public String desc; // product description
		public String propsId; // ggj id
	}

	// internal helper
	public ProductInfo getProductInfoById(String productId, float price,
			String name) {
		// create
		ProductInfo info = new ProductInfo();
		info.price = price;
		info.desc = name;

		// platform
		String[] strs = productId.split("\\.");
		String codes = strs[strs.length - 1];
		strs = codes.split("-");

		// ggj id
		info.propsId = strs[0];
		// channel id
		info.cmjdId = strs[1];
		info.cmmmId = strs[2];
		info.cunionId = strs[3];
		info.cteleId = strs[4];

		// others
		info.productId = productId;
		// With price 6 this yields ¥6.00, with the decimal separator following the default locale.
		info.formatPrice = String.format("¥%.2f", info.price);

		return info;
	}

	// ============================= Payment =================================

	public void buy(final String productId, final float price,
			final String name, final String userId, final InvokeCallback listener) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// parse product id
				ProductInfo info = getProductInfoById(productId, price, name);

				// Wraps the caller's listener so that success, error and cancel each arrive on the
				// GL thread rather than on whatever thread the SDK calls back on.
				InvokeCallback sdkCallback = new InvokeCallback() {

					// 调用成功,返回成功的信息
					@Override
					public void onSuccess(final Object result) {
						mActivity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								listener.onSuccess(result);
							}

						});

					}

					// 调用失败,返回错误码
					@Override
					public void onError(final int errorCode, final String errExtra) {
						mActivity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								listener.onError(errorCode, errExtra);
							}
						});

					}

					@Override
					public void onCancel() {
						mActivity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								listener.onCancel();
							}

						});

					}
				};
				// start payment
				UcManager.getInstance().buy(info, userId, sdkCallback);
			}
		});

	}

	public boolean canRequestQuitGame() {
		// Always false; requestQuitGame below does nothing.
		return false;
	}

	public void requestQuitGame() {
	}
}
