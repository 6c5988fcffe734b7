/*
 * Static hooks that the Android application and its Cocos2d-x activity call at each lifecycle
 * stage, plus helpers that the Lua side calls. attachAppBaseContext and onAppCreate set up crash
 * handling, metadata, the startup config and SDKs at application level. init must run before the
 * activity hooks, because they and the helpers read sAppActivity. onCreateBefore extracts and
 * loads the native libraries before onCreate starts the sensor, location and text-input helpers.
 * The white view that buildLaunchLayout adds is given the launch drawable when Lua starts and is
 * removed when Lua startup ends, both on the UI thread.
 */
package com.caldalin.hellolua;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.caldalin.android.AppHelper;
import com.caldalin.android.MetaInfo;
import com.caldalin.android.qrcode.QRCodeManager;
import com.caldalin.android.utils.LogUtils;
import com.caldalin.crab.CrabSDKController;
import com.caldalin.fruit.FruitEditTextHelper;
import com.caldalin.fruit.R;
import com.caldalin.hellolua.common.LocationService;
import com.caldalin.hellolua.common.SensorService;
import com.caldalin.yw.YWController;
import com.umeng.mobclickcpp.MobClickCppHelper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class AppActivityProxy
{
    static {
        // Runs once, when the class is first loaded, so this native library is in place before any
        // hook below is called.
        MobClickCppHelper.loadLibrary();
    }

    final static String LOG_TAG = AppActivityProxy.class.getSimpleName();

    /**
     * Set by init and read by the activity hooks and helpers; it stays null until init runs.
     */
    public static Cocos2dxActivity sAppActivity = null;
    /**
     * The view that buildLaunchLayout added; removeLaunchImage sets it back to null, so a second
     * removal does nothing.
     */
    private static ImageView launchImage = null;
    /**
     * When true, onLuaStartup puts the launch drawable into the launch view.
     */
    private static boolean multiSplash = true;

    /**
     * Installs the Java crash handler and reads the metadata before the startup config is loaded.
     */
    public static void attachAppBaseContext(Application app, Context base) {
        AppHelper.initJavaCrashHandler(app);
        MetaInfo.init(app);
        
        // When the APK uuid has changed, the config asset is copied out first so that
        // StartupConfig.init reads the new file; if the copy fails, init is skipped on this path.
        if (AppHelper.isApkUUidChanged(app)) {
            // copy the startup config out of the assets before reading it
            boolean handleSuccess = AppHelper.extractAssetsToFile(app, "StartupConfig.plist");
            if(handleSuccess){
                StartupConfig.init(app);
            }
        } else {          
            StartupConfig.init(app);
        }
        // Logging is turned on whichever branch ran above.
        LogUtils.setLogEnable(true);
    }
    
    public static void onAppCreate(Application app) {
        YWController.getInstance().initYW(app);
        CrabSDKController.getInstance().onCreate(app);
    }

    public static void init(Cocos2dxActivity activity) {
        sAppActivity = activity;
    }
  
    /**
     * Needs init to have run, since the extraction works on sAppActivity.
     */
    public static void onCreateBefore(Bundle savedInstanceState) {
        extractResAndLoadLibs(sAppActivity);
    }

    public static final int MSG_REQUEST_LOCATION = 1;

    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class;
     * LocationService.requestLocationUpdate sends MSG_REQUEST_LOCATION here, so the listener is
     * registered on that thread rather than on the caller's.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REQUEST_LOCATION:
                    LocationService.getInstance().requestLocationUpdate_UI();
                    break;
                default:
                    break;
            }
        }
    };


    
    /**
     * Keeps the screen on, starts the sensor and location services (location picks its provider
     * here), then binds the text-input helper to the activity's frame layout and GL view.
     */
    public static void onCreate(Bundle savedInstanceState) {
        MobClickCppHelper.init(sAppActivity);
        sAppActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        SensorService.getInstance().onCreate(sAppActivity);
        LocationService.getInstance().onCreate(sAppActivity);
        YWController.getInstance().initActivity(sAppActivity);
        FruitEditTextHelper.init(sAppActivity.getFrameLayout(), sAppActivity.getCocos2dxGLSurfaceView());
    }

    public static void onStart() {
    }
    
    public static void onPause() {
        QRCodeManager.get().onActivityPause();
        XinGePushManager.getInstance().onPause();
        CrabSDKController.getInstance().onPause(sAppActivity);
    }

    public static void onResume() {
        // Any IME keyboard left open by the GL view is closed when the activity comes back.
        Cocos2dxGLSurfaceView.closeIMEKeyboard();
        QRCodeManager.get().onActivityResume();
        XinGePushManager.getInstance().onResume();
        CrabSDKController.getInstance().onResume(sAppActivity);
    }

    public static void onStop() {
    	
    }

    public static void onDestroy() {
        LocationService.getInstance().onDestroy();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Returns the launch intent's data URI as text, for example the full link the app was opened
     * with, or "" when the intent carries no URI.
     */
    public static String getSchemeUrl() {
        String ret = "";

        Intent intent = sAppActivity.getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            ret = uri.toString();
        }

        return ret;
    }

    /**
     * Turns launch extras into a JSON object of string values. For example, an int extra id=7
     * becomes {"id":"7"}. Returns "" when there are no extras. A key whose value is null or whose
     * put fails is skipped.
     */
    public static String getIntentParam() {
        String ret = "";

        Intent intent = sAppActivity.getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            JSONObject json = new JSONObject();
            for (String key : bundle.keySet()) {
                try {
                    Object value = bundle.get(key);
                    if (value != null) {
                        json.put(key, value.toString());
                    }
                } catch (JSONException e) {
                }
            }
            ret = json.toString();
        }

        return ret;
    }
    
    public static void openMarket(String packageName) {
    	// A null or empty name falls back to this app's own package, so openMarket("") opens this
    	// app's store page.
    	if(packageName == null || packageName.equals("")){
    		packageName = sAppActivity.getPackageName();
    	}
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" +  packageName));
        try {
        	sAppActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The URL is handed to Uri.parse unchecked; no handler means only a printed stack trace.
     */
    public static void openBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
        	sAppActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
    
    private static void extractResAndLoadLibs(Context context) {
       // On a changed uuid the caches are cleared and the library is extracted again; the new uuid
       // is written only on success, and on failure the stored one is cleared instead.
       if (AppHelper.isApkUUidChanged(context)) {
           AppHelper.cleanCaches(context);
           boolean success = AppHelper.extractLibrary(context);

           if( success ){
               AppHelper.writeApkUUid(context);
           } else {
               AppHelper.clearApkUUid(context);
           }
       }
       //load libs
       AppHelper.handleBundleVersion(context);
       AppHelper.loadLibrary(context, true);
    }

    private static void removeLaunchImage() {
        if (launchImage != null) {
            ViewGroup vg = (ViewGroup)launchImage.getParent();
            // An attached view is taken out of its parent; a detached one is only hidden.
            if (null != vg) {
                LogUtils.i(LOG_TAG, "vg.invalidate() ...");
                vg.removeView(launchImage);
                vg.invalidate();
                LogUtils.i(LOG_TAG, "vg.~invalidate() ...");
            } else {
                LogUtils.i(LOG_TAG, "launchImage.invalidate() ...");
                launchImage.setVisibility(View.INVISIBLE);
                launchImage.invalidate();
                LogUtils.i(LOG_TAG, "launchImage.~invalidate() ...");
            }
            launchImage = null;
        }
    }

    /**
     * A null layout does nothing and leaves launchImage as it was. Otherwise a full-size white
     * ImageView, scaled with FIT_CENTER, is added and kept, still empty until onLuaStartup sets
     * its drawable.
     */
    public static void buildLaunchLayout(FrameLayout framelayout) {
        if (framelayout != null) {
            LogUtils.i(LOG_TAG, "buildLaunchLayout ...");
            ViewGroup.LayoutParams framelayout_params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageView image = new ImageView(sAppActivity);

            image.setLayoutParams(framelayout_params);
            image.setId(996);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setAdjustViewBounds(true);
            image.setBackgroundColor(Color.WHITE);
            framelayout.addView(image);

            launchImage = image;
            LogUtils.i(LOG_TAG, "~buildLaunchLayout ...");
        }
    }

    public static void onLuaStartup() {
        LogUtils.i(LOG_TAG, "onLuaStartup ...");
        // Views may only be touched on the UI thread, so the drawable is set there; launchImage
        // must already have been built by buildLaunchLayout.
        sAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.i(LOG_TAG, "onLuaStartup():runOnUiThread:run()");

                //Normal launch image
                if (multiSplash) {
                    LogUtils.i(LOG_TAG, "multiSplash=true");
                    launchImage.setImageResource(R.drawable.launch_image);
                }
            }
        });

    }

    public static void onLuaStartupEnd() {
        LogUtils.i(LOG_TAG, "onLuaStartupEnd ...");
        // Posted to the UI thread for the same reason, after which launchImage is null.
        sAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeLaunchImage();
            }
        });
    }

    public static void uploadLuaException(String log){
        // Any exception from the upload is printed and swallowed, so a failed report never reaches
        // the Lua caller.
        try{
            CrabSDKController.getInstance().uploadException(log);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
