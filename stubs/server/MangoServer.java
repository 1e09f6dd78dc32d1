// Replacement for ManGo's server (register.php, userdata.php, sendpush.php), which can't be had here.
// Keeps its users and their messages in memory and serves the three calls under any path.
// Run: java stubs/server/MangoServer.java PORT
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MangoServer {

	/** A registered user, under the digits of the mobile. */
	record User(String name, String email, String mobile, String regid, List<String> messages) {
	}

	private static final Map<String, User> users = new LinkedHashMap<>();

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", MangoServer::handle);
		server.start();
		System.out.println("ManGo server replacement on port " + args[0]);
	}

	private static synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
		String path = exchange.getRequestURI().getPath();
		String answer;
		if (path.endsWith("register.php")) {
			String mobile = q.getOrDefault("mobile", "");
			users.put(digits(mobile), new User(q.get("name"), q.get("email"), mobile, q.get("regid"), new ArrayList<>()));
			answer = "{\"success\":1}";
		} else if (path.endsWith("userdata.php")) {
			List<String> numbers = Arrays.stream(q.getOrDefault("data", "").split(",")).map(MangoServer::digits).toList();
			List<String> found = new ArrayList<>();
			users.forEach((key, user) -> {
				if (numbers.contains(key)) {
					found.add("{\"imei\":" + json(user.mobile()) + ",\"name\":" + json(user.name()) + ",\"regid\":" + json(user.regid()) + "}");
				}
			});
			answer = "{\"Android\":[" + String.join(",", found) + "]}";
		} else if (path.endsWith("sendpush.php")) {
			User to = users.values().stream().filter(user -> user.regid().equals(q.get("data4"))).findFirst().orElse(null);
			if (to == null) {
				answer = "{\"success\":0,\"failure\":1}";
			} else {
				to.messages().add(q.get("data2"));
				System.out.println("push to " + to.name() + " (" + to.mobile() + ") from " + q.get("data3") + ": " + q.get("data2"));
				answer = "{\"success\":1,\"failure\":0}";
			}
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}

	private static String digits(String number) {
		return number.replaceAll("\\D", "");
	}

	private static String json(String s) {
		return s == null ? "null" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
