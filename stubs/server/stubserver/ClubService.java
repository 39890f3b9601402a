/*
 * Stand-in for the club's .NET SOAP web service (TrainerService.asmx) that the app calls through
 * ksoap2: a small SOAP 1.1 server on 127.0.0.1, at the port and path of service_url in
 * src/main/res/values/settings.xml, checking the MySoapHeader pair named there. It answers each
 * method from in-memory data loaded from stubs/server/seed.xml, and serves the placeholder images
 * of stubs/server/images/ at the paths of image_url and image_url2.
 * Run: mvn -B -q test-compile exec:java -Dexec.mainClass=stubserver.ClubService -Dexec.classpathScope=test
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class ClubService {

    /** A SOAP method: gives the XML inside {@code <MethodResult>} (see {@link Reply}). */
    public interface Method {
        String call(Request r) throws Exception;
    }

    /** A method whose reply is JSON (read by SoapUtil.getJsonFormal): gives the value to write. */
    public interface JsonMethod {
        Object call(Request r) throws Exception;
    }

    /** Folder of seed.xml and images/ (relative to the project directory). */
    static final File HOME = new File("stubs/server");
    static final File SETTINGS = new File("src/main/res/values/settings.xml");

    private static final Map<String, Method> METHODS = new HashMap<>();

    // One line per area: each class registers its methods with add/addJson.
    static {
        SignInMethods.register();
        ScanMethods.register();
        ClassCardMethods.register();
        PayMethods.register();
        CardMethods.register();
        SubjectMethods.register();
        TaskMethods.register();
    }

    private static Map<String, String> settings = new HashMap<>();
    private static HttpServer server;

    private ClubService() {
    }

    public static void add(String name, Method m) {
        METHODS.put(name, m);
    }

    /** Registers a JSON method; a bad token gets {"value":2,"errormessage":"token失效","result":null}. */
    public static void addJson(String name, JsonMethod m) {
        add(name, r -> {
            try {
                return Reply.json(m.call(r));
            } catch (Request.TokenInvalid e) {
                return Reply.json(Reply.obj("value", 2, "errormessage", "token失效", "result", null));
            }
        });
    }

    /** Starts the server with fresh data from the seed (a running one is stopped first). */
    public static synchronized void start() throws Exception {
        stop();
        settings = readSettings();
        URL url = new URL(settings.get("service_url"));
        Db.load(new File(HOME, "seed.xml"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
        server.createContext(url.getPath(), ClubService::soap);
        server.createContext(new URL(settings.get("image_url")).getPath(), ClubService::image);
        server.createContext(new URL(settings.get("image_url2")).getPath(), ClubService::image);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Club web-service stand-in at " + setting("service_url") + " (Ctrl-C stops it)");
        Thread.currentThread().join();
    }

    /** A value of settings.xml by name (service_url, service_namespace, image_url, ...). */
    public static String setting(String name) {
        return settings.get(name);
    }

    private static Map<String, String> readSettings() throws Exception {
        Map<String, String> s = new HashMap<>();
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(SETTINGS).getDocumentElement();
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                s.put(((Element) n).getAttribute("name"), n.getTextContent().trim());
            }
        }
        return s;
    }

    private static final class Fault extends Exception {
        final String code;

        Fault(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static void soap(HttpExchange ex) throws IOException {
        int status = 200;
        String body;
        try {
            body = handle(ex);
        } catch (Fault f) {
            status = 500;
            body = fault(f.code, f.getMessage());
        } catch (Exception e) {
            status = 500;
            body = fault("soap:Server", String.valueOf(e));
        }
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String fault(String code, String message) {
        return "<soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + Reply.escape(message)
                + "</faultstring></soap:Fault>";
    }

    private static String handle(HttpExchange ex) throws Exception {
        if (!"POST".equals(ex.getRequestMethod())) {
            throw new Fault("soap:Client", "POST a SOAP 1.1 envelope");
        }
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Element env;
        try (InputStream in = ex.getRequestBody()) {
            env = f.newDocumentBuilder().parse(in).getDocumentElement();
        }
        Element call = firstChild(firstChild(env, "Body"), null);
        if (call == null) {
            throw new Fault("soap:Client", "No method in the SOAP body");
        }
        String method = call.getLocalName();
        String namespace = setting("service_namespace");
        Element auth = firstChild(firstChild(env, "Header"), "MySoapHeader");
        if (auth == null || !setting("soap_header_name").equals(text(firstChild(auth, "UserName")))
                || !setting("soap_header_pwd").equals(text(firstChild(auth, "PassWord")))) {
            throw new Fault("soap:Client", "MySoapHeader: wrong or missing UserName/PassWord");
        }
        String action = ex.getRequestHeaders().getFirst("SOAPAction");
        action = action == null ? "" : action.replace("\"", "");
        if (!action.equals(namespace + method)) {
            throw new Fault("soap:Client", "SOAPAction '" + action + "' does not name " + namespace + method);
        }
        Method m = METHODS.get(method);
        if (m == null) {
            throw new Fault("soap:Client", "Unknown method: " + method);
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                params.put(n.getLocalName(), isNil((Element) n) ? "" : n.getTextContent());
            }
        }
        String result;
        try {
            result = m.call(new Request(method, params));
        } catch (Request.TokenInvalid e) {
            result = Reply.tokenInvalid();
        }
        return "<" + method + "Response xmlns=\"" + Reply.escape(namespace) + "\"><" + method + "Result>" + result
                + "</" + method + "Result></" + method + "Response>";
    }

    private static boolean isNil(Element e) {
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            String name = attrs.item(i).getLocalName();
            if (("nil".equals(name) || "null".equals(name)) && "true".equals(attrs.item(i).getNodeValue())) {
                return true;
            }
        }
        return false;
    }

    /** The first child element with that local name (any name when null). */
    private static Element firstChild(Element parent, String localName) {
        if (parent == null) {
            return null;
        }
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String text(Element e) {
        return e == null ? null : e.getTextContent();
    }

    private static void image(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        File file = new File(HOME, path.substring(1));
        if (!"GET".equals(ex.getRequestMethod()) || path.contains("..") || !file.isFile()) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
