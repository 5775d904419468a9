/*
 * Loads a list of articles and shows them as selectable items on the left, with the chosen
 * article's page in a web view on the right and a button that opens a QR-code panel for that
 * article's URL. Two agents drive it: the list agent starts in the constructor and again on
 * refresh, and the URL agent starts each time an item is selected. Each listener keeps the
 * sequence number from its latest onStarted and drops results carrying any other number, so only
 * the newest request updates the screen. Card panels switch between the WAIT, EMPTY and CONTENT
 * views, and curArticle is shared between the selection listener, the URL listener and the build
 * button.
 */
package com.altarex.shop.client.ui.wechat;

import com.altarex.aspi.common.pojo.Jk2cloudCardArticle;
import com.altarex.shop.client.agent.wechat.GetJk2cloudCardArticleUrlAgent;
import com.altarex.shop.client.agent.wechat.GetJk2cloudCardArticlesAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.wechat.Jk2cloudCardArticleItemSelectedListener;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.laf.RectButtonUI;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

/**
 * 拓客文章
 */
public class Jk2cloudCardArticlePanel extends JPanel {
    
    private final int roundRect = (int) Math.ceil(6 * NazcaLAFTool.getScaleFact());
    private Color lineBorderC = Color.decode("#CECECE");
    private static final Color whiteColor = Color.decode("#ffffff");
    
    private static final Color btnBgColor = NLAFTheme.THEME_COLOR_DEFAULT;
    private static final Color btnHoverBgColor = NLAFTheme.THEME_COLOR_D1;
    /**
     * Button height is 32 pixels times the look-and-feel scale factor, rounded up; at a scale of
     * 1.5 this gives ceil(48.0) = 48.
     */
    private static final int BTN_PER_HEIGHT = (int) Math.ceil(32 * NazcaLAFTool.getScaleFact());
    /**
     * Unlike the button height, these gaps are truncated: at a scale of 1.25, 5 * 1.25 = 6.25
     * becomes 6 and 12 * 1.25 = 15 stays 15.
     */
    private static final int topGap = (int) (5 * NazcaLAFTool.getScaleFact());
    private static final int leftGap = (int) (12 * NazcaLAFTool.getScaleFact());
    private static final int bottomGap = (int) (5 * NazcaLAFTool.getScaleFact());
    private static final int rightGap = (int) (12 * NazcaLAFTool.getScaleFact());
    
    private static NFontIcon buildIcon = new NFontIcon("ION_ICONS", '\uf46e', whiteColor, 20);
    
    /**
     * One RectButtonUI per panel instance; initUI configures it and installs it on buildBtn only.
     */
    private RectButtonUI rectButtonUI = new RectButtonUI();
    
    /**
     * Shown by generalMessagePanel1 when the list comes back null or empty; rightEmptyMsg is the
     * matching text for an empty URL result.
     */
    private String emptyMsg = "暂无文章";
    private String rightEmptyMsg = "暂无文章内容";
    
    /**
     * Wrappers that switch cardPane and rightCardPane by the card names registered in
     * initComponents ("WAIT", "EMPTY", "CONTENT"); a name not registered there would show nothing
     * new.
     */
    private CardLayoutWrapper cardWrap;
    private CardLayoutWrapper rightCardWrap;
    
    /**
     * Order matters: initComponents creates every widget that initUI touches, and initUI creates
     * cardWrap, which the list listener's onStarted uses as soon as the list agent starts in
     * initAgentAndListener.
     */
    public Jk2cloudCardArticlePanel() {
        initComponents();
        buildIcon = new NFontIcon("ION_ICONS", '\uf46e', whiteColor, 20);
        initUI();
        initAgentAndListener();
    }
    
    private void initUI() {
        this.jLabel1.setForeground(Jk2cloudShopTheme.tipsMsgColor);
        this.cardWrap = new CardLayoutWrapper(this.cardPane);
        this.rightCardWrap = new CardLayoutWrapper(this.rightCardPane);
        this.rightCardWrap.show("CONTENT");
        // The padding and the BoxLayout2 set just below replace the placeholder GroupLayout that
        // initComponents put on this panel, so the item panels added later are laid out by the box
        // layout.
        this.nScrollablePanel1.setBorder(new EmptyBorder(5, 5, 5, 5));
        // axis 1: items stacked vertically
        this.nScrollablePanel1.setLayout(new BoxLayout2(this.nScrollablePanel1, 1));
        this.nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
        
        this.rectButtonUI.setBorderGap(topGap, leftGap, bottomGap, rightGap);
        this.rectButtonUI.setNormalBgColor(btnBgColor);
        this.rectButtonUI.setRolloverBgColor(btnHoverBgColor);
        this.rectButtonUI.setTextFontColor(whiteColor, whiteColor, whiteColor);
        this.rectButtonUI.setIcon(buildIcon);
        // setUI comes before the three size calls so getPreferredSize already reflects the rect
        // UI's gaps and icon; min, max and preferred then share that width and the fixed
        // BTN_PER_HEIGHT, so the layout cannot stretch the button.
        this.buildBtn.setUI(this.rectButtonUI);
        this.buildBtn.setMinimumSize(new Dimension(this.buildBtn.getPreferredSize().width, BTN_PER_HEIGHT));
        this.buildBtn.setMaximumSize(new Dimension(this.buildBtn.getPreferredSize().width, BTN_PER_HEIGHT)); 
        this.buildBtn.setPreferredSize(new Dimension(this.buildBtn.getPreferredSize().width, BTN_PER_HEIGHT));
        // Prepares the web view before any URL result can call lodeByUrl on it.
        this.fxWebViewPanel1.initWebView();
    }
    
    /**
     * The listener fields are already set here, because field initializers run before the
     * constructor body. Only the list agent starts now; the URL agent waits for the first item
     * selection to supply its arguments.
     */
    private void initAgentAndListener() {
        this.getJk2cloudCardArticlesAgent = new GetJk2cloudCardArticlesAgent();
        this.getJk2cloudCardArticlesAgent.addListener(this.getArtcleAgentLis);
        this.getJk2cloudCardArticlesAgent.start();
        
        this.getJk2cloudCardArticleUrlAgent = new GetJk2cloudCardArticleUrlAgent();
        this.getJk2cloudCardArticleUrlAgent.addListener(this.getArtcleUrlAgentLis);
    }
    
    private GetJk2cloudCardArticlesAgent getJk2cloudCardArticlesAgent = null;
    private GetJk2cloudCardArticleUrlAgent getJk2cloudCardArticleUrlAgent = null;
    
    /**
     * Removes the highlight from every item; the cast holds because onSucceeded clears this panel
     * and then adds only item panels to it.
     */
    private void clearCompSelected() {
        Component[] comps = this.nScrollablePanel1.getComponents();
        for (Component comp : comps) {
            Jk2cloudCardArticleItemPanel itemPanel = (Jk2cloudCardArticleItemPanel) comp;
            itemPanel.setNormal();
        }
    }
    
    /**
     * Wraps this panel in a resizable internal dialog with a close button, disposed on close, and
     * returns whatever showInternalDiag returns.
     */
    public Object showMe(JComponent parent) {
        NInternalDiag diag = new NInternalDiag("拓客文章", this);
        diag.setResizable(true);
        diag.setCloseButtonVisible(true);
        diag.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        return diag.showInternalDiag(parent, NInternalDiag.INIT_SIZE_MODE_FILL_HEIGHT, 1200);
    }
    
    private JButton refreshBtn;
    
    private Box.Filler filler1;
    private NWaitingPanel nWaitingPanel1;
    private GeneralMessagePanel generalMessagePanel1;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JSplitPane jSplitPane1;
    private JToolBar jToolBar1;
    private JPanel leftPane;
    private NScrollablePanel nScrollablePanel1;
    private JPanel cardPane;
    private JPanel rightCardPane;
    private JPanel rightContentPane;
    private FxWebViewPanel fxWebViewPanel1;
    private JButton buildBtn;
    private JPanel jPanel3;
    private NWaitingPanel nWaitingPanel2;
    private GeneralMessagePanel generalMessagePanel2;

    @SuppressWarnings("unchecked")
    private void initComponents() {

        refreshBtn = new JButton();
        jSeparator1 = new JSeparator();
        jToolBar1 = new JToolBar();
        // Zero minimum and preferred size with a maximum width of 32767, so the filler only takes
        // up spare horizontal space in the toolbar.
        filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        jPanel1 = new JPanel();
        cardPane = new JPanel();
        nWaitingPanel1 = new NWaitingPanel();
        generalMessagePanel1 = new GeneralMessagePanel();
        jSplitPane1 = new JSplitPane();
        leftPane = new JPanel();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        nScrollablePanel1 = new NScrollablePanel();
        rightCardPane = new JPanel();
        rightContentPane = new JPanel();
        fxWebViewPanel1 = new FxWebViewPanel();
        jPanel3 = new JPanel();
        buildBtn = new JButton();
        nWaitingPanel2 = new NWaitingPanel();
        generalMessagePanel2 = new GeneralMessagePanel();

        refreshBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png")));
        refreshBtn.setText("刷新");
        refreshBtn.setFocusable(false);
        refreshBtn.setMargin(new Insets(2, 5, 2, 5));
        // Clicking restarts the list agent through refreshBtnActionPerformed.
        refreshBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                refreshBtnActionPerformed(evt);
            }
        });

        jSeparator1.setForeground(new Color(229, 229, 229));

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.add(filler1);

        setLayout(new BorderLayout());

        jPanel1.setLayout(new BorderLayout());

        // CardLayout first shows the first card added, so the left side opens on WAIT until the
        // list listener switches it; CONTENT is added later, once the split pane is built.
        cardPane.setLayout(new CardLayout());
        cardPane.add(nWaitingPanel1, "WAIT");
        cardPane.add(generalMessagePanel1, "EMPTY");

        // The left side gets 52% of any extra width when the split pane is resized.
        jSplitPane1.setResizeWeight(0.52);

        // Zero minimum and preferred sizes on both sides let the divider move freely and leave the
        // initial split to the resize weight.
        leftPane.setMinimumSize(new Dimension(0, 0));
        leftPane.setPreferredSize(new Dimension(0, 0));
        leftPane.setLayout(new BorderLayout());

        jLabel1.setText("<html>我们为您准备了几篇介绍云集卡的文章，欢迎您将它们分享到微信、微博，让您的会员快速了解并加入云集卡。</html>");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addGap(20, 20, 20)
                    .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 169, Short.MAX_VALUE)
                    .addGap(20, 20, 20))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addGap(22, 22, 22)
                    .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        leftPane.add(jPanel2, BorderLayout.PAGE_START);

        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        GroupLayout nScrollablePanel1Layout = new GroupLayout(nScrollablePanel1);
        nScrollablePanel1.setLayout(nScrollablePanel1Layout);
        nScrollablePanel1Layout.setHorizontalGroup(
            nScrollablePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        nScrollablePanel1Layout.setVerticalGroup(
            nScrollablePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );

        jScrollPane1.setViewportView(nScrollablePanel1);

        leftPane.add(jScrollPane1, BorderLayout.CENTER);

        jSplitPane1.setLeftComponent(leftPane);

        rightCardPane.setMinimumSize(new Dimension(0, 0));
        rightCardPane.setPreferredSize(new Dimension(0, 0));
        rightCardPane.setLayout(new CardLayout());

        buildBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/build_article_qr_code.png")));
        buildBtn.setText("生成二维码并分享");
        buildBtn.setFocusable(false);
        buildBtn.setMargin(new Insets(2, 5, 2, 5));
        buildBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                buildBtnActionPerformed(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(buildBtn)
                    .addGap(30, 30, 30))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                    .addGap(30, 30, 30)
                    .addComponent(buildBtn)
                    .addGap(30, 30, 30))
        );

        GroupLayout rightContentPaneLayout = new GroupLayout(rightContentPane);
        rightContentPane.setLayout(rightContentPaneLayout);
        rightContentPaneLayout.setHorizontalGroup(
            rightContentPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(fxWebViewPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // The web view takes all remaining height, with 290 as its preferred height, and the
        // button bar sits directly below at its preferred height with no gaps.
        rightContentPaneLayout.setVerticalGroup(
            rightContentPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(rightContentPaneLayout.createSequentialGroup()
                    .addComponent(fxWebViewPanel1, GroupLayout.DEFAULT_SIZE, 290, Short.MAX_VALUE)
                    .addGap(0, 0, 0)
                    .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, 0))
        );

        // CONTENT is added first, so the right side starts on the web view.
        rightCardPane.add(rightContentPane, "CONTENT");
        rightCardPane.add(nWaitingPanel2, "WAIT");
        rightCardPane.add(generalMessagePanel2, "EMPTY");

        jSplitPane1.setRightComponent(rightCardPane);

        cardPane.add(jSplitPane1, "CONTENT");

        jPanel1.add(cardPane, BorderLayout.CENTER);

        add(jPanel1, BorderLayout.CENTER);
    }

    /**
     * Uses the URL that the URL listener stored on curArticle when the current request succeeded.
     */
    private void buildBtnActionPerformed(ActionEvent evt) {
        Jk2cloudCardArticleQrCodePanel articleQrPanel = new Jk2cloudCardArticleQrCodePanel();
        articleQrPanel.setQrCodeImg(curArticle.getUrl());
        articleQrPanel.showMe(this.buildBtn);
    }

    /**
     * Restarting the list agent fires onStarted with a new sequence number, so any reply still
     * pending from an earlier run is dropped.
     */
    private void refreshBtnActionPerformed(ActionEvent evt) {
        this.getJk2cloudCardArticlesAgent.start();
    }

    private Jk2cloudCardArticle curArticle = null;
    
    /**
     * Sequence number of the latest list request; the list replies are compared against it.
     */
    private long getArticleSeq = 0;
    private AgentListener<List<Jk2cloudCardArticle>> getArtcleAgentLis = new AgentListener<List<Jk2cloudCardArticle>>() {
        @Override
        public void onStarted(long seq) {
            getArticleSeq = seq;
            // Both buttons stay disabled while the list loads, so no new request or QR panel can
            // start from a half-built list.
            refreshBtn.setEnabled(false);
            buildBtn.setEnabled(false);
            nWaitingPanel1.setIndeterminate(true);
            nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
            cardWrap.show("WAIT");
        }

        @Override
        public void onSucceeded(List<Jk2cloudCardArticle> result, long seq) {
            // Drops stale replies: with two refreshes numbered 1 and 2, a late reply for 1 arrives
            // after onStarted(2) set this to 2, and since 1 != 2 it is ignored.
            if (getArticleSeq != seq)
                return;
            // Old items are removed before the empty check so they do not linger behind the EMPTY
            // card.
            nScrollablePanel1.removeAll();
            refreshBtn.setEnabled(true);
            // On an empty result buildBtn stays disabled from onStarted, since no article can be
            // selected.
            if (result == null || result.isEmpty()) {
                generalMessagePanel1.setText(emptyMsg);
                generalMessagePanel1.showMessage();
                cardWrap.show("EMPTY");
                return;
            }
            
            Jk2cloudCardArticleItemPanel firstItemPanel = null;
            for (int i = 0; i < result.size(); i++) {
                Jk2cloudCardArticle article = result.get(i);
                Jk2cloudCardArticleItemPanel itemPanel = new Jk2cloudCardArticleItemPanel();
                itemPanel.setArticle(article);
                itemPanel.addPaneSelectedListener(articleItemSelectedListener);
                nScrollablePanel1.add(itemPanel);
                // Remembers the first item so it can be selected once the whole list is in place.
                if (i == 0) {
                    firstItemPanel = itemPanel;
                }
            }
            
            // The children changed after layout, so the panel is invalidated and repainted for the
            // new items to appear.
            nScrollablePanel1.invalidate();
            nScrollablePanel1.repaint();
            
            buildBtn.setEnabled(true);
            cardWrap.show("CONTENT");
            
            // Selecting the first item loads the right side without a click; the list is non-empty
            // here, so firstItemPanel is set.
            if (firstItemPanel != null) {
                firstItemPanel.fireOnSelected();
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            if (getArticleSeq != seq)
                return;
            refreshBtn.setEnabled(true);
            // A failure shows the error in the waiting panel itself and stops its spinner, so WAIT
            // doubles as the error card; buildBtn stays disabled.
            nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
            nWaitingPanel1.setIndeterminate(false);
            cardWrap.show("WAIT");
        }
    };
    
    /**
     * Sequence number of the latest URL request, kept apart from the list sequence so the two
     * agents cannot drop each other's replies.
     */
    private long getArticleUrlSeq = 0;
    private AgentListener<String> getArtcleUrlAgentLis = new AgentListener<String>() {
        @Override
        public void onStarted(long seq) {
            getArticleUrlSeq = seq;
            // Refresh is also locked while a URL loads, so the list cannot be rebuilt under a
            // pending URL request.
            refreshBtn.setEnabled(false);
            buildBtn.setEnabled(false);
            // Clears the web view so the previous article is not shown while the next one loads.
            fxWebViewPanel1.lodeByUrl(null);
            nWaitingPanel2.setIndeterminate(true);
            nWaitingPanel2.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
            rightCardWrap.show("WAIT");
        }

        @Override
        public void onSucceeded(String result, long seq) {
            if (getArticleUrlSeq != seq)
                return;
            refreshBtn.setEnabled(true);
            // An empty URL leaves nothing to load or share, so the right side shows EMPTY and
            // buildBtn stays disabled.
            if (StringUtil.isEmpty(result)) {
                buildBtn.setEnabled(false);
                generalMessagePanel2.setText(rightEmptyMsg);
                generalMessagePanel2.showMessage();
                rightCardWrap.show("EMPTY");
                return;
            }
            
            // The sequence guard above means this reply belongs to the article selected last,
            // which onSelected stored in curArticle before starting the request.
            curArticle.setUrl(result);
            fxWebViewPanel1.lodeByUrl(result);
            buildBtn.setEnabled(true);
            rightCardWrap.show("CONTENT");
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            if (getArticleUrlSeq != seq)
                return;
            refreshBtn.setEnabled(true);
            // buildBtn stays disabled after a failure because curArticle has no new URL to encode.
            buildBtn.setEnabled(false);
            nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
            nWaitingPanel2.setIndeterminate(false);
            rightCardWrap.show("WAIT");
        }
    };
    
    /**
     * Listener attached to each item panel in the list listener's onSucceeded.
     */
    private Jk2cloudCardArticleItemSelectedListener articleItemSelectedListener = new Jk2cloudCardArticleItemSelectedListener() {

        @Override
        public void onSelected(Jk2cloudCardArticleItemPanel itemPanel) {
            // Clearing every item before marking this one keeps exactly one item highlighted.
            clearCompSelected();
            itemPanel.setSelected();
            curArticle = itemPanel.getArticle();
            // A null article starts no request, so the right side keeps whatever it showed before.
            if (curArticle != null) {
                getJk2cloudCardArticleUrlAgent.setArguments(curArticle.getArticleId());
                getJk2cloudCardArticleUrlAgent.start();
            }
        }
    };
}
