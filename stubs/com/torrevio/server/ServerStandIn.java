// Stands in for the app's own server (R.string.server_url + the paths in api/ServerApi), which can't be
// had here: a small in-process HTTP server keeping its data in memory and the uploaded files in a
// temporary folder. Codes and mails are 'sent' by writing them to its log.
package com.torrevio.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.StringJoiner;
import java.util.UUID;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerStandIn {

	private static final Logger LOG = Logger.getLogger(ServerStandIn.class.getName());

	private static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");

	private static HttpServer server;

	private static Path folder;

	private static JSONArray materials;

	private static final Random random = new Random();

	// telephone -> the last code sent to it
	private static final Map<String, String> codes = new HashMap<String, String>();

	// telephone -> {userId, password}
	private static final Map<String, String[]> users = new HashMap<String, String[]>();

	// process n has the id "n" and sits at n - 1
	private static final List<JSONObject> processes = new ArrayList<JSONObject>();

	/**
	 * Starts the server once per JVM on the host and port of serverUrl, e.g. http://localhost:18089.
	 * A port already bound means it runs already (started from another class loader).
	 */
	public static synchronized void start(String serverUrl) {
		if (server != null) {
			return;
		}
		URI uri = URI.create(serverUrl);
		try {
			server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		} catch (BindException e) {
			return;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		try {
			folder = Files.createTempDirectory("server-stand-in");
			materials = new JSONArray(new String(ServerStandIn.class.getResourceAsStream("materials.json")
					.readAllBytes(), StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		server.createContext("/", ServerStandIn::handle);
		server.start();
		LOG.info("serving " + serverUrl + ", files in " + folder);
	}

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		JSONObject reply = null;
		if ("GET".equals(ex.getRequestMethod())) {
			Path file = folder.resolve(Path.of(path).getFileName().toString());
			if (path.startsWith("/files/") && Files.isRegularFile(file)) {
				send(ex, 200, Files.readAllBytes(file), "application/octet-stream");
				return;
			}
		} else {
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			Map<String, String> params = new HashMap<String, String>();
			byte[] file = null;
			try {
				if (type != null && type.startsWith("multipart/")) {
					file = readMultipart(body, type.split("boundary=")[1].split(";")[0], params);
				} else {
					String text = new String(body, StandardCharsets.UTF_8).trim();
					if (text.startsWith("{")) {
						JSONObject json = new JSONObject(text);
						for (Iterator<String> keys = json.keys(); keys.hasNext();) {
							String key = keys.next();
							params.put(key, json.optString(key));
						}
					}
				}
				reply = answer(ex, path, params, file);
			} catch (Exception e) {
				reply = fail("服务器出错: " + e);
			}
		}
		send(ex, reply == null ? 404 : 200, (reply == null ? fail("没有这个地址") : reply).toString()
				.getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
	}

	// the text fields go into params; returns the bytes of the file part, if any
	private static byte[] readMultipart(byte[] body, String boundary, Map<String, String> params) {
		byte[] file = null;
		for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) {
				continue;
			}
			Matcher name = PART_NAME.matcher(part.substring(0, head));
			byte[] value = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			if (part.substring(0, head).contains("filename=")) {
				file = value;
			} else if (name.find()) {
				params.put(name.group(1), new String(value, StandardCharsets.UTF_8));
			}
		}
		return file;
	}

	private static JSONObject answer(HttpExchange ex, String path, Map<String, String> p, byte[] file) throws Exception {
		String phone = p.get("telephone");
		String[] user = users.get(phone);
		boolean codeRight = p.get("code") != null && p.get("code").equals(codes.get(phone));
		switch (path) {
		case "/pic/material/queryAll":
			return ok(materials);
		case "/pic/user/getCode":
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(phone, code);
			LOG.info("code for " + phone + ": " + code);
			return ok(code);
		case "/pic/user/checkCode":
			return codeRight ? ok(null) : fail("验证码错误");
		case "/pic/user/addUser":
			if (!codeRight) {
				return fail("验证码错误");
			}
			if (user != null) {
				return fail("该手机号已注册");
			}
			user = new String[] { String.valueOf(users.size() + 1), p.get("password") };
			users.put(phone, user);
			return ok(new JSONObject().put("userId", user[0]));
		case "/pic/user/login":
			if (user == null || !user[1].equals(p.get("password"))) {
				return fail("手机号或密码错误");
			}
			ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + UUID.randomUUID() + "; Path=/");
			return ok(new JSONObject().put("userId", user[0]));
		case "/pic/user/updatePassword":
			if (!codeRight) {
				return fail("验证码错误");
			}
			if (user == null) {
				return fail("该手机号未注册");
			}
			user[1] = p.get("password");
			return ok(null);
		case "/pic/process/image": {
			String id = String.valueOf(processes.size() + 1);
			JSONObject process = new JSONObject().put("id", id).put("userId", p.get("userId"))
					.put("materialType", p.get("materialId")).put("picRelativePath", store(id + ".png", file))
					.put("processResult", findCircles(file));
			processes.add(process);
			return ok(new JSONObject().put("id", id).put("picRelativePath", process.get("picRelativePath"))
					.put("processResult", process.get("processResult")));
		}
		case "/pic/process/updatePicProcess": {
			JSONObject process = processes.get(Integer.parseInt(p.get("id")) - 1);
			String pic = store(p.get("id") + "-processed.png", file);
			process.put("processResult", p.get("processResult"))
					.put("customResult", p.get("customResult")).put("remark", p.get("remark"))
					.put("processPicRelativePath", pic);
			return ok(new JSONObject().put("processPicRelativePath", pic));
		}
		case "/pic/process/query4Page": {
			JSONArray result = new JSONArray();
			for (JSONObject process : processes) {
				if (process.get("userId").equals(p.get("userId"))) {
					result.put(process);
				}
			}
			return ok(new JSONObject().put("result", result));
		}
		case "/pic/system/sendMail":
			LOG.info("mail: " + p.get("subject") + "\n" + p.get("comment"));
			return ok(null);
		}
		return null;
	}

	private static String store(String name, byte[] file) throws IOException {
		Files.write(folder.resolve(name), file);
		return "/files/" + name;
	}

	/**
	 * The rule of the native library ImgFun: the background is the mean colour of the border
	 * pixels; pixels with |dr|+|dg|+|db| > 120 against it are grouped into 4-connected blobs;
	 * blobs under 20 pixels are dropped; each gives its mean x, mean y and r = round(sqrt(area / pi)).
	 * Returns "x|y|r|x|y|r…" in scan order.
	 */
	private static String findCircles(byte[] image) throws IOException {
		BufferedImage img = ImageIO.read(new ByteArrayInputStream(image));
		int w = img.getWidth(), h = img.getHeight(), n = w * h;
		int[] pix = img.getRGB(0, 0, w, h, null, 0, w);
		long sr = 0, sg = 0, sb = 0, nb = 0;
		for (int i = 0; i < n; i++) {
			if (i < w || i >= n - w || i % w == 0 || i % w == w - 1) {
				sr += pix[i] >> 16 & 255;
				sg += pix[i] >> 8 & 255;
				sb += pix[i] & 255;
				nb++;
			}
		}
		boolean[] fg = new boolean[n];
		for (int i = 0; i < n; i++) {
			fg[i] = Math.abs((pix[i] >> 16 & 255) - (int) (sr / nb)) + Math.abs((pix[i] >> 8 & 255) - (int) (sg / nb))
					+ Math.abs((pix[i] & 255) - (int) (sb / nb)) > 120;
		}
		int[] stack = new int[n];
		StringJoiner circles = new StringJoiner("|");
		for (int i = 0; i < n; i++) {
			if (!fg[i]) {
				continue;
			}
			long area = 0, sx = 0, sy = 0;
			int top = 0, r = 0;
			fg[i] = false;
			stack[top++] = i;
			while (top > 0) {
				int q = stack[--top], x = q % w, y = q / w;
				area++;
				sx += x;
				sy += y;
				if (x > 0 && fg[q - 1]) { fg[q - 1] = false; stack[top++] = q - 1; }
				if (x < w - 1 && fg[q + 1]) { fg[q + 1] = false; stack[top++] = q + 1; }
				if (y > 0 && fg[q - w]) { fg[q - w] = false; stack[top++] = q - w; }
				if (y < h - 1 && fg[q + w]) { fg[q + w] = false; stack[top++] = q + w; }
			}
			if (area < 20) {
				continue;
			}
			while ((r + 0.5) * (r + 0.5) <= area / Math.PI) {
				r++;
			}
			circles.add(sx / area + "|" + sy / area + "|" + r);
		}
		return circles.toString();
	}

	private static JSONObject ok(Object data) throws Exception {
		return new JSONObject().put("success", true).put("message", "").put("data", data);
	}

	private static JSONObject fail(String message) {
		return new JSONObject(Map.of("success", false, "message", message));
	}

	private static void send(HttpExchange ex, int status, byte[] bytes, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}
}
