package com.velbetia.backend;

import com.velbetia.TestBackend;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/** Calls the backend stand-in the way SoapUtils does (SOAP 1.1 POST) and returns METHODResult's text. */
final class Soap {

	private Soap() {
	}

	/** params: name, value, name, value, ... */
	static String call(String method, Object... params) throws Exception {
		TestBackend.ensureStarted();
		StringBuilder body = new StringBuilder("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><")
				.append(method).append(" xmlns=\"http://tempuri.org/\">");
		for (int i = 0; i < params.length; i += 2) {
			body.append('<').append(params[i]).append('>').append(params[i + 1] == null ? "" : params[i + 1])
					.append("</").append(params[i]).append('>');
		}
		body.append("</").append(method).append("></soap:Body></soap:Envelope>");
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + TestBackend.PORT + "/service").openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		c.setRequestProperty("SOAPAction", "\"http://tempuri.org/" + method + "\"");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Document doc = f.newDocumentBuilder().parse(c.getInputStream());
		return doc.getElementsByTagNameNS("http://tempuri.org/", method + "Result").item(0).getTextContent();
	}
}
