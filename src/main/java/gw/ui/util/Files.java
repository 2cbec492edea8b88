package gw.ui.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class Files {

    /**
     * Lets the chooser show folders and the files the window can add as layers.
     */
    public static class LayerFilter extends FileFilter {

        @Override
        public boolean accept(File f) {
            // Lower-cased so the extension matches in any case. The whole name must end with it,
            // so "a.shp.bak" is refused. Folders pass so the chooser can open them.
            return f.isDirectory() || f.getName().toLowerCase().matches(".*\\.(shp|tif|tiff|kml|kmz)");
        }

        @Override
        public String getDescription() {
            return "Layers (*.shp, *.tif, *.tiff, *.kml, *.kmz)";
        }
    }

    /**
     * The file beside the given one with the same name but the given extension.
     */
    public static File getSibling(File file, String extension) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Only the last extension is replaced: ("roads.shp", "sld") gives roads.sld, "a.b.shp"
        // gives a.b.sld and "README" gives README.sld.
        return new File(file.getParentFile(), (dot < 0 ? name : name.substring(0, dot)) + "." + extension);
    }
}
