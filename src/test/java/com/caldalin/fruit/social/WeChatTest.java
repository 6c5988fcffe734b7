/*
 * Tests WeChatManager against a WeChat package installed in Robolectric's package manager. Each
 * request shows up as the next activity started from the application. Replies are fed back by
 * creating WXEntryActivity with type, errCode and code extras. A login waits for a reply or for
 * the game to resume. Shares first check that WeChat is installed and new enough; images come from
 * external storage, the APK, the web, or source 4 with an empty path.
 */
package com.caldalin.fruit.social;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.caldalin.Calls;
import com.caldalin.fruit.main.MainActivity;
import com.caldalin.fruitcn.UC.wxapi.WXEntryActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Pictures are decoded for real, so one that can't be read gives no bitmap. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
	/**
	 * Held as a controller so tests can pause and resume the game the way coming back from WeChat
	 * does.
	 */
	private ActivityController<MainActivity> game;
	private Application app;
	private final WeChatManager weChat = WeChatManager.getInstance();
	private final Calls callback = new Calls();

	@Before
	public void start() {
		game = Robolectric.buildActivity(MainActivity.class).setup();
		app = game.get().getApplication();
		// Every test starts with versionCode 0x21020001, which takes timeline shares;
		// sharesNeedAWeChatThatCanTakeThem installs one lower.
		installWeChat(0x21020001);
	}

	/**
	 * Installs, or replaces, the package the manager checks for, with apiLevel as its versionCode.
	 */
	private void installWeChat(int apiLevel) {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.tencent.mm";
		info.versionCode = apiLevel;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/**
	 * Takes the next intent started through the application, or null once none is left, so each
	 * call uses up one request.
	 */
	private Intent sent() {
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * create() alone runs WXEntryActivity.onCreate, which hands the intent to the WeChat API; the
	 * extras carry the reply's type, error code and auth code.
	 */
	private void reply(int type, int errCode, String code) {
		Robolectric.buildActivity(WXEntryActivity.class, new Intent()
				.putExtra("type", type).putExtra("errCode", errCode).putExtra("code", code)).create();
	}

	/**
	 * A sent image must carry the full picture and a 100 by 100 thumbnail; scene 0 is a chat and 1
	 * the timeline.
	 */
	private void assertImageSent(Intent req, int scene) {
		assertEquals("com.tencent.mm", req.getPackage());
		assertEquals(scene, req.getIntExtra("scene", -1));
		assertNotNull(req.getByteArrayExtra("imageData"));
		byte[] thumb = req.getByteArrayExtra("thumbData");
		Bitmap bmp = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
		assertEquals(100, bmp.getWidth());
		assertEquals(100, bmp.getHeight());
	}

	/**
	 * The picture is 300 by 200, so a 100 by 100 thumbnail shows it was resized and not passed on
	 * as it is.
	 */
	private File picture(File file) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	@Test
	public void loginSendsAuthAndGetsTheCode() {
		weChat.getToken("1001", callback);
		Intent req = sent();
		assertEquals(1, req.getIntExtra("type", 0));
		assertEquals("snsapi_userinfo", req.getStringExtra("scope"));
		assertEquals("Fruit", req.getStringExtra("state"));
		reply(1, 0, "abc");
		// The list is checked after a pause and resume, as when the game comes back from WeChat;
		// it must hold only the reply and no cancel as well.
		game.pause().resume();
		assertEquals("[onResp:1,0,abc]", callback.list.toString());
	}

	@Test
	public void backWithoutReplyCancelsTheWaitingLoginOnce() {
		// A resume while no login is waiting reports nothing.
		game.pause().resume();
		assertTrue(callback.list.isEmpty());
		weChat.getToken("1001", callback);
		// The first resume after getToken with no reply cancels with -2 and an empty result; the
		// second resume adds nothing, so the cancel comes once.
		game.pause().resume();
		game.pause().resume();
		assertEquals("[onResp:1,-2,]", callback.list.toString());
	}

	@Test
	public void shareTextGoesToChatOrTimeline() {
		weChat.shareText(false, "hello", "1001", callback);
		Intent chat = sent();
		assertEquals("hello", chat.getStringExtra("text"));
		assertEquals(0, chat.getIntExtra("scene", -1));
		weChat.shareText(true, "hello", "1001", callback);
		assertEquals(1, sent().getIntExtra("scene", -1));
		// Empty text sends no request, which the null shows.
		weChat.shareText(true, "", "1001", callback);
		assertNull(sent());
	}

	@Test
	public void shareImageFromEachSource() throws Exception {
		picture(new File(Environment.getExternalStorageDirectory(), "fruit/shot.png"));
		// Source 1 takes a path under external storage.
		weChat.shareImage(false, "/fruit/shot.png", 1, "1001", callback);
		assertImageSent(sent(), 0);
		weChat.shareImage(false, "", 4, "1001", callback);
		assertImageSent(sent(), 0);
		// Neither the APK file, which is no picture, nor the missing file gives a bitmap, so the
		// single null check shows that both sends were dropped.
		weChat.shareImage(false, "apk:/StartupConfig.plist", 2, "1001", callback);
		weChat.shareImage(false, "/fruit/none.png", 1, "1001", callback);
		assertNull(sent());
	}

	@Test
	public void shareImageFromTheWebLoadsOffTheUiThread() throws Exception {
		byte[] png = Files.readAllBytes(picture(new File(app.getCacheDir(), "web.png")).toPath());
		// The server holds its reply until shareImage has returned. If the download ran on the
		// calling thread, shareImage would block the full 5 seconds, the wait would time out and
		// servedAfterReturn would be false.
		CountDownLatch shareReturned = new CountDownLatch(1);
		AtomicBoolean servedAfterReturn = new AtomicBoolean();
		// Port 0 takes any free local port, which getAddress reads back.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/shot.png", exchange -> {
			try {
				servedAfterReturn.set(shareReturned.await(5, TimeUnit.SECONDS));
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			exchange.sendResponseHeaders(200, png.length);
			exchange.getResponseBody().write(png);
			exchange.close();
		});
		server.start();
		try {
			weChat.shareImage(true, "http://127.0.0.1:" + server.getAddress().getPort() + "/shot.png", 3, "1001", callback);
			shareReturned.countDown();
			Intent req = sent();
			// Polls up to 100 times at 100 ms, about 10 seconds, for the request sent once the
			// background load finishes.
			for (int i = 0; req == null && i < 100; i++) {
				Thread.sleep(100);
				req = sent();
			}
			assertImageSent(req, 1);
			assertTrue(servedAfterReturn.get());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void sharesNeedAWeChatThatCanTakeThem() {
		// One below the set-up's versionCode: timeline shares are refused, while chat shares still
		// go through.
		installWeChat(0x21020000);
		weChat.shareImage(true, "", 4, "1001", callback);
		assertEquals("微信版本过低", ShadowToast.getTextOfLatestToast());
		// A timeline link share is refused too; the null shows that neither timeline share sent a
		// request.
		weChat.shareURL(true, "http://localhost/", "t", "d", "1001", callback);
		assertNull(sent());
		weChat.shareImage(false, "", 4, "1001", callback);
		assertNotNull(sent());

		// With WeChat removed, isAppInstalled turns false and both shares stop with a different
		// toast.
		shadowOf(app.getPackageManager()).deletePackage("com.tencent.mm");
		assertFalse(weChat.isAppInstalled());
		weChat.shareURL(false, "http://localhost/", "t", "d", "1001", callback);
		weChat.shareImage(false, "", 4, "1001", callback);
		assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
		assertNull(sent());
		// Four toasts in all, one for each refused share: two for the old version and two for the
		// missing app.
		assertEquals(4, ShadowToast.shownToastCount());
	}

	@Test
	public void shareUrlSendsTheLinkAndTheReplyComesBack() {
		weChat.shareURL(true, "http://localhost/news", "News", "Fresh fruit", "1001", callback);
		Intent req = sent();
		assertEquals("http://localhost/news", req.getStringExtra("webpageUrl"));
		assertEquals("News", req.getStringExtra("title"));
		assertEquals("Fresh fruit", req.getStringExtra("description"));
		assertEquals(1, req.getIntExtra("scene", -1));
		// The link share also carries a thumbnail 100 pixels wide.
		byte[] thumb = req.getByteArrayExtra("thumbData");
		assertEquals(100, BitmapFactory.decodeByteArray(thumb, 0, thumb.length).getWidth());
		// A share reply without a code still reaches the callback, with an empty string as the
		// result.
		reply(2, -2, null);
		assertEquals("[onResp:2,-2,]", callback.list.toString());
	}

	@Test
	public void appInfoComesFromResourcesAndThePackage() {
		assertTrue(weChat.isAppInstalled());
		// Both values are read from the app's resources.
		assertEquals("YOUR_APP_ID", weChat.getAppID());
		assertEquals("YOUR_APP_SECRET", weChat.getAppSecret());
	}
}
