// Stand-in for the XH school backend: one parsed request. Parameters come from the query string, an
// application/x-www-form-urlencoded body or a multipart/form-data body (file parts go to `files`).
package com.xh.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Req {

	static final class Upload {
		String filename;
		byte[] data;
	}

	private static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile(";\\s*filename=\"([^\"]*)\"");

	String path;
	/** Endpoint name (last path segment of /jx/api/..., or the `a` of index.php); null for a file request. */
	String name;
	final Map<String, String> params = new HashMap<>();
	final Map<String, Upload> files = new HashMap<>();

	static Req read(HttpExchange ex) throws IOException {
		Req r = new Req();
		URI uri = ex.getRequestURI();
		r.path = uri.getPath();
		r.form(uri.getRawQuery());
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
			r.multipart(body, type.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"));
		} else if (body.length > 0) {
			r.form(new String(body, StandardCharsets.UTF_8));
		}
		if (r.path.endsWith("/index.php")) {
			r.name = r.params.containsKey("a") ? r.params.get("a").trim() : "";
		} else if (r.path.contains("/jx/api/")) {
			r.name = r.path.substring(r.path.lastIndexOf('/') + 1);
		}
		return r;
	}

	/** The value, or null when absent, empty or the literal "null". */
	String p(String key) {
		String v = params.get(key);
		return v == null || v.isEmpty() || "null".equals(v) ? null : v;
	}

	/** The value, or a failure answer with the given message. */
	String need(String key, String msg) {
		String v = p(key);
		if (v == null) {
			throw new SchoolServer.Fail(msg);
		}
		return v;
	}

	private void form(String s) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private void multipart(byte[] body, String boundary) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2;
			int next = indexOf(body, delim, start);
			int headEnd = indexOf(body, blank, start);
			if (next < 0 || headEnd < 0 || headEnd > next) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
			Matcher n = NAME.matcher(head), f = FILENAME.matcher(head);
			if (n.find()) {
				if (f.find()) {
					Upload u = new Upload();
					u.filename = f.group(1);
					u.data = data;
					files.put(n.group(1), u);
				} else {
					params.put(n.group(1), new String(data, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
