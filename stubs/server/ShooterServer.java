/*
 * Stand-in for the Shooter.php SOAP service (https://shop-api.example/webservice/Shooter.php) and
 * for the image host of the logos (http://media.example, http://offers.example), which can't be
 * had here. JDK only. It answers the SOAP 1.1 requests that ShooterSoap sends, over TLS only,
 * computing each answer from its sample data (shooter.xml beside it) and from the request, and any
 * GET /image/image/<n> with a small PNG. The app reaches it through the JVM's proxy settings
 * (http.proxyHost/Port and https.proxyHost/Port, the same port), so its URLs stay as written; its
 * certificate for shop-api.example is in shooter.p12 (password "shooter"), which the client trusts
 * through javax.net.ssl.trustStore.
 *
 * Start: java stubs/server/ShooterServer.java 8080 [stubs/server/shooter.xml]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

public class ShooterServer {
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    final List<Map<String, String>> membres = new ArrayList<>();
    final List<Map<String, String>> categories = new ArrayList<>();
    final List<Map<String, String>> enseignes = new ArrayList<>();
    final Map<String, List<Map<String, String>>> adresses = new HashMap<>();
    final Map<String, String> pages = new HashMap<>();
    /** Session ID to the member it belongs to. */
    final Map<String, Map<String, String>> sessions = new HashMap<>();
    /** The contact messages received, as "titre: message". */
    public final List<String> messages = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer http;
    private final HttpsServer https;
    /** The port that the proxy settings name: it passes each connection on to http or https. */
    private final ServerSocket proxy;

    public static void main(String[] args) throws Exception {
        ShooterServer server = new ShooterServer(Integer.parseInt(args[0]),
                new File(args.length > 1 ? args[1] : "stubs/server/shooter.xml"));
        System.out.println("ShooterServer on port " + server.getPort());
    }

    public ShooterServer(int port, File data) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        Element root = factory.newDocumentBuilder().parse(data).getDocumentElement();
        for (Element e : children(root)) {
            switch (e.getTagName()) {
                case "membre": membres.add(attributes(e)); break;
                case "categorie": categories.add(attributes(e)); break;
                case "page": pages.put(e.getAttribute("id"), e.getTextContent().trim()); break;
                case "enseigne":
                    Map<String, String> enseigne = attributes(e);
                    enseignes.add(enseigne);
                    List<Map<String, String>> liste = new ArrayList<>();
                    for (Element a : children(e)) {
                        liste.add(attributes(a));
                    }
                    adresses.put(enseigne.get("num_enseigne"), liste);
                    break;
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls(new File(data.getParentFile(), "shooter.p12"))));
        https.createContext("/", this::handle);
        https.start();
        proxy = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accueil = new Thread(this::accept);
        accueil.setDaemon(true);
        accueil.start();
    }

    public int getPort() {
        return proxy.getLocalPort();
    }

    public void stop() {
        try {
            proxy.close();
        } catch (IOException ignored) {
        }
        http.stop(0);
        https.stop(0);
    }

    private static SSLContext tls(File keystore) throws Exception {
        char[] password = "shooter".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            keys.load(in, password);
        }
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(managers.getKeyManagers(), null, null);
        return context;
    }

    private void accept() {
        while (true) {
            try {
                Socket client = proxy.accept();
                Thread relay = new Thread(() -> relay(client));
                relay.setDaemon(true);
                relay.start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    /**
     * A CONNECT (an https URL) becomes a tunnel to the TLS server; any other request (an http URL,
     * in absolute form) goes on as it is to the plain one.
     */
    private void relay(Socket client) {
        try (client) {
            InputStream in = client.getInputStream();
            String line = readLine(in);
            boolean tunnel = line.startsWith("CONNECT ");
            if (tunnel) {
                while (!readLine(in).isEmpty()) {
                }
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            }
            try (Socket server = new Socket("127.0.0.1", (tunnel ? https : http).getAddress().getPort())) {
                if (!tunnel) {
                    server.getOutputStream().write((line + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                }
                Thread back = new Thread(() -> copy(server, client));
                back.setDaemon(true);
                back.start();
                copy(client, server);
                back.join();
            }
        } catch (Exception ignored) {
        }
    }

    private static void copy(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b < 0) throw new IOException("connection closed");
            if (b != '\r') line.append((char) b);
        }
        return line.toString();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/image/image/")) {
                send(exchange, 200, "image/png", logo(path.substring("/image/image/".length())));
                return;
            }
            if (!(exchange instanceof HttpsExchange)) {
                send(exchange, 403, "text/plain", "HTTPS requis".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Element body = (Element) parse(exchange).getElementsByTagNameNS(ENV, "Body").item(0);
            Element operation = children(body).get(0);
            Map<String, String> params = new HashMap<>();
            for (Element p : children(operation)) {
                params.put(p.getLocalName(), "true".equals(p.getAttributeNS(
                        "http://www.w3.org/2001/XMLSchema-instance", "nil")) ? null : p.getTextContent());
            }
            String name = operation.getLocalName();
            String json;
            try {
                json = answer(name, params);
            } catch (IllegalArgumentException unknown) {
                send(exchange, 500, "text/xml; charset=utf-8", envelope("<SOAP-ENV:Fault><faultcode>SOAP-ENV:Client"
                        + "</faultcode><faultstring>" + escape(unknown.getMessage()) + "</faultstring></SOAP-ENV:Fault>"));
                return;
            }
            send(exchange, 200, "text/xml; charset=utf-8", envelope("<ns1:" + name + "Response xmlns:ns1=\""
                    + escape(operation.getNamespaceURI()) + "\"><return xsi:type=\"xsd:string\">" + escape(json)
                    + "</return></ns1:" + name + "Response>"));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The JSON text that an operation answers; an unknown operation throws IllegalArgumentException. */
    synchronized String answer(String operation, Map<String, String> p) {
        if (operation.equals("loginUser")) {
            for (Map<String, String> membre : membres) {
                if (membre.get("login").equals(p.get("login")) && membre.get("password").equals(p.get("password"))) {
                    String id = UUID.randomUUID().toString();
                    sessions.put(id, membre);
                    return ok(json(Map.of("sessionID", id, "Nom", membre.get("Nom"), "Prenom", membre.get("Prenom"))));
                }
            }
            return refus("Identifiant ou mot de passe incorrect");
        }
        Map<String, String> membre = sessions.get(p.get("sessionID"));
        if (operation.equals("sessionIsValid")) {
            return "{\"valid\":" + (membre != null) + "}";
        }
        List<String> connues = List.of("logoutUser", "getContentPage", "getMembre", "setMembre", "ContactMembre",
                "getallcategories", "getdetail", "getadresse", "getenseignes", "getenseignesnearme");
        if (!connues.contains(operation)) {
            throw new IllegalArgumentException("Operation inconnue: " + operation);
        }
        if (membre == null) {
            return refus("Session invalide, veuillez vous reconnecter");
        }
        switch (operation) {
            case "logoutUser":
                sessions.remove(p.get("sessionID"));
                return "{\"valid\":true}";
            case "getContentPage":
                String page = pages.get(p.get("pageid"));
                return page == null ? refus("Page introuvable") : ok(json(Map.of("page", page)));
            case "getMembre":
                Map<String, String> fiche = new LinkedHashMap<>(membre);
                fiche.remove("login");
                fiche.remove("password");
                return ok(json(fiche));
            case "setMembre":
                membre.put("Nom", p.get("Nom"));
                membre.put("Prenom", p.get("Prenom"));
                membre.put("Ville", p.get("ville"));
                membre.put("Adresse", p.get("adresse"));
                membre.put("cp", p.get("cp"));
                return "{\"valid\":true}";
            case "ContactMembre":
                messages.add(p.get("titre") + ": " + p.get("message"));
                System.out.println("ContactMembre de " + membre.get("login") + " - " + p.get("titre") + ": " + p.get("message"));
                return "{\"valid\":true}";
            case "getallcategories":
                return ok(json(categories));
            case "getdetail":
                for (Map<String, String> enseigne : enseignes) {
                    if (enseigne.get("num_enseigne").equals(p.get("enseigneID"))) {
                        return ok(json(enseigne));
                    }
                }
                return refus("Enseigne introuvable");
            case "getadresse":
                return ok(json(proches(adresses.getOrDefault(p.get("enseigneID"), List.of()), p)));
            case "getenseignes":
                return ok(json(choisies(p)));
            default: // getenseignesnearme
                List<Map<String, String>> toutes = new ArrayList<>();
                for (Map<String, String> enseigne : choisies(p)) {
                    for (Map<String, String> adresse : adresses.get(enseigne.get("num_enseigne"))) {
                        Map<String, String> a = new LinkedHashMap<>(adresse);
                        a.put("num_enseigne", enseigne.get("num_enseigne"));
                        a.put("nom_enseigne", enseigne.get("nom_enseigne"));
                        toutes.add(a);
                    }
                }
                return ok(json(proches(toutes, p)));
        }
    }

    /** The enseignes of catid and sscatid (-1: any) whose name holds the search text. */
    private List<Map<String, String>> choisies(Map<String, String> p) {
        List<Map<String, String>> liste = new ArrayList<>();
        String search = p.get("search") == null ? "" : p.get("search").toLowerCase(Locale.ROOT);
        for (Map<String, String> e : enseignes) {
            if (("-1".equals(p.get("catid")) || e.get("category").equals(p.get("catid")))
                    && ("-1".equals(p.get("sscatid")) || e.get("sscategory").equals(p.get("sscatid")))
                    && e.get("nom_enseigne").toLowerCase(Locale.ROOT).contains(search)) {
                liste.add(e);
            }
        }
        return liste;
    }

    /** Copies of the addresses with "distance" in km from p's lat/long, one decimal, nearest first. */
    private static List<Map<String, String>> proches(List<Map<String, String>> liste, Map<String, String> p) {
        double lat = Double.parseDouble(p.get("lat")), lon = Double.parseDouble(p.get("long"));
        List<Map<String, String>> resultat = new ArrayList<>();
        Map<Map<String, String>, Double> km = new HashMap<>();
        for (Map<String, String> adresse : liste) {
            Map<String, String> a = new LinkedHashMap<>(adresse);
            double d = distance(lat, lon, Double.parseDouble(a.get("lat_adresse")), Double.parseDouble(a.get("long_adresse")));
            a.put("distance", String.format(Locale.ROOT, "%.1f", d));
            km.put(a, d);
            resultat.add(a);
        }
        resultat.sort(Comparator.comparing(km::get));
        return resultat;
    }

    /** Great-circle distance in km. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    private static String ok(String data) {
        return "{\"valid\":true,\"data\":" + data + "}";
    }

    private static String refus(String message) {
        return "{\"valid\":false,\"errorMSg\":" + json(message) + "}";
    }

    /** JSON text of a String, a Map or a List of them. */
    static String json(Object value) {
        StringBuilder out = new StringBuilder();
        if (value instanceof Map) {
            out.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.append(out.length() > 1 ? "," : "").append(json(e.getKey())).append(':').append(json(e.getValue()));
            }
            return out.append('}').toString();
        }
        if (value instanceof List) {
            out.append('[');
            for (Object o : (List<?>) value) {
                out.append(out.length() > 1 ? "," : "").append(json(o));
            }
            return out.append(']').toString();
        }
        out.append('"');
        for (char c : String.valueOf(value).toCharArray()) {
            if (c == '"' || c == '\\') out.append('\\').append(c);
            else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
            else out.append(c);
        }
        return out.append('"').toString();
    }

    /** A plain square whose colour follows the logo's number. */
    private static byte[] logo(String numero) throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        Color couleur = Color.getHSBColor((Math.abs(numero.hashCode()) % 12) / 12f, 0.6f, 0.8f);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                image.setRGB(x, y, couleur.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static org.w3c.dom.Document parse(HttpExchange exchange) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(exchange.getRequestBody());
    }

    private static byte[] envelope(String body) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"" + ENV
                + "\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
                + "<SOAP-ENV:Body>" + body + "</SOAP-ENV:Body></SOAP-ENV:Envelope>").getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static List<Element> children(Element parent) {
        List<Element> list = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) list.add((Element) n);
        }
        return list;
    }

    private static Map<String, String> attributes(Element e) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < e.getAttributes().getLength(); i++) {
            map.put(e.getAttributes().item(i).getNodeName(), e.getAttributes().item(i).getNodeValue());
        }
        return map;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
