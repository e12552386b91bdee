/*
 * Stand-in for the feedback server that FreedbackAc posts to, which can't be had here. It serves
 * FreedbackAc's path, decodes each UTF-8 form (phone, os, version, feedback), keeps every post and
 * answers with how many it holds. The app reaches it as its HTTP proxy (http.proxyHost and
 * http.proxyPort), so nothing goes to the address FreedbackAc names.
 * By hand: java stubs/feedbackserver/FeedbackServer.java [port, 18963 if left out]
 */
package feedbackserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FeedbackServer {
	public static final String PATH = "/mobile/android_babytools/fetalmoves/feedback.php";

	/** Every form posted so far, oldest first. */
	public final List<Map<String, String>> posts = new CopyOnWriteArrayList<Map<String, String>>();
	private final HttpServer server;

	public FeedbackServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(PATH, this::receive);
		server.start();
	}

	private void receive(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			String[] field = pair.split("=", 2);
			if (field.length == 2) {
				form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8),
						URLDecoder.decode(field[1], StandardCharsets.UTF_8));
			}
		}
		posts.add(form);
		byte[] reply = ("感谢您的反馈(第" + posts.size() + "条)").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(200, reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18963;
		new FeedbackServer(port);
		System.out.println("feedback stand-in on 127.0.0.1:" + port + PATH);
	}
}
