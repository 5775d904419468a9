package com.mitavio.ui;

import java.awt.Dimension;
import java.net.URL;

import com.kitfox.svg.SVGCache;
import com.kitfox.svg.SVGDiagram;
import com.kitfox.svg.app.beans.SVGPanel;

/**
 * A panel that draws an SVG file (svgSalamander {@link SVGPanel}) as large as fits in it, keeping
 * the drawing's proportions.
 */
public class NSVGPanel extends SVGPanel {

    public NSVGPanel() {
        setOpaque(false);
        setAntiAlias(true);
        setAutosize(AUTOSIZE_BESTFIT);
    }

    public NSVGPanel(URL url) {
        this();
        setSvgUrl(url);
    }

    public void setSvgUrl(URL url) {
        setSvgURI(url == null ? null : SVGCache.getSVGUniverse().loadSVG(url));
        repaint();
    }

    /**
     * @return the largest size with the drawing's proportions that fits in maxWidth x maxHeight
     */
    public Dimension getPreferredSize(int maxWidth, int maxHeight) {
        SVGDiagram diagram = getSvgURI() == null ? null : getSvgUniverse().getDiagram(getSvgURI());
        if (diagram == null || diagram.getWidth() <= 0 || diagram.getHeight() <= 0) {
            return new Dimension(0, 0);
        }
        double scale = Math.min(maxWidth / diagram.getWidth(), maxHeight / diagram.getHeight());
        return new Dimension((int) (diagram.getWidth() * scale), (int) (diagram.getHeight() * scale));
    }
}
