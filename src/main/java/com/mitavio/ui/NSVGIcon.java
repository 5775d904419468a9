package com.mitavio.ui;

import java.net.URL;

import com.kitfox.svg.SVGCache;
import com.kitfox.svg.app.beans.SVGIcon;

/**
 * An icon drawn from an SVG file (svgSalamander {@link SVGIcon}), at the size the file gives.
 */
public class NSVGIcon extends SVGIcon {

    public NSVGIcon(URL url) {
        setAntiAlias(true);
        if (url != null) {
            setSvgURI(SVGCache.getSVGUniverse().loadSVG(url));
        }
    }
}
