/*
 * Lays out three controls in a row and wires each to the globe: the contour layer is switched on
 * or off and given a new elevation, and the scene controller's display mode is flipped between
 * stereo and mono; each handler ends by asking the window to redraw.
 */
package gw.ui;

import gov.nasa.worldwind.AnaglyphSceneController;
import gov.nasa.worldwind.WorldWindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * View panel: shows contour lines at a chosen elevation and switches anaglyph stereo. Each change
 * redraws the globe and leaves the layer selection alone.
 */
@SuppressWarnings("serial")
public class ViewControl extends JPanel {
    final JCheckBox contourCheck = new JCheckBox("Contour Lines");
    final JTextField elevationField = new JTextField("0", 6);
    final JCheckBox anaglyphCheck = new JCheckBox("Anaglyph");

    public ViewControl(final WorldWindow ww, final FancyPanel.ContourLayer contour) {
        contourCheck.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                contour.setEnabled(contourCheck.isSelected());
                ww.redraw();
            }
        });
        elevationField.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The elevation is applied only when Enter is pressed in the field; text that is
                // not a number makes parseDouble throw and leaves the contour as it was.
                contour.setElevation(Double.parseDouble(elevationField.getText()));
                ww.redraw();
            }
        });
        anaglyphCheck.addItemListener(new ItemListener() {

            // The window's scene controller must be an AnaglyphSceneController for this cast to
            // succeed.
            @Override
            public void itemStateChanged(ItemEvent e) {
                ((AnaglyphSceneController) ww.getSceneController()).setDisplayMode(anaglyphCheck.isSelected()
                        ? AnaglyphSceneController.DISPLAY_MODE_STEREO
                        : AnaglyphSceneController.DISPLAY_MODE_MONO);
                ww.redraw();
            }
        });
        add(contourCheck);
        add(new JLabel("Elevation [m]:"));
        add(elevationField);
        add(anaglyphCheck);
    }
}
