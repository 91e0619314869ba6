// Stand-in for the two web sites that the app reads (the upgrade note and the episode listing site),
// which can't be reached here. A small HTTP server on 127.0.0.1 that the app reaches through the JVM's
// proxy setting, so the URLs in the app stay as they are. It answers by path, for any host:
// /mobcat.php?id=<category>&paged=<n> gives page n of that category from the site folder's
// catalogue.tsv (category, slug, title, thumbnail URL a line), in the markup that EpisodeActivity2 reads;
// any other path gives the file at that path under the site folder, 404 where there is none.
// The site folder is the system property naruto.site, stubs/site by default.
package sites;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

public class SiteServer {
	static final int PER_PAGE = 3;

	// Starts the server and points the JVM's proxy setting at it.
	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", SiteServer::answer);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	static void answer(HttpExchange exchange) throws IOException {
		File site = new File(System.getProperty("naruto.site", "stubs/site"));
		URI uri = exchange.getRequestURI();
		File file = new File(site, uri.getPath());
		byte[] body = new byte[0];
		int status = 200;
		if (uri.getPath().equals("/mobcat.php")) {
			body = listing(new File(site, "catalogue.tsv"), uri.getRawQuery()).getBytes(UTF_8);
		} else if (file.isFile()) {
			body = Files.readAllBytes(file.toPath());
		} else {
			status = 404;
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	static String listing(File catalogue, String query) throws IOException {
		String id = "";
		int paged = 1;
		for (String pair : query.split("&")) {
			if (pair.startsWith("id=")) id = pair.substring(3);
			if (pair.startsWith("paged=")) paged = Integer.parseInt(pair.substring(6));
		}
		StringBuilder html = new StringBuilder("<html><body><table class=\"items\">");
		int index = 0;
		for (String line : Files.readAllLines(catalogue.toPath(), UTF_8)) {
			String[] episode = line.split("\t");
			if (!episode[0].equals(id) || index++ / PER_PAGE + 1 != paged) continue;
			html.append("<tr><td><a href=\"/view/").append(episode[1]).append("/\"><span class=\"mug\" style=\"background-image:url('")
					.append(episode[3]).append("')\"></span></a></td><td><a href=\"/view/").append(episode[1]).append("/\">")
					.append(episode[2]).append("</a></td></tr>");
		}
		return html.append("</table></body></html>").toString();
	}
}
