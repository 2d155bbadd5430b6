/*
 * Stand-in for the app's server. The real one (http://www.forum-api.example/yao/...) and the two
 * outside services the app calls (the weather text of php.weather.sina.com.cn and the Weibo API at
 * https://api.weibo.com) can't be had here, so this small server answers every path of
 * MainApp.encode on this machine: HTTP on 127.0.0.1:80, HTTPS on 127.0.0.1:443 with the self-signed
 * api.weibo.com certificate the build makes (target/weibo.p12). Everything is kept in memory and
 * each answer is worked out from what the app sends (contract: shared/api.md). stubs/hosts points
 * the three host names at 127.0.0.1 (-Djdk.net.hosts.file).
 *
 * Tests and the start call ForumServer.start() (once per JVM).
 */
package com.melverel.forumtools.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ForumServer {
	static final String HOST = "http://www.forum-api.example";
	private static final Gson GSON = new Gson();
	private static ForumApi forum;
	private static OutsideApi outside;

	/** One request as the app sent it: path, the query and form fields merged, uploaded files. */
	static final class Req {
		String path;
		final Map<String, String> params = new LinkedHashMap<String, String>();
		final List<Upload> files = new ArrayList<Upload>();

		String get(String name) {
			String v = params.get(name);
			return v == null ? "" : v.trim();
		}
	}

	static final class Upload {
		String field, filename;
		byte[] data;
	}

	/** An answer that is not JSON: bytes with their type (weather text, files, pages, redirects). */
	static final class Raw {
		final int status;
		final String type;
		final byte[] body;
		String location;

		Raw(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	/** Starts the server once per JVM (whatever class loader calls it, e.g. Robolectric's). */
	public static void start() {
		synchronized (System.getProperties()) {
			if (System.getProperty("forumserver.started") != null) {
				return;
			}
			try {
				Map<?, ?> seed = GSON.fromJson(new String(Files.readAllBytes(new File(
						"stubs/com/melverel/forumtools/server/seed.json").toPath()),
						StandardCharsets.UTF_8), Map.class);
				forum = new ForumApi(seed);
				outside = new OutsideApi(seed);
				HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
				serve(http);
				File ks = new File("target/weibo.p12");
				if (ks.exists()) {
					HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
					https.setHttpsConfigurator(new HttpsConfigurator(tls(ks)));
					serve(https);
				} else {
					System.err.println("ForumServer: no " + ks + " (made by mvn generate-resources), no HTTPS");
				}
			} catch (Exception e) {
				throw new IllegalStateException("ForumServer could not start", e);
			}
			System.setProperty("forumserver.started", "1");
		}
	}

	private static void serve(HttpServer server) {
		server.createContext("/", ForumServer::handle);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.start();
	}

	private static SSLContext tls(File file) throws Exception {
		char[] pass = "changeit".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(file)) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		// the default provider: under Robolectric that is Conscrypt, whose EC parameters SunJSSE can't use
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		ctx.createSSLEngine();
		return ctx;
	}

	private static void handle(HttpExchange ex) throws IOException {
		Object out;
		try {
			Req req = read(ex);
			String p = req.path;
			if (p.startsWith("/yao/")) {
				synchronized (forum) {
					out = forum.call(p.substring(p.lastIndexOf('/') + 1), req);
				}
			} else if (p.startsWith("/uploads/") || p.startsWith("/article/")) {
				synchronized (forum) {
					out = forum.file(p);
				}
			} else {
				synchronized (outside) {
					out = outside.call(p, req);
				}
			}
			if (out == null) {
				out = new Raw(404, "application/json", json(ForumApi.m("code", "0", "errmsg", "no such path " + p)));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			out = new Raw(500, "application/json", json(ForumApi.m("code", "0", "errmsg", String.valueOf(e))));
		}
		Raw raw = out instanceof Raw ? (Raw) out : new Raw(200, "application/json; charset=utf-8", json(out));
		if (raw.location != null) {
			ex.getResponseHeaders().set("Location", raw.location);
		}
		ex.getResponseHeaders().set("Content-Type", raw.type);
		ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(raw.body);
		}
	}

	/** JSON in ASCII only (\\uXXXX escapes), so it reads right whatever charset the app decodes with. */
	static byte[] json(Object o) {
		StringBuilder b = new StringBuilder();
		for (char c : GSON.toJson(o).toCharArray()) {
			if (c < 128) {
				b.append(c);
			} else {
				b.append(String.format("\\u%04x", (int) c));
			}
		}
		return b.toString().getBytes(StandardCharsets.US_ASCII);
	}

	private static Req read(HttpExchange ex) throws IOException {
		Req req = new Req();
		req.path = ex.getRequestURI().getRawPath();
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			// Pairs split on "&"; a "?" inside the query separates them too.
			form(query.split("[&?]"), req.params);
		}
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		Matcher bm = Pattern.compile("(?i)boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
		if (type != null && type.toLowerCase().startsWith("multipart/") && bm.find()) {
			multipart(body, bm.group(1).trim(), req);
		} else if (body.length > 0) {
			form(new String(body, StandardCharsets.ISO_8859_1).split("&"), req.params);
		}
		return req;
	}

	private static void form(String[] pairs, Map<String, String> into) {
		for (String pair : pairs) {
			int eq = pair.indexOf('=');
			if (pair.isEmpty()) {
				continue;
			}
			into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
	}

	/** Percent-decodes as UTF-8; raw (unencoded) characters are taken as they came. */
	private static String decode(String s) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '+') {
				b.write(' ');
			} else if (c == '%' && i + 2 < s.length() && s.substring(i + 1, i + 3).matches("[0-9a-fA-F]{2}")) {
				b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else if (c < 0x100) {
				b.write(c);
			} else {
				b.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
			}
		}
		return new String(b.toByteArray(), StandardCharsets.UTF_8);
	}

	/** multipart/form-data: parts need no Content-Type; a part with a filename is a file. */
	private static void multipart(byte[] body, String boundary, Req req) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length + 2;
			int end = indexOf(body, next, start);
			int head = indexOf(body, blank, start);
			if (end < 0 || head < 0 || head > end) {
				break;
			}
			String headers = new String(body, start, head - start, StandardCharsets.ISO_8859_1);
			Matcher name = Pattern.compile("(?i)(?<!file)name=\"([^\"]*)\"").matcher(headers);
			Matcher file = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(headers);
			byte[] data = Arrays.copyOfRange(body, head + 4, end);
			if (name.find()) {
				if (file.find()) {
					Upload u = new Upload();
					u.field = name.group(1);
					u.filename = file.group(1);
					u.data = data;
					req.files.add(u);
				} else {
					req.params.put(name.group(1), new String(data, StandardCharsets.UTF_8));
				}
			}
			pos = end + 2;
		}
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
