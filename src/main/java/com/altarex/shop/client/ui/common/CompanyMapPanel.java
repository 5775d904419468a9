/*
 * A Swing panel that lets the user pick a company location by moving a tile map under a fixed pin
 * and then saving that point. The constructor builds the widgets, stacks the map beneath a
 * transparent pin overlay placed by MapPaneLayout, and starts the area query. setCompanyInfo must
 * follow construction: it fills the address field and starts a coordinate lookup, showing the
 * "WAIT" card until the map is centered on the result or on default coordinates. Dragging or
 * wheeling copies the map center into latitude/longitude, and searching by area and address
 * re-centers the map. OK reverse-looks-up that center and, on success, closes the enclosing dialog
 * with a MapInfoWrap.
 */
package com.altarex.shop.client.ui.common;

import com.altarex.aspi.common.model.GaoDeGeoCode;
import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.shop.client.agent.account.GetCompanyAddressByLatAndLonAgent;
import com.altarex.shop.client.agent.account.GetCompanyLatAndLonAgent;
import com.altarex.shop.client.agent.account.GetLatAndLonByAddressAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.ui.register.AreaLocationPane;
import com.altarex.shop.common.model.MapInfoWrap;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NMapViewer;
import com.mitavio.ui.NProcessingPanel;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.map.GeoPosition;
import com.mitavio.ui.map.tiles.MapABCTileFactory;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Point2D;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * The pin never moves; the chosen point is whatever map position lies under the pane's center, and
 * latitude/longitude hold that position.
 */
public class CompanyMapPanel extends JPanel{

    private NMapViewer nMapViewer = null;
    /**
     * Registered on the main map in initListener for both drag and wheel events, so the stored
     * center follows every move of the view.
     */
    private MouseMotionMapValidater mmm = new MouseMotionMapValidater();
    /**
     * Static, so one tile factory is shared by every instance; the traffic setting that initMap
     * applies reaches all panels using it.
     */
    private static MapABCTileFactory mapAbcTileFactory =
        new MapABCTileFactory();
    //中心点坐标
    private Double longitude = null;
    /**
     * Both stay null until setCenterPoint or a drag or wheel event sets them; onOKClicked passes
     * them to the address agent as they stand.
     */
    private Double latitude = null;
    /**
     * These defaults are used at startup and whenever a company lookup fails, returns null, or
     * gives only one coordinate.
     */
    private static double DEFALUT_LATITUDE = 39.92; //北京纬度
    private static double DEFALUT_LONGITUDE = 116.46; //北京经度
    /**
     * wrap can only be built once initComponents has created cardPane; it switches between the
     * "WAIT" and "CONTENT" cards registered there.
     */
    private CardLayoutWrapper wrap = null;

    private final NFontIcon mapIcon = new NFontIcon("FOUNDATION_ICONS",'\uf172');
    private GetCompanyLatAndLonAgent getLatAndLonAgent;
    private GetCompanyAddressByLatAndLonAgent getAddressAgent;
    private GetLatAndLonByAddressAgent getLatAndLonByAddressAgent;
    private CompanyInfo companyInfo;

    /**
     * The order matters: initMap uses components from initComponents, and initListener attaches
     * mmm to the map that initMap creates.
     */
    public CompanyMapPanel() {

        initComponents();
        wrap = new CardLayoutWrapper(cardPane);

        // The small search indicator stays hidden until an address search starts.
        nProcessingPanel1.setVisible(false);
        initMap();
        initListener();
    }
    /**
     * Puts the map and pin overlay into the layered pane and centers the map on the default
     * coordinates at zoom 4, without touching the latitude/longitude fields.
     */
    private void initMap() {
        jLabel1.setIcon(mapIcon);
        nMapViewer = new NMapViewer();

        // One below DEFAULT_LAYER, so tackPane on layer 3 is always painted above the map.
        jLayeredPane1.setLayer(nMapViewer, JLayeredPane.DEFAULT_LAYER + -1,
            0);

        //设置下标靠上的图片的图层更高（有重叠的情况下）
        jLayeredPane1.setLayer(tackPane, 3, 0);
        jLayeredPane1.add(nMapViewer);
        jLayeredPane1.add(tackPane);

        // Replaces the GroupLayout that initComponents put on jLayeredPane1, so MapPaneLayout
        // sizes both children.
        jLayeredPane1.setLayout(new MapPaneLayout());

        nMapViewer.setZoom(4);
        mapAbcTileFactory.setShowRTTraffic(false);
        nMapViewer.setTileFactory(mapAbcTileFactory);
        GeoPosition gp = new GeoPosition(DEFALUT_LATITUDE,
                DEFALUT_LONGITUDE);
        // The position is converted to a pixel at the current zoom and back, and the result
        // becomes the map center.
        Point2D p2d = nMapViewer.getMainMap().getTileFactory().geoToPixel(gp,
                nMapViewer.getMainMap().getZoom());
        nMapViewer.getMainMap().setCenterPosition(nMapViewer.getMainMap()
                                                        .getTileFactory()
                                                        .pixelToGeo(p2d,
                nMapViewer.getMainMap().getZoom()));
        revalidMap();

    }

    /**
     * Accepts the pair only when both values are non-null; for example (31.2, null) falls back to
     * (39.92, 116.46). The fields are written as well, so OK saves this point even if the user
     * never drags.
     */
    private void setCenterPoint(Double latitude ,Double longitude) {
        if(latitude != null && longitude != null) {
            this.latitude =  latitude;
            this.longitude = longitude;
        }else{
            this.latitude =  DEFALUT_LATITUDE;
            this.longitude = DEFALUT_LONGITUDE;
        }
        GeoPosition gp = new GeoPosition(this.latitude,
                this.longitude);
        Point2D p2d = nMapViewer.getMainMap().getTileFactory().geoToPixel(gp,
                nMapViewer.getMainMap().getZoom());
        nMapViewer.getMainMap().setCenterPosition(nMapViewer.getMainMap()
                                                        .getTileFactory()
                                                        .pixelToGeo(p2d,
                nMapViewer.getMainMap().getZoom()));
        revalidMap();
    }

    /**
     * info must be non-null because its address is read at once; the agent it starts is created in
     * initListener, so this only works after construction. companyInfo is also read later by
     * getLocationAgentLis.
     */
    public void setCompanyInfo(CompanyInfo info) {
        companyInfo = info;
        addressTxFd.setText(info.getAddress());
        getLatAndLonAgent.setCompanyInfo(info);
        getLatAndLonAgent.start();
    }
    /**
     * The listener is added before startQuery so that the query's onStarted and sequence number
     * are received.
     */
    private void initListener() {
        areaPane1.addListener(getLocationAgentLis);
        areaPane1.startQuery();

        getLatAndLonAgent =  new GetCompanyLatAndLonAgent();
        getLatAndLonAgent.addListener(getLatAndLonListener);
        getAddressAgent =  new GetCompanyAddressByLatAndLonAgent();
        getAddressAgent.addListener(getAddressListener);
        getLatAndLonByAddressAgent = new GetLatAndLonByAddressAgent();
        getLatAndLonByAddressAgent.addListener(getLatAndLonByAddressListener);
        nMapViewer.getMainMap().addMouseMotionListener(mmm);
        nMapViewer.getMainMap().addMouseWheelListener(mmm);

        // OK does not close the dialog itself; it starts a reverse lookup of the current center,
        // and getAddressListener closes the dialog on success. Cancel hides the dialog without a
        // result.
        oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {

            @Override
            public void onOKClicked() {
                getAddressAgent.setParameter(latitude, longitude);
                getAddressAgent.start();
            }

            @Override
            public void onCancelClicked() {
                NInternalDiag.findNInternalDiag(CompanyMapPanel.this)
                .hideDiag();
            }
        });
    }


    /**
     * Builds the widget tree: a "WAIT" and a "CONTENT" card in the center, OK/Cancel at the
     * bottom, and a top row with label, area picker, address field, search button and indicator.
     */
    private void initComponents() {
        tackPane = new JPanel();
        jLabel1 = new JLabel();
        oKCancelPanel1 = new OKCancelPanel();
        cardPane = new JPanel();
        nWaitingPanel1 = new NWaitingPanel();
        jLayeredPane1 = new JLayeredPane();
        jPanel1 = new JPanel();
        jLabel2 = new JLabel();
        areaPane1 = new AreaLocationPane();
        addressTxFd = new JTextField();
        searchBtn = new JButton();
        nProcessingPanel1 = new NProcessingPanel();

        tackPane.setOpaque(false);

        // The pin label's font is enlarged by 17 points; the icon set here is later replaced by
        // mapIcon in initMap.
        jLabel1.setFont(jLabel1.getFont().deriveFont(jLabel1.getFont().getSize() + 17f));
        jLabel1.setForeground(new Color(62, 145, 212));
        jLabel1.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/delserverproject.png")));

        GroupLayout tackPaneLayout = new GroupLayout(tackPane);
        tackPane.setLayout(tackPaneLayout);
        tackPaneLayout.setHorizontalGroup(
            tackPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(tackPaneLayout.createSequentialGroup()
                .addComponent(jLabel1)
                .addGap(0, 0, 0))
        );
        tackPaneLayout.setVerticalGroup(
            tackPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(tackPaneLayout.createSequentialGroup()
                .addComponent(jLabel1)
                .addGap(0, 0, 0))
        );

        setLayout(new BorderLayout());

        add(oKCancelPanel1, BorderLayout.SOUTH);

        cardPane.setLayout(new CardLayout());

        cardPane.add(nWaitingPanel1, "WAIT");

        // This 838x426 GroupLayout is temporary; initMap swaps it for MapPaneLayout.
        GroupLayout jLayeredPane1Layout = new GroupLayout(jLayeredPane1);
        jLayeredPane1.setLayout(jLayeredPane1Layout);
        jLayeredPane1Layout.setHorizontalGroup(
            jLayeredPane1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 838, Short.MAX_VALUE)
        );
        jLayeredPane1Layout.setVerticalGroup(
            jLayeredPane1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 426, Short.MAX_VALUE)
        );

        // CardLayout shows the first card added, so the panel starts on "WAIT" until the
        // coordinate lookup finishes.
        cardPane.add(jLayeredPane1, "CONTENT");

        add(cardPane, BorderLayout.CENTER);

        jLabel2.setText("\u5730\u5740\uff1a");

        addressTxFd.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                addressTxFdActionPerformed(evt);
            }
        });

        searchBtn.setText("\u641c\u7d22");
        searchBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                searchBtnActionPerformed(evt);
            }
        });

        GroupLayout nProcessingPanel1Layout = new GroupLayout(nProcessingPanel1);
        nProcessingPanel1.setLayout(nProcessingPanel1Layout);
        nProcessingPanel1Layout.setHorizontalGroup(
            nProcessingPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 18, Short.MAX_VALUE)
        );
        nProcessingPanel1Layout.setVerticalGroup(
            nProcessingPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel2)
                .addGap(0, 0, 0)
                .addComponent(areaPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(addressTxFd, GroupLayout.DEFAULT_SIZE, 245, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(searchBtn)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(nProcessingPanel1, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(76, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(areaPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(addressTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(searchBtn)
                    .addComponent(nProcessingPanel1, GroupLayout.DEFAULT_SIZE, 27, Short.MAX_VALUE))
                .addContainerGap())
        );

        add(jPanel1, BorderLayout.PAGE_START);
    }private void searchBtnActionPerformed(ActionEvent evt) {
        getLatAndLonByAddressAgent.setParam(areaPane1.getSelectLocation(),
            addressTxFd.getText().trim());
        getLatAndLonByAddressAgent.start();
    }

    private void addressTxFdActionPerformed(ActionEvent evt) {
        getLatAndLonByAddressAgent.setParam(areaPane1.getSelectLocation(),
            addressTxFd.getText().trim());
        getLatAndLonByAddressAgent.start();
    }                                           private JPanel cardPane;
    private JPanel jPanel1;
    private NProcessingPanel nProcessingPanel1;
    private NWaitingPanel nWaitingPanel1;
    private JPanel tackPane;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JTextField addressTxFd;
    private JButton searchBtn;
    private AreaLocationPane areaPane1;
    private OKCancelPanel oKCancelPanel1;
    private JLayeredPane jLayeredPane1;

    /*鼠标屏幕移动事件监听器*/
    private class MouseMotionMapValidater extends MouseAdapter {
        @Override
        public void mouseDragged(MouseEvent evt) {
            revalidMap();
            changeCenterPosition();
        }

        @Override
        public void mouseWheelMoved(MouseWheelEvent e) {
            revalidMap();
            changeCenterPosition();
        }
    }
    /**
     * Validates and repaints both the layered pane and this panel so the pin stays placed over the
     * moved map.
     */
    private void revalidMap() {
        jLayeredPane1.validate();
        jLayeredPane1.repaint();
        validate();
        repaint();
    }
    /**
     * Reads the center straight from the map, so the fields match whatever zoom or pan the map has
     * applied.
     */
    private void changeCenterPosition() {
        GeoPosition gp = nMapViewer.getMainMap().getCenterPosition();
        longitude = gp.getLongitude();
        latitude = gp.getLatitude();
    }

    /**
     * Handles the initial lookup started by setCompanyInfo: the waiting card is shown with buttons
     * off, and afterwards the content card returns with the map centered on the result, or on the
     * defaults when the result is null or the call fails. No error text is shown on failure.
     */
    private AgentListener<GaoDeGeoCode> getLatAndLonListener =  new AgentListener<GaoDeGeoCode>() {

        @Override
        public void onStarted(long seq) {
            nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
            nWaitingPanel1.setIndeterminate(true);
            oKCancelPanel1.setButtonsEnabled(false);
            wrap.show("WAIT");
        }

        @Override
        public void onSucceeded(GaoDeGeoCode result, long seq) {

            if(result == null) {
                setCenterPoint(null,null);
            }else {
                setCenterPoint(result.getLat(),result.getLon());
            }
            nWaitingPanel1.setIndeterminate(false);
            oKCancelPanel1.setButtonsEnabled(true);
            wrap.show("CONTENT");
            revalidMap();
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {

            setCenterPoint(null,null);
            nWaitingPanel1.setIndeterminate(false);
            oKCancelPanel1.setButtonsEnabled(true);
            wrap.show("CONTENT");
        }


    };

    /**
     * Handles the reverse lookup started by OK; while it runs, every input and the map are
     * disabled and the OK/Cancel panel shows its wait message.
     */
    private AgentListener<String> getAddressListener = new AgentListener<String>() {

        @Override
        public void onStarted(long seq) {
            areaPane1.setPaneEnabled(false);
            addressTxFd.setEnabled(false);
            searchBtn.setEnabled(false);
            nMapViewer.setEnabled(false);
            oKCancelPanel1.gotoWaitMode("正在保存，请稍后...");
            revalidMap();
        }

        @Override
        public void onSucceeded(String result, long seq) {
            oKCancelPanel1.gotoSuccessMode("保存成功 ");

            // This local wrap hides the CardLayoutWrapper field of the same name inside this
            // method.
            MapInfoWrap wrap = new MapInfoWrap();
            wrap.setLatitude(latitude);
            wrap.setLongitude(longitude);
            // Text the user typed takes priority; only an empty or blank field falls back to the
            // address string returned by the lookup.
            if(StringUtil.isEmpty(addressTxFd.getText().trim())) {
                wrap.setAddress(result);
            }else{
                wrap.setAddress(addressTxFd.getText().trim());
            }
            wrap.setArea(areaPane1.getSelectLocation());
            // When the panel is not inside such a dialog, diag is null and nothing closes, though
            // the success message stays shown.
            NInternalDiag diag = NInternalDiag.findNInternalDiag(CompanyMapPanel.this);
            if(diag != null) {
                diag.hideDiag(wrap);
            }

        }

        // Unlocks the inputs again and shows the agent's error message, so the user can adjust the
        // map and retry.
        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            nMapViewer.setEnabled(true);
            areaPane1.setPaneEnabled(true);
            addressTxFd.setEnabled(true);
            searchBtn.setEnabled(true);
            oKCancelPanel1.gotoErrorMode(errMsg);
        }
    };
    /**
     * Holds the sequence number from the latest address search's onStarted; onSucceeded drops any
     * result carrying a different number.
     */
    private long latAndLonByAddressSeq = 0;
    private AgentListener<GaoDeGeoCode> getLatAndLonByAddressListener =  new AgentListener<GaoDeGeoCode>() {

        @Override
        public void onStarted(long seq) {
            latAndLonByAddressSeq = seq;
            nProcessingPanel1.setIndeterminate(true);
            nProcessingPanel1.setVisible(true);
            areaPane1.setPaneEnabled(false);
            addressTxFd.setEnabled(false);
            searchBtn.setEnabled(false);
            oKCancelPanel1.getOKButton().setEnabled(false);
        }

        @Override
        public void onSucceeded(GaoDeGeoCode result, long seq) {
            if(latAndLonByAddressSeq != seq) {
                return;
            }
            // A null result leaves the map where it is, unlike the initial lookup, which falls
            // back to the default coordinates.
            if(result != null) {
                setCenterPoint(result.getLat(),result.getLon());
            }
            nProcessingPanel1.setIndeterminate(false);
            nProcessingPanel1.setVisible(false);
            areaPane1.setPaneEnabled(true);
            addressTxFd.setEnabled(true);
            searchBtn.setEnabled(true);
            oKCancelPanel1.getOKButton().setEnabled(true);

        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            nProcessingPanel1.setIndeterminate(false);
            nProcessingPanel1.setVisible(false);
            areaPane1.setPaneEnabled(true);
            addressTxFd.setEnabled(true);
            searchBtn.setEnabled(true);
            oKCancelPanel1.getOKButton().setEnabled(true);
        }
    };


    /**
     * Holds the sequence number of the latest area query, so results from older runs are ignored.
     */
    private long sequence = 0;
    private AgentListener getLocationAgentLis = new AgentListener() {

        @Override
        public void onStarted(long seq) {
            sequence = seq;
            areaPane1.setPaneEnabled(false);
            areaPane1.setProcessingPanelVisible(true, false);
            addressTxFd.setEnabled(false);
            searchBtn.setEnabled(false);
        }

        @Override
        public void onSucceeded(Object result, long seq) {
            if(sequence != seq) {
                return;
            }
            areaPane1.setPaneEnabled(true);
            areaPane1.setProcessingPanelVisible(false, false);
            addressTxFd.setEnabled(true);
            searchBtn.setEnabled(true);
            // Once the areas have loaded, the company's stored area is preselected when it is
            // non-empty.
            if(!StringUtil.isEmpty(companyInfo.getArea())) {
                areaPane1.setSelectLocation(companyInfo.getArea());
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            if(sequence != seq) {
                return;
            }
            // On failure the area picker stays disabled while address entry and search are turned
            // back on.
            areaPane1.setPaneEnabled(false);
            areaPane1.setProcessingPanelVisible(false, true);
            addressTxFd.setEnabled(true);
            searchBtn.setEnabled(true);

        }
    };

    /**
     * 主用于地图面板的布局，因为现在要在地图上面加个图钉的效果，所以要在另一个层加个控件
     *
     */
    class MapPaneLayout implements LayoutManager {

        @Override
        public void addLayoutComponent(String name, Component comp) {

        }

        @Override
        public void removeLayoutComponent(Component comp) {

        }

        /**
         * Fixed sizes; neither is computed from the map or the pin.
         */
        @Override
        public Dimension preferredLayoutSize(Container parent) {
            return new Dimension(100, 100);
        }

        @Override
        public Dimension minimumLayoutSize(Container parent) {
            return new Dimension(34, 36);
        }

        @Override
        public void layoutContainer(Container parent) {
            // The map fills the pane, and the pin's left edge sits 12 px left of center with its
            // bottom edge on the center line. For an 838x426 pane and a 30x40 pin the bounds are
            // (407, 173, 30, 40).
            nMapViewer.setBounds(0, 0, jLayeredPane1.getWidth(),
                jLayeredPane1.getHeight());
            tackPane.setBounds((jLayeredPane1.getWidth() / 2) - 12,
                (jLayeredPane1.getHeight() / 2) -
                tackPane.getPreferredSize().height,
                tackPane.getPreferredSize().width,
                tackPane.getPreferredSize().height);
        }
    }
}
