// Stand-in for the app's portal server, which cannot be had: a small working replacement on
// loopback (JDK HttpServer, GET and POST alike) that answers the paths the app asks from its data
// file, portal/portal-data.xml. Lists come as <channel allcount="N"><item><field>value</field>
// </item></channel>, each value URL-encoded in UTF-8.
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PortalServer {
	/** The port that the server strings in res name. */
	public static final int PORT = 18731;

	/** Rows by element name (channel, news, scenery, service, outlets, websitelist), in file order. */
	private final Map<String, List<Map<String, String>>> rows = new HashMap<>();
	private final HttpServer server;

	public PortalServer(int port) throws Exception {
		try (InputStream in = PortalServer.class.getResourceAsStream("portal-data.xml")) {
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
					.getDocumentElement().getChildNodes();
			for (int i = 0; i < nodes.getLength(); i++) {
				if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
					Element e = (Element) nodes.item(i);
					Map<String, String> row = new LinkedHashMap<>();
					NamedNodeMap attrs = e.getAttributes();
					for (int a = 0; a < attrs.getLength(); a++) {
						row.put(attrs.item(a).getNodeName(), attrs.item(a).getNodeValue());
					}
					rows.computeIfAbsent(e.getTagName(), k -> new ArrayList<>()).add(row);
				}
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private List<Map<String, String>> rows(String module) {
		return rows.getOrDefault(module, new ArrayList<>());
	}

	private void handle(HttpExchange ex) throws IOException {
		try (InputStream body = ex.getRequestBody()) {
			body.readAllBytes();
		}
		String path = ex.getRequestURI().getRawPath();
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		if (path.startsWith("/portal/channellist/")) {
			List<String> modules = Arrays.asList(path.substring("/portal/channellist/".length()).split(","));
			List<Map<String, String>> found = new ArrayList<>();
			for (Map<String, String> row : rows("channel")) {
				if (modules.contains(row.get("module"))) {
					found.add(row);
				}
			}
			reply(ex, 200, "text/xml; charset=UTF-8", channel(found, found.size()));
		} else if (path.startsWith("/portal/itemlist/")) {
			reply(ex, 200, "text/xml; charset=UTF-8", itemlist(path.substring("/portal/itemlist/".length()).replace("/", ""), q));
		} else if (path.equals("/portal/websitelist")) {
			reply(ex, 200, "text/xml; charset=UTF-8", channel(rows("websitelist"), rows("websitelist").size()));
		} else if (path.startsWith("/img/320/") && image(path.substring("/img/320/".length()))) {
			BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
			int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
			for (int x = 0; x < 160; x++) {
				for (int y = 0; y < 120; y++) {
					img.setRGB(x, y, rgb);
				}
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(img, "png", png);
			reply(ex, 200, "image/png", png.toByteArray());
		} else if (path.equals("/wap/news") && find("news", q.get("id")) != null) {
			Map<String, String> news = find("news", q.get("id"));
			reply(ex, 200, "text/html; charset=UTF-8", ("<html><body><h3>" + news.get("title") + "</h3><p>"
					+ news.get("content") + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
		} else {
			reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	/** itemlist/{module}: detail by i; else filtered by c, ishome and titlekey, by distance from lon/lat, then a page or the map's top. */
	private byte[] itemlist(String module, Map<String, String> q) {
		if (q.containsKey("i")) {
			Map<String, String> row = find(module, q.get("i"));
			return channel(row == null ? new ArrayList<>() : List.of(row), row == null ? 0 : 1);
		}
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> row : rows(module)) {
			if ((!q.containsKey("c") || q.get("c").equals(row.get("category")))
					&& (!"1".equals(q.get("ishome")) || "1".equals(row.get("ishome")))
					&& (!q.containsKey("titlekey") || row.get("title").contains(q.get("titlekey")))) {
				found.add(new LinkedHashMap<>(row));
			}
		}
		if (q.containsKey("lon") && q.containsKey("lat")) {
			double lon = Double.parseDouble(q.get("lon"));
			double lat = Double.parseDouble(q.get("lat"));
			for (Map<String, String> row : found) {
				row.put("distance", String.valueOf(metres(lat, lon, Double.parseDouble(row.get("latitude")),
						Double.parseDouble(row.get("longitude")))));
			}
			found.sort(Comparator.comparingLong(row -> Long.parseLong(row.get("distance"))));
		}
		int from = 0;
		int count = found.size();
		if (q.containsKey("top")) {
			count = Integer.parseInt(q.get("top"));
		} else if (q.containsKey("p") && q.containsKey("count")) {
			count = Integer.parseInt(q.get("count"));
			from = (Integer.parseInt(q.get("p")) - 1) * count;
		}
		List<Map<String, String>> page = found.subList(Math.min(from, found.size()), Math.min(from + count, found.size()));
		return channel(page, found.size());
	}

	private Map<String, String> find(String module, String link) {
		for (Map<String, String> row : rows(module)) {
			if (row.get("link").equals(link)) {
				return row;
			}
		}
		return null;
	}

	/** Whether imgpath + name is a picture that a scenery row names. */
	private boolean image(String wanted) {
		for (Map<String, String> row : rows("scenery")) {
			for (String name : row.get("imgname").split("#")) {
				if (wanted.equals(row.get("imgpath") + name)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Great-circle distance in whole metres. */
	static long metres(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return Math.round(6371000 * 2 * Math.asin(Math.sqrt(a)));
	}

	private static byte[] channel(List<Map<String, String>> items, int allcount) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><channel allcount=\"" + allcount + "\">");
		for (Map<String, String> item : items) {
			xml.append("<item>");
			for (Map.Entry<String, String> field : item.entrySet()) {
				xml.append('<').append(field.getKey()).append('>')
						.append(URLEncoder.encode(field.getValue(), StandardCharsets.UTF_8))
						.append("</").append(field.getKey()).append('>');
			}
			xml.append("</item>");
		}
		return xml.append("</channel>").toString().getBytes(StandardCharsets.UTF_8);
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

	private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** Runs the portal on its port until the process is stopped. */
	public static void main(String[] args) throws Exception {
		new PortalServer(PORT).start();
		System.out.println("portal stand-in on http://127.0.0.1:" + PORT + "/");
	}
}
