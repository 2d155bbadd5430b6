/*
 * Stand-in for the app's server: the two outside services the app calls. The weather text
 * of php.weather.sina.com.cn (GET /iframe/index/w_cl.php, answered in GBK from the seeded
 * city table) and a plain Weibo sign-in/share stand-in for https://api.weibo.com (code -> token,
 * user, status update, revoke), in memory.
 */
package com.melverel.forumtools.server;

import static com.melverel.forumtools.server.ForumApi.m;

import com.melverel.forumtools.server.ForumServer.Raw;
import com.melverel.forumtools.server.ForumServer.Req;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class OutsideApi {
	private final Map<String, List<?>> weather = new LinkedHashMap<String, List<?>>();
	private final Map<String, String> codes = new LinkedHashMap<String, String>(); // auth code -> uid
	private final Map<String, String> tokens = new LinkedHashMap<String, String>(); // token -> uid
	private final Map<String, String> lastStatus = new LinkedHashMap<String, String>(); // uid -> text
	private long nextUid = 1000001, nextStatus = 3500000000000001L;

	OutsideApi(Map<?, ?> seed) {
		for (Map.Entry<?, ?> e : ((Map<?, ?>) seed.get("weather")).entrySet()) {
			weather.put((String) e.getKey(), (List<?>) e.getValue());
		}
	}

	Object call(String path, Req r) {
		switch (path) {
		case "/iframe/index/w_cl.php": // 55
			return weather(r.get("city"));
		case "/oauth2/authorize": // the page the sign-in WebView opens: straight back with a new code
			// Issues a code and redirects straight back, with no sign-in or consent page, unlike
			// the Weibo authorize page, which asks the user to sign in first.
			String code = UUID.randomUUID().toString().replace("-", "");
			codes.put(code, "" + nextUid++);
			Raw redirect = new Raw(302, "text/plain", new byte[0]);
			redirect.location = r.get("redirect_uri") + (r.get("redirect_uri").contains("?") ? "&" : "?") + "code="
					+ URLEncoder.encode(code, StandardCharsets.UTF_8);
			return redirect;
		case "/oauth2/access_token": // 20
			String c = r.get("code");
			if (c.isEmpty()) {
				return error(21323, "invalid_request", path);
			}
			if (!codes.containsKey(c) || "used".equals(codes.get(c))) {
				return error(21325, "invalid_grant", path);
			}
			String uid = codes.get(c);
			codes.put(c, "used");
			String token = "2.00" + UUID.randomUUID().toString().replace("-", "");
			tokens.put(token, uid);
			return m("access_token", token, "remind_in", "157679999", "expires_in", 157679999, "uid", uid);
		case "/2/users/show.json": // 59
			String who = tokens.get(r.get("access_token"));
			if (who == null) {
				return error(21332, "invalid_access_token", path);
			}
			// Every user gets a made-up profile with empty fields and zero counts, not an
			// account's real data.
			return m("id", Long.parseLong(who), "idstr", who, "screen_name", "微博用户" + who, "name", "微博用户" + who,
					"location", "", "description", "", "profile_image_url", "", "profile_url", "u/" + who,
					"followers_count", 0, "friends_count", 0, "following", false);
		case "/2/statuses/update.json": // 21
			String owner = tokens.get(r.get("access_token"));
			String status = r.get("status");
			if (owner == null) {
				return error(21332, "invalid_access_token", path);
			}
			if (status.isEmpty()) {
				return error(20008, "content is null!", path);
			}
			if (status.codePointCount(0, status.length()) > 140) {
				return error(20012, "Text too long, please input text less than 140 characters!", path);
			}
			if (status.equals(lastStatus.get(owner))) {
				return error(20019, "Repeat content!", path);
			}
			lastStatus.put(owner, status);
			long id = nextStatus++;
			return m("id", "" + id, "idstr", "" + id, "created_at", new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy",
					Locale.US).format(new Date()), "text", status);
		case "/oauth2/revokeoauth2": // 60
			return tokens.remove(r.get("access_token")) != null ? m("result", "true")
					: error(21332, "invalid_access_token", path);
		default:
			return null;
		}
	}

	private static Map<String, Object> error(int code, String msg, String path) {
		return m("error", msg, "error_code", code, "request", path);
	}

	/** Today's forecast for the city (with or without its last character, 北京市/北京), as GBK text. */
	private Raw weather(String city) {
		String body = "var SWther={w:{},add:{}}";
		for (Map.Entry<String, List<?>> e : weather.entrySet()) {
			String name = e.getKey();
			if (!city.isEmpty() && (name.equals(city) || name.equals(city.substring(0, city.length() - 1))
					|| name.substring(0, name.length() - 1).equals(city))) {
				List<?> w = e.getValue();
				body += ";SWther.w['" + name + "']=[{s1:'" + w.get(0) + "',s2:'" + w.get(1) + "',t1:'" + w.get(2)
						+ "',t2:'" + w.get(3) + "',d1:'" + w.get(4) + "',d2:'" + w.get(5) + "'}];SWther.add.now='"
						+ new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()) + "';";
				break;
			}
		}
		return new Raw(200, "text/html; charset=GBK", body.getBytes(Charset.forName("GBK")));
	}
}
