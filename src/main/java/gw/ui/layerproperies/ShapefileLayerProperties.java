/*
 * A Swing panel that edits how a feature layer is drawn on a WorldWind globe: picking and
 * selection, labels, border color, opacity, floating elevation, a style taken from dropped SLD
 * files, and an attribute table. Each control writes straight to the layer and then announces the
 * change as a "gf_update" property change that carries the layer. The attribute table is built
 * later on the event queue and handed out through a "ww_add_attr" property change. The shared
 * proxy table model joins the layer's attribute columns with extra tables from dropped "csd"
 * files. Table rows and layer features are matched by index, so row i always stands for
 * features[i].
 */
package gw.ui.layerproperies;

import gov.nasa.worldwind.WorldWindow;

import gw.calc.DataTable;
import gw.events.FeatureSelectionListener;
import gw.layers.SimpleFeatureAnnotationLayer;
import gw.layers.SimpleFeatureLayer;
import gw.ui.util.ColoredTableCellRenderer;
import gw.ui.util.ExceptionFrame;
import gw.ui.util.Files;
import gw.ui.util.ProxyTableModel;
import gw.ui.util.ShapefileTableModel;
import gw.util.GeoToolsUtils;
import gw.util.StyleUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import net.java.dev.colorchooser.ColorChooser;

import ngmf.io.CSProperties;
import ngmf.io.DataIO;
import ngmf.util.Tables;

import org.geotools.styling.Style;
import org.opengis.feature.simple.SimpleFeature;

public class ShapefileLayerProperties extends JPanel {
	/**
	 * Editable table of doubles with two columns and a fixed row count, stored column-major so
	 * d[col][row] holds each cell.
	 */
	static class MemoryDataModel extends AbstractTableModel {
		double[][] d;
		MemoryDataModel(int rows) {
			// The row count is d[0].length and the column count is d.length, so a model built with
			// 5 rows reports 5 by 2.
			d = new double[2][rows];
		}

		@Override
		public int getRowCount() {
			return d[0].length;
		}
		@Override
		public int getColumnCount() {
			return d.length;
		}
		
		@Override
		public String getColumnName(int col) {
			return "C" + col;
		}
		
		@Override
		public Class<?> getColumnClass(int col) {
			return Double.class;
		}
		
		@Override
		public boolean isCellEditable(int row, int col) {
			return true;
		}
		
		@Override
		public Object getValueAt(int row, int column) {
			return d[column][row];
		}
		
		@Override
		public void setValueAt(Object aValue, int row, int col) {
			// The value must be a Double; any other type fails the cast before the update event
			// fires.
			d[col][row] = (Double)aValue;
			fireTableCellUpdated(row, col);
		}
		
	}
	
	/**
	 * Six background colors handed to the proxy table model, which also supplies per-column ramp
	 * colors from getColorsForColumn.
	 */
	static Color [] tableColors = {new Color(170, 211, 252),
			new Color(205, 253, 205),
			new Color(253, 242, 173),
			new Color(255, 223, 220),
			new Color(252, 217, 176),
			new Color(241, 238, 225)};

	WorldWindow wwpanel;
	SimpleFeatureLayer layer;
	/**
	 * Stays null until the first column header click, so label code checks it before use.
	 */
	SimpleFeatureAnnotationLayer labelLayer;

	public ProxyTableModel getTableModel() {
		return tm;
	}

	/**
	 * Shared by setup, the header click handler and addAttrData, so columns added from dropped
	 * files appear in the same table.
	 */
	private final ProxyTableModel tm = new ProxyTableModel(tableColors);

	
	public ShapefileLayerProperties(SimpleFeatureLayer layer, WorldWindow ww) {
		wwpanel = ww;
		this.layer = layer;
		// The widgets must exist before setupComponents attaches listeners to them.
		initComponents();
		setupComponents(layer, ww);
	}
	
	
	private void setupComponents(final SimpleFeatureLayer layer, final WorldWindow ww) {
		selectCheck.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Picking follows the checkbox, and unchecking also clears current selections so
				// no highlighted features stay behind.
				layer.setPickEnabled(e.getStateChange() == ItemEvent.SELECTED);
				if(e.getStateChange() == ItemEvent.DESELECTED)
						layer.clearSelections();
				update();
			}
		});

		labelCheck.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				// Before any header click there is no label layer yet; the checkbox state is
				// applied later when the label layer is created.
				if (labelLayer != null)
					labelLayer.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
				update();
			}
		});

		borderColorChooser.setColor(layer.getBorderColor());
		borderColorChooser.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					layer.setBorderColor(borderColorChooser.getColor());
					layer.redraw();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				update();
			}
		});

		// The slider value is set here before its change listener is added, so no event fires;
		// that is why the layer elevation is set explicitly on the next lines. For heights 12.7
		// and 1540.3 the label reads "[12, 1540]" and the elevation starts at 1540. The slider
		// clamps values above its 20000 maximum, but the layer receives the unclamped value.
		double[] minmax = GeoToolsUtils.getMinMaxHeight(layer.getFeatures(), ww.getModel().getGlobe(), layer.getCRS());
		labelMinMax.setText("[" + Integer.toString((int) minmax[0]) + ", " + Integer.toString((int) minmax[1]) + "]");
		elevationSlider.setValue((int) minmax[1]);
		layer.setElevation((int) minmax[1]);

		surfaceCheck.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				boolean isSel = e.getStateChange() == ItemEvent.SELECTED;
				// "Bond to Surface" checked means the layer is not floating.
				layer.setFloating(!isSel);

				if (!isSel) {
					// Unchecking these boxes fires their own listeners, which turn picking off,
					// clear selections and disable any label layer.
					selectCheck.setSelected(false);
					labelCheck.setSelected(false);

					// Shows the slider's current value, e.g. 1540 becomes "1540.0", and recomputes
					// the min/max label.
					elevationText.setText(Double.toString(elevationSlider.getValue()));
					double[] minmax = GeoToolsUtils.getMinMaxHeight(layer.getFeatures(), ww.getModel().getGlobe(), layer.getCRS());
					labelMinMax.setText("[" + Integer.toString((int) minmax[0]) + ", " +  Integer.toString((int) minmax[1]) + "]");
				}
				// Selection and labels work only on the surface, and the elevation controls work
				// only while floating.
				selectCheck.setEnabled(isSel);
				labelCheck.setEnabled(isSel);
				elevationText.setEnabled(!isSel);
				actualElevationLabel.setEnabled(!isSel);
				labelMinMax.setEnabled(!isSel);
				elevationSlider.setEnabled(!isSel);
				update();
			}
		});

		// The item listener is already attached, so a layer that starts pick-enabled fires it
		// here; a false value causes no event.
		selectCheck.setSelected(layer.isPickEnabled());

		// Opacity 0..1 maps to the 0..100 slider, e.g. 0.75 gives 75; this is set before the
		// listener exists, so nothing is echoed back.
		opacitySlider.setValue((int) (layer.getOpacity() * 100));
		opacitySlider.addChangeListener(new ChangeListener() {
			
			@Override
			public void stateChanged(ChangeEvent e) {
				JSlider slider = (JSlider) e.getSource();
				int value = slider.getValue();

				// Maps the slider back to 0..1, e.g. 75 gives 0.75.
				layer.setOpacity(value / 100.0);
				update();
			}
		});


		elevationText.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// The text is parsed and truncated, e.g. "1234.9" gives 1234. Setting the slider
				// fires its listener, which updates the layer and rewrites the text as "1234.0".
				// Text that does not parse throws out of this listener, and the slider clamps
				// values outside 0..20000.
				elevationSlider.setValue((int) Double.parseDouble(elevationText.getText()));
			}
		});

		elevationSlider.addChangeListener(new ChangeListener() {
			
			@Override
			public void stateChanged(ChangeEvent e) {
				JSlider slider = (JSlider) e.getSource();
				int value = slider.getValue();
				layer.setElevation(value);
				// Rewriting the text does not loop back, because the text field's action listener
				// fires only when the user presses Enter.
				elevationText.setText(Double.toString(value));
				update();
			}
		});


		sldField.setDropTarget(new DropTarget(sldField, new DropTargetAdapter() {
			@Override
			public void dragEnter(DropTargetDragEvent e) {
				e.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
			}

			@Override
			public void dragOver(DropTargetDragEvent e) {
				e.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
			}

			@SuppressWarnings("unchecked")
			@Override
			public void drop(DropTargetDropEvent evt) {
				try  {
					// Get the transfer which can provide the dropped item data
					Transferable tr = evt.getTransferable();

					if(tr.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
						// Accept the drop
						evt.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);

						// Get the file list
						List<File> fileList = (List<File>)tr.getTransferData(DataFlavor.javaFileListFlavor);
						for (File file : fileList) {
							// The suffix test ignores case, and if several SLD files are dropped
							// the last one applied wins.
							if(file.getName().toLowerCase().endsWith(".sld")) {
								Style newStyle = StyleUtils.createFromFile(file);
								sldField.setText(file.getName());
								layer.setStyle(newStyle);
								layer.setDrawStyled(true);
								layer.redraw();
								update();
							}
						}
						// The whole dropped list is passed on; addAttrData keeps only names ending
						// in "csd".
						addAttrData(fileList);

						evt.getDropTargetContext().dropComplete(true);
					} else {	
						// Drops that carry no file list are refused outright.
						evt.rejectDrop();

					}
				} catch (Exception ex) {
					ex.printStackTrace();
					// The drop was accepted before anything could fail, so it ends as a failed drop.
					new ExceptionFrame(ex).setVisible(true);
					evt.dropComplete(false);
				}
			}
		}));


		// Deferred to the event queue so it runs after construction, letting a caller add its
		// "ww_add_attr" listener before the table is announced.
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				try  { 
					setupAttrData();
				} catch (Exception ex) { 
					ex.printStackTrace();
					new ExceptionFrame(ex).setVisible(true);
				}}});

	}
	
	
	private void update() {
		// A null old value makes the property change fire on every call, even when the layer
		// object is the same.
		firePropertyChange("gf_update", null, layer);
	}
	
	/**
	 * Reads the "data" properties of each "csd" file and turns them into a table with one row per
	 * layer feature, so its rows line up with the attribute rows. An IOException on one file is
	 * printed and the next file is still tried; other exceptions reach the drop handler. The
	 * structure change fires once after all files, so the table rebuilds its columns a single
	 * time.
	 */
	private void addAttrData(List<File> files) {
        for(File file : files) {
            // This test is case sensitive and has no dot, unlike the SLD check.
            if(file.getName().endsWith("csd")) {
                Reader r = null;
                try {
                    r = new FileReader(file);
                    CSProperties csp = DataIO.properties(r, "data");
                    
                    System.out.println("len  " + layer.getFeatures().length);
                    TableModel m = Tables.fromCSP(csp, layer.getFeatures().length);
                    getTableModel().addTableModel(m);

                } catch (IOException ex) {
                    ex.printStackTrace();
                } finally {
                    try {
                        if (r != null) {
                            r.close();
                        }
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        getTableModel().fireTableStructureChanged();
        update();
    }
	
	/**
	 * Builds the attribute model from the layer's feature source and wires it into a new table
	 * through setup. It then fires "ww_add_attr" with the layer as old value and the wrapped table
	 * as new value.
	 */
	private void setupAttrData() throws Exception {
        ShapefileTableModel stm = new ShapefileTableModel(layer.getFeatureSource());
        for (int i = 0;i < stm.getColumnCount();i++) {
            System.out.println(stm.getColumnClass(i));
        }
        
        // Shows the path that Files.getSibling derives from the layer name and "sld" in the style
        // field.
        File sldfile = Files.getSibling(new File(layer.getName()), "sld");
        sldField.setText(sldfile.toString());
        
        
        JTable t = new JTable();
        setup(t, stm, layer);

        
        DataTable dt = new DataTable(t);
        dt.setPreferredSize(new Dimension(100, 200));
        firePropertyChange("ww_add_attr", layer, dt);
    }
	
	/**
	 * Connects a table to the proxy model and keeps the table's row selection and the layer's
	 * feature selection in step in both directions. It also bolds the clicked column and recolors
	 * and relabels the layer from that column.
	 */
	private void setup(final JTable table, TableModel model, final SimpleFeatureLayer ds) {
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent evt) {
                // While the user is still dragging, the table only repaints, and the layer
                // selection is rebuilt once the selection settles.
                if (evt.getValueIsAdjusting()) {
                    table.repaint();
                    return;
                }

                // Rebuilds the selection from scratch by row index. This depends on the table
                // being neither sorted nor filtered, since row i must stay features[i].
                ds.clearSelections();
                SimpleFeature[] features = ds.getFeatures();
                for (int i = 0;i < features.length;i++) {
                    if (table.isRowSelected(i)) {
                        ds.addFeatureSelection(features[i]);
                    }
                }
                update();
            }
        });
        
        // The attribute model joins the proxy first, and the proxy then becomes the table's model.
        getTableModel().addTableModel(model);
        table.setModel(getTableModel());

        JTableHeader header = table.getTableHeader();
        final Font boldFont = header.getFont().deriveFont(Font.BOLD);
        // Keeps the original header renderer and wraps it, so only the font of the highlighted
        // column changes.
        final TableCellRenderer headerRenderer = header.getDefaultRenderer();
        header.setDefaultRenderer(new TableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                Component comp = headerRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                if (column == getTableModel().getHighlightedColumn()) {
                    comp.setFont(boldFont);
                }
                return comp;
            }

        });

        table.getTableHeader().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                int column = header.columnAtPoint(evt.getPoint());
                getTableModel().setHighlightedColumn(column);
                table.repaint();
                
                // The ramp end colors come from the proxy's colors for the clicked column.
                ds.setAttrMinColor(getTableModel().getColorsForColumn(column).getA());
                ds.setAttrMaxColor(getTableModel().getColorsForColumn(column).getB());
                Map<Integer, Double> data = getTableModel().getDataForColumn(column);
                try {
	                // A column with numeric data drives an unstyled color ramp; null data falls
	                // back to the style.
	                if (data != null) {
	                	ds.setColorRampValues(data);
	                    ds.setDrawStyled(false); 
	                    ds.redraw();
	                	
	                } else {
	                	ds.setDrawStyled(true);
	                	ds.redraw();
	                }

	                if (labelLayer != null) {
	                	// The old label layer is removed first, so only one label layer sits on
	                	// the globe at a time.
	                	wwpanel.getModel().getLayers().remove(labelLayer);
	                }
	                labelLayer = new SimpleFeatureAnnotationLayer(ds, getTableModel().getStringDataForColumn(column));
	                wwpanel.getModel().getLayers().add(labelLayer);
	                // The new label layer starts in step with the checkbox.
	                labelLayer.setEnabled(labelCheck.isSelected());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                update();
            }
        });

        // One renderer instance serves all four column classes.
        TableCellRenderer r = new ColoredTableCellRenderer();
        table.setDefaultRenderer(Object.class,  r);
        table.setDefaultRenderer(Double.class,  r);
        table.setDefaultRenderer(Integer.class, r);
        table.setDefaultRenderer(Number.class,  r);

        // Reverse sync: a feature picked on the globe selects its row by matching ID and scrolls
        // to it. Selecting the row fires the selection listener above, which narrows the layer's
        // selection to that one feature. A null feature returns false; any other feature returns
        // true, and a row that is already selected is left alone.
        ds.addFeatureSelectionListener(new FeatureSelectionListener() {

            @Override
            public boolean featureSelected(SimpleFeature f) {
                if (f == null) {
                    return false;
                }
                SimpleFeature[] features = ds.getFeatures();
                for (int r = 0;r < features.length;r++) {
                    if (features[r].getID().equals(f.getID()) && !table.isRowSelected(r)) {
                        table.clearSelection();
                        table.addRowSelectionInterval(r, r);
                        table.scrollRectToVisible(table.getCellRect(r, 0, true));
                        return true;

                    }
                }
                return true;
            }
                

        });

	}
	
	
	private JLabel actualElevationLabel;
    private ColorChooser borderColorChooser;
    private JSlider elevationSlider;
    private JTextField elevationText;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JSeparator jSeparator4;
    private JCheckBox labelCheck;
    private JLabel labelMinMax;
    private JSlider opacitySlider;
    private JCheckBox selectCheck;
    private JTextField sldField;
    private JCheckBox surfaceCheck;

    /**
     * Builds the widgets with fixed pixel positions; the listeners attach only after this runs.
     */
    private void initComponents() {

        jLabel2 = new JLabel();
        opacitySlider = new JSlider();
        jLabel1 = new JLabel();
        sldField = new JTextField();
        jLabel3 = new JLabel();
        borderColorChooser = new ColorChooser();
        labelCheck = new JCheckBox();
        surfaceCheck = new JCheckBox();
        actualElevationLabel = new JLabel();
        elevationText = new JTextField();
        labelMinMax = new JLabel();
        elevationSlider = new JSlider();
        selectCheck = new JCheckBox();
        jSeparator2 = new JSeparator();
        jSeparator3 = new JSeparator();
        jSeparator4 = new JSeparator();

        // With no layout manager, each widget is placed only by its setBounds call.
        setLayout(null);

        jLabel2.setText("Opacity [%]:");
        add(jLabel2);
        jLabel2.setBounds(460, 0, 63, 14);

        opacitySlider.setMajorTickSpacing(25);
        opacitySlider.setMinorTickSpacing(5);
        opacitySlider.setPaintLabels(true);
        opacitySlider.setPaintTicks(true);
        opacitySlider.setPaintTrack(false);
        add(opacitySlider);
        opacitySlider.setBounds(450, 20, 110, 47);

        jLabel1.setText("Styled Layer Descriptor:");
        add(jLabel1);
        jLabel1.setBounds(0, 0, 116, 14);

        sldField.setEditable(false);
        sldField.setText("<NONE>");
        add(sldField);
        sldField.setBounds(0, 20, 130, 20);

        jLabel3.setText("Border Color");
        add(jLabel3);
        jLabel3.setBounds(40, 60, 60, 20);

        // Gives the chooser an 18 by 18 preferred size, though setBounds below fixes it at 20 by
        // 20.
        GroupLayout borderColorChooserLayout = new GroupLayout(borderColorChooser);
        borderColorChooser.setLayout(borderColorChooserLayout);
        borderColorChooserLayout.setHorizontalGroup(
            borderColorChooserLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 18, Short.MAX_VALUE)
        );
        borderColorChooserLayout.setVerticalGroup(
            borderColorChooserLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 18, Short.MAX_VALUE)
        );

        add(borderColorChooser);
        borderColorChooser.setBounds(10, 60, 20, 20);

        labelCheck.setText("Show Labels");
        add(labelCheck);
        labelCheck.setBounds(150, 20, 85, 23);

        // Starts on the surface, matching the elevation field and slider, which also start
        // disabled.
        surfaceCheck.setSelected(true);
        surfaceCheck.setText("Bond to Surface");
        add(surfaceCheck);
        surfaceCheck.setBounds(290, 0, 103, 20);

        actualElevationLabel.setText("Elevation:");
        add(actualElevationLabel);
        actualElevationLabel.setBounds(340, 30, 48, 14);

        elevationText.setText("0");
        elevationText.setEnabled(false);
        add(elevationText);
        elevationText.setBounds(340, 50, 80, 20);

        labelMinMax.setText("Min/Max");
        add(labelMinMax);
        labelMinMax.setBounds(340, 80, 100, 14);

        // The slider runs from 0 to 20000 with a tick every 2000.
        elevationSlider.setMajorTickSpacing(2000);
        elevationSlider.setMaximum(20000);
        elevationSlider.setOrientation(JSlider.VERTICAL);
        elevationSlider.setPaintTicks(true);
        elevationSlider.setEnabled(false);
        add(elevationSlider);
        elevationSlider.setBounds(290, 20, 33, 80);

        selectCheck.setText("Feature Selection");
        add(selectCheck);
        selectCheck.setBounds(150, 0, 109, 20);

        jSeparator2.setBackground(new Color(208, 208, 191));
        jSeparator2.setForeground(new Color(236, 233, 216));
        jSeparator2.setOrientation(SwingConstants.VERTICAL);
        jSeparator2.setEnabled(false);
        add(jSeparator2);
        jSeparator2.setBounds(280, 20, 10, 50);

        jSeparator3.setBackground(new Color(208, 208, 191));
        jSeparator3.setForeground(new Color(236, 233, 216));
        jSeparator3.setOrientation(SwingConstants.VERTICAL);
        jSeparator3.setEnabled(false);
        add(jSeparator3);
        jSeparator3.setBounds(440, 20, 10, 50);

        jSeparator4.setBackground(new Color(208, 208, 191));
        jSeparator4.setForeground(new Color(236, 233, 216));
        jSeparator4.setOrientation(SwingConstants.VERTICAL);
        jSeparator4.setEnabled(false);
        add(jSeparator4);
        jSeparator4.setBounds(140, 20, 10, 50);
    }

}
