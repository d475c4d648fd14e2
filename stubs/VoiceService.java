// Stand-in for the call-back voice service's web API, not the real service: it keeps no
// accounts, money or calls. Each GET on a path that ApiConfig's API constants name is
// answered with ReturnData JSON made from the request: code 0, the path as msg, the
// parameters as data. Any other path gets 404. Start: java stubs/VoiceService.java <port>
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public class VoiceService {

	static final List<String> PATHS = Arrays.asList("/webapi/geticode.jsp", "/webapi/usermanager.jsp",
			"/webapi/userlogin.jsp", "/webapi/usereg.jsp", "/webapi/webcall.jsp", "/webapi/getmoney.jsp",
			"/webapi/listcdr.jsp", "/webapi/paylist.jsp", "/webapi/updateinfo.xml",
			"/agentpoint/webapi/userrechargeplan.do", "/agentpoint/webapi/createrechargeorder.do");

	static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	static String decode(String s) throws IOException {
		return URLDecoder.decode(s, "UTF-8");
	}

	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			String query = exchange.getRequestURI().getRawQuery();
			StringBuilder data = new StringBuilder();
			for (String pair : query == null ? new String[0] : query.split("&")) {
				String[] kv = pair.split("=", 2);
				data.append(data.length() == 0 ? "" : ",").append(quote(decode(kv[0])))
						.append(':').append(quote(kv.length > 1 ? decode(kv[1]) : ""));
			}
			boolean known = PATHS.contains(path);
			byte[] body = (known ? "{\"code\":0,\"msg\":" + quote(path) + ",\"data\":{" + data + "}}" : "not found")
					.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(known ? 200 : 404, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.out.println("voice service stand-in on http://127.0.0.1:" + args[0]);
	}
}
