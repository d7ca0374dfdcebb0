// Stand-in for the ksoap2 client's org.ksoap2.serialization.SoapSerializationEnvelope (ksoap2 is not
// served): writes the request envelope and reads the answer string or a fault from the reply.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.kxml2.kdom.Element;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
	public Element[] headerOut;
	public Object bodyOut;
	/** bodyIn: the answer text, or the fault */
	private Object bodyIn;
	private final String xsi;
	private final String xsd;

	/** VER10 is SOAP 1.0 (1999 XML Schema namespaces); VER11 is SOAP 1.1. */
	public SoapSerializationEnvelope(int version) {
		String schema = version == VER10 ? "http://www.w3.org/1999/" : "http://www.w3.org/2001/";
		xsi = schema + "XMLSchema-instance";
		xsd = schema + "XMLSchema";
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The answer text, or null when the answer holds none. */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		return bodyIn;
	}

	/** The request envelope as XML text. */
	public String write() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<v:Envelope xmlns:i=\"").append(xsi).append("\" xmlns:d=\"").append(xsd)
				.append("\" xmlns:c=\"").append(ENC).append("\" xmlns:v=\"").append(ENV).append("\">");
		xml.append("<v:Header>");
		for (int n = 0; headerOut != null && n < headerOut.length; n++) {
			xml.append("<h").append(n).append(':').append(headerOut[n].getName()).append(" xmlns:h").append(n)
					.append("=\"").append(escape(headerOut[n].getNamespace())).append("\" />");
		}
		xml.append("</v:Header><v:Body>");
		SoapObject request = (SoapObject) bodyOut;
		xml.append("<n0:").append(request.name).append(" xmlns:n0=\"").append(escape(request.namespace))
				.append("\">");
		for (int n = 0; n < request.names.size(); n++) {
			String name = request.names.get(n);
			Object value = request.values.get(n);
			xml.append('<').append(name);
			if (value == null) {
				xml.append(" i:null=\"true\" />");
			} else {
				xml.append(" i:type=\"d:").append(value instanceof Integer ? "int" : "string").append("\">")
						.append(escape(value.toString())).append("</").append(name).append('>');
			}
		}
		xml.append("</n0:").append(request.name).append("></v:Body></v:Envelope>");
		return xml.toString();
	}

	/**
	 * Reads a reply: the text of the first child of the Body's first element becomes the answer,
	 * and a Fault becomes a SoapFault that getResponse() throws.
	 */
	public void parse(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(in, null);
		bodyIn = null;
		int body = -1;
		boolean fault = false;
		String faultString = "";
		for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			int depth = parser.getDepth();
			if (body < 0) {
				if (parser.getName().equals("Body")) {
					body = depth;
				}
			} else if (depth == body + 1) {
				fault = parser.getName().equals("Fault");
			} else if (depth == body + 2 && !fault) {
				bodyIn = parser.nextText();
				return;
			} else if (depth == body + 2 && parser.getName().equals("faultstring")) {
				faultString = parser.nextText();
			}
		}
		if (body < 0) {
			throw new XmlPullParserException("no SOAP Body in the reply");
		}
		if (fault) {
			bodyIn = new SoapFault(faultString);
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
