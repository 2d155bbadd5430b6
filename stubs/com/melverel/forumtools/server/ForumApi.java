/*
 * Stand-in for the app's server: the forum API (http://www.forum-api.example/yao/...), kept
 * in memory. Each method answers one path of MainApp.encode in the shape the app's bean for that
 * index reads (shared/api.md); errors come in the body, never as an HTTP status. Content no app
 * request creates (articles, answers, system notices, drugs, the version) comes from seed.json.
 */
package com.melverel.forumtools.server;

import com.melverel.forumtools.server.ForumServer.Raw;
import com.melverel.forumtools.server.ForumServer.Req;
import com.melverel.forumtools.server.ForumServer.Upload;

import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Keeps every account, question, answer, thread, reply, favourite, notice, blood pressure reading,
 * upload and article in in-memory lists, which the constructor first fills from the parsed seed
 * map. Each request goes through call, which switches on the request name, looks up the caller in
 * the tokens map by its access_token, and returns a map built from ok or fail plus the keys for
 * that answer. A single nextId counter numbers every stored record, so ids never repeat across
 * kinds. Lists are returned through filter, newest and page, and file serves stored uploads and
 * article pages as Raw bodies.
 */
final class ForumApi {
	private static final String HOST = ForumServer.HOST;
	private static final String[] DEVICE_KEYS = { "device_tokens", "is_sound", "is_shake", "is_push",
			"is_system_push", "system_type", "app" };

	static final class User {
		int id;
		String username, password, nickname, gender = "0", sightml = "", avatar = "", openKey;
		final Map<String, String> device = new LinkedHashMap<String, String>();
	}

	static final class Question {
		int id, uid;
		String title, content, sex, age, arrPic;
		long time;
	}

	static final class Answer {
		int id, qid, uid;
		String content;
		long time;
	}

	static final class Topic {
		int tid, pid, uid;
		String subject, message;
		long dateline;
		List<String> attachment;
	}

	static final class Post {
		int pid, tid, uid;
		String message;
		long dateline;
	}

	/** A favourite: question (31), thread (41/37/38) or article collection (51). */
	static final class Fav {
		int id, uid, target;
		long time;
	}

	static final class Notice {
		int id, uid;
		String category, note, isNew = "1", author = "", authorid = "", source = "", tid = "", fromId = "";
		long dateline;
	}

	static final class Bp {
		int id, uid, high, low, frequency;
		long addtime;
	}

	static final class Article {
		int id;
		String title, litpic, brief, addTime, body;
		long updateTime;
	}

	private int nextId = 1;
	private final List<User> users = new ArrayList<User>();
	private final Map<String, User> tokens = new LinkedHashMap<String, User>();
	private final List<Question> questions = new ArrayList<Question>();
	private final List<Answer> answers = new ArrayList<Answer>();
	private final List<Topic> topics = new ArrayList<Topic>();
	private final List<Post> posts = new ArrayList<Post>();
	private final List<Fav> questionFavs = new ArrayList<Fav>();
	private final List<Fav> topicFavs = new ArrayList<Fav>();
	private final List<Fav> articleFavs = new ArrayList<Fav>();
	private final List<Notice> notices = new ArrayList<Notice>();
	private final List<Bp> bps = new ArrayList<Bp>();
	private final List<Article> articles = new ArrayList<Article>();
	private final List<String> systemNotes = new ArrayList<String>();
	private final List<String> drugs = new ArrayList<String>();
	private final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Map<Integer, String> attachments = new HashMap<Integer, String>();
	private final String version, apkUrl;

	ForumApi(Map<?, ?> seed) {
		Map<?, ?> ver = (Map<?, ?>) seed.get("version");
		version = System.getProperty("forumserver.version", (String) ver.get("version"));
		apkUrl = (String) ver.get("url");
		try { // the release package offered for download: the build's packaged app resources unless set
			files.put(apkUrl.substring(apkUrl.lastIndexOf('/') + 1), java.nio.file.Files.readAllBytes(
					java.nio.file.Paths.get(System.getProperty("forumserver.apk", "target/resources.ap_"))));
		} catch (java.io.IOException e) {
			System.err.println("no release package to offer: " + e);
		}
		for (Object o : (List<?>) seed.get("drugs")) {
			drugs.add((String) o);
		}
		for (Object o : (List<?>) seed.get("system_notices")) {
			systemNotes.add((String) o);
		}
		for (Object o : (List<?>) seed.get("users")) {
			Map<?, ?> u = (Map<?, ?>) o;
			newUser((String) u.get("username"), (String) u.get("password"), (String) u.get("nickname"), null);
		}
		long t = now() - 7 * 86400;
		for (Object o : (List<?>) seed.get("articles")) {
			Map<?, ?> a = (Map<?, ?>) o;
			Article art = new Article();
			art.id = nextId++;
			art.title = (String) a.get("title");
			art.litpic = (String) a.get("litpic");
			art.brief = (String) a.get("brief");
			art.addTime = (String) a.get("add_time");
			art.body = (String) a.get("body");
			art.updateTime = now() - articles.size() * 86400L;
			articles.add(art);
		}
		for (Object o : (List<?>) seed.get("questions")) {
			Map<?, ?> q = (Map<?, ?>) o;
			Question qn = newQuestion(byName((String) q.get("user")), (String) q.get("content"), (String) q.get("sex"),
					(String) q.get("age"), "", t += 3600);
			for (Object ao : (List<?>) q.get("answers")) {
				Map<?, ?> a = (Map<?, ?>) ao;
				newAnswer(qn, byName((String) a.get("user")), (String) a.get("content"), t += 600);
			}
		}
		for (Object o : (List<?>) seed.get("threads")) {
			Map<?, ?> th = (Map<?, ?>) o;
			newTopic(byName((String) th.get("user")), (String) th.get("subject"), (String) th.get("message"),
					new ArrayList<String>(), t += 3600);
		}
	}

	/** Answers /yao/[index.php/]app/NAME (and the admin route /yao/admin/answer). */
	Object call(String name, Req r) {
		User u = user(r);
		switch (name) {
		case "login": // 17
			User known = byName(r.get("username"));
			if (known == null || known.password == null
					|| !known.password.equals(r.params.getOrDefault("password", ""))) {
				return fail("用户名或密码错误");
			}
			return signIn(known, r);
		case "register": // 18
			if (r.get("username").isEmpty() || r.params.getOrDefault("password", "").isEmpty()) {
				return fail("用户名和密码不能为空");
			}
			if (byName(r.get("username")) != null) {
				return fail("用户名已存在");
			}
			User created = newUser(r.get("username"), r.params.get("password"), r.get("nickname"), null);
			if (!r.get("gender").isEmpty()) {
				created.gender = r.get("gender");
			}
			return signIn(created, r);
		case "open_login": // 19
			if (r.get("login_type").isEmpty() || r.get("userid").isEmpty()) {
				return fail("第三方登录信息不完整");
			}
			String key = r.get("login_type") + ":" + r.get("userid");
			User open = first(users, x -> key.equals(x.openKey));
			if (open == null) {
				open = newUser("u" + r.get("login_type") + "_" + r.get("userid"), null, r.get("nickname"), key);
			} else if (!r.get("nickname").isEmpty()) {
				open.nickname = r.get("nickname");
			}
			return signIn(open, r);
		case "logout": // 45
			return tokens.remove(r.get("access_token")) != null ? m("result", "1", "code", "1", "errmsg", "")
					: m("result", "0", "code", "0", "errmsg", "未登录");
		case "update_push_token": // 43
			if (u == null) {
				return m("result", "0", "code", "0", "errmsg", "请先登录");
			}
			u.device.put("device_tokens", r.get("device_tokens"));
			return m("result", "1", "code", "1", "errmsg", "");
		case "getUserReport": // 44
			return u == null ? with(fail("请先登录"), "data", info(null)) : with(ok(), "data", info(u));
		case "setUmengDeviceInfo": // 61
		case "addUmengDeviceInfo": // 62
			if (u == null) {
				return fail("请先登录");
			}
			for (String k : DEVICE_KEYS) {
				if (r.params.containsKey(k)) {
					u.device.put(k, r.get(k));
				}
			}
			return ok();
		case "getUmengDeviceInfo": // 63
			if (u == null) {
				return fail("请先登录");
			}
			Map<String, Object> dev = m("user_id", "" + u.id);
			for (String k : DEVICE_KEYS) {
				dev.put(k, u.device.getOrDefault(k, ""));
			}
			dev.put("is_system_type", u.device.getOrDefault("is_system_push", ""));
			return with(ok(), "data", dev);
		case "update_file": // 24
			String pic = store(r, "pic_file");
			return pic == null ? with(fail("没有收到图片"), "pic_file_url", "") : with(ok(), "pic_file_url", pic);
		case "publish_ask": // 25
			if (u == null) {
				return fail("请先登录");
			}
			if (r.get("content").isEmpty()) {
				return fail("问题内容不能为空");
			}
			return with(ok(), "id", newQuestion(u, r.get("content"), r.get("sex"), r.get("age"), r.get("arr_pic"), now()).id);
		case "hot_ask_list_gaoxueya": // 26
			List<Question> hot = new ArrayList<Question>(questions);
			hot.sort(Comparator.comparingInt((Question q) -> -answersOf(q.id).size()).thenComparingLong(q -> -q.time));
			return questionList(r, ok(), hot);
		case "my_ask_list": // 29
			return u == null ? questionList(r, fail("请先登录"), new ArrayList<Question>())
					: questionList(r, ok(), newest(filter(questions, q -> q.uid == u.id), q -> q.time));
		case "search_question": // 28
			String text = r.get("text").toLowerCase();
			if (text.isEmpty()) {
				return questionList(r, fail("请输入搜索内容"), new ArrayList<Question>());
			}
			return questionList(r, ok(), newest(filter(questions, q -> (q.title + q.content).toLowerCase()
					.contains(text)), q -> q.time));
		case "get_favorite_ask_list": // 22
			if (u == null) {
				return questionList(r, fail("请先登录"), new ArrayList<Question>());
			}
			List<Question> favs = new ArrayList<Question>();
			for (Fav f : newest(filter(questionFavs, f -> f.uid == u.id), f -> f.time)) {
				favs.add(question(f.target));
			}
			return questionList(r, ok(), favs);
		case "ask_details": // 27
			return askDetails(u, question(num(r.get("id"), -1)));
		case "favorite_ask": // 31
			if (u == null) {
				return fail("请先登录");
			}
			Question fq = question(num(r.get("ask_id"), -1));
			if (fq == null) {
				return fail("问题不存在");
			}
			setFav(questionFavs, u, fq.id, "1".equals(r.get("status")));
			return with(with(ok(), "fav_status", "1".equals(r.get("status")) ? "1" : "0"), "id", fq.id);
		case "uploadAttach": // 33
			String att = store(r, "filedata");
			if (att == null) {
				return with(fail("没有收到图片"), "data", new ArrayList<Object>());
			}
			int aid = nextId++;
			attachments.put(aid, att);
			return with(ok(), "data", list(m("aid", aid, "url", att)));
		case "newthread": // 32
			if (u == null) {
				return fail("请先登录");
			}
			if (r.get("subject").isEmpty() || r.get("message").isEmpty()) {
				return fail("标题和内容不能为空");
			}
			List<String> pics = new ArrayList<String>();
			for (String a : r.get("files").split(",")) {
				String url = attachments.get(num(a.trim(), -1));
				if (url != null) {
					pics.add(url);
				}
			}
			return with(ok(), "tid", newTopic(u, r.get("subject"), r.get("message"), pics, now()).tid);
		case "getBBSPostList": // 30, 46, 347
			if (!r.get("access_token").isEmpty() && u == null) {
				return with(fail("请先登录"), "data", new ArrayList<Object>());
			}
			List<Topic> ts = newest(u == null ? topics : filter(topics, t -> t.uid == u.id), t -> t.dateline);
			if ("heats".equals(r.get("sortField"))) {
				ts.sort(Comparator.comparingInt((Topic t) -> -repliesOf(t.tid).size()));
			}
			return with(ok(), "data", map(page(ts, r, "page", "pagetotal"), this::topicItem));
		case "getBBSUserReplyPostList": // 346
			if (u == null) {
				return with(fail("请先登录"), "data", new ArrayList<Object>());
			}
			return with(ok(), "data", map(page(newest(filter(posts, p -> p.uid == u.id), p -> p.dateline), r, "page",
					"pagetotal"), p -> {
						Map<String, Object> item = postItem(p);
						item.put("tid", "" + p.tid);
						item.put("subject", topic(p.tid).subject);
						return item;
					}));
		case "getBBSReplyList": // 36
			Topic th = topic(num(r.get("tid"), -1));
			if (th == null) {
				return with(fail("帖子不存在"), "data", m("posts", new ArrayList<Object>()));
			}
			Map<String, Object> thread = topicItem(th);
			thread.put("isFavorite", u != null && fav(topicFavs, u, th.tid) != null ? 1 : 0);
			return with(ok(), "data", m("thread", thread, "posts", map(page(newest(repliesOf(th.tid), p -> p.dateline), r,
					"page", "pagetotal"), this::postItem)));
		case "newreply": // 40
		case "replyQuote": // 39
			return reply(u, r);
		case "toggleFavorite": // 41
		case "addFavorite": // 37
		case "delFavorite": // 38
			if (u == null) {
				return fail("请先登录");
			}
			Fav old = first(topicFavs, f -> f.uid == u.id && ("" + f.id).equals(r.get("favid")));
			Topic ft = old != null ? topic(old.target) : topic(num(r.get("tid"), -1));
			if (ft == null) {
				return fail("帖子不存在");
			}
			boolean on = name.equals("addFavorite") || name.equals("toggleFavorite") && fav(topicFavs, u, ft.tid) == null;
			setFav(topicFavs, u, ft.tid, on);
			return with(ok(), "data", m("isFavorite", on ? 1 : 0));
		case "getFavoriteList": // 23
			if (u == null) {
				return with(fail("请先登录"), "data", new ArrayList<Object>());
			}
			return with(ok(), "data", map(page(newest(filter(topicFavs, f -> f.uid == u.id), f -> f.time), r, "page",
					"pagetotal"), f -> {
						Topic t = topic(f.target);
						return m("favid", "" + f.id, "tid", "" + t.tid, "title", t.subject, "description",
								cut(t.message, 60), "dateline", "" + t.dateline, "url", "", "reply_count",
								"" + repliesOf(t.tid).size());
					}));
		case "getNoticeList": // 34
			if (u == null) {
				return with(fail("请先登录"), "data", new ArrayList<Object>());
			}
			return with(ok(), "data", map(page(newest(filter(notices, n -> n.uid == u.id
					&& n.category.equals(r.get("category"))), n -> n.dateline), r, "page", "pagetotal"),
					n -> m("id", "" + n.id, "note", n.note, "new", n.isNew, "dateline", "" + n.dateline, "uid", "" + n.uid,
							"type", n.category, "author", n.author, "authorid", n.authorid, "from_id", n.fromId,
							"from_idtype", n.fromId.isEmpty() ? "" : "pid", "from_num", "1", "category", n.category,
							"source", n.source, "tid", n.tid)));
		case "upNoticeStatus": // 35
			Notice nt = u == null ? null : first(notices, n -> n.uid == u.id && ("" + n.id).equals(r.get("id")));
			if (nt == null) {
				return with(fail(u == null ? "请先登录" : "通知不存在"), "data", "");
			}
			nt.isNew = "0";
			return with(ok(), "data", "");
		case "addBloodPressure": // 48
			if (u == null) {
				return fail("请先登录");
			}
			Bp bp = new Bp();
			bp.high = num(r.get("high"), -1);
			bp.low = num(r.get("low"), -1);
			bp.frequency = num(r.get("frequency"), -1);
			if (bp.high <= 0 || bp.low <= 0 || bp.frequency <= 0) {
				return fail("血压数据不正确");
			}
			bp.addtime = r.get("addtime").matches("\\d+") ? Long.parseLong(r.get("addtime")) : now();
			bp.id = nextId++;
			bp.uid = u.id;
			bps.add(bp);
			return with(ok(), "id", "" + bp.id);
		case "getBloodPressureList": // 47
			if (u == null) {
				return with(fail("请先登录"), "data", new ArrayList<Object>());
			}
			long from = day(r.get("start_time"), Long.MIN_VALUE), to = day(r.get("end_time"), Long.MAX_VALUE - 86400);
			List<Bp> range = newest(filter(bps, b -> b.uid == u.id && b.addtime >= from && b.addtime < to + 86400),
					b -> b.addtime);
			return with(ok(), "data", map(r.params.containsKey("page") ? page(range, r, "page", "pagetotal") : range,
					this::bpItem));
		case "lastBloodPressure": // 58
			List<Bp> mine = u == null ? new ArrayList<Bp>() : newest(filter(bps, b -> b.uid == u.id), b -> b.addtime);
			return with(ok(), "data", map(mine.isEmpty() ? mine : mine.subList(0, 1), this::bpItem));
		case "delBloodPressure": // 49
			Bp del = u == null ? null : first(bps, b -> b.uid == u.id && ("" + b.id).equals(r.get("id")));
			if (del == null) {
				return fail(u == null ? "请先登录" : "记录不存在");
			}
			bps.remove(del);
			return ok();
		case "getArticleList": // 50
			return with(ok(), "data", map(page(articles, r, "page", "pagetotal"), a -> articleItem(a, u)));
		case "addCollect": // 51
			Article art = first(articles, a -> ("" + a.id).equals(r.get("article_id")));
			if (u == null || art == null) {
				return fail(u == null ? "请先登录" : "文章不存在");
			}
			setFav(articleFavs, u, art.id, fav(articleFavs, u, art.id) == null);
			return ok();
		case "getCollectList": // 53
			if (u == null) {
				return with(fail("请先登录"), "data", new ArrayList<Object>());
			}
			return with(ok(), "data", map(page(newest(filter(articleFavs, f -> f.uid == u.id), f -> f.time), r,
					"page", "pagetotal"), f -> articleItem(first(articles, a -> a.id == f.target), u)));
		case "getNavigationData": // 57
			int n = num(r.get("pagetotal"), 3);
			List<Topic> hotTopics = newest(topics, t -> t.dateline);
			hotTopics.sort(Comparator.comparingInt((Topic t) -> -repliesOf(t.tid).size()));
			return with(ok(), "data", m("online", "" + tokens.size(),
					"article", map(articles.subList(0, Math.min(n, articles.size())), a -> with(articleItem(a, u),
							"update_time", a.updateTime)),
					"thread", map(hotTopics.subList(0, Math.min(n, hotTopics.size())), t -> with(topicItem(t), "tid",
							t.tid))));
		case "list_drug": // 42
			List<Object> ds = new ArrayList<Object>();
			for (int i = 0; i < drugs.size(); i++) {
				ds.add(m("id", i + 1, "title", drugs.get(i)));
			}
			return with(with(ok(), "version_time", now()), "list", ds);
		case "addFeedback": // 52
			if (r.get("content").isEmpty()) {
				return fail("反馈内容不能为空");
			}
			Map<String, String> fb = new LinkedHashMap<String, String>(r.params);
			fb.put("user_id", u == null ? "" : "" + u.id);
			feedback.add(fb);
			return ok();
		case "uploadBBSAvatar": // 54
			if (u == null) {
				return with(fail("请先登录"), "data", "");
			}
			String avatar = store(r, "filedata");
			if (avatar == null) {
				return with(fail("没有收到图片"), "data", "");
			}
			u.avatar = avatar;
			return with(ok(), "data", avatar);
		case "getVersion": // 56
			return with(ok(), "data", m("version", version, "url", apkUrl));
		case "answer": // admin: an answer to question id by the token's user (no app request makes one)
			Question aq = question(num(r.get("id"), -1));
			if (u == null || aq == null || r.get("content").isEmpty()) {
				return fail("参数不正确");
			}
			return with(ok(), "id", newAnswer(aq, u, r.get("content"), now()).id);
		default:
			return null;
		}
	}

	/** GET of an uploaded file (/uploads/NAME) or an article page (/article/ID.html). */
	Object file(String path) {
		if (path.startsWith("/uploads/")) {
			byte[] data = files.get(path.substring("/uploads/".length()));
			String type = URLConnection.guessContentTypeFromName(path);
			return data == null ? null : new Raw(200, type == null ? "application/octet-stream" : type, data);
		}
		Article a = first(articles, x -> path.equals("/article/" + x.id + ".html"));
		if (a == null) {
			return null;
		}
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + a.title + "</title></head><body><h1>"
				+ a.title + "</h1><p>" + a.addTime + "</p>" + a.body + "</body></html>";
		return new Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	// ---- accounts

	private User newUser(String username, String password, String nickname, String openKey) {
		User u = new User();
		u.id = nextId++;
		u.username = username;
		u.password = password;
		u.nickname = nickname == null || nickname.isEmpty() ? username : nickname;
		u.openKey = openKey;
		users.add(u);
		for (String note : systemNotes) {
			notify(u, null, "system", note, null, null);
		}
		return u;
	}

	private Map<String, Object> signIn(User u, Req r) {
		if (!r.get("device_tokens").isEmpty()) {
			u.device.put("device_tokens", r.get("device_tokens"));
		}
		String token = "t" + UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, u);
		Map<String, Object> reply = ok();
		reply.put("access_token", token);
		reply.put("description", "");
		reply.put("user_id", "" + u.id);
		reply.put("nickname", u.nickname);
		reply.put("information", info(u));
		reply.put("umengDeviceInfo", m("device_tokens", u.device.getOrDefault("device_tokens", ""), "is_push",
				u.device.computeIfAbsent("is_push", k -> "1")));
		return reply;
	}

	/** The user's figures as login (17/18/19) and the report (44) give them; counts are integer strings. */
	private Map<String, Object> info(User u) {
		int qs = 0, as = 0, threads = 0, post = 0, system = 0;
		if (u != null) {
			for (Question q : filter(questions, q -> q.uid == u.id)) {
				qs++;
				as += answersOf(q.id).size();
			}
			threads = filter(topics, t -> t.uid == u.id).size();
			post = filter(notices, n -> n.uid == u.id && n.isNew.equals("1") && n.category.equals("post")).size();
			system = filter(notices, n -> n.uid == u.id && n.isNew.equals("1") && n.category.equals("system")).size();
		}
		return m("questionCount", "" + qs, "answerCount", "" + as, "avatar", u == null ? "" : u.avatar, "gender",
				u == null ? "0" : u.gender, "sightml", u == null ? "" : u.sightml, "threads", "" + threads, "unread",
				m("post", "" + post, "system", "" + system));
	}

	private User user(Req r) {
		return tokens.get(r.get("access_token"));
	}

	private User byName(String name) {
		return first(users, x -> x.username.equals(name));
	}

	private User byId(int id) {
		return first(users, x -> x.id == id);
	}

	// ---- questions

	private Question newQuestion(User u, String content, String sex, String age, String arrPic, long time) {
		Question q = new Question();
		q.id = nextId++;
		q.uid = u.id;
		q.content = content;
		q.title = cut(content, 20);
		q.sex = sex;
		q.age = age;
		q.arrPic = arrPic;
		q.time = time;
		questions.add(q);
		return q;
	}

	private Answer newAnswer(Question q, User by, String content, long time) {
		Answer a = new Answer();
		a.id = nextId++;
		a.qid = q.id;
		a.uid = by.id;
		a.content = content;
		a.time = time;
		answers.add(a);
		return a;
	}

	private Question question(int id) {
		return first(questions, q -> q.id == id);
	}

	private List<Answer> answersOf(int qid) {
		return filter(answers, a -> a.qid == qid);
	}

	/** 22/26/28/29: a page of questions (curpage/pagesize), with both date keys (time, add_time). */
	private Map<String, Object> questionList(Req r, Map<String, Object> env, List<Question> all) {
		int size = Math.max(1, num(r.get("pagesize"), 10)), cur = Math.max(1, num(r.get("curpage"), 1));
		env.put("curpage", cur);
		env.put("pagesize", size);
		env.put("totalpage", (all.size() + size - 1) / size);
		int start = Math.min((cur - 1) * size, all.size());
		env.put("list", map(all.subList(start, Math.min(start + size, all.size())), q -> m("id", "" + q.id, "title",
				q.title, "user_name", byId(q.uid).nickname, "content", q.content, "time", "" + q.time, "add_time",
				"" + q.time, "reply_count", "" + answersOf(q.id).size(), "count", ""
						+ filter(questionFavs, f -> f.target == q.id).size(), "is_delete", "0", "is_show", "1",
				"audit_status", "1")));
		return env;
	}

	private Map<String, Object> askDetails(User u, Question q) {
		if (q == null) {
			return with(with(fail("问题不存在"), "sex", ""), "reply_list", new ArrayList<Object>());
		}
		User author = byId(q.uid);
		List<Answer> list = answersOf(q.id);
		Map<String, Object> d = ok();
		d.putAll(m("id", q.id, "title", q.title, "content", q.content, "user_id", "" + q.uid, "user_name",
				author.nickname, "sex", q.sex, "age", q.age, "arr_pic", q.arrPic,
				// the detail screen reads this time as epoch milliseconds (the lists use seconds)
				"time", "" + q.time * 1000, "last_reply_time", "" + (list.isEmpty() ? q.time : list.get(list.size() - 1).time),
				"reply_count", "" + list.size(), "fav_status", u != null && fav(questionFavs, u, q.id) != null ? "1" : "0",
				"is_delete", "0", "is_show", "1", "audit_status", "1", "type", "1"));
		d.put("reply_list", map(list, a -> m("id", "" + a.id, "content", a.content, "user_id", "" + a.uid, "user_name",
				byId(a.uid).nickname, "user_header", byId(a.uid).avatar, "time", "" + a.time)));
		return d;
	}

	// ---- forum

	private Topic newTopic(User u, String subject, String message, List<String> pics, long time) {
		Topic t = new Topic();
		t.tid = nextId++;
		t.pid = nextId++;
		t.uid = u.id;
		t.subject = subject;
		t.message = message;
		t.attachment = pics;
		t.dateline = time;
		topics.add(t);
		return t;
	}

	private Topic topic(int tid) {
		return first(topics, t -> t.tid == tid);
	}

	private List<Post> repliesOf(int tid) {
		return filter(posts, p -> p.tid == tid);
	}

	private Map<String, Object> topicItem(Topic t) {
		User a = byId(t.uid);
		return m("tid", "" + t.tid, "pid", "" + t.pid, "subject", t.subject, "message", t.message, "dateline",
				"" + t.dateline, "replies", "" + repliesOf(t.tid).size(), "author", a.nickname, "authorid", "" + a.id,
				"avatar", a.avatar, "avatarstatus", a.avatar.isEmpty() ? "0" : "1", "favtimes", ""
						+ filter(topicFavs, f -> f.target == t.tid).size(), "attachment", t.attachment);
	}

	private Map<String, Object> postItem(Post p) {
		User a = byId(p.uid);
		return m("pid", "" + p.pid, "author", a.nickname, "authorid", "" + a.id, "subject", "", "message", p.message,
				"dateline", "" + p.dateline, "replies", "0", "avatar", a.avatar, "avatarstatus",
				a.avatar.isEmpty() ? "0" : "1", "favtimes", "0", "attachment", new ArrayList<Object>());
	}

	/** 40 and 39: a reply (39 quotes reply pid); the thread's and the quoted reply's authors get a notice. */
	private Map<String, Object> reply(User u, Req r) {
		if (u == null) {
			return fail("请先登录");
		}
		Topic t = topic(num(r.get("tid"), -1));
		if (t == null) {
			return fail("帖子不存在");
		}
		if (r.get("message").isEmpty()) {
			return fail("回复内容不能为空");
		}
		Post p = new Post();
		p.pid = nextId++;
		p.tid = t.tid;
		p.uid = u.id;
		p.message = r.get("message");
		p.dateline = now();
		Post quoted = first(posts, x -> ("" + x.pid).equals(r.get("pid")) && x.tid == t.tid);
		if (quoted != null) { // the app's own form (posts_reply): the reply item has no quote field
			p.message = u.nickname + " 回复 " + byId(quoted.uid).nickname + "：" + p.message;
		}
		posts.add(p);
		if (t.uid != u.id) {
			notify(byId(t.uid), u, "post", u.nickname + " 回复了你的帖子 <b>" + t.subject + "</b>", t, p);
		}
		if (quoted != null && quoted.uid != u.id && quoted.uid != t.uid) {
			notify(byId(quoted.uid), u, "post", u.nickname + " 回复了你在 <b>" + t.subject + "</b> 中的回帖", t, p);
		}
		return with(ok(), "pid", "" + p.pid);
	}

	private void notify(User to, User from, String category, String note, Topic t, Post p) {
		Notice n = new Notice();
		n.id = nextId++;
		n.uid = to.id;
		n.category = category;
		n.note = note;
		n.dateline = now();
		if (from != null) {
			n.author = from.nickname;
			n.authorid = "" + from.id;
			n.source = "2";
			n.tid = "" + t.tid;
			n.fromId = "" + p.pid;
		}
		notices.add(n);
	}

	private Fav fav(List<Fav> favs, User u, int target) {
		return first(favs, f -> f.uid == u.id && f.target == target);
	}

	private void setFav(List<Fav> favs, User u, int target, boolean on) {
		Fav f = fav(favs, u, target);
		if (on && f == null) {
			f = new Fav();
			f.id = nextId++;
			f.uid = u.id;
			f.target = target;
			f.time = now();
			favs.add(f);
		} else if (!on && f != null) {
			favs.remove(f);
		}
	}

	private String store(Req r, String field) {
		Upload up = first(r.files, f -> f.field.equals(field));
		if (up == null) {
			return null;
		}
		String ext = up.filename.matches(".*\\.[A-Za-z0-9]{1,5}") ? up.filename.substring(up.filename.lastIndexOf('.')) : "";
		String name = "f" + (nextId++) + ext.toLowerCase();
		files.put(name, up.data);
		return HOST + "/uploads/" + name;
	}

	// ---- blood pressure and articles

	/** 0 normal; else 6 high with a slow pulse, 2 high, 3 low, 1 fast pulse, 4 slow pulse. */
	private static int flag(Bp b) {
		boolean high = b.high >= 140 || b.low >= 90, low = b.high < 90 || b.low < 60;
		boolean fast = b.frequency > 100, slow = b.frequency < 55;
		return high && slow ? 6 : high ? 2 : low ? 3 : fast ? 1 : slow ? 4 : 0;
	}

	private Map<String, Object> bpItem(Bp b) {
		return m("id", "" + b.id, "high", "" + b.high, "low", "" + b.low, "frequency", "" + b.frequency, "addtime",
				"" + b.addtime, "flag", "" + flag(b));
	}

	/** yyyyMMdd as the Unix second of that day's local midnight. */
	private static long day(String s, long dflt) {
		try {
			return s.isEmpty() ? dflt : new SimpleDateFormat("yyyyMMdd").parse(s).getTime() / 1000;
		} catch (ParseException e) {
			return dflt;
		}
	}

	private Map<String, Object> articleItem(Article a, User u) {
		return m("id", "" + a.id, "litpic", a.litpic, "article_title", a.title, "is_collect",
				u != null && fav(articleFavs, u, a.id) != null ? "1" : "0", "article_short_content", a.brief,
				"add_time", a.addTime, "url", HOST + "/article/" + a.id + ".html");
	}

	// ---- helpers

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			map.put((String) kv[i], kv[i + 1]);
		}
		return map;
	}

	private static Map<String, Object> with(Map<String, Object> map, String key, Object value) {
		map.put(key, value);
		return map;
	}

	private static Map<String, Object> ok() {
		return m("result", 1, "code", "1", "errmsg", "");
	}

	private static Map<String, Object> fail(String msg) {
		return m("result", 0, "code", "0", "errmsg", msg, "description", msg);
	}

	private static List<Object> list(Object... items) {
		return new ArrayList<Object>(java.util.Arrays.asList(items));
	}

	private static <T> List<T> filter(List<T> all, Predicate<T> keep) {
		return all.stream().filter(keep).collect(Collectors.toCollection(ArrayList::new));
	}

	private static <T> T first(List<T> all, Predicate<T> match) {
		return all.stream().filter(match).findFirst().orElse(null);
	}

	/** Newest first; records of the same second keep their order of making, latest first. */
	private static <T> List<T> newest(List<T> all, java.util.function.ToLongFunction<T> time) {
		List<T> copy = new ArrayList<T>(all);
		java.util.Collections.reverse(copy);
		copy.sort(Comparator.comparingLong(time).reversed());
		return copy;
	}

	private static <T> List<Object> map(List<T> all, Function<T, Object> f) {
		return all.stream().map(f).collect(Collectors.toCollection(ArrayList::new));
	}

	/** A 1-based page of pageParam/sizeParam (10 a page when not sent). */
	private static <T> List<T> page(List<T> all, Req r, String pageParam, String sizeParam) {
		int size = Math.max(1, num(r.get(sizeParam), 10)), page = Math.max(1, num(r.get(pageParam), 1));
		int start = Math.min((page - 1) * size, all.size());
		return all.subList(start, Math.min(start + size, all.size()));
	}

	private static int num(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	private static String cut(String s, int n) {
		return s.codePointCount(0, s.length()) <= n ? s : s.substring(0, s.offsetByCodePoints(0, n));
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}
}
