package helpdesk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the help desk server at the configured domain: tickets and their notes in memory,
 * on 127.0.0.1, behind the app key and secret (Basic authorization).
 */
public class HelpdeskServer {
	private final HttpServer server;
	private final String authorization;
	private final List<Ticket> tickets = new ArrayList<>();

	private static class Ticket {
		Map<String, String> fields;
		final String created = String.format("%tF %<tR", new Date());
		final List<JSONObject> notes = new ArrayList<>();
		int unread;
	}

	/** Port 0 picks a free port. */
	public static HelpdeskServer start(int port, String appKey, String appSecret) throws IOException {
		return new HelpdeskServer(port, appKey, appSecret);
	}

	private HelpdeskServer(int port, String appKey, String appSecret) throws IOException {
		authorization = "Basic " + Base64.getEncoder().encodeToString((appKey + ":" + appSecret).getBytes(UTF_8));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/tickets", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The form fields that ticket N was created with; null when there is none. */
	public synchronized Map<String, String> ticket(int id) {
		return id > 0 && id <= tickets.size() ? tickets.get(id - 1).fields : null;
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getPath().split("/");
		boolean get = exchange.getRequestMethod().equals("GET");
		Object answer = "{}";
		int code = 200;
		if (!authorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
			code = 401;
		} else if (path.length == 2 && !get) {
			Ticket ticket = new Ticket();
			ticket.fields = form(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
			tickets.add(ticket);
			if ("true".equals(ticket.fields.get("auto_reply"))) {
				ticket.notes.add(new JSONObject(Map.of("body", "We have received your request #" + tickets.size() + " and will answer soon.", "created", ticket.created)));
				ticket.unread++;
			}
			answer = new JSONObject(Map.of("id", tickets.size()));
		} else if (path.length == 2) {
			JSONArray list = new JSONArray();
			String user = form(exchange.getRequestURI().getRawQuery()).get("user");
			for (int id = tickets.size(); id > 0; id--) {
				Ticket ticket = tickets.get(id - 1);
				if (ticket.fields.get("user").equals(user)) {
					list.put(new JSONObject(Map.of("id", id, "description", ticket.fields.get("description"), "created", ticket.created, "unread", ticket.unread)));
				}
			}
			answer = list;
		} else if (path.length == 4 && path[3].equals("notes") && get && ticket(Integer.parseInt(path[2])) != null) {
			Ticket ticket = tickets.get(Integer.parseInt(path[2]) - 1);
			ticket.unread = 0;
			answer = new JSONArray(ticket.notes);
		} else {
			code = 404;
		}
		byte[] body = answer.toString().getBytes(UTF_8);
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> form(String text) {
		Map<String, String> fields = new HashMap<>();
		for (String pair : text == null ? new String[0] : text.split("&")) {
			String[] parts = pair.split("=", 2);
			fields.put(URLDecoder.decode(parts[0], UTF_8), URLDecoder.decode(parts[1], UTF_8));
		}
		return fields;
	}
}
