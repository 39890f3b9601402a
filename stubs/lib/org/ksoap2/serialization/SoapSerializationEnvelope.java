// Stand-in for ksoap2-android's org.ksoap2.serialization.SoapSerializationEnvelope: writes the
// request SoapObject as the body (each property a typed string child, null as a nil element) and
// reads the reply body into SoapObject / SoapPrimitive values.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** True: the parameters are qualified with the method's namespace, as .NET services read them. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /**
     * The first child of the method's response element (the XxxResult element), or null when there
     * is none. Throws the reply's SOAP Fault.
     */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        if (!(bodyIn instanceof SoapObject) || ((SoapObject) bodyIn).getPropertyCount() == 0) {
            return null;
        }
        return ((SoapObject) bodyIn).getProperty(0);
    }

    @Override
    protected void writeBody(XmlSerializer writer) throws IOException {
        SoapObject body = (SoapObject) bodyOut;
        String namespace = body.getNamespace();
        String childNamespace = dotNet ? namespace : "";
        if (dotNet) {
            writer.setPrefix("", namespace);
        }
        writer.startTag(namespace, body.getName());
        for (int i = 0; i < body.getPropertyCount(); i++) {
            Object value = body.getProperty(i);
            writer.startTag(childNamespace, body.getPropertyName(i));
            if (value == null) {
                writer.attribute(xsi, version == VER10 ? "null" : "nil", "true");
            } else {
                writer.attribute(xsi, "type", "d:string");
                writer.text(value.toString());
            }
            writer.endTag(childNamespace, body.getPropertyName(i));
        }
        writer.endTag(namespace, body.getName());
    }

    @Override
    protected Object parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        boolean fault = ENV.equals(parser.getNamespace()) && "Fault".equals(parser.getName());
        Object body = readElement(parser);
        if (fault) {
            SoapObject f = body instanceof SoapObject ? (SoapObject) body : new SoapObject(ENV, "Fault");
            return new SoapFault(f.hasProperty("faultcode") ? f.getPropertyAsString("faultcode") : null,
                    f.hasProperty("faultstring") ? f.getPropertyAsString("faultstring") : null);
        }
        return body;
    }

    /**
     * Reads the element at the parser's start tag through its end tag: nil gives null, child
     * elements a SoapObject, text only a SoapPrimitive, nothing an empty SoapObject "anyType".
     */
    private static Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        String namespace = parser.getNamespace();
        String name = parser.getName();
        boolean nil = false;
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String attribute = parser.getAttributeName(i);
            if (("nil".equals(attribute) || "null".equals(attribute)) && "true".equals(parser.getAttributeValue(i))) {
                nil = true;
            }
        }
        SoapObject object = null;
        StringBuilder text = new StringBuilder();
        int type;
        while ((type = parser.next()) != XmlPullParser.END_TAG) {
            if (type == XmlPullParser.START_TAG) {
                if (object == null) {
                    object = new SoapObject(namespace, name);
                }
                String childName = parser.getName();
                object.addProperty(childName, readElement(parser));
            } else if (type == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (type == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of the reply");
            }
        }
        if (nil) {
            return null;
        }
        if (object != null) {
            return object;
        }
        if (text.toString().trim().length() > 0) {
            return new SoapPrimitive(namespace, name, text.toString());
        }
        return new SoapObject(namespace, "anyType");
    }
}
