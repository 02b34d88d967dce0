/*
 * Stand-in for the servers the app talks to (none is here): the TW server (/login, /order, /role,
 * /terminal), the launch report collector (/collect) and the Testin crash receiver (/cpi/crash).
 * Loopback only. Each answer is made from the request; each request is printed and kept.
 * Run: java stubs/server/stub/StubServer.java 18080
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
	/** The goods the TW server sells: id, then name and amount in CNY. */
	static final Map<String, String[]> GOODS = Map.of(
			"1001", new String[] {"60 Gold", "6.00"},
			"1002", new String[] {"300 Gold", "30.00"},
			"1003", new String[] {"Month Card", "25.00"},
			"1004", new String[] {"Gem Pack", "19.99"});

	/** Each request received, as "path body" (the query for a GET). */
	public final List<String> received = new CopyOnWriteArrayList<String>();
	private final HttpServer server;

	public StubServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		new StubServer(port);
		System.out.println("stand-in server on 127.0.0.1:" + port);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body = "GET".equals(exchange.getRequestMethod())
				? URLDecoder.decode(String.valueOf(exchange.getRequestURI().getRawQuery()), StandardCharsets.UTF_8)
				: new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
		received.add(path + " " + body);
		System.out.println("[server] " + path + " " + body);
		String reply;
		switch (path) {
		case "/login":
			reply = login(field(body, "channelId"), field(body, "channelUserId"), field(body, "token"));
			break;
		case "/order":
			reply = order(field(body, "goodId"), field(body, "OrderSerial"));
			break;
		case "/role":
		case "/terminal":
		case "/collect":
			reply = tw("0000", "kept");
			break;
		case "/cpi/crash":
			reply = "{\"en\":0}";
			break;
		default:
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] out = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	/** A TW user id for the channel user (or, with none given, for the token) and a login token. */
	static String login(String channelId, String channelUserId, String token) {
		if (token == null || token.isEmpty()) {
			return tw("1001", "token refused");
		}
		String who = channelUserId == null || channelUserId.isEmpty() ? token : channelUserId;
		String id = String.valueOf((channelId + ":" + who).hashCode() & 0x7fffffff);
		String loginToken = Integer.toHexString((id + ":" + token).hashCode());
		return tw("0000", "{\"id\":\"" + id + "\",\"loginToken\":\"" + loginToken + "\"}");
	}

	static String order(String goodId, String orderSerial) {
		String[] goods = goodId == null ? null : GOODS.get(goodId);
		if (goods == null) {
			return tw("1002", "unknown goods " + goodId);
		}
		return tw("0000", "{\"orderId\":\"" + orderSerial + "\",\"goodName\":\"" + goods[0] + "\",\"orderAmount\":\""
				+ goods[1] + "\"}");
	}

	/** The TW reply: a code and a content text (itself JSON text on success). */
	static String tw(String code, String content) {
		return "{\"code\":\"" + code + "\",\"content\":\"" + content.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
	}

	/** A string field of a flat JSON object, or null. */
	static String field(String json, String name) {
		Matcher m = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
		return m.find() ? m.group(1) : null;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}
}
