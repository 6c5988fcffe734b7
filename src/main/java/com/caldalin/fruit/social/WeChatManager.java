package com.caldalin.fruit.social;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.widget.Toast;

import com.caldalin.fruit.R;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

public class WeChatManager {
	
	// private singleton implementation
	static private WeChatManager instance = null;

	private Activity mainActivity;

	static public WeChatManager getInstance() {
		if (instance == null) {
			instance = new WeChatManager();
		}

		return instance;
	}
	
	// infos from the developer
	private String APP_ID;
	private String APP_SECRET;
	
	// the wechat api interface
	private IWXAPI api;
	
	// the user id
	private String userID;
	
	// the reponse callback
	private IWXInterface wxCallback;
	
	// if we are waitting for wechat respond
	private boolean isWaitingAuth = false;

	/**
	 * 初始化微信信息,包括微信ID和密匙
	 * @param activity 主activity
	 */
	public void init(Activity activity) {
		// record for later
		mainActivity = activity;
		Context appContext = activity.getApplicationContext();

		// 从资源中获取appid等信息
		APP_ID = appContext.getString(R.string.wechat_AppID);
		APP_SECRET = appContext.getString(R.string.wechat_AppSecret);
		api = WXAPIFactory.createWXAPI(appContext, APP_ID, true);
		api.registerApp(APP_ID);
	}
	
	/**
	 * 从微信返回以后,若仍在等待授权则视为取消
	 */
	public void onResume() {
		// if we are waitting wechat login, trigger a resp cancle
		if(isWaitingAuth && wxCallback != null) {
			// -2 = user cancel
			wxCallback.onResp(SendAuth.TYPE, -2, "");
		}
		
		// reset flag
		isWaitingAuth = false;
	}
	
	public void onPause() {
	}
	
	/**
	 * 是否安装客户端
	 */
	public boolean isAppInstalled() {
		return api.isWXAppInstalled();
	}
	
	/**
	 * 获得APP ID
	 */
	public String getAppID() {
		return APP_ID;
	}
	
	
	/**
	 * 获得APP secret
	 */
	public String getAppSecret() {
		return APP_SECRET;
	}


	/**
	 * 开始请求获得token
	 * @param userId user id
	 */
	public void getToken(final String userId,final IWXInterface callback) {
		// 发消息
		userID = userId;
		wxCallback = callback;
		
		// start request on UI thread
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 发送auth请求
				try {
					SendAuth.Req req = new SendAuth.Req();
					req.scope = "snsapi_userinfo";
					req.state = "Fruit";
					api.sendReq(req);
					
					// wait for the resp
					isWaitingAuth = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	
	/**
	 * 分享文字
	 * @param moment 是否为朋友圈
	 * @param text 需要分享的文字
	 * @param callback 回调接口,客户请注意处理返回的错误码
	 */
	public void shareText(boolean moment, String text, final String userId,final IWXInterface callback)
	{
		if (text == null || text.length() == 0) {
			return;
		}
		// 预存回调
		wxCallback = callback;
		
		// 初始化一个WXTextObject对象
		WXTextObject textObj = new WXTextObject();
		textObj.text = text;

		// 用WXTextObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		// 发送文本类型的消息时，title字段不起作用
		msg.description = text;

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		/*
		 * transaction字段用于唯一标识一个请求（必须）
		 */
		req.transaction = buildTransaction("text");

		req.message = msg;
		/**
		 * 0 发送到微信好友， 1朋友圈
		 */
		req.scene = moment ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		// 调用api接口发送消息到微信
		api.sendReq(req);
	}
	
	
	/**
	 * 分享图片
	 * @param moment 是否朋友圈
	 * @param path 图片路径
	 * @param type 图片来源类型: 1 sdcard, 2 assets, 3 url, 4 启动图
	 * @param callback 回调接口,分享的结果通过回调反馈给客户
	 */
	public void shareImage(boolean moment, String path, int type, final String userId,IWXInterface callback)
	{
		// 预存回调接口
		wxCallback = callback;
		
		// start in UI thread
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// 判断是否安装微信客户端
					if (!api.isWXAppInstalled()) {
						Toast.makeText(mainActivity, "未安装微信", Toast.LENGTH_LONG).show();
						return;
					}

					// 判断微信客户端版本是否支持分享到朋友圈
					if (api.getWXAppSupportAPI() < 0x21020001 && moment) {
						Toast.makeText(mainActivity, "微信版本过低", Toast.LENGTH_LONG).show();
						return;
					}

					// *** 关键点：在构造图片分享时，需要分享的图片大小要控制为10M字节以内

					// 初始化WXImageObject和WXMediaMessage对象
					Bitmap bmp = null;
					if(type == 1) { // sdcard
						String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + path;						
						bmp = BitmapFactory.decodeFile(sdCardPath);
					} else if(type == 2) { // asserts
						String assetsName = path.replace("apk:/", "");
						InputStream fis = mainActivity.getAssets().open(assetsName);
						try {
							bmp = BitmapFactory.decodeStream(fis);
						} finally {
							fis.close();
						}
					} else if(type == 3) {// url
						// 网络请求不能在主线程: 在工作线程中重新执行本次分享
						if (Looper.myLooper() == Looper.getMainLooper()) {
							new Thread(this).start();
							return;
						}
						URL url = new URL(path);
						InputStream fis = url.openStream();
						try {
							bmp = BitmapFactory.decodeStream(fis);
						} finally {
							fis.close();
						}
					} else if(type == 4) {// display screen
						bmp = BitmapFactory.decodeResource(mainActivity.getResources(),
								com.caldalin.fruitcn.UC.R.drawable.launch_image);
					}
					
					// 没有图片则不分享
					if(bmp == null)
						return;
						
					// 构造图片消息
					WXImageObject imgObj = new WXImageObject(bmp);
					WXMediaMessage msg = new WXMediaMessage();
					msg.mediaObject = imgObj;

					// 设置缩放图片
					Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
					msg.thumbData = bmpToByteArray(thumbBmp, false);

					// 构造一个Req
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					/*
					 * transaction字段用于唯一标识一个请求（必须）
					 */
					req.transaction = buildTransaction("img");

					req.message = msg;
					/**
					 * 0 发送到微信好友， 1朋友圈
					 */
					req.scene = moment ? SendMessageToWX.Req.WXSceneTimeline
							: SendMessageToWX.Req.WXSceneSession;
					api.sendReq(req);
					
					// recycle
					thumbBmp.recycle();
					bmp.recycle();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
	/**
	 * 分享网址
	 * @param moment 是否朋友圈
	 * @param url 网址,需要小于10K
	 * @param title 网址抬头
	 * @param description 网址描述
	 * @param callback 回调接口
	 */
	public void shareURL(boolean moment, String url, String title, String description,final String userId, IWXInterface callback) {
		
		// 提前作好回调准备
		wxCallback = callback;

		// start the request
		mainActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					// 判断是否安装微信客户端
					if (!api.isWXAppInstalled()) {
						Toast.makeText(mainActivity, "未安装微信", Toast.LENGTH_LONG).show();
						return;
					}

					// 判断微信客户端版本是否支持分享到朋友圈
					if (api.getWXAppSupportAPI() < 0x21020001 && moment) {
						Toast.makeText(mainActivity, "微信版本过低", Toast.LENGTH_LONG).show();
						return;
					}
					
					// construct web object
					WXWebpageObject webpage = new WXWebpageObject();
					webpage.webpageUrl = url;
					WXMediaMessage msg = new WXMediaMessage(webpage);
					msg.title = title;
					msg.description = description;

					// create thumb icon
					Bitmap thumb = BitmapFactory.decodeResource(
							mainActivity.getResources(), com.caldalin.fruitcn.UC.R.drawable.icon_new);
					msg.thumbData = bmpToByteArray(
							Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true), false);

					// build the req
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = buildTransaction("webpage");
					req.message = msg;
					req.scene = moment ? SendMessageToWX.Req.WXSceneTimeline
							: SendMessageToWX.Req.WXSceneSession;
					api.sendReq(req);
					
					// recycle
					thumb.recycle();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			
		});
	}
	
	
	/**
	 * 构建一个唯一的ID
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
	
	
	/**
	 * 获取wechat自带的API,对于分享的我们进行了统一处理,该函数只保留给wechat的登录和支付使用
	 */
	public IWXAPI getWeChatAPI() {
		return api;
	}
	

	/**
	 * 返回结果
	 */
	public void onResp(int type, int errorCode, String result) {
		
		// reset auth
		if(type == SendAuth.TYPE)
			isWaitingAuth = false;
		
		// call callback
		if(wxCallback != null) {
			wxCallback.onResp(type,errorCode,result);
		}
	}
	
	
	// --------------------------------------- helpers -------------------------------------
	
	// the thumb size
	static private final int THUMB_SIZE = 100;

	
	/**
	 * 将bmp转换为byte数组
	 * @param bmp 要转换的bitmap
	 * @param needRecycle 是否回收
	 * @return return byte array
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

}
