/*
 * Holds the process-wide context: the system configuration, read afresh from SystemConfigService
 * on each call, and the login session. request builds an HTTP URL from the configured host and
 * port and sends the session token when one is present. It returns the raw response body or throws
 * an IOException, and call wraps that body as a JSONObject.
 */
package unnamed;

import com.jalvonor.object.SystemConfigObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * 程序上下文：系统配置与已登录服务器的会话。服务器接口为 HTTP + JSON。
 */
public final class AppContext {
	/**
	 * Created eagerly, when the class loads.
	 */
	private static final AppContext instance = new AppContext();
	private String user;
	private String token;

	public static AppContext getInstance() {
		return instance;
	}

	public SystemConfigObject getConfig() {
		return SystemConfigService.getInstance().get();
	}

	public String getUser() {
		return user;
	}

	public String getToken() {
		return token;
	}

	public void setSession(String user, String token) {
		this.user = user;
		this.token = token;
	}

	/**
	 * The login state depends only on whether a token is stored, so setSession(user, null) logs
	 * out.
	 */
	public boolean isLoggedIn() {
		return token != null;
	}

	/**
	 * 访问服务器上的一个地址；body 为 null 时发 GET，否则 POST JSON。已登录时带上令牌。
	 * 服务器返回的错误信息（字段 error）作为 IOException 抛出。
	 */
	public byte[] request(String path, JSONObject body) throws IOException {
		// Host and port are read from the configuration on every request, so a changed setting
		// applies to the next call.
		URL url = new URL("http", getConfig().getServerHost(), getConfig().getServerPort(), path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// The connection attempt gives up after 3 seconds and a stalled read after 10; either
		// surfaces as an IOException.
		conn.setConnectTimeout(3000);
		conn.setReadTimeout(10000);
		if (token != null) {
			conn.setRequestProperty("X-Token", token);
		}
		if (body != null) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
		}
		int code = conn.getResponseCode();
		// Responses with codes of 400 and above carry their body on the error stream, which can be
		// null, hence the check below.
		InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		if (in != null) {
			try (InputStream i = in) {
				i.transferTo(data);
			}
		}
		if (code >= 400) {
			String text = data.toString(StandardCharsets.UTF_8);
			// A JSON error body yields its error field, or the whole text if that field is absent.
			// Anything else becomes "HTTP " plus the code, so a plain-text 404 gives "HTTP 404".
			throw new IOException(text.startsWith("{") ? new JSONObject(text).optString("error", text) : "HTTP " + code);
		}
		return data.toByteArray();
	}

	/**
	 * 以 JSON 对象形式返回服务器的应答
	 */
	public JSONObject call(String path, JSONObject body) throws IOException {
		// Decodes the body as UTF-8. A body that is not a JSON object makes the JSONObject
		// constructor throw.
		return new JSONObject(new String(request(path, body), StandardCharsets.UTF_8));
	}
}
