/*
 * Runs JsonProcess and ApiClient calls against a local HttpServer, then checks both what the calls
 * return and the SOAP request they sent. The handler records each request's SOAPAction header and
 * body into fields and answers with whatever status and reply are set at that moment. Each test
 * must therefore set the reply, through answer() or directly, before making a call, and can
 * inspect action and request only after it.
 */
package com.rentano.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rentano.data.Banner;
import com.rentano.data.UserInfo;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The SOAP client and JsonProcess against a tiny in-test server that records the request and sends
 * back a set reply.
 */
@RunWith(RobolectricTestRunner.class)
public class SoapEnvelopeTest {
	private HttpServer server;
	/**
	 * The handler writes action and request on every exchange and reads reply and status, so a
	 * call made before any reply is set has nothing to send back.
	 */
	private String action, request, reply;
	private int status;

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port, and backlog 0 takes the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/servicesweb.php", exchange -> {
			action = exchange.getRequestHeaders().getFirst("SOAPAction");
			request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// The URL carries the chosen port. stop() clears this property so that no later test sees
		// a dead server.
		System.setProperty("forum.server", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	@After
	public void stop() {
		System.clearProperty("forum.server");
		// stop(0) shuts the server down without waiting for open exchanges.
		server.stop(0);
	}

	/** Sets the reply: a PHP SoapServer style envelope whose return part is the answer JSON. */
	private void answer(String json) {
		// Resetting the status here means that answer() after the 500 case makes the next reply
		// succeed again.
		status = 200;
		reply = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:ns1=\"webapi/\"><SOAP-ENV:Body><ns1:xResponse>"
				+ (json == null ? "" : "<return>" + json.replace("&", "&amp;").replace("<", "&lt;") + "</return>")
				+ "</ns1:xResponse></SOAP-ENV:Body></SOAP-ENV:Envelope>";
	}

	@Test
	public void loginReadsTheAnswerEnvelope() {
		answer("{\"Retcode\":\"1\",\"Messagee\":\"登录成功\",\"Content\":[{\"uid\":\"7\",\"username\":\"张三\",\"faceurl\":\"http://x/a&b.png\"}]}");
		// The username holds <, > and &, so the check below can show that the body escapes all
		// three, with > also escaped even though answer() only escapes & and <.
		UserInfo user = JsonProcess.getUserLogin("张<三>&", "pw");
		assertEquals("1", user.getRetcode());
		assertEquals("7", user.getUid());
		assertEquals("张三", user.getUsername());
		assertEquals("http://x/a&b.png", user.getAuthorFace());
		assertEquals("webapi/getUserLogin", action);
		assertTrue(request, request.contains("<v:Header><h0:soap xmlns:h0=\"webapi/\" /></v:Header>"));
		assertTrue(request, request.contains("<n0:getUserLogin xmlns:n0=\"webapi/\"><Username i:type=\"d:string\">张&lt;三&gt;&amp;</Username>"
				+ "<Password i:type=\"d:string\">pw</Password></n0:getUserLogin>"));

		// This is a refused login: Content is an empty string instead of a list, so the retcode
		// and message are read but no uid is set.
		answer("{\"Retcode\":\"0\",\"Messagee\":\"密码错误\",\"Content\":\"\"}");
		user = JsonProcess.getUserLogin("张三", "bad");
		assertEquals("0", user.getRetcode());
		assertEquals("密码错误", user.getMessage());
		assertNull(user.getUid());
	}

	@Test
	public void emptyContentGivesNoList() {
		answer("{\"Retcode\":\"1\",\"Messagee\":\"\",\"Content\":[{\"url\":\"12\",\"pic\":\"p.jpg\",\"title\":\"标题\"}]}");
		// The list is raw, so each element is cast to Banner.
		ArrayList banners = JsonProcess.getBannerList();
		assertEquals("标题", ((Banner) banners.get(0)).getTitle());
		// An empty-string Content yields null, not an empty list.
		answer("{\"Retcode\":\"1\",\"Messagee\":\"\",\"Content\":\"\"}");
		assertNull(JsonProcess.getBannerList());
	}

	@Test
	public void intParameterFaultAndEmptyAnswer() {
		answer("{\"Retcode\":\"1\",\"Messagee\":\"ok\"}");
		// The result is the return text exactly as sent. The request must also carry status 301
		// and ios 0, which none of the arguments supply.
		assertEquals("{\"Retcode\":\"1\",\"Messagee\":\"ok\"}", ApiClient.setImgReplyByTid("3", "hi", "7", new StringBuffer("img|||")));
		assertEquals("webapi/setImgReplyByTid", action);
		assertTrue(request, request.contains("<status i:type=\"d:string\">301</status><ios i:type=\"d:int\">0</ios>"
				+ "<img i:type=\"d:string\">img|||</img>"));

		// A 500 status with a SOAP Fault body makes getTopFlash return null.
		status = 500;
		reply = "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP-ENV:Body><SOAP-ENV:Fault>"
				+ "<faultcode>SOAP-ENV:Server</faultcode><faultstring>broken</faultstring></SOAP-ENV:Fault></SOAP-ENV:Body></SOAP-ENV:Envelope>";
		assertNull(ApiClient.getTopFlash());

		// If the envelope has no return element, getTopFlash gives "" while getBannerList gives
		// null.
		answer(null);
		assertEquals("", ApiClient.getTopFlash());
		assertNull(JsonProcess.getBannerList());
	}
}
