/*
 * Puts a jxmapviewer2 map in a panel and wires mouse drags to panning and the wheel to zooming at
 * the cursor. The enabled flag controls both: setEnabled passes it to the map and to its pan
 * switch, and the wheel handler checks it before each zoom. MainMap turns the library's centre
 * position into the project's GeoPosition type.
 */
package com.mitavio.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.event.MouseInputListener;

import org.jxmapviewer.JXMapViewer;
import org.jxmapviewer.input.PanMouseInputListener;
import org.jxmapviewer.input.ZoomMouseWheelListenerCursor;
import org.jxmapviewer.viewer.TileFactory;

import com.mitavio.ui.map.GeoPosition;

/**
 * A tiled map (jxmapviewer2 {@link JXMapViewer}) that the mouse drags and the wheel zooms while it
 * is enabled.
 */
public class NMapViewer extends JPanel {

    /**
     * The map itself; it gives its centre as a {@link GeoPosition}.
     */
    public static class MainMap extends JXMapViewer {

        /**
         * Returns the project's GeoPosition in place of the library's, copying latitude and
         * longitude across.
         */
        @Override
        public GeoPosition getCenterPosition() {
            org.jxmapviewer.viewer.GeoPosition gp = super.getCenterPosition();
            return new GeoPosition(gp.getLatitude(), gp.getLongitude());
        }
    }

    private final MainMap mainMap = new MainMap();

    public NMapViewer() {
        super(new BorderLayout());
        MouseInputListener pan = new PanMouseInputListener(mainMap);
        mainMap.addMouseListener(pan);
        mainMap.addMouseMotionListener(pan);
        final ZoomMouseWheelListenerCursor zoom = new ZoomMouseWheelListenerCursor(mainMap);
        // Wraps the library's zoom listener so that wheel turns on a disabled map do nothing;
        // panning is switched off separately through setPanEnabled in setEnabled.
        mainMap.addMouseWheelListener(e -> {
            if (mainMap.isEnabled()) {
                zoom.mouseWheelMoved(e);
            }
        });
        add(mainMap, BorderLayout.CENTER);
    }

    public MainMap getMainMap() {
        return mainMap;
    }

    public void setTileFactory(TileFactory tileFactory) {
        mainMap.setTileFactory(tileFactory);
    }

    public void setZoom(int zoom) {
        mainMap.setZoom(zoom);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mainMap.setEnabled(enabled);
        mainMap.setPanEnabled(enabled);
    }
}
