package com.altarex.stubs;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in (see README, "Stand-ins") for the map tile server of the shop's map pane, which is outside the
 * repository: every tile asked for at /tiles/... is a blank 256-pixel PNG.
 */
public class BlankTileServlet extends HttpServlet {

    private static final byte[] TILE;

    static {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(256, 256, BufferedImage.TYPE_INT_ARGB), "png", out);
            TILE = out.toByteArray();
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        resp.setContentType("image/png");
        resp.setContentLength(TILE.length);
        resp.getOutputStream().write(TILE);
    }
}
