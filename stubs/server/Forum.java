// Replacement server for the app's SOAP services: the forum and violation state (seeded from
// seed.txt, changed only through the calls) and one method per SOAP method, each answering the
// JSON {"Retcode","Messagee","Content"} that JsonProcess / ViolationQuery read.
package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

final class Forum {
	static final int PAGE = 10, CPAGE = 5;
	static final ZoneId ZONE = ZoneId.systemDefault();
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"), DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

	static final class User { int uid, days, signs; String name, pass, gender = "0", by = "", bm = "", bd = "", city = "", sig = "", third; long reg, visit; LocalDate lastSign; String[] push = {"0", "0", "0", "0", "0"}; }
	static final class Board { String fid, fup, name, desc; }
	static final class Topic { int tid, author; String fid, subject, digest = "0"; long time, last; int views; Set<Integer> likes = new LinkedHashSet<>(); List<Post> posts = new ArrayList<>(); }
	static final class Post { int pid, tid, author, pos; String msg; long time; List<String> imgs = new ArrayList<>(); List<Cmt> cmts = new ArrayList<>(); }
	static final class Cmt { int uid; String text; long time; }
	static final class Fav { int favid, uid; String type, id; long time; }
	static final class Notice { int id, uid, author, tid, pos; String view, note, subject = "", msg = ""; long time; boolean fresh = true; }
	static final class Pm { int pmid, plid, from, to; String msg; long time; boolean read, delFrom, delTo; }
	static final class Friend { int uid, fuid; long time; }
	static final class Act { int tid; String bid; long from, to, end; Map<Integer, String> apply = new LinkedHashMap<>(); }
	static final class Car { String num, code, type; }
	static final class Vio { String car, address, score, amount, action, x, y; boolean paid; long time; }

	/** Images and uploads by URL path (thread attachments, adverts, forum icons, avatars). */
	final Map<String, byte[]> files = new ConcurrentHashMap<>();
	final Map<Integer, User> users = new LinkedHashMap<>();
	final Map<String, Board> boards = new LinkedHashMap<>();
	final Map<Integer, Topic> topics = new LinkedHashMap<>();
	final Map<Integer, Post> posts = new HashMap<>();
	final List<Fav> favs = new ArrayList<>();
	final List<Notice> notices = new ArrayList<>();
	final List<Pm> pms = new ArrayList<>();
	final List<Friend> friends = new ArrayList<>();
	final Map<String, String[]> ads = new LinkedHashMap<>();
	final Map<Integer, Act> acts = new LinkedHashMap<>();
	final Map<String, Car> cars = new LinkedHashMap<>();
	final List<Vio> vios = new ArrayList<>();
	final Map<String, Integer> plids = new HashMap<>();
	final Map<Integer, Long> lastSend = new HashMap<>();
	int nextUid, nextTid, nextPid, nextId;
	String base = "";

	// ---------------------------------------------------------------- seed

	void load(String text) {
		long now = now();
		for (String line : text.split("\n")) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			String[] f = line.split("\\|", -1);
			switch (f[0]) {
				case "user": {
					User u = newUser(f[2], f[3], Integer.parseInt(f[1]));
					u.gender = f[4]; u.by = f[5]; u.bm = f[6]; u.bd = f[7]; u.city = f[8]; u.sig = f[9];
					u.reg = u.visit = now - Long.parseLong(f[10]) * 86400;
					u.days = u.signs = Integer.parseInt(f[11]);
					if (u.days > 0) u.lastSign = LocalDate.now().minusDays(Long.parseLong(f[12]));
					break;
				}
				case "group": case "forum": {
					Board b = new Board();
					b.fid = f[1]; b.fup = f[0].equals("group") ? "0" : f[2]; b.name = f[0].equals("group") ? f[2] : f[3]; b.desc = f[0].equals("group") ? "" : f[4];
					boards.put(b.fid, b);
					files.put("/data/attachment/common/forum_" + b.fid + ".png", solid(64, 64, b.fid.hashCode() & 0xffffff, "png"));
					break;
				}
				case "thread": {
					Topic t = new Topic();
					t.tid = Integer.parseInt(f[1]); t.fid = f[2]; t.author = Integer.parseInt(f[3]); t.time = now - Long.parseLong(f[4]) * 60;
					t.digest = f[5]; t.views = Integer.parseInt(f[6]); t.subject = f[7];
					nextTid = Math.max(nextTid, t.tid);
					topics.put(t.tid, t);
					List<String> imgs = new ArrayList<>();
					for (String c : f[9].split(",")) if (!c.isEmpty()) imgs.add(store(solid(320, 240, Integer.parseInt(c, 16), "jpg")));
					addPost(t, t.author, f[8], imgs, t.time);
					break;
				}
				case "reply": { Topic t = topics.get(Integer.parseInt(f[1])); addPost(t, Integer.parseInt(f[2]), f[4], new ArrayList<>(), now - Long.parseLong(f[3]) * 60); break; }
				case "comment": { Topic t = topics.get(Integer.parseInt(f[1])); addComment(t.posts.get(Integer.parseInt(f[2]) - 1), Integer.parseInt(f[3]), f[5], now - Long.parseLong(f[4]) * 60); break; }
				case "like": topics.get(Integer.parseInt(f[1])).likes.add(Integer.parseInt(f[2])); break;
				case "fav": addFav(Integer.parseInt(f[1]), f[2], f[3], now - Long.parseLong(f[4]) * 60); break;
				case "friend": {
					for (int k = 0; k < 2; k++) {
						Friend fr = new Friend();
						fr.uid = Integer.parseInt(f[1 + k]); fr.fuid = Integer.parseInt(f[2 - k]); fr.time = now - Long.parseLong(f[3]) * 86400;
						friends.add(fr);
					}
					break;
				}
				case "pm": { Pm p = addPm(Integer.parseInt(f[1]), Integer.parseInt(f[2]), f[5], now - Long.parseLong(f[3]) * 60); p.read = f[4].equals("1"); break; }
				case "ad": ads.put(f[1], new String[]{f[2], f[3]}); files.put(adPath(f[1]), solid(480, 200, Integer.parseInt(f[4], 16), "png")); break;
				case "activity": {
					Act a = new Act();
					a.tid = Integer.parseInt(f[1]); a.bid = f[2];
					a.from = dayStart(Long.parseLong(f[3])); a.to = dayStart(Long.parseLong(f[4])); a.end = dayStart(Long.parseLong(f[5]));
					acts.put(a.tid, a);
					break;
				}
				case "apply": acts.get(Integer.parseInt(f[1])).apply.put(Integer.parseInt(f[2]), f[3]); break;
				case "car": { Car c = new Car(); c.num = norm(f[1]); c.code = f[2]; c.type = f[3]; cars.put(c.num, c); break; }
				case "violation": {
					Vio v = new Vio();
					v.car = norm(f[1]); v.time = now - Long.parseLong(f[2]) * 86400; v.address = f[3]; v.score = f[4]; v.amount = f[5];
					v.paid = f[6].equals("1"); v.action = f[7]; v.x = f[8]; v.y = f[9];
					vios.add(v);
					break;
				}
				default: throw new IllegalArgumentException("seed: " + line);
			}
		}
	}

	// ---------------------------------------------------------------- dispatcher

	/** Answers one SOAP call; null for an unknown method. */
	synchronized String call(String method, List<String> args, String base) {
		this.base = base;
		String[] p = new String[8];
		for (int i = 0; i < p.length; i++) p[i] = i < args.size() && args.get(i) != null ? args.get(i).trim() : "";
		Object r;
		switch (method) {
			case "getTopFlash": r = topFlash(); break;
			case "getIndexGoodList": r = feed(p[0]); break;
			case "getAutoIndexAd": r = indexAd(p[1]); break;
			case "getNewPicIndexGoodList": r = pictures(p[0], p[1], p[2], p[3], p[4]); break;
			case "getNewForumList": r = forums(); break;
			case "getThreadUid": r = p[0].isEmpty() ? space(p[1]) : userThreads(p[0], p[1], p[2]); break;
			case "getMyFavUid": r = favList(p[0], p[3], p[4]); break;
			case "getMyNoticeUid": r = noticeList(p[0], p[1], p[2], p[3]); break;
			case "getInviteuser": r = friendList(p[0], p[1], p[2], p[3]); break;
			case "setUc_pm_Deleteuser": r = pmDeleteUser(p[0], p[1]); break;
			case "getForumListByFid": r = threadList(p[0], p[1], p[2], p[3]); break;
			case "getPostByTid": r = thread(p[1], p[2]); break;
			case "setImgReplyByTid": r = reply(p[0], p[1], p[2], p[5]); break;
			case "setpostcomment": r = comment(p[0], p[1], p[2], p[3]); break;
			case "getpostcomment": r = comments(p[0], p[1], p[2]); break;
			case "postXyzdNewthread": r = newThread(p[0], p[1], p[2], p[3], p[6]); break;
			case "setMyFavUid": r = setFav(p[0], p[1], p[3], p[4], p[5]); break;
			case "setpostrecommend": r = like(p[0], p[1]); break;
			case "setuseravatar": r = avatar(p[0], p[1]); break;
			case "getUserLogin": r = login(p[0], p[1]); break;
			case "getUserReg": r = register(p[0], p[1]); break;
			case "getThirdLogin": r = thirdLogin(p[0], p[1], p[2]); break;
			case "getUc_pm_checknew": r = checkNew(p[0]); break;
			case "getMyHomePmListByUid": r = pmList(p[0], p[1], p[2]); break;
			case "getUc_pm_view": r = pmView(p[0], p[1], p[2], p[3], p[6]); break;
			case "setUc_pm_send": r = pmSend(p[0], p[1], p[3]); break;
			case "setUc_pm_delete": r = pmDelete(p[0], p[2]); break;
			case "getJpushState": r = push(p[0], ""); break;
			case "setJpushState": r = push(p[0], p[1]); break;
			case "getAutoTopAd": r = topAd(); break;
			case "getActivity": r = activities(p[0], p[1], p[2]); break;
			case "setActivityapply": r = apply(p[0], p[1], p[2], true); break;
			case "setDelActivityapply": r = apply(p[0], p[1], p[2], false); break;
			case "setUsersign": r = sign(p[0]); break;
			case "getweizhang": r = violations(p[1], p[2]); break;
			default: return null;
		}
		return json(r);
	}

	// ---------------------------------------------------------------- users

	Object register(String name, String pass) {
		if (name.isEmpty() || pass.isEmpty()) return fail("用户名和密码不能为空");
		if (name.length() > 15) return fail("用户名不能超过15个字符");
		if (byName(name) != null) return fail("该用户名已被注册");
		newUser(name, pass, 0);
		return ok("注册成功", "");
	}

	Object login(String name, String pass) {
		User u = byName(name);
		if (u == null) return fail("用户不存在");
		if (!u.pass.equals(pass)) return fail("密码错误");
		u.visit = now();
		return ok("登录成功", List.of(m("uid", u.uid, "username", u.name, "faceurl", face(u.uid, "middle"))));
	}

	Object thirdLogin(String id, String name, String orgin) {
		if (id.isEmpty()) return fail("登录信息不完整");
		String key = orgin + ":" + id;
		User u = users.values().stream().filter(x -> key.equals(x.third)).findFirst().orElse(null);
		if (u == null) {
			String n = name.isEmpty() ? orgin + "用户" : name, n0 = n;
			for (int i = 2; byName(n) != null; i++) n = n0 + i;
			u = newUser(n, Long.toString(new Random().nextLong() & 0xffffffffL, 36), 0);
			u.third = key;
		}
		u.visit = now();
		return ok("登录成功", List.of(m("uid", u.uid, "username", u.name, "password", u.pass)));
	}

	Object space(String uid) {
		User u = user(uid);
		if (u == null) return fail("用户不存在");
		int threads = 0, replies = 0, likes = 0;
		for (Topic t : topics.values()) {
			if (t.author == u.uid) { threads++; likes += t.likes.size(); }
			for (Post p : t.posts) if (p.pos > 1 && p.author == u.uid) replies++;
		}
		int gold = threads * 2 + replies + u.signs * 5, credits = gold + likes * 2, level = 0;
		int[] steps = {50, 200, 500, 1000, 3000};
		String[] titles = {"新手上路", "注册会员", "中级会员", "高级会员", "金牌会员", "论坛元老"};
		while (level < steps.length && credits >= steps[level]) level++;
		return ok("", m("space", m("uid", u.uid, "username", u.name, "authorface", face(u.uid, "middle"), "regdate", fmt(u.reg),
				"lastvisit", fmt(u.visit), "extcredits2", gold, "extcredits1", likes, "gender", u.gender, "birthyear", u.by,
				"birthmonth", u.bm, "birthday", u.bd, "residecity", u.city, "sightml", u.sig, "credits", credits,
				"upgradecredit", level < steps.length ? steps[level] - credits : 0, "group", m("grouptitle", titles[level]))));
	}

	Object avatar(String img, String uid) {
		User u = user(uid);
		if (u == null) return fail("请先登录");
		BufferedImage src = decode(img);
		if (src == null) return fail("头像图片格式不正确");
		String[] sizes = {"big", "middle", "small"};
		int[] px = {200, 120, 48};
		for (int i = 0; i < 3; i++) {
			BufferedImage dst = new BufferedImage(px[i], px[i], BufferedImage.TYPE_INT_RGB);
			Graphics2D g = dst.createGraphics();
			g.drawImage(src, 0, 0, px[i], px[i], null);
			g.dispose();
			files.put("avatar:" + u.uid + ":" + sizes[i], encode(dst, "jpg"));
		}
		return ok("头像上传成功", m("bImg", face(u.uid, "big"), "mImg", face(u.uid, "middle"), "sImg", face(u.uid, "small")));
	}

	Object sign(String uid) {
		User u = user(uid);
		if (u == null) return env("0", "请先登录", m("lasted", 0));
		LocalDate today = LocalDate.now();
		if (today.equals(u.lastSign)) return env("0", "今天已经签到过了", m("lasted", u.days));
		u.days = today.minusDays(1).equals(u.lastSign) ? u.days + 1 : 1;
		u.lastSign = today;
		u.signs++;
		return ok("签到成功，获得5金币", m("lasted", u.days));
	}

	Object push(String uid, String jtype) {
		User u = user(uid);
		if (u == null) return fail("请先登录");
		if (!jtype.isEmpty()) {
			int k = num(jtype, 0);
			if (k < 1 || k > 5) return fail("参数错误");
			u.push[k - 1] = u.push[k - 1].equals("1") ? "0" : "1";
		}
		return ok(jtype.isEmpty() ? "" : "设置成功", m("uid", u.uid, "pm", u.push[0], "at", u.push[1], "post", u.push[2], "all", u.push[3], "time", u.push[4]));
	}

	// ---------------------------------------------------------------- forums and threads

	Object forums() {
		List<Object> groups = new ArrayList<>(), subs = new ArrayList<>();
		LocalDate today = LocalDate.now();
		for (Board b : boards.values()) {
			if (b.fup.equals("0")) { groups.add(m("fid", b.fid, "fup", b.fup, "type", "group", "name", b.name)); continue; }
			int n = 0;
			for (Topic t : topics.values()) if (t.fid.equals(b.fid)) for (Post p : t.posts) if (day(p.time).equals(today)) n++;
			subs.add(m("fid", b.fid, "fup", b.fup, "type", "forum", "name", b.name, "todayposts", n));
		}
		return ok("", m("forumList", groups, "sub", subs));
	}

	Object threadList(String fid, String orderby, String keyword, String page) {
		boolean all = fid.isEmpty() || fid.equals("0");
		Board b = boards.get(fid);
		if (!all && b == null) return fail("版块不存在");
		String kw = keyword.toLowerCase();
		List<Topic> l = select(t -> (all || t.fid.equals(fid) || boards.get(t.fid).fup.equals(fid))
				&& (kw.isEmpty() || t.subject.toLowerCase().contains(kw) || t.posts.get(0).msg.toLowerCase().contains(kw)));
		Comparator<Topic> c;
		switch (orderby) {
			case "dateline": c = Comparator.comparingLong(t -> t.time); break;
			case "replies": c = Comparator.comparingInt(t -> t.posts.size()); break;
			case "views": c = Comparator.comparingInt(t -> t.views); break;
			case "heats": c = Comparator.comparingInt(t -> t.likes.size()); break;
			default: c = Comparator.comparingLong(t -> t.last);
		}
		l.sort(c.thenComparingInt(t -> t.tid).reversed());
		List<Object> items = new ArrayList<>();
		for (Topic t : page(l, page, PAGE)) {
			Map<String, Object> it = item(t);
			it.put("attachment", t.posts.get(0).imgs.isEmpty() ? "0" : "2");
			it.put("digest", t.digest);
			items.add(it);
		}
		return ok("", List.of(m("threadcount", l.size(), "pagenum", PAGE, "threadlist", items)));
	}

	Object thread(String tid, String page) {
		Topic t = topic(tid);
		if (t == null) return fail("帖子不存在或已被删除");
		int pg = num(page, 1);
		if (pg < 1) pg = 1;
		if (pg == 1) t.views++;
		Post f = t.posts.get(0);
		List<Object> replies = new ArrayList<>();
		for (Post p : page(t.posts.subList(1, t.posts.size()), "" + pg, PAGE)) {
			List<Object> cl = new ArrayList<>();
			for (Cmt c : page(newest(p.cmts), "1", CPAGE)) cl.add(cmt(c));
			replies.add(m("position", p.pos, "authorid", p.author, "author", name(p.author), "tid", t.tid, "pid", p.pid,
					"authorface", face(p.author, "middle"), "dateline", fmt(p.time), "message", html(p), "comment", p.cmts.isEmpty() ? "0" : "1",
					"commentnum", p.cmts.size(), "postcommentList", cl));
		}
		Map<String, Object> index = m("tid", t.tid, "fid", t.fid, "authorid", t.author, "author", name(t.author), "subject", t.subject,
				"recommend_add", t.likes.size(), "dateline", fmt(t.time), "views", t.views, "message", html(f), "authorface", face(t.author, "middle"));
		return ok("", List.of(m("forumname", boards.get(t.fid).name, "page", pg, "replynum", t.posts.size() - 1, "pagenum", PAGE,
				"indexpost", index, "replylist", replies)));
	}

	Object newThread(String fid, String subject, String message, String uid, String images) {
		User u = user(uid);
		if (u == null) return fail("请先登录");
		Board b = boards.get(fid);
		if (b == null || b.fup.equals("0")) return fail("版块不存在");
		if (subject.isEmpty()) return fail("标题不能为空");
		List<String> imgs = saveImages(images);
		if (imgs == null) return fail("图片格式不正确");
		if (message.isEmpty() && imgs.isEmpty()) return fail("内容不能为空");
		Topic t = new Topic();
		t.tid = ++nextTid; t.fid = fid; t.author = u.uid; t.subject = subject; t.time = now();
		topics.put(t.tid, t);
		addPost(t, u.uid, message, imgs, t.time);
		return ok("发帖成功", t.tid);
	}

	Object reply(String tid, String message, String uid, String images) {
		User u = user(uid);
		if (u == null) return fail("请先登录");
		Topic t = topic(tid);
		if (t == null) return fail("帖子不存在或已被删除");
		List<String> imgs = saveImages(images);
		if (imgs == null) return fail("图片格式不正确");
		if (message.isEmpty() && imgs.isEmpty()) return fail("回复内容不能为空");
		Post p = addPost(t, u.uid, message, imgs, now());
		return ok("回复成功", p.pid);
	}

	Object comment(String tid, String pid, String uid, String text) {
		User u = user(uid);
		if (u == null) return fail("请先登录");
		Post p = posts.get(num(pid, 0));
		if (p == null || !(tid.isEmpty() || tid.equals("" + p.tid))) return fail("帖子不存在或已被删除");
		if (text.isEmpty()) return fail("点评内容不能为空");
		addComment(p, u.uid, text, now());
		return ok("点评成功", "");
	}

	Object comments(String tid, String pid, String page) {
		Post p = posts.get(num(pid, 0));
		if (p == null || !(tid.isEmpty() || tid.equals("" + p.tid))) return fail("帖子不存在或已被删除");
		List<Object> l = new ArrayList<>();
		for (Cmt c : page(newest(p.cmts), page, CPAGE)) l.add(cmt(c));
		return ok("", m("count", p.cmts.size(), "pagenum", CPAGE, "postcommentList", l));
	}

	Object like(String tid, String uid) {
		User u = user(uid);
		if (u == null) return fail("请先登录");
		Topic t = topic(tid);
		if (t == null) return fail("帖子不存在或已被删除");
		if (!t.likes.add(u.uid)) return fail("您已经顶过该帖了");
		if (t.author != u.uid) notice(t.author, "system", u.uid, t, t.posts.get(0), u.name + " 顶了您的帖子 " + t.subject, now());
		return ok("顶帖成功", t.likes.size());
	}

	Object userThreads(String type, String uid, String page) {
		User u = user(uid);
		if (u == null) return fail("用户不存在");
		List<Topic> l;
		if (type.equals("thread")) {
			l = select(t -> t.author == u.uid);
			l.sort(Comparator.comparingLong((Topic t) -> t.time).reversed());
		} else if (type.equals("reply")) {
			l = select(t -> lastReply(t, u.uid) > 0);
			l.sort(Comparator.comparingLong((Topic t) -> lastReply(t, u.uid)).reversed());
		} else return fail("参数错误");
		List<Object> items = new ArrayList<>();
		for (Topic t : page(l, page, PAGE)) items.add(item(t));
		return ok("", m("threadcount", l.size(), "pagenum", PAGE, type + "List", items));
	}

	Object feed(String page) {
		List<Topic> l = select(t -> true);
		l.sort(Comparator.comparingLong((Topic t) -> t.time).thenComparingInt(t -> t.tid).reversed());
		List<Object> items = new ArrayList<>();
		for (Topic t : page(l, page, PAGE)) {
			Post f = t.posts.get(0);
			items.add(m("pic", f.imgs.isEmpty() ? "" : url(f.imgs.get(0)), "subject", t.subject, "summary", summary(f.msg), "fid", t.fid,
					"tid", t.tid, "replies", t.posts.size() - 1, "dateline", fmt(t.time), "forumname", boards.get(t.fid).name));
		}
		return ok("", m("threadcount", l.size(), "pagenum", PAGE, "indexGoodList", items));
	}

	/** Picture wall: threads with images; classid/fid narrow it to a forum when they name one; isnew "1" = newest first, else most liked. */
	Object pictures(String page, String classid, String fid, String isnew, String uid) {
		User viewer = user(uid);
		List<Topic> l = select(t -> !t.posts.get(0).imgs.isEmpty() && (!boards.containsKey(classid) || t.fid.equals(classid))
				&& (!boards.containsKey(fid) || t.fid.equals(fid)));
		Comparator<Topic> c = Comparator.comparingLong(t -> t.time);
		if (!isnew.equals("1")) c = Comparator.comparingInt((Topic t) -> t.likes.size()).thenComparing(c);
		l.sort(c.reversed());
		List<Object> items = new ArrayList<>();
		for (Topic t : page(l, page, PAGE)) {
			StringJoiner pics = new StringJoiner("#");
			for (String i : t.posts.get(0).imgs) pics.add(url(i));
			items.add(m("pic", pics.toString(), "subject", t.subject, "fid", t.fid, "tid", t.tid, "replies", t.posts.size() - 1, "views", t.views,
					"dateline", fmt(t.time), "author", name(t.author), "authorid", t.author,
					"memberrecommend", viewer != null && t.likes.contains(viewer.uid) ? "1" : "0", "recommend_add", t.likes.size()));
		}
		return ok("", m("threadcount", l.size(), "pagenum", PAGE, "indexGoodList", items));
	}

	/** Banners: the newest threads with images, digest threads first. url carries the tid. */
	Object topFlash() {
		List<Topic> l = select(t -> !t.posts.get(0).imgs.isEmpty());
		l.sort(Comparator.comparing((Topic t) -> t.digest).thenComparingLong(t -> t.time).reversed());
		List<Object> items = new ArrayList<>();
		for (Topic t : l.subList(0, Math.min(5, l.size()))) items.add(m("url", t.tid, "pic", url(t.posts.get(0).imgs.get(0)), "title", t.subject));
		return ok("", items.isEmpty() ? "" : items);
	}

	Object indexAd(String aid) {
		String[] a = ads.get(aid);
		if (a == null) return ok("暂无广告", "0");
		return ok("", m("link", a[0], "img", url(adPath(aid))));
	}

	Object topAd() {
		return ads.containsKey("top") ? ok("", m("img", url(adPath("top")))) : env("0", "暂无广告", "");
	}

	// ---------------------------------------------------------------- favourites and notices

	Object setFav(String type, String id, String uid, String favid, String delete) {
		User u = user(uid);
		if (u == null) return fail("请先登录");
		if (delete.equals("1")) {
			Fav f = favs.stream().filter(x -> x.uid == u.uid && (favid.isEmpty() ? x.type.equals(type) && x.id.equals(id) : favid.equals("" + x.favid))).findFirst().orElse(null);
			if (f == null) return fail("收藏不存在");
			favs.remove(f);
			return ok("取消收藏成功", "");
		}
		if (!(type.equals("thread") ? topic(id) != null : type.equals("forum") && boards.containsKey(id))) return fail("收藏的内容不存在");
		for (Fav f : favs) if (f.uid == u.uid && f.type.equals(type) && f.id.equals(id)) return env("0", "您已经收藏过了", "", "favid", f.favid);
		return ok("收藏成功", "", "favid", addFav(u.uid, type, id, now()).favid);
	}

	Object favList(String type, String uid, String page) {
		User u = user(uid);
		if (u == null) return fail("请先登录");
		List<Fav> l = new ArrayList<>();
		for (Fav f : favs) if (f.uid == u.uid && (type.isEmpty() || f.type.equals(type)) && (f.type.equals("forum") || topic(f.id) != null)) l.add(0, f);
		List<Object> items = new ArrayList<>();
		for (Fav f : page(l, page, PAGE)) {
			boolean forum = f.type.equals("forum");
			Board b = boards.get(f.id);
			Topic t = forum ? null : topic(f.id);
			items.add(m("favid", f.favid, "id", f.id, "title", forum ? b.name : t.subject, "dateline", fmt(f.time),
					"description", forum ? b.desc : summary(t.posts.get(0).msg), "icon", forum ? url("/data/attachment/common/forum_" + b.fid + ".png") : ""));
		}
		return ok("", m("count", l.size(), "pagenum", PAGE, "MyfavList", items));
	}

	Object noticeList(String view, String isread, String uid, String page) {
		User u = user(uid);
		if (u == null) return fail("请先登录");
		List<Notice> l = new ArrayList<>();
		for (Notice n : notices) if (n.uid == u.uid && n.view.equals(view)) l.add(0, n);
		List<Object> items = new ArrayList<>();
		List<Notice> shown = page(l, page, PAGE);
		for (Notice n : shown) items.add(m("id", n.id, "author", name(n.author), "authorid", n.author, "dateline", fmt(n.time), "note", n.note,
				"type", n.view, "new", n.fresh ? "1" : "0", "tid", n.tid, "from_id", n.tid, "subject", n.subject, "message", n.msg,
				"position", n.pos, "invisiblenum", 0, "invisible", 0));
		if (isread.equals("1")) for (Notice n : shown) n.fresh = false;
		return ok("", m("count", l.size(), "pagenum", PAGE, "MyNoticeList", items));
	}

	Object checkNew(String uid) {
		User u = user(uid);
		if (u == null) return fail("请先登录");
		int pm = 0, post = 0, at = 0;
		for (Pm p : pms) if (p.to == u.uid && !p.read && !p.delTo) pm++;
		for (Notice n : notices) if (n.uid == u.uid && n.fresh) { if (n.view.equals("post")) post++; else if (n.view.equals("at")) at++; }
		return ok("", List.of(m("newpm", pm, "post", post, "at", at)));
	}

	Object friendList(String uid, String text, String gid, String page) {
		User u = user(uid);
		if (u == null) return fail("请先登录");
		List<Friend> l = new ArrayList<>();
		for (Friend f : friends) if (f.uid == u.uid && name(f.fuid).toLowerCase().contains(text.toLowerCase()) && (gid.isEmpty() || gid.equals("-1") || gid.equals("0"))) l.add(f);
		List<Object> items = new ArrayList<>();
		for (Friend f : page(l, page, PAGE)) items.add(m("uid", f.uid, "fuid", f.fuid, "fusername", name(f.fuid), "gid", 0, "num", 0,
				"dateline", fmt(f.time), "note", "", "avatar", face(f.fuid, "small")));
		return ok("", m("maxfriendnum", l.size(), "singlenum", PAGE, "userdata", items));
	}

	// ---------------------------------------------------------------- private messages

	Object pmList(String uid, String filter, String page) {
		User u = user(uid);
		if (u == null) return fail("请先登录");
		Map<Integer, List<Pm>> conv = new LinkedHashMap<>();
		for (Pm p : pms) if (visible(p, u.uid)) conv.computeIfAbsent(p.plid, k -> new ArrayList<>()).add(p);
		List<List<Pm>> l = new ArrayList<>();
		for (List<Pm> c : conv.values()) if (!filter.equals("newpm") || unread(c, u.uid)) l.add(c);
		l.sort(Comparator.comparingLong((List<Pm> c) -> c.get(c.size() - 1).time).reversed());
		List<Object> items = new ArrayList<>();
		for (List<Pm> c : page(l, page, PAGE)) {
			Pm last = c.get(c.size() - 1);
			int other = last.from == u.uid ? last.to : last.from;
			items.add(m("uid", other, "plid", last.plid, "isnew", unread(c, u.uid) ? "1" : "0", "pmnum", c.size(), "lastdateline", fmt(last.time),
					"touid", other, "tousername", name(other), "message", last.msg, "pmid", last.pmid, "daterange", 1));
		}
		return env("1", "", items, "count", l.size(), "pagenum", PAGE);
	}

	/** One conversation, found by the partner (touid) or else by pmid as a plid or a message id. Page 0 or out of range = the newest page; pages count up from the oldest. */
	Object pmView(String uid, String pmid, String touid, String daterange, String page) {
		User u = user(uid);
		if (u == null) return fail("请先登录");
		User other = user(touid);
		Integer plid = other != null && other.uid != u.uid ? plids.get(Math.min(u.uid, other.uid) + "-" + Math.max(u.uid, other.uid)) : null;
		for (Pm p : pms) if (plid == null && (p.from == u.uid || p.to == u.uid) && (pmid.equals("" + p.plid) || pmid.equals("" + p.pmid))) plid = p.plid;
		List<Pm> l = new ArrayList<>();
		for (Pm p : pms) if (plid != null && p.plid == plid && visible(p, u.uid)) l.add(p);
		int size = Math.max(1, num(daterange, PAGE)), pages = Math.max(1, (l.size() + size - 1) / size), pg = num(page, 0);
		if (pg < 1 || pg > pages) pg = pages;
		int end = l.size() - (pages - pg) * size;
		List<Object> items = new ArrayList<>();
		for (Pm p : l.subList(Math.max(0, end - size), end)) items.add(m("msgtoid", p.to, "plid", p.plid, "dateline", fmt(p.time),
				"founddateline", fmt(l.get(0).time), "msgfrom", name(p.from), "msgfromid", p.from, "message", p.msg, "pmid", p.pmid,
				"touid", p.from == u.uid ? p.to : p.from));
		for (Pm p : l) if (p.to == u.uid) p.read = true;
		return env("1", "", items, "count", l.size(), "pagenum", size, "page", pg);
	}

	Object pmSend(String fromid, String msgto, String message) {
		User f = user(fromid);
		if (f == null) return env("0", "请先登录", "");
		User t = user(msgto) != null ? user(msgto) : byName(msgto);
		if (t == null) return env("0", "收件人不存在", "");
		if (t == f) return env("0", "不能给自己发送消息", "");
		if (message.isEmpty()) return env("0", "消息内容不能为空", "");
		Long last = lastSend.get(f.uid);
		long wait = last == null ? 0 : last + 10 - now();
		if (wait > 0) return env("0", "两次发送消息间隔太短", wait);
		lastSend.put(f.uid, now());
		return ok("发送成功", addPm(f.uid, t.uid, message, now()).pmid);
	}

	Object pmDelete(String uid, String pmids) {
		User u = user(uid);
		if (u == null) return fail("请先登录");
		Set<String> ids = new HashSet<>(Arrays.asList(pmids.split("\\s*,\\s*")));
		return hide(p -> ids.contains("" + p.pmid), u.uid);
	}

	Object pmDeleteUser(String uid, String touids) {
		User u = user(uid);
		if (u == null) return fail("请先登录");
		Set<String> ids = new HashSet<>(Arrays.asList(touids.split("\\s*,\\s*")));
		return hide(p -> ids.contains("" + (p.from == u.uid ? p.to : p.from)), u.uid);
	}

	Object hide(Predicate<Pm> which, int uid) {
		int n = 0;
		for (Pm p : pms) if (visible(p, uid) && which.test(p)) {
			if (p.from == uid) p.delFrom = true; else p.delTo = true;
			n++;
		}
		return n == 0 ? fail("消息不存在") : ok("删除成功", n);
	}

	// ---------------------------------------------------------------- activities and violations

	Object activities(String bid, String uid, String page) {
		User u = user(uid);
		List<Act> l = new ArrayList<>();
		for (Act a : acts.values()) if (bid.isEmpty() || a.bid.equals(bid)) l.add(a);
		l.sort(Comparator.comparingLong((Act a) -> a.from).reversed());
		List<Object> items = new ArrayList<>();
		for (Act a : page(l, page, PAGE)) {
			Topic t = topics.get(a.tid);
			Post f = t.posts.get(0);
			items.add(m("tid", t.tid, "fid", t.fid, "url", base + "/thread-" + t.tid + "-1-1.html", "title", t.subject, "summary", summary(f.msg),
					"starttimefrom", fmtDay(a.from), "starttimeto", fmtDay(a.to), "applynumber", a.apply.size(), "class", now() < a.end ? "1" : "0",
					"pic", f.imgs.isEmpty() ? "" : url(f.imgs.get(0)), "startdate", fmtDay(a.from), "expiration", fmtDay(a.to),
					"endbaoming", fmtDay(a.end), "apply", u != null && a.apply.containsKey(u.uid) ? "1" : "0",
					"replies", t.posts.size() - 1, "author", name(t.author), "dateline", fmt(t.time)));
		}
		return ok("", items);
	}

	Object apply(String uid, String tid, String message, boolean join) {
		User u = user(uid);
		if (u == null) return fail("请先登录");
		Act a = acts.get(num(tid, 0));
		if (a == null) return fail("活动不存在");
		if (!join) return a.apply.remove(u.uid) == null ? fail("您还没有报名该活动") : ok("已取消报名", a.apply.size());
		if (now() >= a.end) return fail("活动报名已结束");
		if (a.apply.containsKey(u.uid)) return fail("您已经报名过了");
		a.apply.put(u.uid, message);
		Topic t = topics.get(a.tid);
		notice(u.uid, "system", t.author, t, t.posts.get(0), "您已成功报名活动 " + t.subject, now());
		return ok("报名成功", a.apply.size());
	}

	Object violations(String carnum, String code) {
		Car c = cars.get(norm(carnum));
		if (c == null || code.isEmpty() || !c.code.toUpperCase().endsWith(code.toUpperCase())) return fail("车辆信息不正确，请核对车牌号和识别代码");
		List<Object> items = new ArrayList<>();
		int fee = 0, score = 0;
		for (Vio v : vios) if (v.car.equals(c.num)) {
			fee += num(v.amount, 0);
			score += num(v.score, 0);
			Set<String> carsThere = new HashSet<>();
			int times = 0;
			for (Vio w : vios) if (w.address.equals(v.address)) { carsThere.add(w.car); times++; }
			items.add(m("dateline", fmt(v.time), "address", v.address, "score", v.score, "fee", v.paid ? "已缴款" : "未缴款", "amount", v.amount,
					"action", v.action, "usernum", carsThere.size(), "recordnum", times, "pos_x", v.x, "pos_y", v.y));
		}
		return ok(items.isEmpty() ? "恭喜，暂无违章记录" : "查询成功", m("illegal_count", items.size(), "totalfee", fee, "total", score, "recordlist", items));
	}

	// ---------------------------------------------------------------- state helpers

	User newUser(String name, String pass, int uid) {
		User u = new User();
		u.uid = uid > 0 ? uid : ++nextUid;
		nextUid = Math.max(nextUid, u.uid);
		u.name = name; u.pass = pass; u.reg = u.visit = now();
		users.put(u.uid, u);
		return u;
	}

	Post addPost(Topic t, int uid, String msg, List<String> imgs, long time) {
		Post p = new Post();
		p.pid = ++nextPid; p.tid = t.tid; p.author = uid; p.msg = msg; p.imgs = imgs; p.time = time; p.pos = t.posts.size() + 1;
		t.posts.add(p);
		t.last = time;
		posts.put(p.pid, p);
		if (p.pos > 1 && t.author != uid) notice(t.author, "post", uid, t, p, name(uid) + " 回复了您的帖子 " + t.subject, time);
		Matcher m = Pattern.compile("@([^\\s@:：,，。]+)").matcher(msg);
		Set<Integer> done = new HashSet<>();
		while (m.find()) {
			User to = byName(m.group(1));
			if (to != null && to.uid != uid && done.add(to.uid)) notice(to.uid, "at", uid, t, p, name(uid) + " 在帖子 " + t.subject + " 中提到了您", time);
		}
		return p;
	}

	void addComment(Post p, int uid, String text, long time) {
		Cmt c = new Cmt();
		c.uid = uid; c.text = text; c.time = time;
		p.cmts.add(c);
		if (p.author != uid) notice(p.author, "post", uid, topics.get(p.tid), p, name(uid) + " 点评了您的回复", time);
	}

	Fav addFav(int uid, String type, String id, long time) {
		Fav f = new Fav();
		f.favid = ++nextId; f.uid = uid; f.type = type; f.id = id; f.time = time;
		favs.add(f);
		return f;
	}

	void notice(int to, String view, int from, Topic t, Post p, String note, long time) {
		Notice n = new Notice();
		n.id = ++nextId; n.uid = to; n.view = view; n.author = from; n.tid = t.tid; n.pos = p.pos; n.subject = t.subject; n.msg = p.msg; n.note = note; n.time = time;
		notices.add(n);
	}

	Pm addPm(int from, int to, String msg, long time) {
		Pm p = new Pm();
		p.pmid = ++nextId; p.from = from; p.to = to; p.msg = msg; p.time = time;
		p.plid = plids.computeIfAbsent(Math.min(from, to) + "-" + Math.max(from, to), k -> plids.size() + 1);
		pms.add(p);
		return p;
	}

	/** Decodes "base64|||base64|||..." into stored attachments; null when a part is not an image. */
	List<String> saveImages(String s) {
		List<String> l = new ArrayList<>();
		for (String part : s.split("\\|\\|\\|")) {
			if (part.trim().isEmpty()) continue;
			BufferedImage img = decode(part);
			if (img == null) return null;
			l.add(store(encode(img, "jpg")));
		}
		return l;
	}

	String store(byte[] jpg) {
		String path = "/data/attachment/forum/" + (++nextId) + ".jpg";
		files.put(path, jpg);
		return path;
	}

	static BufferedImage decode(String b64) {
		try {
			BufferedImage img = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(b64.trim())));
			if (img == null) return null;
			BufferedImage rgb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
			rgb.createGraphics().drawImage(img, 0, 0, null);
			return rgb;
		} catch (IllegalArgumentException | IOException e) {
			return null;
		}
	}

	static byte[] solid(int w, int h, int rgb, String fmt) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(rgb));
		g.fillRect(0, 0, w, h);
		g.dispose();
		return encode(img, fmt);
	}

	static byte[] encode(BufferedImage img, String fmt) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, fmt, out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The uploaded avatar of uid in that size, or a generated grey default. */
	byte[] avatarImage(String uid, String size) {
		if (!size.equals("big") && !size.equals("small")) size = "middle";
		byte[] b = files.get("avatar:" + num(uid, 0) + ":" + size);
		return b != null ? b : files.computeIfAbsent("avatar:default:" + size, k -> solid(k.endsWith("big") ? 200 : k.endsWith("small") ? 48 : 120, k.endsWith("big") ? 200 : k.endsWith("small") ? 48 : 120, 0xb0b0b0, "png"));
	}

	/** A plain page for the thread link (/thread-TID-1-1.html). */
	synchronized String threadPage(String tid, String base) {
		this.base = base;
		Topic t = topic(tid);
		if (t == null) return null;
		StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(esc(t.subject)).append("</title></head><body><h3>").append(esc(t.subject)).append("</h3>");
		for (Post p : t.posts) sb.append("<p><b>").append(esc(name(p.author))).append("</b> ").append(fmt(p.time)).append("<br />").append(html(p)).append("</p>");
		return sb.append("</body></html>").toString();
	}

	// ---------------------------------------------------------------- small helpers

	User user(String uid) { return users.get(num(uid, -1)); }
	User byName(String n) { for (User u : users.values()) if (u.name.equalsIgnoreCase(n)) return u; return null; }
	Topic topic(String tid) { return topics.get(num(tid, -1)); }
	String name(int uid) { User u = users.get(uid); return u == null ? "" : u.name; }
	String face(int uid, String size) { return base + "/uc_server/avatar.php?uid=" + uid + "&size=" + size; }
	String url(String path) { return base + path; }
	static String adPath(String aid) { return "/data/attachment/ad/" + aid + ".png"; }
	static String norm(String car) { return car.replaceAll("\\s", "").toUpperCase(); }
	static long now() { return System.currentTimeMillis() / 1000; }
	static long dayStart(long daysFromToday) { return LocalDate.now().plusDays(daysFromToday).atStartOfDay(ZONE).toEpochSecond(); }
	static LocalDate day(long s) { return Instant.ofEpochSecond(s).atZone(ZONE).toLocalDate(); }
	static String fmt(long s) { return TIME.format(Instant.ofEpochSecond(s).atZone(ZONE)); }
	static String fmtDay(long s) { return DAY.format(Instant.ofEpochSecond(s).atZone(ZONE)); }
	static String summary(String msg) { String s = msg.replaceAll("\\s+", " ").trim(); return s.length() > 60 ? s.substring(0, 60) : s; }
	static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }
	static boolean visible(Pm p, int uid) { return (p.from == uid && !p.delFrom) || (p.to == uid && !p.delTo); }
	static boolean unread(List<Pm> c, int uid) { for (Pm p : c) if (p.to == uid && !p.read) return true; return false; }

	static int num(String s, int dflt) {
		try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return dflt; }
	}

	/** Page n (1-based; "", "0" and bad values mean 1) of size per. */
	static <T> List<T> page(List<T> l, String n, int per) {
		int from = (Math.max(1, num(n, 1)) - 1) * per;
		return from >= l.size() ? new ArrayList<>() : l.subList(from, Math.min(l.size(), from + per));
	}

	static List<Cmt> newest(List<Cmt> l) { List<Cmt> r = new ArrayList<>(l); Collections.reverse(r); return r; }

	long lastReply(Topic t, int uid) { long r = 0; for (Post p : t.posts) if (p.pos > 1 && p.author == uid) r = p.time; return r; }

	List<Topic> select(Predicate<Topic> f) { List<Topic> l = new ArrayList<>(); for (Topic t : topics.values()) if (f.test(t)) l.add(t); return l; }

	Map<String, Object> item(Topic t) {
		return m("fid", t.fid, "tid", t.tid, "subject", t.subject, "replies", t.posts.size() - 1, "views", t.views, "dateline", fmt(t.time), "author", name(t.author));
	}

	Map<String, Object> cmt(Cmt c) { return m("author", name(c.uid), "authorid", c.uid, "comment", c.text, "dateline", fmt(c.time)); }

	/** The forum's smiley names: code {:12_850:} is the first, each next code the next name. */
	static final String[] SMILEYS = { "bs", "chou", "daom", "ds", "eb301", "eb302", "eb303", "eb304", "eb305", "eb306",
			"eb307", "eb308", "eb309", "eb310", "eb323", "eb327", "eb328", "eb329", "eb330", "eb331", "eb332", "eb333",
			"eb334", "eb335", "eb336", "eb337", "eb338", "eb339", "eb340", "eb341", "eb342", "eb343", "eb344", "eb345",
			"eb346", "eb347", "eb348", "eb349", "eb350", "eb351", "eb352", "eb353", "eb354", "eb355", "exin", "jiac",
			"jya", "kub", "tzl", "wuli", "xind", "xiu", "xyun", "ybb", "yy" };
	static final Pattern LINK = Pattern.compile("https?://[\\w\\-.~:/?#@!$&'()*+,;=%]+");
	static final Pattern SMILEY = Pattern.compile("\\{:12_(\\d{3}):\\}");

	/** The post as HTML: escaped text, addresses as links, smiley codes as images, line breaks as <br />, then its images. */
	String html(Post p) {
		Matcher c = SMILEY.matcher(LINK.matcher(esc(p.msg)).replaceAll("<a href=\"$0\">$0</a>"));
		StringBuffer text = new StringBuffer();
		while (c.find()) {
			int i = Integer.parseInt(c.group(1)) - 850;
			c.appendReplacement(text, i >= 0 && i < SMILEYS.length
					? "<img src=\"http://app.forum.example/static/image/smiley/qzone/" + SMILEYS[i] + ".gif\" />" : "$0");
		}
		c.appendTail(text);
		StringBuilder sb = new StringBuilder(text.toString().replace("\r\n", "\n").replace("\n", "<br />"));
		for (String i : p.imgs) sb.append("<br /><img src=\"").append(url(i)).append("\" />");
		return sb.toString();
	}

	// ---------------------------------------------------------------- JSON

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static Map<String, Object> env(String code, String msg, Object content, Object... extra) {
		Map<String, Object> r = m("Retcode", code, "Messagee", msg, "Content", content);
		r.putAll(m(extra));
		return r;
	}

	static Map<String, Object> ok(String msg, Object content, Object... extra) { return env("1", msg, content, extra); }
	static Map<String, Object> fail(String msg) { return env("0", msg, ""); }

	/** Writes maps, lists and (as strings) every other value. */
	static String json(Object o) {
		StringBuilder sb = new StringBuilder();
		write(sb, o);
		return sb.toString();
	}

	private static void write(StringBuilder sb, Object o) {
		if (o instanceof Map) {
			sb.append('{');
			String sep = "";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) { sb.append(sep); write(sb, e.getKey()); sb.append(':'); write(sb, e.getValue()); sep = ","; }
			sb.append('}');
		} else if (o instanceof List) {
			sb.append('[');
			String sep = "";
			for (Object x : (List<?>) o) { sb.append(sep); write(sb, x); sep = ","; }
			sb.append(']');
		} else {
			sb.append('"');
			for (char c : String.valueOf(o == null ? "" : o).toCharArray()) {
				if (c == '"' || c == '\\') sb.append('\\').append(c);
				else if (c == '\n') sb.append("\\n");
				else if (c == '\r') sb.append("\\r");
				else if (c == '\t') sb.append("\\t");
				else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
				else sb.append(c);
			}
			sb.append('"');
		}
	}
}
