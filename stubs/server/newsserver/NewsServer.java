// Stand-in for the news server api.news-portal.example, which can't be had here. It answers the
// app's endpoints from the data file news.txt and serves the pictures in pictures/ that the data
// names, on 127.0.0.1:80. Run alone from the project folder:
// java stubs/server/newsserver/NewsServer.java
package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsServer {

	static final String HOST = "http://api.news-portal.example/";
	static final Path DIR = Path.of("stubs/server");
	static final int PAGE = 20;
	private static HttpServer server;

	public static void main(String[] args) throws IOException {
		start();
	}

	public static synchronized void start() throws IOException {
		if (server != null)
			return;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", NewsServer::answer);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	static void answer(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> query = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(DIR.resolve("news.txt")))
			if (!line.startsWith("#") && !line.isBlank())
				rows.add(line.split("\t"));

		List<String> items = new ArrayList<>();
		String type = "application/json";
		byte[] body = null;
		if (path.equals("/list_category.php")) {
			for (String[] r : rows)
				if (r[0].equals("C"))
					items.add(object("catid", r[1], "category_name", r[2]));
		} else if (path.equals("/list_article_category.php")) {
			int page = Integer.parseInt(query.getOrDefault("page", "0"));
			int n = 0;
			for (String[] r : rows)
				if (r[0].equals("A") && r[2].equals(query.get("catid")) && n++ / PAGE == page)
					items.add(object("id", r[1], "published", r[3], "title", r[4], "author", r[5],
							"thumbnail", HOST + "pictures/" + r[6]));
		} else if (path.equals("/detail_article.php")) {
			for (String[] r : rows)
				if (r[0].equals("A") && r[1].equals(query.get("id")))
					body = object("content", r[7], "image", HOST + "pictures/" + r[6],
							"link", HOST + "detail_article.php?id=" + r[1]).getBytes(StandardCharsets.UTF_8);
			if (body == null) {
				send(ex, 404, type, "{}".getBytes());
				return;
			}
		} else {
			Path file = DIR.resolve("pictures").resolve(path.substring(path.lastIndexOf('/') + 1));
			if (!path.startsWith("/pictures/") || !Files.isRegularFile(file)) {
				send(ex, 404, "text/plain", "not found".getBytes());
				return;
			}
			type = "image/png";
			body = Files.readAllBytes(file);
		}
		if (body == null)
			body = ("[" + String.join(",", items) + "]").getBytes(StandardCharsets.UTF_8);
		send(ex, 200, type, body);
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	/** A JSON object of the given names and string values. */
	static String object(String... pairs) {
		StringBuilder b = new StringBuilder("{");
		for (int i = 0; i < pairs.length; i += 2)
			b.append(i == 0 ? "" : ",").append(quote(pairs[i])).append(':').append(quote(pairs[i + 1]));
		return b.append('}').toString();
	}

	static String quote(String s) {
		return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
	}
}
