// Stand-in for the programme's web services (not the real servers): one process that answers every host the app
// names (stubs/hosts maps them to 127.0.0.1), http on port 80 and https on 443, from an in-memory store.
// Usage: java -cp target/stub-server stubserver.ProgrammeServer <keystore, password changeit> <seed JSON file>
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class ProgrammeServer {
    private static final Set<String> SOAP_PATHS = Set.of("/DMGoWS.asmx", "/Service.asmx", "/GoService.asmx", "/SyncService.asmx");
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    private record Reply(int status, String type, byte[] body) {
        Reply(int status, String type, String body) {
            this(status, type, body.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static void main(String[] args) {
        if (args.length != 2) {
            System.err.println("usage: ProgrammeServer <keystore> <seed file>");
            System.exit(2);
        }
        System.setProperty("java.awt.headless", "true");
        try {
            Programme programme = new Programme(Path.of(args[1]));
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            char[] password = "changeit".toCharArray();
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(KeyStore.getInstance(new File(args[0]), password), password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keys.getKeyManagers(), null, null);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            for (HttpServer server : List.of(http, https)) {
                server.createContext("/", exchange -> serve(programme, exchange));
                server.setExecutor(Executors.newCachedThreadPool());
                server.start();
            }
            System.out.println("stub server: serving http://127.0.0.1:80 and https://127.0.0.1:443");
        } catch (BindException e) {
            System.err.println("stub server: cannot listen on 127.0.0.1 port 80 or 443 (" + e.getMessage() + "): another server holds it, or this user may not bind it");
            System.exit(1);
        } catch (Exception e) {
            System.err.println("stub server: cannot start: " + e);
            System.exit(1);
        }
    }

    private static void serve(Programme programme, HttpExchange exchange) throws IOException {
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Reply reply;
            try {
                reply = route(programme, exchange, body);
            } catch (Exception e) {
                reply = new Reply(500, "text/plain; charset=utf-8", e.toString());
            }
            exchange.getResponseHeaders().set("Content-Type", reply.type());
            exchange.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
            exchange.getResponseBody().write(reply.body());
        } finally {
            exchange.close();
        }
    }

    private static Reply route(Programme p, HttpExchange exchange, String body) throws Exception {
        String path = exchange.getRequestURI().getPath();
        boolean post = exchange.getRequestMethod().equals("POST");
        if (post && SOAP_PATHS.contains(path)) {
            if (!(exchange instanceof HttpsExchange)) p.plainHttp(exchange.getRequestHeaders().getFirst("SOAPAction"));
            return soap(p, body);
        }
        if (post && path.equals("/stub/reset")) {
            p.reset();
            return json(200, "{\"Status\":\"Reset\"}");
        }
        if (path.equals("/stub/state")) return json(200, p.state());
        if (post && path.equals("/MobileAPI/SyncUser")) {
            Map<String, Object> out = p.syncMoves(Programme.map(Json.parse(body)));
            return out == null ? json(401, "{\"Message\":\"Authorization has been denied for this request.\"}") : json(200, Json.write(out));
        }
        if (path.startsWith("/MyMoves/GetMoves/")) {
            List<Object> out = p.moves(path.split("/")[3], exchange.getRequestHeaders().getFirst("Authorization"));
            return out == null ? json(401, "{\"Message\":\"Authorization has been denied for this request.\"}") : json(200, Json.write(out));
        }
        if (post && path.equals("/MyMoves/api/List/GetUserWorkoutplanOffline"))
            return json(200, Json.write(p.workoutPlan(Programme.map(Json.parse(body)))));
        if (path.equals("/api/List/WorkoutOffline")) return json(200, Json.write(p.workoutLibrary()));
        if (post && path.equals("/webservice/save_scanned_food_ws.php")) {
            String data = form(body).get("data");
            if (data == null) return json(400, "{\"status\":\"error\",\"message\":\"no data\"}");
            return json(200, "{\"status\":\"success\",\"id\":" + p.saveScannedFood(Programme.map(Json.parse(data))) + "}");
        }
        if (path.equals("/v2/item")) {
            Map<String, Object> out = p.product(form(exchange.getRequestURI().getRawQuery()).get("upc"));
            return out == null ? json(404, "{\"message\":\"resource not found\"}") : json(200, Json.write(out));
        }
        if (path.startsWith("/CustomMobileGraphics/")) {
            String color = p.graphic(path.substring("/CustomMobileGraphics/".length()));
            if (color == null) return new Reply(404, "text/plain", "not found");
            BufferedImage image = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(Integer.parseInt(color, 16)));
            g.fillRect(0, 0, 90, 160);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return new Reply(200, "image/png", png.toByteArray());
        }
        return new Reply(404, "text/plain", "not found");
    }

    /** A SOAP 1.1 call: the Body's first element names the method, its child elements are the parameters. */
    private static Reply soap(Programme p, String body) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Node soapBody = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)))
                .getElementsByTagNameNS("*", "Body").item(0);
        Element call = firstElement(soapBody.getFirstChild());
        String method = call.getLocalName(), ns = call.getNamespaceURI();
        Map<String, String> params = new HashMap<>();
        for (Element e = firstElement(call.getFirstChild()); e != null; e = firstElement(e.getNextSibling()))
            params.put(e.getLocalName(), "true".equals(e.getAttributeNS(XSI, "null")) ? null : e.getTextContent());
        try {
            String result = p.soap(method, params);
            // the reply element holds one result element with text only, so that ksoap2 reads it as one primitive
            return envelope(200, "<" + method + "Response xmlns=\"" + xml(ns) + "\"><" + method + "Result>" + xml(result)
                    + "</" + method + "Result></" + method + "Response>");
        } catch (RuntimeException e) {
            String code = e instanceof Programme.Fault ? "soap:Client" : "soap:Server";
            return envelope(500, "<soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + xml(String.valueOf(e.getMessage()))
                    + "</faultstring></soap:Fault>");
        }
    }

    private static Element firstElement(Node n) {
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE) n = n.getNextSibling();
        return (Element) n;
    }

    private static Reply envelope(int status, String content) {
        return new Reply(status, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope "
                + "xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + content + "</soap:Body></soap:Envelope>");
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Reply json(int status, String text) {
        return new Reply(status, "application/json; charset=utf-8", text);
    }

    /** The fields of a form body or a query string. */
    private static Map<String, String> form(String text) {
        Map<String, String> out = new HashMap<>();
        if (text != null)
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        return out;
    }
}
