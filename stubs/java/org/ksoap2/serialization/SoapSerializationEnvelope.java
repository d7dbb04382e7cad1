// Stand-in for ksoap2-android (org.ksoap2.serialization): writes a SOAP 1.1 request in the .NET style
// (dotNet = true, as every caller sets it) and reads the one result of the response.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {

    public boolean dotNet;

    private SoapObject bodyOut;
    private Object response;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = (SoapObject) soapObject;
    }

    /** The result element's text as a SoapPrimitive; null unless the reply held exactly one text result. */
    public Object getResponse() {
        return response;
    }

    @Override
    public void write(OutputStream out) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"")
                .append(" xmlns:d=\"http://www.w3.org/2001/XMLSchema\"")
                .append(" xmlns:c=\"http://schemas.xmlsoap.org/soap/encoding/\"")
                .append(" xmlns:v=\"").append(ENV).append("\">")
                .append("<v:Header /><v:Body>");
        sb.append('<').append(bodyOut.name).append(" xmlns=\"").append(escape(bodyOut.namespace).replace("\"", "&quot;"))
                .append("\" id=\"o0\" c:root=\"1\">");
        for (PropertyInfo p : bodyOut.properties) {
            Object value = p.getValue();
            sb.append('<').append(p.getName());
            if (value == null) {
                sb.append(" i:null=\"true\" />");
                continue;
            }
            sb.append(" i:type=\"d:").append(xsdType(value)).append("\">")
                    .append(escape(value.toString())).append("</").append(p.getName()).append('>');
        }
        sb.append("</").append(bodyOut.name).append("></v:Body></v:Envelope>");
        out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String xsdType(Object value) {
        if (value instanceof String) {
            return "string";
        } else if (value instanceof Integer) {
            return "int";
        } else if (value instanceof Boolean) {
            return "boolean";
        }
        // A Long value fails here, whereas ksoap2 writes a Long as an xsd long by default.
        throw new RuntimeException("Cannot serialize: " + value);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    @Override
    public void parse(InputStream in) throws IOException {
        response = null;
        Element envelope;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            envelope = factory.newDocumentBuilder().parse(in).getDocumentElement();
        } catch (Exception e) {
            throw new IOException("Unreadable SOAP response: " + e.getMessage(), e);
        }
        if (!ENV.equals(envelope.getNamespaceURI()) || !"Envelope".equals(envelope.getLocalName())) {
            throw new IOException("Not a SOAP 1.1 envelope: " + envelope.getNodeName());
        }
        Element body = null;
        for (Element e : children(envelope)) {
            if (ENV.equals(e.getNamespaceURI()) && "Body".equals(e.getLocalName())) {
                body = e;
            }
        }
        if (body == null || children(body).isEmpty()) {
            return;
        }
        Element wrapper = children(body).get(0);
        if (ENV.equals(wrapper.getNamespaceURI()) && "Fault".equals(wrapper.getLocalName())) {
            // A fault throws IOException here during parsing, whereas ksoap2 keeps it as a
            // SoapFault that getResponse throws.
            throw new IOException("SOAP Fault: " + wrapper.getTextContent().trim());
        }
        List<Element> results = children(wrapper);
        if (results.size() == 1) {
            Element result = results.get(0);
            // A result with child elements leaves response null, whereas ksoap2 returns it as a
            // SoapObject.
            if (children(result).isEmpty() && result.getTextContent().length() > 0) {
                response = new SoapPrimitive(result.getNamespaceURI(), result.getLocalName(), result.getTextContent());
            }
        }
    }

    private static List<Element> children(Element parent) {
        List<Element> list = new ArrayList<Element>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                list.add((Element) n);
            }
        }
        return list;
    }
}
