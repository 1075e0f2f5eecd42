package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

/**
 * Stand-in for the promo ad server that AdLoader asks (its placeholder hosts). A small HTTP server
 * on 127.0.0.1 at a free port; a run reaches it by setting the JVM's http.proxyHost=127.0.0.1 and
 * http.proxyPort=port(), so AdLoader's own URLs stay and their hosts are never contacted. It answers
 * from the request's host and path: the status (z.php) with only the promo ad flag on, the ad info
 * (i.php) with links on the host it was asked for, a picture (.png) with a plain one-colour PNG, and
 * anything else (the click report) with an empty answer.
 */
public final class AdServer implements HttpHandler {
	private HttpServer server;

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException {
		String site = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/ad/";
		String path = exchange.getRequestURI().getPath();
		byte[] body = new byte[0];
		if (path.endsWith("/z.php")) {
			// Seven flags; the second starts the ad info request.
			body = "0100000".getBytes("US-ASCII");
		} else if (path.endsWith("/i.php")) {
			// id|picture|download link|click report; the last '|' keeps the line end out of the
			// click report's address.
			body = ("1|" + site + "1.png|" + site + "1.apk|" + site + "c.php|").getBytes("US-ASCII");
		} else if (path.endsWith(".png")) {
			BufferedImage image = new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < image.getHeight(); y++) {
				for (int x = 0; x < image.getWidth(); x++) {
					image.setRGB(x, y, 0x2E7D32);
				}
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			body = png.toByteArray();
		}
		exchange.sendResponseHeaders(200, body.length > 0 ? body.length : -1);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		exchange.close();
	}
}
