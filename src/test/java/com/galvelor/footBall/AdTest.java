/*
 * Starts the game with plain HTTP routed through a local proxy port. In one test a local AdServer
 * answers, and the ad dialog must show the downloaded picture and open the ad's link. In another
 * the port is closed, and the game must stay in the menu with no ad. The last test calls
 * HttpRequest directly against a dead port. tearDown resets the proxy properties and the server
 * that each test may set.
 */
package com.galvelor.footBall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import com.galvelor.GameTestRunner;
import com.galvelor.Play;
import com.galvelor.menu.AdDialog;
import com.galvelor.net.HttpRequest;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import adserver.AdServer;

@RunWith(GameTestRunner.class)
@Config(qualifiers = "land")
public class AdTest {
	private AdServer server;

	@After
	public void tearDown() {
		Play.stop();
		// The proxy lives in JVM-wide system properties, so clearing it keeps later tests from
		// sending their requests to this port.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		if (server != null) {
			server.stop();
		}
	}

	private static void useProxy(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	@Test
	public void servedAdShowsItsPictureAndDownloadOpensItsLink() throws Exception {
		server = new AdServer();
		server.start();
		// The standard http.proxyHost/http.proxyPort properties send the game's plain HTTP
		// requests to the local server.
		useProxy(server.port());
		MainActivity activity = Play.start();
		long end = System.currentTimeMillis() + 10000;
		// Polls up to 10 seconds for the ad picture, then idles 100 ms more so the dialog showing
		// it can open.
		while (activity.tapjoyHelper.image == null && System.currentTimeMillis() < end) {
			Play.idle(50);
		}
		Play.idle(100);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof AdDialog);
		assertTrue(dialog.isShowing());
		BitmapDrawable picture = (BitmapDrawable) dialog.findViewById(R.id.everyAdLayout).getBackground();
		assertSame(activity.tapjoyHelper.image, picture.getBitmap());
		dialog.findViewById(R.id.addownload).performClick();
		Intent link = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://promo.example/ad/1.apk", link.getDataString());
	}

	@Test
	public void withoutTheServerNoAdIsShownAndTheGameRuns() throws Exception {
		// Binding port 0 and closing the socket yields a just-freed local port with no listener,
		// so connections through it should be refused.
		ServerSocket closed = new ServerSocket(0);
		int port = closed.getLocalPort();
		closed.close();
		useProxy(port);
		MainActivity activity = Play.start();
		Play.idle(500);
		assertNull(activity.tapjoyHelper.image);
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(R.layout.menu, GameEngine.state);
		assertTrue(GameEngine.running);
	}

	@Test
	public void aRequestThatCannotReachTheServerIsAnsweredWithNothing() throws Exception {
		ServerSocket closed = new ServerSocket(0);
		int port = closed.getLocalPort();
		closed.close();
		String[] answer = { "none" };
		// On a failed connection the callback gets the request id and a null object, which the
		// lambda turns into "100 null".
		new HttpRequest((id, obj) -> answer[0] = id + " " + obj, 100, "http://127.0.0.1:" + port + "/z.php", "", "POST", (byte) 0).run();
		assertEquals("100 null", answer[0]);
	}
}
