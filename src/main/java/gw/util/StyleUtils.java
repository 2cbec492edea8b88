/*
 * Turns an SLD file into a fill-and-stroke Style. It scans every element of the parsed XML and
 * keeps, for each name attribute, the text of the first element whose tag ends in Parameter.
 */
package gw.util;

import java.awt.Color;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.geotools.styling.Style;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class StyleUtils {

    /**
     * Reads the first fill, fill-opacity and stroke parameters of an SLD file; a missing one takes
     * the SLD default (grey fill, opaque, black stroke).
     */
    public static Style createFromFile(File file) throws Exception {
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getElementsByTagName("*");
        Map<String, String> params = new HashMap<String, String>();
        for (int i = 0; i < nodes.getLength(); i++) {
            Element e = (Element) nodes.item(i);
            // The suffix match takes both CssParameter and SvgParameter, whatever namespace prefix
            // they carry.
            if (e.getTagName().endsWith("Parameter")) {
                // putIfAbsent keeps the first occurrence, so a later rule naming the same
                // parameter is ignored.
                params.putIfAbsent(e.getAttribute("name"), e.getTextContent().trim());
            }
        }
        Color fill = Color.decode(params.getOrDefault("fill", "#808080"));
        // Opacity 0.6 gives round(153.0) = 153; a value above 1 gives an alpha over 255, which the
        // Color constructor rejects.
        int alpha = (int) Math.round(255 * Double.parseDouble(params.getOrDefault("fill-opacity", "1")));
        return new Style(new Color(fill.getRed(), fill.getGreen(), fill.getBlue(), alpha),
                Color.decode(params.getOrDefault("stroke", "#000000")));
    }
}
