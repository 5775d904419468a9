/*
 * A Swing panel that embeds a JavaFX scene through a JFXPanel and shows a legend entry centred in
 * a BorderPane. The JFXPanel is created and added on the calling thread, while the scene,
 * stylesheet and legend controls are built later on the JavaFX application thread through
 * Platform.runLater. main shows the panel in a 500x500 frame.
 */
package com.altarex.shop.client.ui.stat;

import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * 显示图表legend
 */
public class ChartLengedPanel extends JPanel {

	private JFXPanel jfxPane = null;

	public ChartLengedPanel() {
		initComponents();
		initChart();	
	}
	
	private void initChart() {
		// An existing JFXPanel is reused on a repeat call. Creating one starts the JavaFX runtime,
		// which must happen before Platform.runLater below.
		if (jfxPane == null) {
			jfxPane = new JFXPanel();
		}
		// Scene-graph objects must be built on the JavaFX thread, so this body runs asynchronously
		// and may finish after the Swing code below.
		Platform.runLater(new Runnable() {
			
			@Override
			public void run() {
				
				BorderPane flowPane = new BorderPane();
				
				Scene scene = new Scene(flowPane);
				// The path is resolved from the classpath root; if the stylesheet is missing,
				// getResource returns null and toExternalForm throws on the JavaFX thread.
				scene.getStylesheets().add(getClass().getResource("/com/altarex/shop/client/ui/stat/css/jfx_base.css").toExternalForm());
				
				jfxPane.setScene(scene);
				
				ChartLegendComp comp1 = new ChartLegendComp("30个 30%30个 30%30个 30%30个 30%30个 30%30个 30%30个 30%30个 30%", "外卖品", "#e07449");
				ChartLegendComp comp2 = new ChartLegendComp("70个 70%", "消耗品", "#fb9a6e");
				
				Group group = new Group();
				Button btn = new Button("123123");
				group.getChildren().add(btn);
				
				Pane pane = new Pane();
				pane.setStyle("-fx-background-color:#e07449");
				// In the centre slot, the BorderPane sizes comp1 to the scene area, so its colour
				// strip spans that width.
				flowPane.setCenter(comp1);
				
				
			}
		});
		jfxPane.setVisible(true);
		// Clearing the children first means a repeat call leaves a single embedded panel.
		removeAll();
		add(jfxPane, BorderLayout.CENTER);
		repaint();
	}

	private void initComponents() {
		setLayout(new BorderLayout());
	}
	
	public static void main(String[] args) {
		JFrame jf = new JFrame();
		// Keeps the JavaFX runtime alive when JavaFX windows close, because the content lives
		// inside a Swing frame.
		Platform.setImplicitExit(false);
		NazcaLAFTool.applyNazcaLAF();
		jf.setLayout(new BorderLayout());
		ChartLengedPanel pane = new ChartLengedPanel();
		jf.add(pane);
		
		jf.setSize(new Dimension(500, 500));
		jf.setLocationRelativeTo(null);
		jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		jf.setVisible(true);
	}
}
