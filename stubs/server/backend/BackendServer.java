/*
 * Answers each HTTP request by the last path segment, lowercased: handle decodes the query,
 * form-decoding only for the calls it names, then calls answer while holding the class lock that
 * start, stop and clear also take, so the static maps change one request at a time. A
 * JSONException becomes a Failed result, and every reply has status 200, with an empty body sent
 * as no body. Members are keyed by phone and children by their member's phone, so changeLogin
 * moves both entries to the new phone. The age-based growth answers read their figures from Norms.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stands in for the app's backend at apps.service.example (members, children, measurements,
 * growth norms) and for its SMS and e-mail senders, which here print each temporary password and
 * auth number to {@link #out}. It keeps everything in memory and answers every call the app
 * makes as ../shared/backend-contract.md describes. It listens on 127.0.0.1:80; the app reaches
 * it through the hosts file stubs/hosts given to the JVM as -Djdk.net.hosts.file.
 */
public final class BackendServer {

	/** Where the SMS and e-mail stand-ins print what they would send. */
	public static PrintStream out = System.out;

	public static final class Member {
		public String phone, password, email = "", uid;
		public boolean temp;
		public String birth = "", name = "", nickname = "", height = "", age = "", gender = "";
	}

	public static final class Measure {
		public String date, height, weight;
	}

	public static final class Child {
		public String name, gender, birth;
		public final List<Measure> rows = new ArrayList<Measure>();
	}

	private static HttpServer server;
	private static final SecureRandom random = new SecureRandom();
	public static final Map<String, Member> members = new LinkedHashMap<String, Member>();
	/** Children per member phone, in the order they were added. */
	public static final Map<String, List<Child>> children = new HashMap<String, List<Child>>();
	/** Pending auth numbers, keyed by new phone + " " + old phone. */
	static final Map<String, String> authNumbers = new HashMap<String, String>();

	private BackendServer() {
	}

	public static synchronized void start() throws IOException {
		if (server != null)
			return;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", BackendServer::handle);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	/** Forgets every member, child and pending auth number. */
	public static synchronized void clear() {
		members.clear();
		children.clear();
		authNumbers.clear();
	}

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getRawPath();
		String raw = ex.getRequestURI().getRawQuery();
		String body;
		String type = "application/json; charset=utf-8";
		synchronized (BackendServer.class) {
			if (path.endsWith(".html")) {
				type = "text/html; charset=utf-8";
				body = "<html><body><h1>" + (path.contains("privacy") ? "Privacy policy" : "Terms of service") + "</h1></body></html>";
			} else {
				String call = path.substring(path.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT);
				// HttpRequest's direct calls form-encode their query; AQuery's calls send it as typed,
				// but for passwords, which the app form-encodes itself.
				boolean direct = call.startsWith("getjsonto") && !call.startsWith("getjsontochilddatamanage");
				boolean form = direct || call.equals("act_getjsontologinsystem") || call.startsWith("setupdate_pwd");
				Map<String, String> q = query(raw, form);
				if (direct && q.containsKey("child_name"))
					q.put("child_name", decode(q.get("child_name"), true));
				try {
					body = answer(call, q, ex.getRequestBody());
				} catch (JSONException e) {
					body = result("0", "Failed");
				}
			}
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	public static String answer(String call, Map<String, String> q, InputStream in) throws IOException, JSONException {
		String code = q.getOrDefault("code", "");
		switch (call) {
		case "getjsontomemberexist":
			return memberCheck(members.get(code));
		case "setjsontonewuserdata":
			return register(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
		case "act_getjsontologinsystem":
			return login(members.get(q.get("telhp")), q.get("loginpwd"));
		case "setupdate_temppwd":
			return tempPassword(members.get(q.get("telhp")), q.get("Lang"));
		case "setupdate_pwd": {
			Member m = members.get(q.get("telhp"));
			if (m == null)
				return result("0", "Failed");
			m.password = q.get("loginpwd");
			m.temp = false;
			return result("1", "Success");
		}
		case "setupdate_pwd2": {
			Member m = byUid(q.get("uid"));
			if (m == null || !m.password.equals(q.get("oldpwd")))
				return result("0", "Failed");
			m.password = q.get("newpwd");
			return result("1", "Success");
		}
		case "setupdate_authnum":
			return authNumber(q.get("telhp"), q.get("oldtelhp"), q.get("Email"));
		case "setupdate_loginid":
			return changeLogin(q.get("telhp"), q.get("oldtelhp"), q.getOrDefault("authnum", ""));
		case "setupdate_userinfoextend": {
			Member m = byUid(q.get("uid"));
			if (m == null)
				return result("0", "Failed");
			m.gender = q.get("gender");
			m.height = q.get("height");
			m.age = q.get("age");
			m.name = q.get("name");
			m.email = q.get("email");
			m.birth = q.get("birth");
			m.nickname = q.get("nickname");
			return result("1", "Success");
		}
		case "getjsontogetchildlist":
			return childList(code);
		case "getjsontogetchildgrowth": {
			Child c = child(code, q.get("child_name"));
			return c == null ? "[]" : rows(c, c.rows);
		}
		case "getjsontonewchilddata": {
			if (child(code, q.get("child_name")) != null)
				return rowResult("0");
			Child c = new Child();
			c.name = q.get("child_name");
			c.gender = q.get("child_gender");
			c.birth = q.get("child_birth");
			children.computeIfAbsent(code, k -> new ArrayList<Child>()).add(c);
			addRow(c, q);
			return rowResult("1");
		}
		case "getjsontonewchildinfo": {
			Child c = child(code, q.get("child_name"));
			if (c == null)
				return rowResult("0");
			addRow(c, q);
			return rowResult("1");
		}
		case "getjsontodeletechild": {
			Child c = child(code, q.get("child_name"));
			if (c != null)
				children.get(code).remove(c);
			return rowResult(c == null ? "0" : "1");
		}
		case "getjsontochilddatamanageupdate":
			return updateRow(code, q);
		case "getjsontochilddatamanagedelete": {
			Child c = child(code, q.get("child_name"));
			Measure m = c == null ? null : row(c, q.get("datetimes"));
			if (m == null)
				return rowResult("0");
			c.rows.remove(m);
			if (c.rows.isEmpty())
				children.get(code).remove(c);
			return rowResult("1");
		}
		case "getjsontogetavgvallocal":
			return normalValues(child(code, q.get("child_name")), q.get("child_age"));
		case "getjsontogetchildnormalval":
			return ranking(child(code, q.get("child_name")), q.get("sel_met"));
		case "getjsontogetbmivallocal":
			return bmiClass(q);
		default:
			return result("0", "Unknown call");
		}
	}

	// ---------------------------------------------------------------- members

	private static final String[] MEMBER_KEYS = {"ErrCode", "USer_Health_His", "USer_PrivateBody",
			"USer_Ranking_Con", "USer_Ranking_His", "USer_logincnt", "User_Addr", "User_AddrDetail", "User_Age",
			"User_Birth", "User_CenterName", "User_Cid", "User_CountryCode", "User_DateTime", "User_Email",
			"User_Gender", "User_HPNum", "User_Height", "User_IP", "User_LoginID", "User_LoginPWD", "User_Name",
			"User_NickName", "User_Num", "User_PostNum", "User_TelNum", "User_Uid"};

	/** The member record in the app's key order, with no comma inside a value. */
	static String memberCheck(Member m) {
		Map<String, String> v = new HashMap<String, String>();
		if (m != null) {
			v.put("User_Age", m.age);
			v.put("User_Birth", m.birth);
			v.put("User_Email", m.email);
			v.put("User_Gender", m.gender);
			v.put("User_HPNum", m.phone);
			v.put("User_Height", m.height);
			v.put("User_LoginID", m.phone);
			v.put("User_Name", m.name);
			v.put("User_NickName", m.nickname);
			v.put("User_Uid", m.uid);
		}
		StringBuilder sb = new StringBuilder("{");
		for (String key : MEMBER_KEYS) {
			String value = v.getOrDefault(key, "").replace(",", " ");
			sb.append(JSONObject.quote(key)).append(':');
			sb.append(key.startsWith("USer_") && key.endsWith("His") || key.equals("USer_PrivateBody") ? "false" : JSONObject.quote(value));
			sb.append(',');
		}
		sb.setCharAt(sb.length() - 1, '}');
		return sb.toString();
	}

	public static String register(JSONObject o) throws JSONException {
		String phone = o.optString("User_LoginID");
		if (!phone.isEmpty() && !members.containsKey(phone)) {
			Member m = new Member();
			m.phone = phone;
			m.password = o.optString("User_LoginPWD");
			m.email = o.optString("User_Email");
			m.uid = UUID.randomUUID().toString().replace("-", "");
			m.birth = o.optString("User_Birth");
			m.name = o.optString("User_Name");
			m.nickname = o.optString("User_NickName");
			m.height = o.optString("User_Height");
			m.age = o.optString("User_Age");
			m.gender = o.optString("User_Gender");
			members.put(phone, m);
		}
		return result("1", "Success");
	}

	public static String login(Member m, String password) throws JSONException {
		JSONObject o = new JSONObject();
		boolean ok = m != null && m.password.equals(password);
		o.put("Result", ok ? "1" : "0");
		o.put("UID", ok ? m.uid : "");
		o.put("StrBirth", ok ? m.birth : "");
		o.put("StrEmail", ok ? m.email : "");
		o.put("StrName", ok ? m.name : "");
		o.put("UserNickname", ok ? m.nickname : "");
		o.put("Height", ok ? m.height : "");
		o.put("Age", ok ? m.age : "");
		o.put("Gender", ok ? m.gender : "");
		o.put("IsTempPWD", ok && m.temp ? "1" : "0");
		return o.toString();
	}

	static String tempPassword(Member m, String lang) {
		if (m == null)
			return result("0", "Failed");
		m.password = String.format("%08d", random.nextInt(100000000));
		m.temp = true;
		String to = "ko".equals(lang) || m.email.isEmpty() ? "SMS to " + m.phone : "e-mail to " + m.email;
		out.println("[" + to + "] temporary password: " + m.password);
		return result("1", "Success");
	}

	static String authNumber(String phone, String oldPhone, String email) {
		if (phone == null || phone.isEmpty() || !members.containsKey(oldPhone))
			return result("0", "Failed");
		String number = String.format("%06d", random.nextInt(1000000));
		authNumbers.put(phone + " " + oldPhone, number);
		out.println("[SMS to " + phone + (email == null || email.isEmpty() ? "" : ", e-mail to " + email) + "] auth number: " + number);
		return result("1", "Success");
	}

	static String changeLogin(String phone, String oldPhone, String authnum) {
		if (members.containsKey(phone))
			return result("0", "Exist Number");
		if (authnum.isEmpty())
			return result("0", "Not Exist");
		if (!authnum.equals(authNumbers.get(phone + " " + oldPhone)) || !members.containsKey(oldPhone))
			return result("0", "Failed");
		authNumbers.remove(phone + " " + oldPhone);
		Member m = members.remove(oldPhone);
		m.phone = phone;
		members.put(phone, m);
		List<Child> list = children.remove(oldPhone);
		if (list != null)
			children.put(phone, list);
		return result("1", "Success");
	}

	static Member byUid(String uid) {
		for (Member m : members.values())
			if (m.uid.equals(uid))
				return m;
		return null;
	}

	// ---------------------------------------------------------------- children

	static Child child(String code, String name) {
		for (Child c : children.getOrDefault(code, new ArrayList<Child>()))
			if (c.name.equals(name))
				return c;
		return null;
	}

	static Measure row(Child c, String date) {
		for (Measure m : c.rows)
			if (m.date.equals(date))
				return m;
		return null;
	}

	static void addRow(Child c, Map<String, String> q) {
		Measure m = new Measure();
		m.date = q.get("masure_date");
		m.height = q.get("child_height");
		m.weight = q.get("child_weight");
		c.rows.add(m);
		c.rows.sort((a, b) -> a.date.compareTo(b.date));
	}

	static String updateRow(String code, Map<String, String> q) throws JSONException {
		Child c = child(code, q.get("child_name"));
		Measure m = c == null ? null : row(c, q.get("child_measuredate"));
		String newName = q.get("child_name_second");
		if (m == null || (!newName.equals(c.name) && child(code, newName) != null))
			return rowResult("0");
		m.height = q.get("child_height");
		m.weight = q.get("child_weight");
		m.date = q.get("child_measuredate_second");
		c.rows.sort((a, b) -> a.date.compareTo(b.date));
		c.name = newName;
		c.gender = q.get("child_gender");
		c.birth = q.get("child_birth").substring(0, 10) + " 00:00:00";
		return rowResult("1");
	}

	/** Each child with its latest measurement, or an empty body when there is none. */
	static String childList(String code) throws JSONException {
		List<Child> list = children.getOrDefault(code, new ArrayList<Child>());
		if (list.isEmpty())
			return "";
		List<String> items = new ArrayList<String>();
		for (Child c : list) {
			Measure last = c.rows.get(c.rows.size() - 1);
			JSONObject o = rowObject(c.name, c, last);
			o.put("CHILD_GENDER", c.gender);
			o.put("RESULT", "1");
			items.add(o.toString());
		}
		return "[" + String.join(",", items) + "]";
	}

	static JSONObject rowObject(String first, Child c, Measure m) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("CHILD_NAME", first);
		o.put("CHILD_BIRTH", c.birth);
		o.put("CHILD_AGE", ageCode(months(c.birth, m.date)));
		o.put("CHILD_HEIGHT", m.height);
		o.put("CHILD_WEIGHT", m.weight);
		o.put("MASURE_DATE", m.date);
		return o;
	}

	static String rows(Child c, List<Measure> rows) throws JSONException {
		List<String> items = new ArrayList<String>();
		for (Measure m : rows)
			items.add(rowObject(c.name, c, m).toString());
		return "[" + String.join(",", items) + "]";
	}

	static String rowResult(String result) {
		return "[{\"RESULT\":\"" + result + "\"}]";
	}

	static String result(String result, String msg) {
		return "{\"Result\":\"" + result + "\",\"Msg\":\"" + msg + "\"}";
	}

	// ---------------------------------------------------------------- norms

	/** Whole months from a yyyy-MM-dd… birth date to a yyyy-MM-dd… date. */
	static int months(String birth, String date) {
		int m = (Integer.parseInt(date.substring(0, 4)) - Integer.parseInt(birth.substring(0, 4))) * 12
				+ Integer.parseInt(date.substring(5, 7)) - Integer.parseInt(birth.substring(5, 7));
		return Integer.parseInt(date.substring(8, 10)) < Integer.parseInt(birth.substring(8, 10)) ? m - 1 : m;
	}

	/** Years and months as Y.MM, for example 7 years 5 months is 7.05. */
	static String ageCode(int months) {
		return String.format(Locale.US, "%d.%02d", months / 12, months % 12);
	}

	/** child_age is whole years from 3, or under 3 a month code 0.MM (total months / 100). */
	static String normalValues(Child c, String age) {
		if (c == null || age == null)
			return "[]";
		double a = Double.parseDouble(age);
		int months = a < 1 ? (int) Math.round(a * 100) : (int) a * 12;
		String values = Norms.normalValues("M".equals(c.gender), months);
		return values == null ? "[]" : "[" + values + "]";
	}

	/** The child's rows for the ranking chart, CHILD_NAME holding the gender. */
	static String ranking(Child c, String selMet) throws JSONException {
		if (c == null)
			return "[]";
		List<String> items = new ArrayList<String>();
		for (Measure m : c.rows) {
			int months = months(c.birth, m.date);
			boolean inRange = "0".equals(selMet) ? months < 36 : months >= 24 && months < 19 * 12;
			if (inRange)
				items.add(rowObject(c.gender, c, m).toString());
		}
		if (items.isEmpty())
			items.add(rowObject(c.gender, c, c.rows.get(c.rows.size() - 1)).toString());
		return "[" + String.join(",", items) + "]";
	}

	/** The BMI class, quoted: "0" to "3", or "-1" where it is unknown. */
	static String bmiClass(Map<String, String> q) {
		double months = Double.parseDouble(q.getOrDefault("child_months", "-1"));
		double years = Double.parseDouble(q.getOrDefault("child_age", "-1"));
		int m = months >= 0 ? (int) months : years >= 0 ? (int) (years * 12) : -1;
		double bmi = Double.parseDouble(q.getOrDefault("child_bmi", "0"));
		return "\"" + Norms.bmiClass("M".equals(q.get("child_gender")), m, bmi) + "\"";
	}

	// ---------------------------------------------------------------- query decoding

	static Map<String, String> query(String raw, boolean form) {
		Map<String, String> q = new HashMap<String, String>();
		if (raw == null)
			return q;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				q.put(decode(pair.substring(0, eq), form), decode(pair.substring(eq + 1), form));
		}
		return q;
	}

	/** Percent-decodes to UTF-8; a form-encoded value also turns '+' into a space. */
	static String decode(String s, boolean form) {
		byte[] in = s.getBytes(StandardCharsets.ISO_8859_1);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int i = 0; i < in.length; i++) {
			if (in[i] == '%' && i + 2 < in.length) {
				bytes.write(Integer.parseInt(new String(in, i + 1, 2, StandardCharsets.ISO_8859_1), 16));
				i += 2;
			} else
				bytes.write(form && in[i] == '+' ? ' ' : in[i]);
		}
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}
}
