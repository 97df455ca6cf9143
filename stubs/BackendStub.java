// Stand-in for the app's back-end servers, which can't be had here: the ASN SOAP service
// (WebserviceCall and ESIMWebservice), the OTP service, the upload store, the mail/SMS gateway
// and the PHP customer services. One plain HTTP server on 127.0.0.1; the app reaches it as its
// HTTP proxy (http.proxyHost=127.0.0.1, http.proxyPort=PORT), so the URLs in the app stay as
// written. Answers are computed from what it was sent and stored; mails and SMS go to its outbox,
// which is standard output, where each request is printed on one line.
// Run: java stubs/BackendStub.java PORT [DATA_FILE, default stubs/projects.txt]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class BackendStub {
	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	static final Pattern JSON_KEY = Pattern.compile("^\\s*\\{\\s*\"[^\"]*\"\\s*:\\s*\"?([^\",}]*)");

	final List<String[]> projects = new ArrayList<>(); // projectId, project, towerId, tower, flatTypeId, flatType, available
	final List<String[]> users = new ArrayList<>();    // name, e-mail, mobile, type
	final List<String[]> messages = new ArrayList<>(); // text, sender, id, mobile time, type, receiver, server time
	final List<byte[]> files = new ArrayList<>();
	final List<String> extensions = new ArrayList<>();
	final Map<String, List<String>> bodies = new HashMap<>();
	final SecureRandom random = new SecureRandom();

	public static void main(String[] args) throws IOException {
		BackendStub stub = new BackendStub();
		for (String line : Files.readAllLines(Path.of(args.length > 1 ? args[1] : "stubs/projects.txt"))) {
			if (!line.isBlank()) {
				stub.projects.add(line.split("~"));
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", stub::handle);
		server.start();
		System.out.println("BackendStub listening on 127.0.0.1:" + args[0]);
	}

	synchronized void handle(HttpExchange exchange) throws IOException {
		byte[] in = exchange.getRequestBody().readAllBytes();
		String path = exchange.getRequestURI().getPath(), query = exchange.getRequestURI().getQuery();
		int code = 200;
		byte[] out;
		String line;
		try {
			if ("GET".equals(exchange.getRequestMethod())) {
				String name = path.substring(path.lastIndexOf('/') + 1);
				int id = path.startsWith("/uploadresource/files/") ? Integer.parseInt(name.split("\\.")[0]) : 0;
				if (id < 1 || id > files.size() || !name.equals(id + extensions.get(id - 1))) {
					throw new IllegalArgumentException("no such file");
				}
				out = files.get(id - 1);
				line = "GET " + path + " -> " + out.length + " bytes";
			} else if (query != null && query.startsWith("op=")) {
				String body = new String(in, StandardCharsets.UTF_8), answer = php(query.substring(3), body);
				out = answer.getBytes(StandardCharsets.UTF_8);
				line = query.substring(3) + " " + body + " -> " + answer;
			} else {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setNamespaceAware(true);
				Element body = (Element) factory.newDocumentBuilder().parse(new ByteArrayInputStream(in))
						.getElementsByTagNameNS(ENV, "Body").item(0);
				Element op = firstElement(body);
				Map<String, String> p = new LinkedHashMap<>();
				for (Element e = firstElement(op); e != null; e = nextElement(e)) {
					p.put(e.getLocalName(), e.getTextContent());
				}
				String name = op.getLocalName(), answer = soap(name, p, exchange.getRequestHeaders().getFirst("Host"));
				if (answer == null) {
					code = 500;
					out = envelope("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>Unknown operation "
							+ escape(name) + "</faultstring></soap:Fault>");
				} else {
					out = envelope("<" + name + "Response xmlns=\"http://tempuri.org/\"><" + name + "Result>"
							+ escape(answer) + "</" + name + "Result></" + name + "Response>");
				}
				p.replaceAll((k, v) -> v.length() > 80 ? v.substring(0, 20) + "...(" + v.length() + " chars)" : v);
				line = name + " " + p + " -> " + answer;
			}
		} catch (Exception e) {
			code = 404;
			out = ("Not found: " + e.getMessage()).getBytes(StandardCharsets.UTF_8);
			line = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + code + " " + e;
		}
		System.out.println(line);
		exchange.sendResponseHeaders(code, out.length);
		exchange.getResponseBody().write(out);
		exchange.close();
	}

	String soap(String op, Map<String, String> p, String host) {
		switch (op) {
		case "WS_RegisterUsingMob":
			users.add(new String[] { p.get("UName"), p.get("UEmailID"), p.get("UMob"), p.get("UType") });
			return String.valueOf(users.size());
		case "WS_EditRegisterUsingMob": {
			String[] user = user(p.get("userid"));
			if (user == null) {
				return "0";
			}
			user[0] = p.get("UName");
			user[1] = p.get("UEmailID");
			user[2] = p.get("UMob");
			return "1";
		}
		case "WS_Login":
			for (int i = 0; i < users.size(); i++) {
				if (p.get("loginid").equals(users.get(i)[2]) || p.get("loginid").equals(users.get(i)[1])) {
					return String.valueOf(i + 1);
				}
			}
			return "-1";
		case "WS_Dashboard": {
			List<String> known = new ArrayList<>();
			for (String id : p.get("UserIDs").split(",")) {
				if (user(id) != null) {
					known.add(id + "~" + user(id)[0]);
				}
			}
			return String.join("`", known);
		}
		case "WS_UserDetail": {
			String[] user = user(p.get("UserID"));
			return user == null ? "-1" : p.get("UserID") + "~" + String.join("~", user);
		}
		case "WS_SendMessage":
			messages.add(new String[] { p.get("Message"), p.get("FromID"), String.valueOf(messages.size() + 1),
					p.get("MobileTimeStamp"), p.get("Type"), p.get("ToID"), LocalDateTime.now().toString() });
			return String.valueOf(messages.size());
		case "WS_GetMyMessage": {
			List<String> mine = new ArrayList<>();
			for (String[] m : messages) {
				if ((m[1].equals(p.get("UserID")) || m[5].equals(p.get("UserID")))
						&& Integer.parseInt(m[2]) > Integer.parseInt(p.get("MaxDF1"))) {
					mine.add(String.join("~", m));
				}
			}
			return mine.isEmpty() ? "S" : String.join("`", mine);
		}
		case "WS_GetOTP", "WS_SendOtp", "WS_MobileEmailauthentication":
			return String.format("%06d", random.nextInt(1000000));
		case "WS_SendSMS", "WS_SendEmail", "WS_SendBulkEmailSms":
			return "1";
		case "SaveResource":
			files.add(Base64.getMimeDecoder().decode(p.get("ResourceInDocBinaryArray")));
			extensions.add(p.get("fileExtension"));
			return String.valueOf(files.size());
		case "RetrieveResourceDraftInString": {
			int id = Integer.parseInt(p.get("Id"));
			if (id < 1 || id > files.size()) {
				return "-1";
			}
			String[] record = { p.get("Id"), "", "", "", "", "", "", "", "", "", "" };
			record[10] = "http://" + host + "/uploadresource/files/" + id + extensions.get(id - 1);
			return String.join("~", record);
		}
		case "WS_ProjectList":
			return list(0, 1, -1, null, null);
		case "WS_TowerList":
			return list(2, 3, 0, p.get("ProjectID"), null);
		case "WS_FlatTypeListOnTower":
			return list(4, 5, 2, p.get("TowerId"), null);
		case "WS_StatusOfProjectForTable":
			return list(4, 6, 2, p.get("TowerId"), p.get("FlatTypeId"));
		default:
			return null;
		}
	}

	/** "id~name" of the data file's distinct entries whose column `match` is value (and flat type flatType), joined by "`". */
	String list(int id, int name, int match, String value, String flatType) {
		Set<String> entries = new LinkedHashSet<>();
		for (String[] row : projects) {
			if ((match < 0 || row[match].equals(value)) && (flatType == null || row[4].equals(flatType))) {
				entries.add(row[id] + "~" + row[name]);
			}
		}
		return entries.isEmpty() ? "0" : String.join("`", entries);
	}

	String php(String op, String body) {
		Matcher json = JSON_KEY.matcher(body);
		String key = json.find() ? json.group(1) : body.split("~")[0];
		List<String> stored = bodies.computeIfAbsent(key, k -> new ArrayList<>());
		switch (op) {
		case "WS_CoustomerRegistration", "WS_udateCustomer", "WS_Feedback", "WS_updateProfile":
			stored.add(body);
			return "1";
		case "WS_CustomerCount":
			return String.valueOf(stored.size());
		default:
			return stored.isEmpty() ? "0" : String.join("`", stored);
		}
	}

	String[] user(String id) {
		try {
			return users.get(Integer.parseInt(id.trim()) - 1);
		} catch (RuntimeException e) {
			return null;
		}
	}

	static Element firstElement(Node parent) {
		Node n = parent.getFirstChild();
		while (n != null && !(n instanceof Element)) {
			n = n.getNextSibling();
		}
		return (Element) n;
	}

	static Element nextElement(Node node) {
		Node n = node.getNextSibling();
		while (n != null && !(n instanceof Element)) {
			n = n.getNextSibling();
		}
		return (Element) n;
	}

	static byte[] envelope(String body) {
		return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
				+ body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
