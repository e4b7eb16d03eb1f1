// Stand-in for the status host (http://status-host.example/), a server that can't be had here.
// Run: java stubs/StatusHost.java PORT ADDRESS. It serves HTTP on this machine's loopback at PORT and
// answers each GET, whatever its path, with ADDRESS, the base address of the status pages.
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class StatusHost {
	public static void main(String[] args) throws Exception {
		byte[] answer = args[1].getBytes(StandardCharsets.UTF_8);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
	}
}
