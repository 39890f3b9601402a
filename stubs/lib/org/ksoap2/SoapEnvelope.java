// Stand-in for ksoap2-android's org.ksoap2.SoapEnvelope: the SOAP envelope that HttpTransportSE
// writes and reads (version, header elements, body out and in). Only what the app uses.
package org.ksoap2;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public abstract class SoapEnvelope {
    /** SOAP 1.1 envelope with the 1999 schema namespaces. */
    public static final int VER10 = 100;
    /** SOAP 1.1 envelope with the 2001 schema namespaces. */
    public static final int VER11 = 110;

    protected static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    protected static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";

    public Element[] headerOut;
    public Object bodyOut;
    /** Set by the app; not written. */
    public String encodingStyle;

    /** The parsed body content: the method's response element, or a SoapFault. */
    protected Object bodyIn;
    protected final int version;
    protected final String xsi;
    protected final String xsd;

    public SoapEnvelope(int version) {
        this.version = version;
        xsi = version == VER10 ? "http://www.w3.org/1999/XMLSchema-instance" : "http://www.w3.org/2001/XMLSchema-instance";
        xsd = version == VER10 ? "http://www.w3.org/1999/XMLSchema" : "http://www.w3.org/2001/XMLSchema";
    }

    public void write(XmlSerializer writer) throws IOException {
        writer.setPrefix("i", xsi);
        writer.setPrefix("d", xsd);
        writer.setPrefix("c", ENC);
        writer.setPrefix("v", ENV);
        writer.startTag(ENV, "Envelope");
        writer.startTag(ENV, "Header");
        if (headerOut != null) {
            for (Element element : headerOut) {
                element.write(writer);
            }
        }
        writer.endTag(ENV, "Header");
        writer.startTag(ENV, "Body");
        writeBody(writer);
        writer.endTag(ENV, "Body");
        writer.endTag(ENV, "Envelope");
    }

    /** Reads the reply up to the first element inside Body, which parseBody turns into bodyIn. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        bodyIn = null;
        int type;
        do {
            type = parser.next();
            if (type == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("no SOAP Body in the reply");
            }
        } while (!(type == XmlPullParser.START_TAG && ENV.equals(parser.getNamespace())
                && "Body".equals(parser.getName())));
        while ((type = parser.next()) != XmlPullParser.END_TAG) {
            if (type == XmlPullParser.START_TAG) {
                bodyIn = parseBody(parser);
                return;
            }
        }
    }

    protected abstract void writeBody(XmlSerializer writer) throws IOException;

    /** Called on the start tag of the body's first element; reads it through its end tag. */
    protected abstract Object parseBody(XmlPullParser parser) throws IOException, XmlPullParserException;
}
