/*
 * Runs sendHttpRequest against a local JDK HttpServer and checks both what the server received and
 * the callback statement the script gets. The handler logs each request as its method, URI, body
 * and X-Key header. The answer arrives on another thread, so reply polls the last statement run
 * until the callback shows up.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;

import com.lanrino.ioioscript.AppRun;
import com.sun.net.httpserver.HttpServer;

import java.net.*;
import java.util.*;

import org.junit.*;

public class HttpRequestTest extends AppRun
{
	private HttpServer server;
	private String base;
	private final List<String> seen = new ArrayList<String>();

	@Before
	public void serve() throws Exception
	{
		// Port 0 lets the system pick a free port, which is read back into base.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			seen.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + new String(ex.getRequestBody().readAllBytes()) + " " + ex.getRequestHeaders().getFirst("X-Key"));
			boolean missing = ex.getRequestURI().getPath().equals("/missing"), head = ex.getRequestMethod().equals("HEAD");
			byte[] reply = (missing ? "nope" : head ? "" : "say \"hi\"\nbye").getBytes();
			// HEAD is answered with length -1 and no body, and /missing is answered with 404 and
			// "nope".
			ex.sendResponseHeaders(missing ? 404 : 200, head ? -1 : reply.length);
			ex.getResponseBody().write(reply);
			ex.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		start("/h.js");
	}

	@After
	public void stop()
	{
		server.stop(0);
	}

	// What the script function fn was given, once the answer has come back
	private String reply(String fn) throws Exception
	{
		// Polls up to 200 times at 50 ms intervals, about ten seconds, and returns null if the
		// callback never runs.
		for (int i = 0; i < 200; i++, Thread.sleep(50))
		{
			String url = lastRun();
			if (url != null && url.contains(fn + "(")) return url;
		}
		return null;
	}

	private static String answer(String fn, int status, String text)
	{
		// The callback gets the status and the body encoded as base64 for atob to decode; the
		// quotes are escaped as the statement is expected to appear in run's output.
		return run(fn + "(" + status + ",atob(\\\"" + Base64.encodeToString(text.getBytes(), Base64.NO_WRAP) + "\\\"))");
	}

	@Test
	public void requestsReachTheServerAndTheAnswerTheScript() throws Exception
	{
		String text = "say \"hi\"\nbye";
		b.sendHttpRequest("GET", base, "/get", "a=1|b==2|c", "OnGet", "X-Key=v=");
		assertEquals(answer("OnGet", 200, text), reply("OnGet"));
		b.sendHttpRequest("Post", base, "/post", "a=1", "OnPost", "");
		assertEquals(answer("OnPost", 200, text), reply("OnPost"));
		b.sendHttpRequest("put", base, "/put", "c=3", "OnPut", "X-Key=w");
		assertEquals(answer("OnPut", 200, text), reply("OnPut"));
		b.sendHttpRequest("delete", base, "/del", "", "OnDel", null);
		assertEquals(answer("OnDel", 200, text), reply("OnDel"));
		b.sendHttpRequest("head", base, "/head", null, "OnHead", "");
		assertEquals(answer("OnHead", 200, ""), reply("OnHead"));
		// Parameters are split at | and then at their first =, so b==2 is sent as b=%3D2 and a
		// bare c as c=; GET, DELETE and HEAD put them in the query, POST and PUT in the body, and
		// the header option splits the same way, keeping v=.
		assertEquals(List.of("GET /get?a=1&b=%3D2&c=  v=", "POST /post a=1 null", "PUT /put c=3 w", "DELETE /del?  null", "HEAD /head?  null"), seen);
	}

	@Test
	public void errorsReachTheScript() throws Exception
	{
		b.sendHttpRequest("get", base, "/missing", "", "OnMissing", "");
		assertEquals(answer("OnMissing", 404, "nope"), reply("OnMissing"));
		// Opening and then closing a server socket yields a port with nothing listening, so the
		// request fails and the callback gets status 0.
		ServerSocket free = new ServerSocket(0);
		free.close();
		b.sendHttpRequest("get", "http://127.0.0.1:" + free.getLocalPort(), "/", "", "OnDown", "");
		assertTrue(reply("OnDown").startsWith(run("OnDown(0,atob(").replace("\")", "")));
		try
		{
			// An unsupported method name throws at once instead of reaching the callback.
			b.sendHttpRequest("patch", base, "/", "", "OnReply", "");
			fail();
		}
		catch (Exception e) { assertEquals("Unknown HTTP request type", e.getMessage()); }
	}
}
