package com.mitavio.ui.map;

/**
 * A latitude and longitude in degrees, as the map viewer (jxmapviewer2) takes them.
 */
public class GeoPosition extends org.jxmapviewer.viewer.GeoPosition {

    public GeoPosition(double latitude, double longitude) {
        super(latitude, longitude);
    }
}
