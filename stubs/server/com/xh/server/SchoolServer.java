// Stand-in for the XH school backend (the real one cannot be reached here): a small in-memory HTTP server that
// answers the 81 calls of the teacher app on its five made-up API hosts and serves uploaded files on the image
// hosts. The app reaches it as an HTTP proxy (http.proxyHost/http.proxyPort), so request lines carry absolute URLs.
package com.xh.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class SchoolServer {

	static final int PAGE = 10; // posts per queryMessageList page
	static final String IMG_HOST = "http://images.example"; // absolute cookbook image URLs use this host
	static final String LESSON_START = "09:00", LESSON_END = "11:00"; // lesson days carry no time: fixed hours
	static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final List<String> NO_TOKEN = Arrays.asList("teacherLogin", "regist", "thirdLogin",
			"getMobileCheckCodeForRegist", "getMobileCheckCode", "findPassword", "checkUpdate", "updateCrashLog");
	/** Region tree: province id/name, city id/name, district id/name. */
	static final String[][] REGIONS = {
			{ "110000", "北京市", "110100", "北京市", "110101", "东城区" },
			{ "110000", "北京市", "110100", "北京市", "110105", "朝阳区" },
			{ "110000", "北京市", "110100", "北京市", "110108", "海淀区" },
			{ "310000", "上海市", "310100", "上海市", "310101", "黄浦区" },
			{ "310000", "上海市", "310100", "上海市", "310104", "徐汇区" },
			{ "440000", "广东省", "440100", "广州市", "440103", "荔湾区" },
			{ "440000", "广东省", "440100", "广州市", "440106", "天河区" },
			{ "440000", "广东省", "440300", "深圳市", "440304", "福田区" },
			{ "440000", "广东省", "440300", "深圳市", "440305", "南山区" } };
	static final String[][] GRADES = { { "1", "托班" }, { "2", "小班" }, { "3", "中班" }, { "4", "大班" } };
	static final String[][] TERMS = { { "1", "春季学期" }, { "2", "秋季学期" }, { "3", "暑期班" }, { "4", "寒假班" } };

	// ------------------------------------------------------------------------------------------ model

	public static class Account {
		public String id = "", username = "", password, nickName = "", realName = "", mobile = "", isManager = "0",
				schoolId = "", teacherId = "", type = "2", unionCode = "", token = "", rongToken = "", createTime = "",
				head = "", isChanged = "0", deviceId = "", pushDeviceId = "";
		public int beans;
		public final TreeMap<String, Integer> checkIns = new TreeMap<>(); // date -> beans got that day
		public final List<Third> thirds = new ArrayList<>(); // qq / wx; the bound mobile is `mobile`
	}

	public static class Third {
		public String type, openId, createTime;
	}

	public static class School {
		public String id, name, type = "1", provinceId = "110000", cityId = "110100", distinctId = "110105", qcode,
				logo = "", idCode = "", intro = "", brand = "", grade = "";
	}

	/** A teacher on a school's staff; `id` is the sfId (the account's teacherId). */
	public static class Staff {
		public String id, schoolId, accountId;
		public boolean admin;
	}

	public static class SchoolClass {
		public String id, schoolId, name, meta = "1", qcode, startDate, endDate, gradeId = "", termId = "",
				headSfId = "", unionCheck, personCount = "";
		public final List<String> assistantSfIds = new ArrayList<>(), lessonDates = new ArrayList<>(),
				studentIds = new ArrayList<>();
	}

	public static class Student {
		public String id, name, nickName = "", sex = "sex_01", birthday = "", mainMobile = "", unionCode, head = "";
		public final List<String> parentIds = new ArrayList<>();
	}

	public static class ClassApply {
		public int id, status; // 0 applied, 1 agreed, 2 refused
		public String stuId, claId, reason, createTime;
	}

	public static class Attendance {
		public String id, classId, stuId, date, result = "0"; // 0 not taken, 1 present, 2 absent
	}

	public static class Post {
		public String id, classId, type, title, content, creatorId, createTime, range, readerIds, status = "0",
				unionCheck; // status 0 normal, 1 hidden, 2 deleted
		public final List<Picture> pics = new ArrayList<>();
	}

	public static class Picture {
		public String id, messageId, path, createTime;
		public int order;
	}

	public static class Reply {
		public String id, messageId, rootId, parentId, targetAccountId, creatorId, content, type = "0",
				status = "0", createTime, unionCheck;
	}

	public static class Ups {
		public String id, messageId, accountId, createTime;
	}

	public static class FriendApply {
		public String id, fromId, toId, extra, status = "0", createTime; // 0 pending, 1 agreed, 2 refused
	}

	public static class Group {
		public String id, name;
		public final List<String> memberIds = new ArrayList<>();
	}

	public static class ChatMsg {
		public String id, fromId, targetId, classify, msgType, content, duration, extra, file, createTime;
	}

	public static class Recipe {
		public String id, schoolId, startDate, endDate, img;
	}

	public static class CheckCode {
		public String mobile, code, type;
		public long expires;
	}

	/** An invited number not yet registered; schoolId null means invited as system manager. */
	public static class Invite {
		public String mobile, schoolId;
	}

	public static class JoinApply {
		public String id, accountId, schoolId, reason, status = "0", remark = "", createTime; // 0 1 2 9
	}

	public static class Version {
		public String id, url, isMust, remark, createTime;
		public int code;
	}

	static class Fail extends RuntimeException {
		final int code;

		Fail(String msg) {
			this(0, msg);
		}

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	interface Api {
		Object call(Req r, Account me);
	}

	// ------------------------------------------------------------------------------------------ state

	public final List<Account> accounts = new ArrayList<>();
	public final List<School> schools = new ArrayList<>();
	public final List<Staff> staff = new ArrayList<>();
	public final List<SchoolClass> classes = new ArrayList<>();
	public final List<Student> students = new ArrayList<>();
	public final List<ClassApply> classApplies = new ArrayList<>();
	public final List<Attendance> attendances = new ArrayList<>();
	public final List<Post> messages = new ArrayList<>();
	public final List<Reply> replies = new ArrayList<>();
	public final List<Ups> ups = new ArrayList<>();
	/** "fromId>toId" -> bits: 1 follows, 2 has as friend. */
	public final Map<String, Integer> friends = new HashMap<>();
	public final List<FriendApply> friendApplies = new ArrayList<>();
	public final List<Group> groups = new ArrayList<>();
	public final List<ChatMsg> chats = new ArrayList<>();
	public final List<Recipe> recipes = new ArrayList<>();
	/** Uploaded (or test-provided) files by the relative path served on every host. */
	public final Map<String, byte[]> files = new HashMap<>();
	/** Last check code issued per mobile. */
	public final Map<String, CheckCode> checkCodes = new HashMap<>();
	/** Text messages the server "sent": "mobile: text". */
	public final List<String> sms = new ArrayList<>();
	public final List<Invite> invites = new ArrayList<>();
	public final List<JoinApply> joinApplies = new ArrayList<>();
	/** Leave notices: classId, studentId, date. */
	public final List<String[]> leaves = new ArrayList<>();
	public final List<Map<String, Object>> feedbacks = new ArrayList<>();
	public final List<String> crashLogs = new ArrayList<>();
	/** Names of the API calls received, in order. */
	public final List<String> calls = new ArrayList<>();
	public Version latestVersion;

	private final Map<String, Api> apis = new HashMap<>();
	private final Random random = new Random();
	private HttpServer http;
	private ExecutorService pool;
	private int seq = 1000;
	private String lastPostTime = "";

	// ------------------------------------------------------------------------------------------ life cycle

	public static SchoolServer start() {
		return start(0);
	}

	static SchoolServer start(int port) {
		SchoolServer s = new SchoolServer();
		try {
			s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		s.pool = Executors.newCachedThreadPool();
		s.http.setExecutor(s.pool);
		s.http.createContext("/", s::handle);
		s.http.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(s.port()));
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Usage: SchoolServer [port [username password [schoolName]]] — the account is made principal of the school. */
	public static void main(String[] args) {
		SchoolServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
		if (args.length > 2) {
			Account a = s.seedAccount(args[1], args[2]);
			if (args.length > 3) {
				s.seedSchool(a, args[3]);
			}
		}
		System.out.println("XH school stand-in listening on 127.0.0.1:" + s.port());
	}

	SchoolServer() {
		apis.put("teacherLogin", this::teacherLogin);
		apis.put("managerFriendShip", this::managerFriendShip);
		apis.put("managerList", this::managerList);
		apis.put("mobileBind", this::mobileBind);
		apis.put("mobileContacts", this::mobileContacts);
		apis.put("mobileUnbind", this::mobileUnbind);
		apis.put("modifyPassword", this::modifyPassword);
		apis.put("myInstitution", this::myInstitution);
		apis.put("mySchool", this::mySchool);
		apis.put("queryAtteList", this::queryAtteList);
		apis.put("queryClassStatistics", this::queryClassStatistics);
		apis.put("queryClassList", this::queryClassList);
		apis.put("queryAccountGroupList", this::queryAccountGroupList);
		apis.put("queryGroupMemberList", this::queryGroupMemberList);
		apis.put("queryMessageList", this::queryMessageList);
		apis.put("queryMessagePicList", this::queryMessagePicList);
		apis.put("queryMyChatList", this::queryMyChatList);
		apis.put("queryMyFollowList", this::queryMyFollowList);
		apis.put("queryMyFriendApply", this::queryMyFriendApply);
		apis.put("queryReplyMessageList", this::queryReplyMessageList);
		apis.put("queryStudentList", this::queryStudentList);
		apis.put("queryUpsMessageList", this::queryUpsMessageList);
		apis.put("rankingList", this::rankingList);
		apis.put("refuseApplyClass", this::refuseApplyClass);
		apis.put("regist", this::regist);
		apis.put("replyMessage", this::replyMessage);
		apis.put("schoolTeacherList", this::schoolTeacherList);
		apis.put("sendFriendApply", this::sendFriendApply);
		apis.put("sendMessage", this::sendMessage);
		apis.put("setTeacherToEmployee", this::setTeacherToEmployee);
		apis.put("agreeApplyClass", this::agreeApplyClass);
		apis.put("thirdLogin", this::thirdLogin);
		apis.put("thirdUnbind", this::thirdUnbind);
		apis.put("updateAccountHead", this::updateAccountHead);
		apis.put("updateAccount", this::updateAccount);
		apis.put("updateClassTeacher", this::updateClassTeacher);
		apis.put("updateCrashLog", this::updateCrashLog);
		apis.put("updatePushDeviceId", this::updatePushDeviceId);
		apis.put("updateSchool", this::updateSchool);
		apis.put("updateStudentHead", this::updateStudentHead);
		apis.put("upsMessage", this::upsMessage);
		apis.put("accountThirdBind", this::accountThirdBind);
		apis.put("addClass", this::addClass);
		apis.put("addRecipe", this::addRecipe);
		apis.put("addMessage", this::addMessage);
		apis.put("addSchool", this::addSchool);
		apis.put("atteNotice", this::atteNotice);
		apis.put("cancelEmployeeToTeacher", this::cancelEmployeeToTeacher);
		apis.put("cancelJoinInstitution", this::cancelJoinInstitution);
		apis.put("cancleHideMessage", this::cancleHideMessage);
		apis.put("cancleHideReplyMessage", this::cancleHideReplyMessage);
		apis.put("cancleUpsMessage", this::cancleUpsMessage);
		apis.put("checkInResult", this::checkInResult);
		apis.put("checkIn", this::checkIn);
		apis.put("checkUpdate", this::checkUpdate);
		apis.put("delRecipe", this::delRecipe);
		apis.put("deleteMessage", this::deleteMessage);
		apis.put("deleteReplyMessage", this::deleteReplyMessage);
		apis.put("deleteTeacher", this::deleteTeacher);
		apis.put("accountReward", this::accountReward);
		apis.put("findAccount", this::findAccount);
		apis.put("findInstitution", this::findInstitution);
		apis.put("findPassword", this::findPassword);
		apis.put("getAccountInfoByQCode", this::getAccountInfoByQCode);
		apis.put("getAccountInfo", this::getAccountInfo);
		apis.put("getApplyClassList", this::getApplyClassList);
		apis.put("getRecipe", this::getRecipe);
		apis.put("getGradeList", this::getGradeList);
		apis.put("findInstitutionByQcode", this::findInstitutionByQcode);
		apis.put("getMessageById", this::getMessageById);
		apis.put("getMobileCheckCodeForRegist", this::getMobileCheckCodeForRegist);
		apis.put("getMobileCheckCode", this::getMobileCheckCode);
		apis.put("getStudentQCode", this::getStudentQCode);
		apis.put("getTermList", this::getTermList);
		apis.put("hideMessage", this::hideMessage);
		apis.put("hideReplyMessage", this::hideReplyMessage);
		apis.put("inviteManager", this::inviteManager);
		apis.put("inviteTeacher", this::inviteTeacher);
		apis.put("joinInstitution", this::joinInstitution);
		apis.put("leaveNotice", this::leaveNotice);
		apis.put("locationList", this::locationList);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			Req r = Req.read(ex);
			if (r.name == null) {
				byte[] data;
				synchronized (this) {
					data = files.get(r.path);
				}
				if (data == null) {
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 200, contentType(r.path), data);
				}
				return;
			}
			Object out;
			synchronized (this) {
				out = call(r);
			}
			send(ex, 200, "application/json;charset=utf-8", Json.write(out).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "application/json;charset=utf-8",
					Json.write(envelope(0, -1, "系统错误，请联系管理员...")).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private Object call(Req r) {
		calls.add(r.name);
		Api api = apis.get(r.name);
		if (api == null) {
			return envelope(0, -1, "接口不存在：" + r.name);
		}
		Account me = null;
		if (!NO_TOKEN.contains(r.name)) {
			me = findAccount(r.p("accountId"));
			String token = r.p("accountToken");
			if (me == null || token == null || !token.equals(me.token)) {
				return envelope(0, 99, "登录已过期，请重新登录");
			}
		}
		try {
			return api.call(r, me);
		} catch (Fail f) {
			return envelope(0, f.code, f.getMessage());
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	private static String contentType(String path) {
		String p = path.toLowerCase();
		if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
			return "image/jpeg";
		} else if (p.endsWith(".png")) {
			return "image/png";
		} else if (p.endsWith(".amr")) {
			return "audio/amr";
		} else if (p.endsWith(".apk")) {
			return "application/vnd.android.package-archive";
		} else if (p.endsWith(".html")) {
			return "text/html;charset=utf-8";
		}
		return "application/octet-stream";
	}

	// ------------------------------------------------------------------------------------------ seeding

	public synchronized Account seedAccount(String username, String password) {
		if (byPhone(username) != null) {
			throw new IllegalArgumentException("username taken: " + username);
		}
		return newAccount(username, password, username);
	}

	/** A school with `principal` as its principal (account schoolId) and admin staff member. */
	public synchronized School seedSchool(Account principal, String name) {
		School s = newSchool(name);
		principal.schoolId = s.id;
		addStaff(s, principal, true);
		return s;
	}

	public synchronized Staff seedStaff(School s, Account teacher) {
		return addStaff(s, teacher, false);
	}

	/** A class of the school running this year, `head` (may be null) its head teacher. */
	public synchronized SchoolClass seedClass(School s, String name, Staff head) {
		SchoolClass c = new SchoolClass();
		c.id = id();
		c.schoolId = s.id;
		c.name = name;
		c.qcode = code();
		c.startDate = LocalDate.now().withDayOfYear(1).toString();
		c.endDate = LocalDate.now().withDayOfYear(1).plusYears(1).minusDays(1).toString();
		c.headSfId = head == null ? "" : head.id;
		classes.add(c);
		return c;
	}

	/** A pupil, in `cla` when not null. */
	public synchronized Student seedStudent(SchoolClass cla, String name) {
		Student s = new Student();
		s.id = id();
		s.name = name;
		s.unionCode = code();
		students.add(s);
		if (cla != null) {
			cla.studentIds.add(s.id);
		}
		return s;
	}

	/** A parent's request for `stu` to join `cla`. */
	public synchronized ClassApply seedApply(Student stu, SchoolClass cla, String reason) {
		ClassApply a = new ClassApply();
		a.id = Integer.parseInt(id());
		a.stuId = stu.id;
		a.claId = cla.id;
		a.reason = reason;
		a.createTime = now();
		classApplies.add(a);
		return a;
	}

	public synchronized void bindParent(Student stu, Account parent) {
		parent.type = "1";
		stu.parentIds.add(parent.id);
	}

	/** `from` asks `to` to be friends (as sendFriendApply op1 from `from` would). */
	public synchronized FriendApply seedFriendApply(Account from, Account to, String text) {
		setRel(from, to, rel(from, to) | 1);
		FriendApply f = new FriendApply();
		f.id = id();
		f.fromId = from.id;
		f.toId = to.id;
		f.extra = text;
		f.createTime = now();
		friendApplies.add(f);
		return f;
	}

	public synchronized void seedFriends(Account a, Account b) {
		setRel(a, b, 3);
		setRel(b, a, 3);
	}

	public synchronized Group seedGroup(String name, Account... members) {
		Group g = new Group();
		g.id = id();
		g.name = name;
		for (Account a : members) {
			g.memberIds.add(a.id);
		}
		groups.add(g);
		return g;
	}

	/** A post of the class by `creator` (type "2" album, "3" notice) with these JPEGs, as addMessage makes it. */
	public synchronized Post seedPost(SchoolClass c, Account creator, String type, String title, String content,
			byte[]... pictures) {
		Post p = new Post();
		p.id = id();
		p.classId = c.id;
		p.type = type;
		p.title = title;
		p.content = content;
		p.creatorId = creator.id;
		p.range = "1";
		p.readerIds = "";
		p.createTime = postTime();
		for (byte[] data : pictures) {
			Picture x = new Picture();
			x.id = id();
			x.messageId = p.id;
			x.order = p.pics.size();
			x.path = "/upload/message/" + x.id + ".jpg";
			x.createTime = p.createTime;
			files.put(x.path, data);
			p.pics.add(x);
		}
		messages.add(p);
		return p;
	}

	/** A comment on the post by `by`, as replyMessage makes it. */
	public synchronized Reply seedComment(Post p, Account by, String content) {
		Reply c = new Reply();
		c.id = id();
		c.messageId = p.id;
		c.rootId = c.parentId = c.targetAccountId = "";
		c.creatorId = by.id;
		c.content = content;
		c.createTime = now();
		replies.add(c);
		return c;
	}

	/** Makes checkUpdate offer this version to clients whose code is lower (isMust "0" optional, "1" forced). */
	public synchronized Version setLatestVersion(int code, String url, String isMust, String remark) {
		Version v = new Version();
		v.id = id();
		v.code = code;
		v.url = url;
		v.isMust = isMust;
		v.remark = remark;
		v.createTime = now();
		latestVersion = v;
		return v;
	}

	/** The check code last "sent by SMS" to this mobile, or null. */
	public synchronized String checkCode(String mobile) {
		CheckCode c = checkCodes.get(mobile);
		return c == null ? null : c.code;
	}

	public synchronized Account account(String username) {
		return byPhone(username);
	}

	// ------------------------------------------------------------------------------------------ helpers

	private String id() {
		return String.valueOf(++seq);
	}

	private String code() {
		return Long.toString(Math.abs(random.nextLong()), 36).substring(0, 8);
	}

	private static String now() {
		return LocalDateTime.now().format(DT);
	}

	private static String today() {
		return LocalDate.now().toString();
	}

	private static String s(String v) {
		return v == null ? "" : v;
	}

	private static boolean has(String v) {
		return v != null && !v.isEmpty();
	}

	/** An object from key/value pairs; null values become "". */
	private static Map<String, Object> m(Object... kv) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			map.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		}
		return map;
	}

	@SuppressWarnings("unchecked")
	private static List<Object> list(Map<String, Object> map, String key) {
		return (List<Object>) map.get(key);
	}

	private static Map<String, Object> envelope(int result, int errorCode, String msg) {
		Map<String, Object> e = new LinkedHashMap<>();
		e.put("result", result);
		e.put("errorCode", errorCode);
		e.put("msg", msg);
		return e;
	}

	private static Map<String, Object> ok(Object returnResult) {
		Map<String, Object> e = envelope(1, 0, "");
		if (returnResult != null) {
			e.put("returnResult", returnResult);
		}
		return e;
	}

	private static List<String> split(String v) {
		List<String> out = new ArrayList<>();
		if (v != null) {
			for (String x : v.split(",")) {
				if (!x.trim().isEmpty()) {
					out.add(x.trim());
				}
			}
		}
		return out;
	}

	private static String phone(String n) {
		String d = n.replaceAll("[^0-9]", "");
		return d.length() == 13 && d.startsWith("86") ? d.substring(2) : d;
	}

	private String store(Req.Upload u, String dir) {
		String name = u.filename == null ? "" : u.filename;
		int dot = name.lastIndexOf('.');
		String path = "/upload/" + dir + "/" + id() + (dot < 0 ? ".jpg" : name.substring(dot).toLowerCase());
		files.put(path, u.data);
		return path;
	}

	private Account newAccount(String username, String password, String nickName) {
		Account a = new Account();
		a.id = id();
		a.username = username;
		a.password = password;
		a.nickName = s(nickName);
		a.unionCode = code();
		a.token = UUID.randomUUID().toString();
		a.rongToken = a.unionCode + ":" + code(); // the IM user id (the union code) before the first ':'
		a.createTime = now();
		accounts.add(a);
		return a;
	}

	private School newSchool(String name) {
		School s = new School();
		s.id = id();
		s.name = name;
		s.qcode = code();
		s.idCode = "XH" + s.id;
		schools.add(s);
		return s;
	}

	private Staff addStaff(School s, Account a, boolean admin) {
		Staff f = new Staff();
		f.id = id();
		f.schoolId = s.id;
		f.accountId = a.id;
		f.admin = admin;
		staff.add(f);
		if (!has(a.teacherId)) {
			a.teacherId = f.id;
		}
		return f;
	}

	private static <T> T first(List<T> list, Predicate<T> test) {
		for (T x : list) {
			if (test.test(x)) {
				return x;
			}
		}
		return null;
	}

	Account findAccount(String id) {
		return first(accounts, a -> a.id.equals(id));
	}

	/** By login name, else by bound mobile. */
	private Account byPhone(String n) {
		Account a = first(accounts, x -> x.username.equals(n));
		return a != null || n == null ? a : first(accounts, x -> x.mobile.equals(n));
	}

	private Account thirdOwner(String type, String openId) {
		return first(accounts, a -> first(a.thirds, t -> t.type.equals(type) && t.openId.equals(openId)) != null);
	}

	/** A number as typed or from the phone book: by login name, else by its digits. */
	private Account byNumber(String n) {
		Account a = byPhone(n);
		return a != null ? a : byPhone(phone(n));
	}

	private Account acc(String id) {
		return found(findAccount(id), "用户不存在");
	}

	/** The account, or a blank one (for optional references such as a comment's target). */
	private Account orBlank(String id) {
		Account a = findAccount(id);
		return a == null ? new Account() : a;
	}

	private School findSchool(String id) {
		return first(schools, s -> s.id.equals(id));
	}

	private School sch(String id) {
		return found(findSchool(id), "学校不存在");
	}

	private Staff staffOf(String schoolId, String accountId) {
		return first(staff, f -> f.schoolId.equals(schoolId) && f.accountId.equals(accountId));
	}

	private Staff findStaff(String sfId) {
		return first(staff, f -> f.id.equals(sfId));
	}

	private static void failIf(boolean bad, String msg) {
		failIf(bad, 0, msg);
	}

	private static void failIf(boolean bad, int code, String msg) {
		if (bad) {
			throw new Fail(code, msg);
		}
	}

	private static <T> T found(T x, String msg) {
		failIf(x == null, msg);
		return x;
	}

	private SchoolClass cla(String id) {
		return found(first(classes, c -> c.id.equals(id)), "班级不存在");
	}

	private Student stu(String id) {
		return found(first(students, s -> s.id.equals(id)), "学生不存在");
	}

	private Post post(String id) {
		return found(first(messages, p -> p.id.equals(id) && !"2".equals(p.status)), "该消息不存在或已删除");
	}

	private Reply reply(String id) {
		return found(first(replies, c -> c.id.equals(id) && !"2".equals(c.status)), "该评论不存在或已删除");
	}

	private int rel(Account from, Account to) {
		Integer v = friends.get(from.id + ">" + to.id);
		return v == null ? 0 : v;
	}

	private void setRel(Account from, Account to, int bits) {
		friends.put(from.id + ">" + to.id, bits);
	}

	private static String nick(Account a) {
		return has(a.nickName) ? a.nickName : a.username;
	}

	private static String staffName(Account a) {
		return has(a.realName) ? a.realName : nick(a);
	}

	private static String region(String id) {
		for (String[] r : REGIONS) {
			for (int i = 0; i < 6; i += 2) {
				if (r[i].equals(id)) {
					return r[i + 1];
				}
			}
		}
		return "";
	}

	private boolean checkCodeOk(String mobile, String code) {
		CheckCode c = checkCodes.get(mobile);
		if (c == null || !c.code.equals(code) || System.currentTimeMillis() > c.expires) {
			return false;
		}
		checkCodes.remove(mobile);
		return true;
	}

	private void issueCode(String mobile, String type, String expireMin) {
		CheckCode c = new CheckCode();
		c.mobile = mobile;
		c.code = String.format("%06d", random.nextInt(1000000));
		c.type = type;
		c.expires = System.currentTimeMillis() + 60000L * (expireMin == null ? 15 : Integer.parseInt(expireMin));
		checkCodes.put(mobile, c);
		sms.add(mobile + ": 您的验证码是" + c.code);
	}

	/** Number of consecutive check-in days ending on `day`. */
	private static int streak(Account a, LocalDate day) {
		int n = 0;
		while (a.checkIns.containsKey(day.toString())) {
			n++;
			day = day.minusDays(1);
		}
		return n;
	}

	private static int monthBeans(Account a) {
		int n = 0;
		String month = today().substring(0, 7);
		for (Map.Entry<String, Integer> e : a.checkIns.entrySet()) {
			if (e.getKey().startsWith(month)) {
				n += e.getValue();
			}
		}
		return n;
	}

	/** Post times only grow, so paging by cmCreateTime never skips posts made within the same second. */
	private String postTime() {
		String t = now();
		if (t.compareTo(lastPostTime) <= 0) {
			t = LocalDateTime.parse(lastPostTime, DT).plusSeconds(1).format(DT);
		}
		lastPostTime = t;
		return t;
	}

	// ------------------------------------------------------------------------------------------ JSON views

	private Map<String, Object> account(Account a) {
		List<Object> thirds = new ArrayList<>();
		if (has(a.mobile)) {
			thirds.add(m("atlType", "sj", "atlOpenId", a.mobile, "atlStatus", "0", "atlCreateTime", a.createTime));
		}
		for (Third t : a.thirds) {
			thirds.add(m("atlType", t.type, "atlOpenId", t.openId, "atlStatus", "0", "atlCreateTime", t.createTime));
		}
		int level = a.beans / 100 + 1;
		return m("aId", a.id, "aUsername", a.username, "aNickname", nick(a), "aRealname", a.realName,
				"aCreateTime", a.createTime, "aIsChanged", a.isChanged, "aToken", a.token, "aRongToken", a.rongToken,
				"aUnionCode", a.unionCode, "ahImgLarge", a.head, "ahImgNormal", a.head, "ahImgSmall", a.head,
				"isManager", a.isManager, "schoolId", a.schoolId, "teacherId", a.teacherId, "type", a.type,
				"noPassword", String.valueOf(a.password == null), "thisIsRegist", "0", "allBeans", "" + a.beans,
				"thisMonthAllGetBeans", "" + monthBeans(a), "thisMonthGetBeans", "0", "levelNumber", "" + level,
				"levelName", "LV" + level, "nextLevelNumber", "" + (level + 1), "nextLevelName", "LV" + (level + 1),
				"distanceNextLevel", "" + (level * 100 - a.beans), "thirds", thirds);
	}

	/** Another account as seen by `me`. */
	private Map<String, Object> friend(Account me, Account o) {
		return m("aId", o.id, "aUsername", o.username, "aNickname", nick(o), "aUnionCode", o.unionCode,
				"aCreateTime", o.createTime, "ahImgLarge", o.head, "ahImgNormal", o.head, "ahImgSmall", o.head,
				"asRelation", "" + rel(me, o), "isFriendOfTheOther", "" + rel(o, me));
	}

	private Map<String, Object> follow(Account me, Account o) {
		Map<String, Object> f = friend(me, o);
		f.remove("isFriendOfTheOther");
		f.put("asIsGetMessage", "1");
		return f;
	}

	private Map<String, Object> friendApply(FriendApply f) {
		Account a = orBlank(f.fromId);
		return m("afaId", f.id, "afaApplyUserId", f.fromId, "afaExtra", f.extra, "afaStatus", f.status,
				"aUsername", a.username, "aNickname", nick(a), "aCreateTime", f.createTime, "ahImgLarge", a.head,
				"ahImgNormal", a.head, "ahImgSmall", a.head);
	}

	private Map<String, Object> manager(Account a) {
		return m("aId", a.id, "aUsername", a.username, "aNickname", nick(a), "aRealname", a.realName,
				"aCreateTime", a.createTime, "aUnionCode", a.unionCode, "ahImgLarge", a.head, "ahImgNormal", a.head,
				"ahImgSmall", a.head, "isManager", a.isManager, "teacherId", a.teacherId, "schoolId", a.schoolId,
				"type", a.type);
	}

	private Map<String, Object> school(School s) {
		return m("schId", s.id, "schName", s.name, "schType", s.type, "schProvinceId", s.provinceId,
				"schProvinceName", region(s.provinceId), "schCityId", s.cityId, "schCityName", region(s.cityId),
				"schDistinctId", s.distinctId, "schDistinctName", region(s.distinctId), "schQCode", s.qcode);
	}

	/** The school as an institution, with my standing in it. */
	private Map<String, Object> institution(School s, Account me) {
		String status = "", remark = "";
		for (JoinApply j : joinApplies) {
			if (j.accountId.equals(me.id) && j.schoolId.equals(s.id)) {
				status = j.status;
				remark = j.remark;
			}
		}
		if (s.id.equals(me.schoolId) || staffOf(s.id, me.id) != null) {
			status = "1";
		}
		Map<String, Object> i = school(s);
		i.putAll(m("infoLogo", s.logo, "infoQCode", s.qcode, "infoIdCode", s.idCode, "infoIntro", s.intro,
				"brandName", s.brand, "grade", s.grade, "appStatus", status, "remark", remark,
				"schoolId", me.schoolId, "teacherId", me.teacherId, "type", me.type));
		return i;
	}

	private Map<String, Object> teacher(Staff f) {
		Account a = orBlank(f.accountId);
		return m("aId", a.id, "aUsername", a.username, "aNickname", nick(a), "aRealname", a.realName,
				"ahImgLarge", a.head, "ahImgNormal", a.head, "ahImgSmall", a.head, "type", f.admin ? "2" : "1",
				"sfId", f.id, "sfName", staffName(a), "atlOpenId", a.mobile);
	}

	private List<Object> teachers(String schoolId) {
		List<Object> out = new ArrayList<>();
		for (Staff f : staff) {
			if (f.schoolId.equals(schoolId)) {
				out.add(teacher(f));
			}
		}
		return out;
	}

	private Map<String, Object> cls(SchoolClass c) {
		List<Object> tl = new ArrayList<>();
		List<String> ids = new ArrayList<>(c.assistantSfIds);
		if (has(c.headSfId)) {
			ids.add(0, c.headSfId);
		}
		for (String sfId : ids) {
			Staff f = findStaff(sfId);
			if (f != null) {
				tl.add(m("mainTeacher", sfId.equals(c.headSfId) ? "1" : "0", "sfId", sfId,
						"sfName", staffName(orBlank(f.accountId))));
			}
		}
		School s = findSchool(c.schoolId);
		boolean lesson = c.lessonDates.contains(today());
		return m("claId", c.id, "claName", c.name, "claSchoolName", s == null ? "" : s.name,
				"claStartDate", c.startDate, "claEndDate", c.endDate, "claMeta", c.meta, "claQCode", c.qcode,
				"hasCurr", lesson ? "1" : "0", "currStartTime", lesson ? LESSON_START : "",
				"currEndTime", lesson ? LESSON_END : "", "cladReadingCount", "" + c.studentIds.size(),
				"teacherList", tl);
	}

	private Map<String, Object> picture(Picture p) {
		return m("cmpId", p.id, "cmpMessageId", p.messageId, "cmpCreateTime", p.createTime, "cmpStatus", "0",
				"cmpUrlSmall", p.path, "cmpUrlNormal", p.path, "cmpUrlOriginal", p.path, "cmpOrder", p.order);
	}

	private Map<String, Object> reply(Reply c) {
		Account a = orBlank(c.creatorId), t = orBlank(c.targetAccountId);
		return m("cmcId", c.id, "cmcMessageId", c.messageId, "cmcRootId", c.rootId, "cmcParentId", c.parentId,
				"cmcTargetAccountId", c.targetAccountId, "cmcCreatorId", c.creatorId, "cmcContent", c.content,
				"cmcType", c.type, "cmcStatus", c.status, "cmcCreateTime", c.createTime,
				"cmcCreatorUsername", a.username, "cmcCreatorNickname", nick(a), "cmcCreatorHeadImgLarge", a.head,
				"cmcCreatorHeadImgNormal", a.head, "cmcCreatorHeadImgSmall", a.head,
				"cmcTargetUsername", t.username, "cmcTargetNickname", nick(t), "cmcTargetHeadImgLarge", t.head,
				"cmcTargetHeadImgNormal", t.head, "cmcTargetHeadImgSmall", t.head);
	}

	private Map<String, Object> ups(Ups u) {
		Account a = orBlank(u.accountId);
		return m("cmuId", u.id, "cmuMessageId", u.messageId, "cmuCreateTime", u.createTime, "aId", a.id,
				"aUsername", a.username, "aNickname", nick(a), "ahImgLarge", a.head, "ahImgNormal", a.head,
				"ahImgSmall", a.head);
	}

	private Map<String, Object> post(Post p) {
		Account a = orBlank(p.creatorId);
		List<Object> pics = new ArrayList<>(), rs = new ArrayList<>(), us = new ArrayList<>();
		for (Picture x : p.pics) {
			pics.add(picture(x));
		}
		for (Reply c : replies) {
			if (c.messageId.equals(p.id) && !"2".equals(c.status)) {
				rs.add(reply(c));
			}
		}
		for (Ups u : ups) {
			if (u.messageId.equals(p.id)) {
				us.add(ups(u));
			}
		}
		return m("aCreateTime", a.createTime, "aId", a.id, "aNickname", nick(a), "aUsername", a.username,
				"ahImgLarge", a.head, "ahImgNormal", a.head, "ahImgSmall", a.head, "cmClassId", p.classId,
				"cmCreateTime", p.createTime, "cmCreatorId", p.creatorId, "cmId", p.id,
				"cmIsPic", p.pics.isEmpty() ? "0" : "1", "cmRange", p.range, "cmStatus", p.status, "cmTitle", p.title,
				"cmType", p.type, "cmeContent", p.content, "picList", pics, "replyList", rs, "upsList", us);
	}

	private Map<String, Object> apply(ClassApply a) {
		Student s = stu(a.stuId);
		SchoolClass c = cla(a.claId);
		return m("ascId", a.id, "stuId", Integer.valueOf(s.id), "claId", Integer.valueOf(c.id),
				"ascStatus", a.status, "ascCreateTime", a.createTime, "ascReason", a.reason, "shImgLarge", s.head,
				"shImgNormal", s.head, "shImgSmall", s.head, "claName", c.name, "stuName", s.name);
	}

	private Map<String, Object> recipe(Recipe x) {
		return m("arId", x.id, "schoolId", x.schoolId, "start_date", x.startDate, "end_date", x.endDate,
				"img", x.img);
	}

	// ------------------------------------------------------------------------------------------ account calls

	Object teacherLogin(Req r, Account me) {
		String username = r.need("username", "请输入用户名"), password = r.need("password", "请输入密码");
		Account a = byPhone(username);
		failIf(a == null || !password.equals(a.password), "用户名或密码错误");
		a.token = UUID.randomUUID().toString();
		a.deviceId = s(r.p("deviceId"));
		return ok(account(a));
	}

	Object thirdLogin(Req r, Account me) {
		String openId = r.need("openId", "授权失败"), type = r.need("type", "授权失败");
		Account a = thirdOwner(type, openId);
		if (a == null) {
			a = newAccount("", null, r.p("nickname"));
			Third t = new Third();
			t.type = type;
			t.openId = openId;
			t.createTime = now();
			a.thirds.add(t);
		}
		a.token = UUID.randomUUID().toString();
		a.deviceId = s(r.p("deviceId"));
		return ok(account(a));
	}

	Object getMobileCheckCodeForRegist(Req r, Account me) {
		String mobile = r.need("mobile", "请输入手机号");
		if (!mobile.matches("\\d{11}")) {
			throw new Fail("手机号格式不正确");
		}
		failIf(byPhone(mobile) != null, "该手机号已注册");
		issueCode(mobile, s(r.p("type")), r.p("expireMin"));
		return ok(null);
	}

	Object getMobileCheckCode(Req r, Account me) {
		String mobile = r.need("mobile", "请输入手机号");
		if (!mobile.matches("\\d{11}")) {
			throw new Fail("手机号格式不正确");
		}
		issueCode(mobile, "0", r.p("expireMin"));
		return ok(null);
	}

	Object regist(Req r, Account me) {
		String mobile = r.need("mobile", "请输入手机号"), code = r.need("code", "请输入验证码");
		String password = r.need("password", "请输入密码"), check = r.p("passwordCheck");
		failIf(byPhone(mobile) != null, "该手机号已注册");
		failIf(password.length() < 6, "密码不能少于6位");
		failIf(!password.equals(check), "两次输入的密码不一致");
		failIf(!checkCodeOk(mobile, code), "验证码错误或已过期");
		Account a = newAccount(mobile, password, mobile);
		a.mobile = mobile;
		for (Invite i : new ArrayList<>(invites)) {
			if (i.mobile.equals(mobile)) {
				if (i.schoolId == null) {
					a.isManager = "1";
				} else {
					addStaff(findSchool(i.schoolId), a, false);
				}
				invites.remove(i);
			}
		}
		Map<String, Object> out = account(a);
		out.put("thisIsRegist", "1");
		return ok(out);
	}

	Object findPassword(Req r, Account me) {
		String mobile = r.need("mobile", "请输入手机号"), code = r.need("code", "请输入验证码");
		Account a = byPhone(mobile);
		failIf(a == null, "该手机号未注册");
		failIf(!checkCodeOk(mobile, code), "验证码错误或已过期");
		a.password = String.format("%06d", random.nextInt(1000000));
		sms.add(mobile + ": 您的新密码是" + a.password);
		return ok(null);
	}

	Object getAccountInfo(Req r, Account me) {
		return ok(account(me));
	}

	Object updateAccount(Req r, Account me) {
		String username = r.p("username");
		if (username != null && !username.equals(me.username)) {
			failIf("1".equals(me.isChanged), "用户名只能修改一次");
			failIf(byPhone(username) != null, "该用户名已存在");
			me.username = username;
			me.isChanged = "1";
		}
		if (r.p("nickname") != null) {
			me.nickName = r.p("nickname");
		}
		if (r.p("realname") != null) {
			me.realName = r.p("realname");
		}
		return ok(account(me));
	}

	Object updateAccountHead(Req r, Account me) {
		Req.Upload u = r.files.get("headPic");
		failIf(u == null, "请选择头像");
		me.head = store(u, "head");
		return ok(account(me));
	}

	Object modifyPassword(Req r, Account me) {
		String old = r.p("oldPassword"), password = r.need("password", "请输入新密码");
		failIf(me.password != null && !me.password.equals(old), "原密码错误");
		failIf(password.length() < 6, "密码不能少于6位");
		failIf(!password.equals(r.p("passwordCheck")), "两次输入的密码不一致");
		me.password = password;
		return ok(account(me));
	}

	Object mobileBind(Req r, Account me) {
		String mobile = r.need("mobile", "请输入手机号"), code = r.need("code", "请输入验证码");
		Account other = byPhone(mobile);
		failIf(other != null && other != me, "该手机号已被其他账号使用");
		failIf(!checkCodeOk(mobile, code), "验证码错误或已过期");
		me.mobile = mobile;
		return ok(account(me));
	}

	Object mobileUnbind(Req r, Account me) {
		String code = r.need("code", "请输入验证码");
		failIf(!has(me.mobile), "尚未绑定手机号");
		failIf(!checkCodeOk(me.mobile, code), "验证码错误或已过期");
		me.mobile = "";
		return ok(account(me));
	}

	Object accountThirdBind(Req r, Account me) {
		String openId = r.need("openId", "授权失败"), type = r.need("type", "授权失败");
		Account owner = thirdOwner(type, openId);
		failIf(owner != null && owner != me, "该账号已绑定其他用户");
		me.thirds.removeIf(t -> t.type.equals(type));
		Third t = new Third();
		t.type = type;
		t.openId = openId;
		t.createTime = now();
		me.thirds.add(t);
		return ok(account(me));
	}

	Object thirdUnbind(Req r, Account me) {
		String type = r.need("type", "参数错误");
		failIf(!me.thirds.removeIf(t -> t.type.equals(type)), "尚未绑定该账号");
		return ok(account(me));
	}

	Object updatePushDeviceId(Req r, Account me) {
		me.pushDeviceId = s(r.p("deviceId"));
		return ok(null);
	}

	Object checkInResult(Req r, Account me) {
		return ok(m("isTodayCheckIn", me.checkIns.containsKey(today()) ? "1" : "0"));
	}

	Object checkIn(Req r, Account me) {
		LocalDate day = LocalDate.now();
		boolean already = me.checkIns.containsKey(day.toString());
		if (!already) {
			int got = Math.min(streak(me, day.minusDays(1)) + 1, 5); // 1 bean, +1 per day in a row, up to 5
			me.checkIns.put(day.toString(), got);
			me.beans += got;
		}
		int streak = streak(me, day);
		List<Object> list = new ArrayList<>();
		for (String d : me.checkIns.keySet()) {
			if (d.startsWith(day.toString().substring(0, 7))) {
				list.add(m("ciCreateTime", d));
			}
		}
		return ok(m("allBeans", "" + me.beans, "continuousNumber", "" + streak, "isTodayCheckIn", already ? "1" : "0",
				"todayGetBeans", "" + me.checkIns.get(day.toString()), "tomorrowCanGet", "" + Math.min(streak + 1, 5),
				"checkInList", list));
	}

	Object rankingList(Req r, Account me) {
		School s;
		if (r.p("schoolId") != null) {
			s = sch(r.p("schoolId"));
		} else {
			Staff f = findStaff(r.need("teacherId", "请选择学校"));
			failIf(f == null, "老师不存在");
			s = sch(f.schoolId);
		}
		List<Map<String, Object>> sorts = new ArrayList<>();
		for (Staff f : staff) {
			if (f.schoolId.equals(s.id)) {
				Account a = orBlank(f.accountId);
				sorts.add(m("aId", a.id, "aUsername", a.username, "ahImgLarge", a.head, "ahImgNormal", a.head,
						"ahImgSmall", a.head, "sfId", f.id, "sfName", staffName(a), "thisMonthBeans", monthBeans(a)));
			}
		}
		sorts.sort((x, y) -> (Integer) y.get("thisMonthBeans") - (Integer) x.get("thisMonthBeans"));
		return ok(m("schoolId", s.id, "schoolName", s.name, "teacherSortList", sorts));
	}

	Object accountReward(Req r, Account me) {
		String content = r.need("content", "请输入反馈内容");
		String ct = r.p("clientType");
		Map<String, Object> out = envelope(1, 0, "");
		out.putAll(m("reId", Integer.valueOf(id()), "reAccountId", Integer.valueOf(me.id),
				"reClientType", ct == null ? 1 : Integer.valueOf(ct), "reCreateTime", now(), "reContent", content));
		feedbacks.add(out);
		return out;
	}

	Object checkUpdate(Req r, Account me) {
		String code = r.p("code");
		Version v = latestVersion;
		if (v == null || (code != null && v.code <= Integer.parseInt(code))) {
			return ok(null);
		}
		return ok(m("avId", v.id, "avCode", "" + v.code, "avType", "apk", "avUrl", v.url, "avRemark", v.remark,
				"avCreateTime", v.createTime, "avIsMust", v.isMust));
	}

	Object updateCrashLog(Req r, Account me) {
		Req.Upload u = r.files.get("crash");
		failIf(u == null, "日志文件不能为空");
		crashLogs.add(new String(u.data, StandardCharsets.UTF_8));
		return ok(null);
	}

	// ------------------------------------------------------------------------------------------ friends, chat

	Object findAccount(Req r, Account me) {
		Account a = byPhone(r.need("username", "请输入账号"));
		failIf(a == null, "该用户不存在");
		return ok(friend(me, a));
	}

	Object getAccountInfoByQCode(Req r, Account me) {
		String code = r.need("accountUnionCode", "无效的二维码");
		return ok(friend(me, found(first(accounts, a -> a.unionCode.equals(code)), "该用户不存在")));
	}

	Object mobileContacts(Req r, Account me) {
		List<Object> out = new ArrayList<>();
		for (String n : split(r.p("phoneNumbers"))) {
			Account a = byNumber(n);
			out.add(m("number", n, "isRegist", a == null ? "0" : "1",
					"isFriend", a != null && (rel(me, a) & 2) != 0 ? "1" : "0",
					"numberAccountId", a == null ? "" : a.id));
		}
		return ok(out);
	}

	Object sendFriendApply(Req r, Account me) {
		Account o = acc(r.need("friendId", "请选择好友"));
		failIf(o == me, "不能添加自己为好友");
		String op = s(r.p("operation"));
		if ("op1".equals(op)) {
			if ((rel(o, me) & 2) != 0) {
				setRel(me, o, rel(me, o) | 3);
			} else {
				setRel(me, o, rel(me, o) | 1);
				FriendApply f = first(friendApplies,
						x -> x.fromId.equals(me.id) && x.toId.equals(o.id) && "0".equals(x.status));
				if (f == null) {
					f = new FriendApply();
					f.id = id();
					f.fromId = me.id;
					f.toId = o.id;
					friendApplies.add(f);
				}
				f.extra = s(r.p("content"));
				f.createTime = now();
			}
		} else if ("op2".equals(op) || "op3".equals(op)) {
			FriendApply f = found(first(friendApplies,
					x -> x.fromId.equals(o.id) && x.toId.equals(me.id) && "0".equals(x.status)),
					"该好友申请不存在");
			f.status = "op2".equals(op) ? "1" : "2";
			if ("op2".equals(op)) {
				setRel(me, o, rel(me, o) | 3);
				setRel(o, me, rel(o, me) | 3);
			}
		} else {
			throw new Fail("操作类型错误");
		}
		return ok(friend(me, o));
	}

	/** Removes `friendId` from my friends (the other side keeps me until they remove me too). */
	Object managerFriendShip(Req r, Account me) {
		Account o = acc(r.need("friendId", "请选择好友"));
		setRel(me, o, rel(me, o) & ~2);
		return ok(friend(me, o));
	}

	Object queryMyFollowList(Req r, Account me) {
		List<Object> out = new ArrayList<>();
		for (Account a : accounts) {
			if (rel(me, a) != 0) {
				out.add(follow(me, a));
			}
		}
		return ok(out);
	}

	Object queryMyFriendApply(Req r, Account me) {
		String status = r.p("status");
		List<Object> out = new ArrayList<>();
		for (FriendApply f : friendApplies) {
			if (f.toId.equals(me.id) && (status == null || status.equals(f.status))) {
				out.add(friendApply(f));
			}
		}
		return ok(out);
	}

	Object queryAccountGroupList(Req r, Account me) {
		List<Object> out = new ArrayList<>();
		for (Group g : groups) {
			if (g.memberIds.contains(me.id)) {
				out.add(m("gId", g.id, "gGroupName", g.name));
			}
		}
		return ok(out);
	}

	@SuppressWarnings("unchecked")
	Object queryMyChatList(Req r, Account me) {
		return ok(m("applyList", ((Map<String, Object>) queryMyFriendApply(new Req(), me)).get("returnResult"),
				"friendFollowList", ((Map<String, Object>) queryMyFollowList(r, me)).get("returnResult"),
				"groupList", ((Map<String, Object>) queryAccountGroupList(r, me)).get("returnResult")));
	}

	Object queryGroupMemberList(Req r, Account me) {
		String id = r.p("groupId");
		List<Object> out = new ArrayList<>();
		for (String aid : found(first(groups, g -> g.id.equals(id)), "群组不存在").memberIds) {
			out.add(friend(me, orBlank(aid)));
		}
		return ok(out);
	}

	Object sendMessage(Req r, Account me) {
		String target = r.need("targetId", "请选择聊天对象"), classify = s(r.p("classify"));
		failIf("1".equals(classify) ? first(groups, g -> g.id.equals(target)) == null
				: first(accounts, a -> a.unionCode.equals(target)) == null, "聊天对象不存在");
		ChatMsg c = new ChatMsg();
		c.id = id();
		c.fromId = me.id;
		c.targetId = target;
		c.classify = classify;
		c.msgType = s(r.p("msgType"));
		c.content = s(r.p("content"));
		c.duration = s(r.p("duration"));
		c.extra = s(r.p("extra"));
		c.createTime = now();
		Req.Upload u = r.files.get("files");
		failIf(!"0".equals(c.msgType) && u == null, "文件不能为空");
		c.file = u == null ? "" : store(u, "chat");
		chats.add(c);
		String object = "1".equals(c.msgType) ? "XH:ImgMsg" : "2".equals(c.msgType) ? "XH:VcMsg" : "XH:TxtMsg";
		return ok(m("imId", c.id, "imClassify", c.classify, "imObjectName", object, "imContent", c.content,
				"imDuration", c.duration, "imFromUserId", me.id, "imTargetId", target, "imTargetUnionCode", target,
				"imCreateTime", c.createTime, "imImageUri", "1".equals(c.msgType) ? c.file : "",
				"imImageSmallUri", "1".equals(c.msgType) ? c.file : "",
				"imVoiceUrl", "2".equals(c.msgType) ? c.file : ""));
	}

	// ------------------------------------------------------------------------------------------ schools, staff

	Object locationList(Req r, Account me) {
		Map<String, Map<String, Object>> provinces = new LinkedHashMap<>(), cities = new LinkedHashMap<>();
		for (String[] x : REGIONS) {
			Map<String, Object> p = provinces.get(x[0]);
			if (p == null) {
				provinces.put(x[0], p = m("provId", x[0], "provName", x[1], "cityList", new ArrayList<>()));
			}
			Map<String, Object> c = cities.get(x[2]);
			if (c == null) {
				cities.put(x[2], c = m("cityId", x[2], "cityName", x[3], "distinctList", new ArrayList<>()));
				list(p, "cityList").add(c);
			}
			list(c, "distinctList").add(m("distId", x[4], "distName", x[5]));
		}
		return ok(new ArrayList<>(provinces.values()));
	}

	Object getGradeList(Req r, Account me) {
		List<Object> out = new ArrayList<>();
		for (String[] g : GRADES) {
			out.add(m("gradeId", g[0], "gradeName", g[1]));
		}
		return ok(out);
	}

	Object getTermList(Req r, Account me) {
		List<Object> out = new ArrayList<>();
		for (String[] t : TERMS) {
			out.add(m("termId", t[0], "termName", t[1]));
		}
		return ok(out);
	}

	Object addSchool(Req r, Account me) {
		School s = newSchool(r.need("schoolName", "请输入学校名称"));
		s.provinceId = r.need("provinceId", "请选择地区");
		s.cityId = r.need("cityId", "请选择地区");
		s.distinctId = r.need("distinctId", "请选择地区");
		s.type = r.p("schoolType") == null ? "1" : r.p("schoolType");
		return ok(school(s));
	}

	Object updateSchool(Req r, Account me) {
		School s = sch(r.p("schoolId"));
		if (r.p("schoolName") != null) {
			s.name = r.p("schoolName");
		}
		if (r.p("provinceId") != null) {
			s.provinceId = r.p("provinceId");
			s.cityId = s(r.p("cityId"));
			s.distinctId = s(r.p("distinctId"));
		}
		if (r.p("schoolType") != null) {
			s.type = r.p("schoolType");
		}
		return ok(school(s));
	}

	/** System managers see every school; others the school they lead or teach at. Grouped by province. */
	Object mySchool(Req r, Account me) {
		Map<String, Map<String, Object>> byProvince = new LinkedHashMap<>();
		for (School s : schools) {
			if ("1".equals(me.isManager) || s.id.equals(me.schoolId) || staffOf(s.id, me.id) != null) {
				Map<String, Object> g = byProvince.get(s.provinceId);
				if (g == null) {
					byProvince.put(s.provinceId, g = m("provinceId", s.provinceId, "provinceName", region(s.provinceId),
							"schoolList", new ArrayList<>()));
				}
				list(g, "schoolList").add(school(s));
			}
		}
		return ok(new ArrayList<>(byProvince.values()));
	}

	/** The principal's school, else my latest join application's institution, else the school I teach at. */
	Object myInstitution(Req r, Account me) {
		School s = findSchool(me.schoolId);
		if (s == null) {
			for (JoinApply j : joinApplies) {
				if (j.accountId.equals(me.id)) {
					s = findSchool(j.schoolId);
				}
			}
		}
		if (s == null) {
			for (Staff f : staff) {
				if (f.accountId.equals(me.id)) {
					s = findSchool(f.schoolId);
				}
			}
		}
		return ok(s == null ? null : institution(s, me));
	}

	Object findInstitution(Req r, Account me) {
		String key = s(r.p("keyWord"));
		List<Object> out = new ArrayList<>();
		for (School s : schools) {
			if (s.name.contains(key) || s.idCode.equals(key)) {
				out.add(institution(s, me));
			}
		}
		return ok(out);
	}

	Object findInstitutionByQcode(Req r, Account me) {
		String code = r.need("qCode", "无效的二维码");
		return ok(institution(found(first(schools, s -> s.qcode.equals(code)), "未找到该机构"), me));
	}

	Object joinInstitution(Req r, Account me) {
		School s = sch(r.need("institutionId", "请选择机构"));
		failIf(s.id.equals(me.schoolId) || staffOf(s.id, me.id) != null, "你已是该机构的老师");
		failIf(first(joinApplies,
				j -> j.accountId.equals(me.id) && j.schoolId.equals(s.id) && "0".equals(j.status)) != null,
				"已提交申请，请等待审核");
		JoinApply j = new JoinApply();
		j.id = id();
		j.accountId = me.id;
		j.schoolId = s.id;
		j.reason = s(r.p("reason"));
		j.createTime = now();
		joinApplies.add(j);
		return ok(institution(s, me));
	}

	Object cancelJoinInstitution(Req r, Account me) {
		School s = sch(r.need("institutionId", "请选择机构"));
		found(first(joinApplies, j -> j.accountId.equals(me.id) && j.schoolId.equals(s.id) && "0".equals(j.status)),
				"没有待审核的申请").status = "9";
		return ok(institution(s, me));
	}

	Object schoolTeacherList(Req r, Account me) {
		return ok(teachers(sch(r.p("schoolId")).id));
	}

	Object inviteTeacher(Req r, Account me) {
		School s = sch(r.p("schoolId"));
		for (String n : split(r.need("phoneNumbers", "请选择要邀请的老师"))) {
			Account a = byNumber(n);
			if (a == null) {
				Invite i = new Invite();
				i.mobile = phone(n);
				i.schoolId = s.id;
				invites.add(i);
				sms.add(i.mobile + ": " + nick(me) + "邀请您加入" + s.name);
			} else if (staffOf(s.id, a.id) == null) {
				addStaff(s, a, false);
			}
		}
		return ok(null);
	}

	Object inviteManager(Req r, Account me) {
		for (String n : split(r.need("phoneNumbers", "请选择要邀请的管理员"))) {
			Account a = byNumber(n);
			if (a == null) {
				Invite i = new Invite();
				i.mobile = phone(n);
				invites.add(i);
				sms.add(i.mobile + ": " + nick(me) + "邀请您成为管理员");
			} else {
				a.isManager = "1";
			}
		}
		return ok(null);
	}

	Object managerList(Req r, Account me) {
		List<Object> out = new ArrayList<>();
		for (Account a : accounts) {
			if ("1".equals(a.isManager)) {
				out.add(manager(a));
			}
		}
		return ok(out);
	}

	private Staff teacherOf(Req r) {
		Staff f = staffOf(sch(r.p("schoolId")).id, s(r.p("teacherAccountId")));
		failIf(f == null, "该老师不在本校");
		return f;
	}

	/** "Set as school admin". */
	Object setTeacherToEmployee(Req r, Account me) {
		Staff f = teacherOf(r);
		f.admin = true;
		return ok(teachers(f.schoolId));
	}

	/** "Cancel school admin". */
	Object cancelEmployeeToTeacher(Req r, Account me) {
		Staff f = teacherOf(r);
		f.admin = false;
		return ok(teachers(f.schoolId));
	}

	Object deleteTeacher(Req r, Account me) {
		Staff f = teacherOf(r);
		staff.remove(f);
		for (SchoolClass c : classes) {
			if (f.id.equals(c.headSfId)) {
				c.headSfId = "";
			}
			c.assistantSfIds.remove(f.id);
		}
		Account a = orBlank(f.accountId);
		if (f.id.equals(a.teacherId)) {
			a.teacherId = "";
			for (Staff x : staff) {
				if (x.accountId.equals(a.id)) {
					a.teacherId = x.id;
				}
			}
		}
		return ok(teachers(f.schoolId));
	}

	// ------------------------------------------------------------------------------------------ classes, pupils

	Object queryClassList(Req r, Account me) {
		String schoolId = r.p("schoolId"), teacherId = r.p("teacherId");
		List<Object> out = new ArrayList<>();
		for (SchoolClass c : classes) {
			if (schoolId != null ? schoolId.equals(c.schoolId)
					: teacherId != null && (teacherId.equals(c.headSfId) || c.assistantSfIds.contains(teacherId))) {
				out.add(cls(c));
			}
		}
		return ok(out);
	}

	Object addClass(Req r, Account me) {
		School s = sch(r.p("schoolId"));
		String name = r.need("className", "请输入班级名称");
		String start = r.need("startDate", "请选择开始日期"), end = r.need("endDate", "请选择结束日期");
		failIf(start.compareTo(end) > 0, "开始日期不能晚于结束日期");
		String unionCheck = r.p("unionCheck");
		for (SchoolClass c : classes) {
			if (unionCheck != null && unionCheck.equals(c.unionCheck)) {
				return ok(cls(c));
			}
		}
		SchoolClass c = new SchoolClass();
		c.id = id();
		c.schoolId = s.id;
		c.name = name;
		c.qcode = code();
		c.startDate = start;
		c.endDate = end;
		c.gradeId = s(r.p("gradeId"));
		c.termId = s(r.p("termId"));
		c.personCount = s(r.p("personCount"));
		c.unionCheck = unionCheck;
		if (r.p("teacherAccountId") != null) {
			Staff f = staffOf(s.id, r.p("teacherAccountId"));
			failIf(f == null, "该老师不在本校");
			c.headSfId = f.id;
		}
		for (int i = 0; r.p("curriculum[" + i + "].currDate") != null; i++) {
			c.lessonDates.add(r.p("curriculum[" + i + "].currDate"));
		}
		classes.add(c);
		return ok(cls(c));
	}

	/** teacherAccountId: the new head teacher; else teacherAccountIds: the new assistants. */
	Object updateClassTeacher(Req r, Account me) {
		SchoolClass c = cla(r.p("classId"));
		if (r.p("teacherAccountId") != null) {
			Staff f = staffOf(c.schoolId, r.p("teacherAccountId"));
			failIf(f == null, "该老师不在本校");
			c.headSfId = f.id;
			c.assistantSfIds.remove(f.id);
		} else {
			List<String> ids = new ArrayList<>();
			for (String aid : split(r.p("teacherAccountIds"))) {
				Staff f = staffOf(c.schoolId, aid);
				failIf(f == null, "该老师不在本校");
				if (!f.id.equals(c.headSfId)) {
					ids.add(f.id);
				}
			}
			c.assistantSfIds.clear();
			c.assistantSfIds.addAll(ids);
		}
		return ok(cls(c));
	}

	Object queryStudentList(Req r, Account me) {
		List<Object> out = new ArrayList<>();
		for (String sid : cla(r.p("classId")).studentIds) {
			Student s = stu(sid);
			List<Object> binds = new ArrayList<>();
			for (String pid : s.parentIds) {
				Account a = orBlank(pid);
				binds.add(m("aId", a.id, "aUsername", a.username, "aNickname", nick(a), "aCreateTime", a.createTime,
						"ahImgLarge", a.head, "ahImgNormal", a.head, "ahImgSmall", a.head, "atlOpenId", a.mobile));
			}
			out.add(m("stuId", s.id, "stuName", s.name, "stuNickName", s.nickName, "stuSex", s.sex,
					"stuBirthday", s.birthday, "stuMainMobile", s.mainMobile, "stuUnionCode", s.unionCode,
					"shImgLarge", s.head, "shImgNormal", s.head, "shImgSmall", s.head, "bindAccountList", binds));
		}
		return ok(out);
	}

	Object getStudentQCode(Req r, Account me) {
		Student s = stu(r.p("studentId"));
		if (!has(s.unionCode)) {
			s.unionCode = code();
		}
		return ok(m("stuUnionCode", s.unionCode));
	}

	Object updateStudentHead(Req r, Account me) {
		Student s = stu(r.p("studentId"));
		Req.Upload u = r.files.get("headPic");
		failIf(u == null, "请选择头像");
		s.head = store(u, "student");
		return ok(m("shId", id(), "shImgLarge", s.head, "shImgNormal", s.head, "shImgSmall", s.head));
	}

	Object getApplyClassList(Req r, Account me) {
		SchoolClass c = cla(r.p("classId"));
		List<Object> out = new ArrayList<>();
		for (ClassApply a : classApplies) {
			if (a.claId.equals(c.id)) {
				out.add(apply(a));
			}
		}
		return ok(out);
	}

	private ClassApply pendingApply(Req r) {
		String id = r.p("applyId");
		ClassApply a = found(first(classApplies, x -> String.valueOf(x.id).equals(id)), "申请不存在");
		failIf(a.status != 0, "该申请已处理");
		return a;
	}

	Object agreeApplyClass(Req r, Account me) {
		ClassApply a = pendingApply(r);
		a.status = 1;
		SchoolClass c = cla(a.claId);
		if (!c.studentIds.contains(a.stuId)) {
			c.studentIds.add(a.stuId);
		}
		return ok(apply(a));
	}

	Object refuseApplyClass(Req r, Account me) {
		ClassApply a = pendingApply(r);
		a.status = 2;
		return ok(apply(a));
	}

	Object leaveNotice(Req r, Account me) {
		SchoolClass c = cla(r.p("classId"));
		for (String sid : split(r.need("studentIds", "请选择学生"))) {
			leaves.add(new String[] { c.id, stu(sid).id, today() });
		}
		return ok(null);
	}

	// ------------------------------------------------------------------------------------------ attendance

	/** One record per pupil of the class for the day, created on first query. */
	Object queryAtteList(Req r, Account me) {
		SchoolClass c = cla(r.p("classId"));
		String date = r.p("startDate") == null ? today() : r.p("startDate");
		List<Object> out = new ArrayList<>();
		for (String sid : c.studentIds) {
			Student s = stu(sid);
			Attendance found = null;
			boolean first = true;
			for (Attendance a : attendances) {
				if (a.classId.equals(c.id) && a.stuId.equals(sid)) {
					if (a.date.equals(date)) {
						found = a;
					} else if (a.date.compareTo(date) < 0) {
						first = false;
					}
				}
			}
			if (found == null) {
				found = new Attendance();
				found.id = id();
				found.classId = c.id;
				found.stuId = sid;
				found.date = date;
				attendances.add(found);
			}
			out.add(m("atteId", found.id, "atteDate", date, "atteResult", found.result,
					"attekgIsFirst", first ? "1" : "0", "stuId", s.id, "stuName", s.name, "stuNickname", s.nickName,
					"shImgLarge", s.head, "shImgNormal", s.head, "shImgSmall", s.head));
		}
		return ok(out);
	}

	/** Sets the results; answers the records that failed. */
	Object atteNotice(Req r, Account me) {
		SchoolClass c = cla(r.p("classId"));
		List<String> ids = split(r.p("atteIds")), results = split(r.p("atteResults"));
		List<Object> errors = new ArrayList<>();
		for (int i = 0; i < ids.size(); i++) {
			String id = ids.get(i);
			Attendance found = first(attendances, a -> a.id.equals(id) && a.classId.equals(c.id));
			String result = i < results.size() ? results.get(i) : "";
			boolean left = found != null && !c.studentIds.contains(found.stuId);
			if (found == null || left || !(result.equals("1") || result.equals("2"))) {
				Student s = found == null ? new Student() : stu(found.stuId);
				errors.add(m("atteId", ids.get(i), "stuId", s.id, "stuName", s.name, "stuNickname", s.nickName,
						"errorMsg", found == null ? "考勤记录不存在" : left ? "该学员已不在本班" : "考勤结果错误"));
			} else {
				found.result = result;
			}
		}
		return ok(errors);
	}

	/** Monday..Sunday of the week holding `date`, from lesson days and attendance; counts of that week. */
	Object queryClassStatistics(Req r, Account me) {
		SchoolClass c = cla(r.p("classId"));
		LocalDate day = r.p("date") == null ? LocalDate.now() : LocalDate.parse(r.p("date"));
		LocalDate monday = day.with(DayOfWeek.MONDAY);
		String from = monday.toString(), to = monday.plusDays(6).toString();
		List<Object> week = new ArrayList<>();
		for (int i = 0; i < 7; i++) {
			String d = monday.plusDays(i).toString();
			boolean lesson = c.lessonDates.contains(d);
			int present = 0;
			for (Attendance a : attendances) {
				if (a.classId.equals(c.id) && a.date.equals(d) && "1".equals(a.result)) {
					present++;
				}
			}
			week.add(m("regcCurrDate", d, "weekday", "" + (i + 1), "isExistCourse", lesson ? "1" : "0",
					"startTime", lesson ? LESSON_START : "", "endTime", lesson ? LESSON_END : "",
					"regPersonCount", "" + c.studentIds.size(), "punctualAttendCount", "" + present));
		}
		int bound = 0, binds = 0, replyNum = 0, upsNum = 0, newcomers = 0;
		for (String sid : c.studentIds) {
			Student s = stu(sid);
			binds += s.parentIds.size();
			bound += s.parentIds.isEmpty() ? 0 : 1;
		}
		for (Post p : messages) {
			if (p.classId.equals(c.id) && !"2".equals(p.status)) {
				for (Reply x : replies) {
					if (x.messageId.equals(p.id) && !"2".equals(x.status) && inRange(x.createTime, from, to)) {
						replyNum++;
					}
				}
				for (Ups u : ups) {
					if (u.messageId.equals(p.id) && inRange(u.createTime, from, to)) {
						upsNum++;
					}
				}
			}
		}
		for (ClassApply a : classApplies) {
			if (a.claId.equals(c.id) && a.status == 1 && inRange(a.createTime, from, to)) {
				newcomers++;
			}
		}
		int rate = c.studentIds.isEmpty() ? 0 : bound * 100 / c.studentIds.size();
		return ok(m("classId", c.id, "bindRate", rate + "%", "distinctBind", "" + bound, "totalBind", "" + binds,
				"replyNum", "" + replyNum, "upsNumer", "" + upsNum, "interaction", "" + (replyNum + upsNum),
				"newRegClassCount", "" + newcomers, "turnInClassPersonNum", "0", "turnOutClassPersonNum", "0",
				"exitSchoolNum", "0", "weekAttendanceBeanList", week));
	}

	private static boolean inRange(String time, String from, String to) {
		String d = time.substring(0, 10);
		return d.compareTo(from) >= 0 && d.compareTo(to) <= 0;
	}

	// ------------------------------------------------------------------------------------------ posts

	Object queryMessageList(Req r, Account me) {
		SchoolClass c = cla(r.p("classId"));
		String type = r.p("type"), start = r.p("startTime");
		boolean hidden = "1".equals(r.p("isShowHiden")), mine = "1".equals(r.p("isGetMyself"));
		List<Object> out = new ArrayList<>();
		for (int i = messages.size() - 1; i >= 0 && out.size() < PAGE; i--) {
			Post p = messages.get(i);
			if (!p.classId.equals(c.id) || "2".equals(p.status) || (type != null && !type.equals(p.type))
					|| (start != null && p.createTime.compareTo(start) >= 0)
					|| ("1".equals(p.status) && !hidden && !p.creatorId.equals(me.id))
					|| (mine && !p.creatorId.equals(me.id))) {
				continue;
			}
			out.add(post(p));
		}
		return ok(out);
	}

	Object getMessageById(Req r, Account me) {
		return ok(post(post(r.p("id"))));
	}

	Object addMessage(Req r, Account me) {
		SchoolClass c = cla(r.p("classId"));
		String type = r.need("type", "消息类型不能为空"), unionCheck = r.p("unionCheck");
		failIf(unionCheck != null && first(messages, p -> unionCheck.equals(p.unionCheck)) != null, 90,
				"该消息已提交");
		Post p = new Post();
		p.id = id();
		p.classId = c.id;
		p.type = type;
		p.title = s(r.p("title"));
		p.content = s(r.p("content"));
		p.creatorId = me.id;
		p.range = r.p("range") == null ? "1" : r.p("range");
		p.readerIds = s(r.p("readerIds"));
		p.unionCheck = unionCheck;
		for (int i = 0; r.files.containsKey("picture_" + i); i++) {
			Picture x = new Picture();
			x.id = id();
			x.messageId = p.id;
			x.order = i;
			x.path = store(r.files.get("picture_" + i), "message");
			x.createTime = now();
			p.pics.add(x);
		}
		failIf(p.title.isEmpty() && p.content.isEmpty() && p.pics.isEmpty(), "内容不能为空");
		p.createTime = postTime();
		messages.add(p);
		return ok(post(p));
	}

	Object queryMessagePicList(Req r, Account me) {
		List<Object> out = new ArrayList<>();
		for (Picture x : post(r.p("messageId")).pics) {
			out.add(picture(x));
		}
		return ok(out);
	}

	private Object setStatus(Post p, String status) {
		p.status = status;
		return ok(null);
	}

	Object hideMessage(Req r, Account me) {
		return setStatus(post(r.p("messageId")), "1");
	}

	Object cancleHideMessage(Req r, Account me) {
		return setStatus(post(r.p("messageId")), "0");
	}

	Object deleteMessage(Req r, Account me) {
		return setStatus(post(r.p("messageId")), "2");
	}

	Object replyMessage(Req r, Account me) {
		Post p = post(r.p("messageId"));
		String content = r.need("content", "评论内容不能为空"), unionCheck = r.p("unionCheck");
		failIf(unionCheck != null && first(replies, x -> unionCheck.equals(x.unionCheck)) != null, 90,
				"该评论已提交");
		Reply c = new Reply();
		c.id = id();
		c.messageId = p.id;
		c.rootId = s(r.p("rootId"));
		c.parentId = s(r.p("parentId"));
		c.targetAccountId = s(r.p("targetAccountId"));
		if (has(c.parentId) && !has(c.targetAccountId)) {
			c.targetAccountId = reply(c.parentId).creatorId;
		}
		c.creatorId = me.id;
		c.content = content;
		c.createTime = now();
		c.unionCheck = unionCheck;
		replies.add(c);
		return ok(reply(c));
	}

	Object queryReplyMessageList(Req r, Account me) {
		Post p = post(r.p("messageId"));
		String root = r.p("rootId"), parent = r.p("parentId");
		List<Object> out = new ArrayList<>();
		for (Reply c : replies) {
			if (c.messageId.equals(p.id) && !"2".equals(c.status) && (root == null || root.equals(c.rootId))
					&& (parent == null || parent.equals(c.parentId))) {
				out.add(reply(c));
			}
		}
		return ok(out);
	}

	Object hideReplyMessage(Req r, Account me) {
		reply(r.p("replyId")).status = "1";
		return ok(null);
	}

	Object cancleHideReplyMessage(Req r, Account me) {
		reply(r.p("replyId")).status = "0";
		return ok(null);
	}

	Object deleteReplyMessage(Req r, Account me) {
		reply(r.p("replyId")).status = "2";
		return ok(null);
	}

	Object upsMessage(Req r, Account me) {
		Post p = post(r.p("messageId"));
		failIf(first(ups, u -> u.messageId.equals(p.id) && u.accountId.equals(me.id)) != null, 1, "已经赞过了");
		Ups u = new Ups();
		u.id = id();
		u.messageId = p.id;
		u.accountId = me.id;
		u.createTime = now();
		ups.add(u);
		return ok(ups(u));
	}

	Object cancleUpsMessage(Req r, Account me) {
		Post p = post(r.p("messageId"));
		Ups u = first(ups, x -> x.messageId.equals(p.id) && x.accountId.equals(me.id));
		failIf(u == null, 1, "还没有赞过");
		ups.remove(u);
		return ok(m("cmuId", u.id, "cmuCreatorId", u.accountId, "cmuCreateTime", u.createTime,
				"cmuMessageId", u.messageId));
	}

	Object queryUpsMessageList(Req r, Account me) {
		Post p = post(r.p("messageId"));
		List<Object> out = new ArrayList<>();
		for (Ups u : ups) {
			if (u.messageId.equals(p.id)) {
				out.add(ups(u));
			}
		}
		return ok(out);
	}

	// ------------------------------------------------------------------------------------------ cookbook

	Object addRecipe(Req r, Account me) {
		School s = sch(r.p("schoolId"));
		String start = r.need("start_date", "请选择开始日期"), end = r.need("end_date", "请选择结束日期");
		failIf(start.compareTo(end) > 0, "开始日期不能晚于结束日期");
		Req.Upload u = r.files.get("img");
		failIf(u == null, "请选择食谱图片");
		Recipe x = new Recipe();
		x.id = id();
		x.schoolId = s.id;
		x.startDate = start;
		x.endDate = end;
		x.img = IMG_HOST + store(u, "recipe");
		recipes.add(x);
		return ok(recipe(x));
	}

	/** The latest cookbook of the school (given, or the teacher's) covering meal_date; none → no returnResult. */
	Object getRecipe(Req r, Account me) {
		String date = r.need("meal_date", "请选择日期"), schoolId = r.p("schoolId");
		if (schoolId == null) {
			Staff f = findStaff(r.p("teacherId") == null ? me.teacherId : r.p("teacherId"));
			schoolId = f == null ? me.schoolId : f.schoolId;
		}
		Recipe found = null;
		for (Recipe x : recipes) {
			if (x.schoolId.equals(schoolId) && x.startDate.compareTo(date) <= 0 && x.endDate.compareTo(date) >= 0) {
				found = x;
			}
		}
		return ok(found == null ? null : recipe(found));
	}

	Object delRecipe(Req r, Account me) {
		String id = r.need("arId", "食谱不存在");
		failIf(!recipes.removeIf(x -> x.id.equals(id)), "食谱不存在");
		return ok(null);
	}
}
