/*
 * Shows a sample polygon shapefile on a World Wind globe and displays the attributes of a feature
 * the user picks. The constructor builds the Swing controls, makes sure the globe panel has a
 * model, loads the layer through LayerFactory, registers this frame as its selection listener, and
 * then adds the layer with picking off. Once the checkbox turns picking on, the layer reports
 * selections to featureSelected, which fills the text area. The slider and the focus button both
 * act on the same layer, sf.
 */
package gw.examples;

import gov.nasa.worldwind.Model;
import gov.nasa.worldwind.WorldWind;
import gov.nasa.worldwind.avlist.AVKey;
import gov.nasa.worldwind.awt.WorldWindowGLJPanel;

import gw.events.FeatureSelectionListener;
import gw.layers.LayerFactory;
import gw.layers.SimpleFeatureAnnotationLayer;
import gw.layers.SimpleFeatureLayer;
import gw.util.WorldWindUtils;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.opengis.feature.simple.SimpleFeature;

public class ShapeExample extends JFrame implements FeatureSelectionListener {

    SimpleFeatureLayer sf;
    SimpleFeatureAnnotationLayer sal;
    private JButton focusButton;
    private JScrollPane jScrollPane1;
    private JSlider opacitySlider;
    private JCheckBox selectionCheckbox;
    private JTextArea textbox;
    private WorldWindowGLJPanel wwpanel;

    public ShapeExample() throws Exception {
        initComponents();

        // A model is created from World Wind's configured model class only when the panel has none
        // yet. It must exist before the layer is added to getModel().getLayers() below.
        if (wwpanel.getModel() == null) {
            wwpanel.setModel((Model) WorldWind.createConfigurationComponent(AVKey.MODEL_CLASS_NAME));
        }

        // The shapefile path is relative, so it resolves against the process's working directory.
        // The layer also receives wwpanel.
        sf = LayerFactory.fromShapefile(new File("sampledata/hrus_dd polygon/hrus_dd polygon.shp"), wwpanel);
        sf.redraw();
        sf.addFeatureSelectionListener(this);

        wwpanel.getModel().getLayers().add(sf);

        // Picking starts disabled, matching the checkbox, which starts unticked.
        sf.setPickEnabled(false);
    }

    /**
     * A null selection leaves the previous text in place. Otherwise each attribute adds one "name:
     * value" line, so a feature with ID 7 and AREA 2.5 shows "ID: 7" and then "AREA: 2.5". Type i
     * is paired with attribute i, so both must share one order. The method returns true in every
     * case.
     */
    public boolean featureSelected(SimpleFeature selected) {
        if (selected != null) {
            String txt = "";

            for (int i = 0; i < selected.getFeatureType().getTypes().size(); i++) {
                txt = txt + selected.getFeatureType().getType(i).getName().getLocalPart() + ": "
                        + selected.getAttribute(i) + "\n";
            }

            textbox.setText(txt);
        }

        return true;
    }

    private void initComponents() {

        wwpanel = new WorldWindowGLJPanel();
        jScrollPane1 = new JScrollPane();
        textbox = new JTextArea();
        opacitySlider = new JSlider();
        selectionCheckbox = new JCheckBox();
        focusButton = new JButton();

        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

        GroupLayout wwpanelLayout = new GroupLayout(wwpanel);
        wwpanel.setLayout(wwpanelLayout);
        wwpanelLayout.setHorizontalGroup(
            wwpanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 690, Short.MAX_VALUE)
        );
        wwpanelLayout.setVerticalGroup(
            wwpanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 471, Short.MAX_VALUE)
        );

        textbox.setColumns(20);
        textbox.setFont(new Font("SansSerif", Font.PLAIN, 10));
        textbox.setRows(5);
        jScrollPane1.setViewportView(textbox);

        opacitySlider.setPaintTicks(true);
        opacitySlider.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent evt) {
                opacitySliderChanged(evt);
            }
        });

        selectionCheckbox.setText("Enable Selection");
        selectionCheckbox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                selectionCheckboxActionPerformed(evt);
            }
        });

        focusButton.setText("Focus Camera");
        focusButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                focusButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The globe spans the full width. Below it, the attribute text stretches while the slider,
        // checkbox and button stay in a right-hand column.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, wwpanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 567, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(opacitySlider, GroupLayout.PREFERRED_SIZE, 117, GroupLayout.PREFERRED_SIZE)
                            .add(selectionCheckbox)
                            .add(focusButton, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );
        // Vertically the globe takes all spare height, while the lower row's height is set by the
        // 114-pixel text box. The open gap above the button pushes it to the bottom of its column.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(wwpanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(layout.createSequentialGroup()
                        .add(opacitySlider, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(selectionCheckbox)
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(focusButton, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE))
                    .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        pack();
    }

    private void focusButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_focusButtonActionPerformed
    {//GEN-HEADEREND:event_focusButtonActionPerformed
        // Moves the camera to the sector that bounds the loaded layer.
        WorldWindUtils.flyTo(sf.getSector(), wwpanel);
    }//GEN-LAST:event_focusButtonActionPerformed

    private void selectionCheckboxActionPerformed(ActionEvent evt)//GEN-FIRST:event_selectionCheckboxActionPerformed
    {//GEN-HEADEREND:event_selectionCheckboxActionPerformed
        // The layer's pick flag follows the checkbox state on every click.
        sf.setPickEnabled(selectionCheckbox.isSelected());
    }//GEN-LAST:event_selectionCheckboxActionPerformed

    private void opacitySliderChanged(ChangeEvent evt)//GEN-FIRST:event_opacitySliderChanged
    {//GEN-HEADEREND:event_opacitySliderChanged
        // Dividing by the maximum turns the slider position into an opacity from 0 to 1. The cast
        // to double avoids integer division, which would give 0 for every position below the
        // maximum. With the default range of 0 to 100, a position of 50 gives 0.5.
        sf.setOpacity((double) opacitySlider.getValue() / opacitySlider.getMaximum());
        // redrawNow makes the globe show the new opacity at once.
        wwpanel.redrawNow();
    }//GEN-LAST:event_opacitySliderChanged

    public static void main(String args[]) throws Exception {
        // The system look and feel is set before any component is created, so the frame uses it.
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

        // The frame is built and shown on the event thread. If the constructor throws, the
        // exception is only printed and no window appears.
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                try {
                    new ShapeExample().setVisible(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
