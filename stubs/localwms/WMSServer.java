// Stand-in for a remote WMS server: a small WMS 1.3.0 server on localhost whose maps are drawn
// from each request, so the WMS panel can be tried with no network.
package localwms;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Serves two world layers: a 10 degree graticule over a shade by latitude, and a 1 degree
 * graticule over a shade by longitude.
 */
public class WMSServer {
    static final String[] NAMES = {"latitude", "longitude"};
    static final String[] TITLES = {"Latitude shade, 10 degree grid", "Longitude shade, 1 degree grid"};

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", WMSServer::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    static void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        String query = ex.getRequestURI().getRawQuery();
        for (String kv : query == null ? new String[0] : query.split("&")) {
            int i = kv.indexOf('=');
            q.put(kv.substring(0, i).toUpperCase(), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        byte[] body;
        // Any request other than GetMap, including none, gets the capabilities document; a full
        // WMS 1.3.0 server answers an unsupported request with an OperationNotSupported service
        // exception.
        if ("GetMap".equalsIgnoreCase(q.get("REQUEST"))) {
            int layer = Arrays.asList(NAMES).indexOf(q.get("LAYERS").split(",")[0]);
            if (layer < 0) {
                // An unknown layer gets a bare 400 with no body, where WMS 1.3.0 returns a
                // LayerNotDefined service exception.
                ex.sendResponseHeaders(400, -1);
                ex.close();
                return;
            }
            body = map(q, layer);
            ex.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            String url = "http://" + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI().getPath();
            body = capabilities(url).getBytes("UTF-8");
            ex.getResponseHeaders().set("Content-Type", "text/xml");
        }
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    static String capabilities(String url) {
        String get = "<Format>%s</Format><DCPType><HTTP><Get><OnlineResource xlink:href=\"" + url
                + "\"/></Get></HTTP></DCPType>";
        StringBuilder s = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<WMS_Capabilities version=\"1.3.0\" xmlns=\"http://www.opengis.net/wms\""
                + " xmlns:xlink=\"http://www.w3.org/1999/xlink\"><Service><Name>WMS</Name>"
                + "<Title>Local WMS</Title></Service><Capability><Request><GetCapabilities>"
                + String.format(get, "text/xml") + "</GetCapabilities><GetMap>"
                + String.format(get, "image/png") + "</GetMap></Request>"
                + "<Exception><Format>XML</Format></Exception><Layer><Title>Local WMS</Title>");
        for (int i = 0; i < NAMES.length; i++) {
            s.append("<Layer><Name>" + NAMES[i] + "</Name><Title>" + TITLES[i] + "</Title>"
                    + "<CRS>CRS:84</CRS><CRS>EPSG:4326</CRS><EX_GeographicBoundingBox>"
                    + "<westBoundLongitude>-180</westBoundLongitude><eastBoundLongitude>180</eastBoundLongitude>"
                    + "<southBoundLatitude>-90</southBoundLatitude><northBoundLatitude>90</northBoundLatitude>"
                    + "</EX_GeographicBoundingBox>"
                    + "<BoundingBox CRS=\"CRS:84\" minx=\"-180\" miny=\"-90\" maxx=\"180\" maxy=\"90\"/></Layer>");
        }
        return s.append("</Layer></Capability></WMS_Capabilities>").toString();
    }

    /**
     * Draws the layer over the requested box; EPSG:4326 boxes come lat,lon in WMS 1.3.0, CRS:84
     * boxes lon,lat.
     */
    static byte[] map(Map<String, String> q, int layer) throws IOException {
        int w = Integer.parseInt(q.get("WIDTH"));
        int h = Integer.parseInt(q.get("HEIGHT"));
        double[] b = Arrays.stream(q.get("BBOX").split(",")).mapToDouble(Double::parseDouble).toArray();
        int lon = "EPSG:4326".equals(q.get("CRS")) ? 1 : 0;
        double west = b[lon], south = b[1 - lon], dx = (b[2 + lon] - west) / w, dy = (b[3 - lon] - south) / h;
        double step = layer == 0 ? 10 : 1;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            double lat = south + (h - y) * dy;
            for (int x = 0; x < w; x++) {
                double x0 = west + x * dx;
                boolean line = Math.floor(x0 / step) != Math.floor((x0 + dx) / step)
                        || Math.floor((lat - dy) / step) != Math.floor(lat / step);
                double t = layer == 0 ? (lat - dy / 2 + 90) / 180 : (x0 + dx / 2 + 180) / 360;
                img.setRGB(x, y, line ? 0 : Color.HSBtoRGB((float) (0.7 * (1 - t)), 0.6f, 0.9f));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
