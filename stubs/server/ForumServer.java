// Replacement server for the app's SOAP services (the forum at /servicesweb.php and the violation
// query, which uses the same path): an HTTP front end on the JDK's com.sun.net.httpserver that
// answers SOAP 1.0 rpc calls from server.Forum, serves avatars (/uc_server/avatar.php), the
// images its own answers name, thread pages, and the multipart upload at /receive_file.php.
// Start: ForumServer.start(0) in a test, or `java server.ForumServer [port]` (default 18080);
// point the app at it with System.setProperty("forum.server", server.baseUrl()).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each request runs on a daemon pool thread through handle, which sends POSTs to soap or upload
 * and other paths to avatars, thread pages or the bytes held in forum.files, answering 404
 * otherwise and 500 with the exception text when a RuntimeException escapes. Uploads land in that
 * same files map, so later requests get an uploaded file back at /upload/NAME. The soap reader
 * takes arguments by position, not by name, and passes null for an argument whose nil or null
 * attribute is true or 1.
 */
public final class ForumServer {
	private static final Pattern BODY = Pattern.compile("<(?:[\\w.-]+:)?Body\\b[^>]*>");
	private static final Pattern TAG = Pattern.compile("<([\\w.-]+:)?([\\w.-]+)(\\s[^>]*?)?(/?)>");
	private static final Pattern NIL = Pattern.compile("\\b(?:nil|null)\\s*=\\s*[\"'](?:true|1)[\"']");

	private final HttpServer http;
	private final ExecutorService pool;
	final Forum forum = new Forum();

	private ForumServer(int port) throws IOException {
		System.setProperty("java.awt.headless", "true");
		forum.load(seed());
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "forum-server"); t.setDaemon(true); return t; });
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts a server with fresh seed state on the loopback port (0 = any free port). */
	public static ForumServer start(int port) {
		try {
			return new ForumServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() { return http.getAddress().getPort(); }

	public String baseUrl() { return "http://127.0.0.1:" + port(); }

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws InterruptedException {
		ForumServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		System.out.println("forum server at " + s.baseUrl());
		Thread.currentThread().join();
	}

	/** The seed: -Dforum.seed=FILE, else server/seed.txt on the class path, else stubs/server/seed.txt. */
	private static String seed() throws IOException {
		String file = System.getProperty("forum.seed");
		if (file == null) {
			try (InputStream in = ForumServer.class.getResourceAsStream("seed.txt")) {
				if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			file = "stubs/server/seed.txt";
		}
		return Files.readString(new File(file).toPath(), StandardCharsets.UTF_8);
	}

	private void handle(HttpExchange x) throws IOException {
		try {
			String path = x.getRequestURI().getPath(), host = x.getRequestHeaders().getFirst("Host");
			String base = host != null ? "http://" + host : baseUrl(), page;
			byte[] body = x.getRequestBody().readAllBytes();
			boolean post = x.getRequestMethod().equals("POST");
			if (post && path.endsWith("/servicesweb.php")) soap(x, new String(body, StandardCharsets.UTF_8), base);
			else if (post && path.endsWith("/receive_file.php")) upload(x, body);
			else if (path.endsWith("/uc_server/avatar.php")) {
				Map<String, String> q = query(x.getRequestURI().getRawQuery());
				byte[] img = forum.avatarImage(q.getOrDefault("uid", ""), q.getOrDefault("size", "middle"));
				send(x, 200, img[0] == (byte) 0x89 ? "image/png" : "image/jpeg", img);
			} else if (path.matches("/thread-\\d+-.*\\.html") && (page = forum.threadPage(path.split("-")[1], base)) != null) {
				send(x, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
			} else if (forum.files.containsKey(path)) {
				byte[] f = forum.files.get(path);
				send(x, 200, path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream", f);
			} else send(x, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			send(x, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			x.close();
		}
	}

	/** Reads an rpc call (method element = first child of Body, its children in order = the arguments) and answers it. */
	private void soap(HttpExchange x, String xml, String base) throws IOException {
		Matcher b = BODY.matcher(xml), t = TAG.matcher(xml);
		String method = null, answer = null;
		List<String> args = new ArrayList<>();
		if (b.find() && t.find(b.end())) {
			method = t.group(2);
			int pos = t.end();
			for (boolean open = t.group(4).isEmpty(); open; ) {
				while (pos < xml.length() && Character.isWhitespace(xml.charAt(pos))) pos++;
				if (xml.startsWith("</", pos) || !t.find(pos) || t.start() != pos) break;
				boolean nil = t.group(3) != null && NIL.matcher(t.group(3)).find();
				if (!t.group(4).isEmpty()) { args.add(nil ? null : ""); pos = t.end(); continue; }
				String close = "</" + (t.group(1) == null ? "" : t.group(1)) + t.group(2) + ">";
				int end = xml.indexOf(close, t.end());
				if (end < 0) break;
				args.add(nil ? null : unescape(xml.substring(t.end(), end)));
				pos = end + close.length();
			}
			answer = forum.call(method, args, base);
		}
		if (answer == null) {
			String why = method == null ? "Bad SOAP request" : "Unknown method " + method;
			send(x, 500, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\">"
					+ "<SOAP-ENV:Body><SOAP-ENV:Fault><faultcode>SOAP-ENV:Client</faultcode><faultstring>" + Forum.esc(why)
					+ "</faultstring></SOAP-ENV:Fault></SOAP-ENV:Body></SOAP-ENV:Envelope>").getBytes(StandardCharsets.UTF_8));
			return;
		}
		String env = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
				+ " xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\" SOAP-ENV:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">"
				+ "<SOAP-ENV:Body><ns1:" + method + "Response xmlns:ns1=\"webapi/\"><return xsi:type=\"xsd:string\">" + Forum.esc(answer)
				+ "</return></ns1:" + method + "Response></SOAP-ENV:Body></SOAP-ENV:Envelope>";
		send(x, 200, "text/xml; charset=utf-8", env.getBytes(StandardCharsets.UTF_8));
	}

	private static String unescape(String s) {
		StringBuilder sb = new StringBuilder();
		Matcher m = Pattern.compile("<!\\[CDATA\\[(.*?)]]>|&(#x[0-9a-fA-F]+|#\\d+|lt|gt|amp|quot|apos);", Pattern.DOTALL).matcher(s);
		int last = 0;
		while (m.find()) {
			sb.append(s, last, m.start());
			String e = m.group(2);
			if (e == null) sb.append(m.group(1));
			else if (e.startsWith("#x")) sb.appendCodePoint(Integer.parseInt(e.substring(2), 16));
			else if (e.startsWith("#")) sb.appendCodePoint(Integer.parseInt(e.substring(1)));
			else sb.append(Map.of("lt", "<", "gt", ">", "amp", "&", "quot", "\"", "apos", "'").get(e));
			last = m.end();
		}
		return sb.append(s.substring(last)).toString();
	}

	/** Stores the multipart field "uploadedfile" under /upload/NAME and answers a short text. */
	private void upload(HttpExchange x, byte[] body) throws IOException {
		String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
		int bi = type.indexOf("boundary=");
		String all = new String(body, StandardCharsets.ISO_8859_1), answer = "上传失败：没有找到 uploadedfile";
		int code = 400;
		if (bi >= 0) {
			String boundary = "--" + type.substring(bi + 9).replace("\"", "").trim();
			for (String part : all.split(Pattern.quote(boundary))) {
				int head = part.indexOf("\r\n\r\n");
				if (head < 0 || !part.substring(0, head).matches("(?s).*name=\"uploadedfile\".*")) continue;
				Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, head));
				String name = fn.find() ? fn.group(1).replaceAll(".*[/\\\\]", "") : "upload.bin";
				String data = part.substring(head + 4);
				if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
				byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
				forum.files.put("/upload/" + name, bytes);
				answer = "上传成功：" + name + " (" + bytes.length + " 字节)";
				code = 200;
			}
		}
		send(x, code, "text/plain; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
	}

	private static Map<String, String> query(String q) {
		Map<String, String> m = new HashMap<>();
		if (q != null) for (String kv : q.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) m.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
		return m;
	}

	private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) x.getResponseBody().write(body);
	}
}
