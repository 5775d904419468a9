package com.mitavio.ui.map.tiles;

import org.jxmapviewer.viewer.DefaultTileFactory;
import org.jxmapviewer.viewer.TileFactoryInfo;

/**
 * Tile factory for the map viewer (jxmapviewer2) serving 256-pixel web-mercator tiles. The tile
 * address comes from the system property {@value #TILE_URL_PROPERTY}, a template in which {x},
 * {y} and {z} stand for the tile column, row and zoom level (0 = whole world) and {traffic} for 1
 * or 0, whether the real-time traffic layer is drawn on the tiles. Without the property the tiles
 * are asked of a tile server on this machine.
 */
public class MapABCTileFactory extends DefaultTileFactory {

    public static final String TILE_URL_PROPERTY = "mitavio.map.tile.url";
    private static final String DEFAULT_TILE_URL = "http://127.0.0.1:8090/tiles/{z}/{x}/{y}.png?traffic={traffic}";
    private static final int MAX_ZOOM = 19;

    private final MapABCInfo info;

    public MapABCTileFactory() {
        this(new MapABCInfo());
    }

    private MapABCTileFactory(MapABCInfo info) {
        super(info);
        this.info = info;
    }

    public void setShowRTTraffic(boolean show) {
        info.showRTTraffic = show;
    }

    private static class MapABCInfo extends TileFactoryInfo {
        private volatile boolean showRTTraffic = false;

        MapABCInfo() {
            super(1, MAX_ZOOM - 2, MAX_ZOOM, 256, true, true,
                    System.getProperty(TILE_URL_PROPERTY, DEFAULT_TILE_URL), "x", "y", "z");
        }

        @Override
        public String getTileUrl(int x, int y, int zoom) {
            return getBaseURL().replace("{x}", String.valueOf(x)).replace("{y}", String.valueOf(y))
                    .replace("{z}", String.valueOf(MAX_ZOOM - zoom))
                    .replace("{traffic}", showRTTraffic ? "1" : "0");
        }
    }
}
