/*
 * Loads member SMS templates, filters them by record state, selected tags and a name keyword, and
 * shows them as a grid of cards with a detail view of the chosen card. The constructor builds the
 * components, styles them, then creates both agents and clicks refresh. The refresh handler starts
 * the tag agent, whose success fills the tag selector and starts the template agent. That agent's
 * success caches the list and calls refreshTemplates, which filters the cache and rebuilds the
 * grid. Tag changes either refetch templates or refilter the cache, depending on isRefresh. The
 * handlers share allTagList, selectedTagList, allTemplates, isRefresh and three card wrappers,
 * each switching between "EMPTY", "WAIT" and "CONTENT" cards.
 */
package com.altarex.shop.client.ui.wechat;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.aspi.common.model.MemberMsgTemplateWrap;
import com.altarex.aspi.common.pojo.MsgSendEvent;
import com.altarex.aspi.common.pojo.TemplateTag;
import com.altarex.shop.client.agent.wechat.GetAllTemplateTagsAgent;
import com.altarex.shop.client.agent.wechat.GetAllTemplatesAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.layout.MemberTemplateTagWithWrapperLayout;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.MouseClickOfMsgTemplateListener;
import com.altarex.shop.client.listener.wechat.TemplateTagChangedListener;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.laf.TemplateTagLabelUI;
import com.altarex.shop.client.ui.message.SendMessageHistoryPanel;
import com.altarex.shop.client.util.Jk2cloudColorUtil;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.mitavio.ui.NGridPane;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NInternalDiagListener;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NTitledPanelUI;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;

/**
 * 会员营销短信 发送管理窗体
 */
public class MemberMsgSendMgmtPanel extends javax.swing.JPanel {
	/**获取模板标签客户端*/
	private GetAllTemplateTagsAgent getTagsAgent=null;
	
	/**获取短信模板客户端*/
	private GetAllTemplatesAgent getTemplatesAgent=null;
	
	/**
	 * Wraps contentPane, the whole area under the toolbar: "CONTENT" holds the split pane, "WAIT"
	 * the tag-loading waiting panel, "EMPTY" the no-tags message.
	 */
	private CardLayoutWrapper tagCardLayout=null;
	
	/**
	 * Wraps jPanel4, the grid area on the left of the split pane, whose "CONTENT" card is the
	 * scrolling template grid.
	 */
	private CardLayoutWrapper cardLayout=null;
	
	/**
	 * Wraps jPanel6, the detail area on the right of the split pane, whose "CONTENT" card holds
	 * title, content, tag labels and statistics.
	 */
	private CardLayoutWrapper detailCardLayout=null;
	
	/**
	 * Formats the last-used time for dateStatPane; shared by showTemplateDetail and every card's
	 * onDataChanged handler.
	 */
	private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	/**
	 * Statistic row for the most recent send time, showing "--" when the template has no last-used
	 * time.
	 */
	private TemplateStatInfoDetailItemPanel dateStatPane=null;
	
	/**
	 * Statistic row for this shop's send count, written with String.valueOf of getShopSendTimes.
	 */
	private TemplateStatInfoDetailItemPanel shopUseTimeStatPane=null;
	
	/**
	 * Statistic row for the overall send count, written with String.valueOf of getTotalUsedTimes.
	 */
	private TemplateStatInfoDetailItemPanel totalUseTimeStatPane=null;
	
	/**已选择的模板标签*/
	private List<TemplateTag> selectedTagList=new ArrayList<TemplateTag>();
	
	/**全部模板标签*/
	private List<TemplateTag> allTagList=new ArrayList<TemplateTag>();
	
	/**当前模板列表*/
	private List<MemberMsgTemplateWrap> allTemplates=new ArrayList<MemberMsgTemplateWrap>();
	
	/**是否刷新数据*/
	private boolean isRefresh=true;

	/** Creates new form MemberMsgSendMgmtPanel */
	public MemberMsgSendMgmtPanel() {
		// Must run first, because initUI and initAgentAndListener both use the components it
		// creates.
		initComponents();
		// Also creates the three CardLayoutWrappers that the agent listeners switch, so it must
		// precede the first fetch.
		initUI();
		// Runs last because its refreshBtn.doClick starts the tag agent and reaches the card
		// wrappers built by initUI.
		initAgentAndListener();
	}
	
	/**
	 * The agents are created before refreshBtn.doClick, since the refresh handler calls
	 * getTagsAgent.start() directly.
	 */
	private void initAgentAndListener(){		
		// jPanel10 holds one label per tag of the shown template, and its wrapping layout needs a
		// width limit kept in step with the detail area.
		jPanel10.addComponentListener(new ComponentListener() {			
			@Override
			public void componentShown(ComponentEvent e) {}
			
			@Override
			public void componentResized(ComponentEvent e) {
				Object source=e.getSource();
				Rectangle b=source!=null?((Component)source).getBounds():null;
				@SuppressWarnings("unused")
				int paneW=b.width;
				// The cast holds because initUI replaced jPanel10's GroupLayout with
				// MemberTemplateTagWithWrapperLayout before this listener was added.
				MemberTemplateTagWithWrapperLayout mLayout=(MemberTemplateTagWithWrapperLayout)jPanel10.getLayout();
				// The allowed width is the detail area's width less 40 pixels; for example, a
				// detail area 360 pixels wide passes 320 to the layout.
				mLayout.setAllowedWidth(jPanel6.getWidth()-40);
				// Invalidating the label area, then validating and repainting the whole panel,
				// makes the new width take effect at once.
				jPanel10.invalidate();
				MemberMsgSendMgmtPanel.this.validate();
				MemberMsgSendMgmtPanel.this.repaint();
			}
			
			@Override
			public void componentHidden(ComponentEvent e) {}
			
			@Override
			public void componentMoved(ComponentEvent e) {}
		});
		
		// templateTagPanel1 reports each change of selection with the full list of currently
		// selected tags.
		templateTagPanel1.addTemplateTagChangedListener(new TemplateTagChangedListener() {
			
			@Override
			public void onTemplateTagChanged(List<TemplateTag> tags) {
				// A null list is stored as an empty list, so filterTemplates can always iterate
				// selectedTagList.
				if(null!=tags){
					selectedTagList=tags;
				}else{
					selectedTagList=new ArrayList<TemplateTag>();
				}
				// isRefresh stays true from a refresh click until a template fetch succeeds; while
				// true, a change starts a new fetch, otherwise the cached allTemplates are
				// filtered again with no fetch.
				if(isRefresh){
					getTemplatesAgent.start();
				}else{
					refreshTemplates();
				}
			}
		});
		
	    getTagsAgent=new GetAllTemplateTagsAgent();
	    // Listener fields are initialised before the constructor body runs, so getTagsAgentLis and
	    // getTemplatesAgentLis already exist here.
	    getTagsAgent.addListener(getTagsAgentLis);
	    
	    getTemplatesAgent=new GetAllTemplatesAgent();
	    getTemplatesAgent.addListener(getTemplatesAgentLis);
		
		// Runs refreshBtnActionPerformed, which resets state and starts the tag fetch, so loading
		// begins as soon as the panel is built.
		refreshBtn.doClick();
	}
	
	private void initUI(){
		// Replaces the PNG icons that initComponents set with SVG icons.
		refreshBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("refresh.svg"));
	    viewSendHisBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("history.svg"));
	    customMsgEditBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("update.svg"));
		
	    // Overrides the 408x251 grid cell size from initComponents with 408x243, and makes that
	    // the minimum too.
	    nGridPane1.setPreferedGridSize(new Dimension(408, 243));
	    nGridPane1.setMinimumSize(new Dimension(408, 243));
	    // Replaces the placeholder GroupLayout of jPanel10; the resize listener casts the layout
	    // to this type.
	    jPanel10.setLayout(new MemberTemplateTagWithWrapperLayout());
	    
	    // Fixes the search field's width at 320 times the look-and-feel scale factor, rounded up,
	    // so a factor of 1.5 gives 480 pixels. Setting maximum, preferred and minimum alike keeps
	    // the toolbar from stretching or shrinking it, and the height stays at its preferred
	    // value.
	    searchTxFd.setMaximumSize(new Dimension((int)Math.ceil(320*NazcaLAFTool.getScaleFact()),searchTxFd.getPreferredSize().height));
		searchTxFd.setPreferredSize(new Dimension((int)Math.ceil(320*NazcaLAFTool.getScaleFact()),searchTxFd.getPreferredSize().height));
		searchTxFd.setMinimumSize(new Dimension((int)Math.ceil(320*NazcaLAFTool.getScaleFact()),searchTxFd.getPreferredSize().height));
		NTextHinter.attach("请输入模板名称并回车", searchTxFd);
		UIUtilities.attachSearchIcon(searchTxFd);
		// Setting a new document drops any text, and from then on typed input goes through the
		// limiter from TextFieldLimiterFactory.
		searchTxFd.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());

		
	    // The wrappers are built after initComponents, since the card containers and their named
	    // cards must already exist.
	    tagCardLayout=new CardLayoutWrapper(contentPane);
	    cardLayout=new CardLayoutWrapper(jPanel4);
	    detailCardLayout=new CardLayoutWrapper(jPanel6);
	    
	    // Replaces the BoxLayout2 set in initComponents for the stacked detail sections.
	    nScrollablePanel1.setLayout(new BoxLayout2(nScrollablePanel1, 1));
		// The scrollable width follows the viewport, matching jScrollPane3's policy of never
		// showing a horizontal scrollbar.
		nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
		
		// Titled borders label the three detail sections: message content, message category tags,
		// and related statistics.
		jPanel2.setUI(new NTitledPanelUI("短信内容", null, new Insets(5, 10, 5, 10)));
		jPanel7.setUI(new NTitledPanelUI("短信类别", null, new Insets(5, 10, 5, 10)));		
		jPanel5.setUI(new NTitledPanelUI("相关统计", null, new Insets(5, 10, 5, 10)));
		// Replaces the Y_AXIS BoxLayout from initComponents with BoxLayout2.
		nScrollablePanel2.setLayout(new BoxLayout2(nScrollablePanel2, 1));
		
		// The three rows are stacked in this order: last send time, shop send count, total send
		// count.
		dateStatPane=new TemplateStatInfoDetailItemPanel("最近发送时间");
		shopUseTimeStatPane=new TemplateStatInfoDetailItemPanel("本店发送次数");
		totalUseTimeStatPane=new TemplateStatInfoDetailItemPanel("云集客发送总次数");
		nScrollablePanel2.add(dateStatPane);
		nScrollablePanel2.add(shopUseTimeStatPane);
		nScrollablePanel2.add(totalUseTimeStatPane);
		

		// The title and content panes are styled to look like labels.
		UIUtilities.makeItLikeLabel(titleTxpane);
		UIUtilities.makeItLikeLabel(contentTxPane);
		
	}

	/**
	 * 初始化组件
	 */
    private void initComponents() {

        jPanel3 = new JPanel();
        countPane = new JPanel();
        jSeparator1 = new JSeparator();
        jToolBar1 = new JToolBar();
        refreshBtn = new JButton();
        viewSendHisBtn = new JButton();
        customMsgEditBtn = new JButton();
        // filler1 can stretch horizontally up to 32767 pixels, which pushes the count label and
        // search field to the right end of the toolbar.
        filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        totalCountLb = new JLabel();
        // filler2 keeps a fixed 15-pixel gap between the count label and the search field.
        filler2 = new Box.Filler(new Dimension(15, 0), new Dimension(15, 0), new Dimension(15, 32767));
        searchTxFd = new JTextField();
        contentPane = new JPanel();
        jSplitPane1 = new JSplitPane();
        jPanel6 = new JPanel();
        generalMessagePanel1 = new GeneralMessagePanel();
        jScrollPane3 = new JScrollPane();
        nScrollablePanel1 = new NScrollablePanel();
        jPanel2 = new JPanel();
        titleTxpane = new JTextPane();
        contentTxPane = new JTextPane();
        jPanel7 = new JPanel();
        jPanel10 = new JPanel();
        jPanel5 = new JPanel();
        nScrollablePanel2 = new NScrollablePanel();
        nWaitingPanel4 = new NWaitingPanel();
        jPanel9 = new JPanel();
        jPanel4 = new JPanel();
        generalMessagePanel4 = new GeneralMessagePanel();
        nWaitingPanel3 = new NWaitingPanel();
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        nGridPane1 = new NGridPane();
        templateTagPanel1 = new TemplateTagPanel();
        generalMessagePanel2 = new GeneralMessagePanel();
        nWaitingPanel2 = new NWaitingPanel();

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );

        jSeparator1.setForeground(new Color(231, 231, 231));

        GroupLayout countPaneLayout = new GroupLayout(countPane);
        countPane.setLayout(countPaneLayout);
        countPaneLayout.setHorizontalGroup(
            countPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(countPaneLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jSeparator1)
                .addContainerGap())
        );
        countPaneLayout.setVerticalGroup(
            countPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(countPaneLayout.createSequentialGroup()
                .addGap(0, 25, Short.MAX_VALUE)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0))
        );

        // BorderLayout puts the toolbar at PAGE_START and contentPane in CENTER.
        setLayout(new BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        // initUI later replaces this icon, and those of the other two buttons.
        refreshBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refreshBtn.setText("刷新");
        refreshBtn.setFocusable(false);
        refreshBtn.setMargin(new Insets(2, 5, 2, 5));
        refreshBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                refreshBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(refreshBtn);

        viewSendHisBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-rtPurchase-record-16.png"))); // NOI18N
        viewSendHisBtn.setText("发送历史");
        viewSendHisBtn.setFocusable(false);
        viewSendHisBtn.setMargin(new Insets(2, 5, 2, 5));
        viewSendHisBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                viewSendHisBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(viewSendHisBtn);

        customMsgEditBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/mail-16.png"))); // NOI18N
        customMsgEditBtn.setText("自定义短信");
        customMsgEditBtn.setFocusable(false);
        customMsgEditBtn.setMargin(new Insets(2, 5, 2, 5));
        customMsgEditBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                customMsgEditBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(customMsgEditBtn);
        jToolBar1.add(filler1);

        totalCountLb.setForeground(new Color(153, 153, 153));
        // The placeholder text is overwritten by refreshBtnActionPerformed, which doClick runs
        // during construction.
        totalCountLb.setText("jLabel1");
        jToolBar1.add(totalCountLb);
        jToolBar1.add(filler2);

        // A JTextField fires actionPerformed on Enter, so pressing Enter filters the cached
        // templates again.
        searchTxFd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                searchTxFdActionPerformed(evt);
            }
        });
        jToolBar1.add(searchTxFd);

        add(jToolBar1, BorderLayout.PAGE_START);

        // With zero minimum, preferred and maximum sizes, the container's size comes from its
        // parent layout rather than from its cards.
        contentPane.setMaximumSize(new Dimension(0, 0));
        contentPane.setMinimumSize(new Dimension(0, 0));
        contentPane.setPreferredSize(new Dimension(0, 0));
        contentPane.setLayout(new CardLayout());

        // A resize weight of 0.75 gives three quarters of any extra width to the left side (tags
        // and grid) and one quarter to the detail area.
        jSplitPane1.setResizeWeight(0.75);

        jPanel6.setMaximumSize(new Dimension(0, 0));
        jPanel6.setMinimumSize(new Dimension(0, 0));
        jPanel6.setPreferredSize(new Dimension(0, 0));
        jPanel6.setLayout(new CardLayout());

        GroupLayout generalMessagePanel1Layout = new GroupLayout(generalMessagePanel1);
        generalMessagePanel1.setLayout(generalMessagePanel1Layout);
        generalMessagePanel1Layout.setHorizontalGroup(
            generalMessagePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 251, Short.MAX_VALUE)
        );
        generalMessagePanel1Layout.setVerticalGroup(
            generalMessagePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 549, Short.MAX_VALUE)
        );

        // The card names "EMPTY", "CONTENT" and "WAIT" must match the strings passed to the
        // wrappers' show calls.
        jPanel6.add(generalMessagePanel1, "EMPTY");

        jScrollPane3.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane3.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane3.setMaximumSize(new Dimension(0, 0));
        jScrollPane3.setMinimumSize(new Dimension(0, 0));

        nScrollablePanel1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        nScrollablePanel1.setLayout(new BoxLayout2());

        // The title is bold and four points larger than the pane's default font.
        titleTxpane.setFont(titleTxpane.getFont().deriveFont(titleTxpane.getFont().getStyle() | Font.BOLD, titleTxpane.getFont().getSize()+4));
        titleTxpane.setForeground(new Color(153, 153, 153));

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(contentTxPane, GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE)
                    .addComponent(titleTxpane))
                .addGap(10, 10, 10))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(titleTxpane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(contentTxPane)
                .addGap(0, 0, 0))
        );

        // The detail sections stack in this order: content, category tags, statistics.
        nScrollablePanel1.add(jPanel2);

        GroupLayout jPanel10Layout = new GroupLayout(jPanel10);
        jPanel10.setLayout(jPanel10Layout);
        jPanel10Layout.setHorizontalGroup(
            jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 326, Short.MAX_VALUE)
        );
        jPanel10Layout.setVerticalGroup(
            jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 108, Short.MAX_VALUE)
        );

        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        nScrollablePanel1.add(jPanel7);

        jPanel5.setLayout(new BorderLayout());

        nScrollablePanel2.setOpaque(false);
        nScrollablePanel2.setLayout(new BoxLayout(nScrollablePanel2, BoxLayout.Y_AXIS));
        jPanel5.add(nScrollablePanel2, BorderLayout.CENTER);

        nScrollablePanel1.add(jPanel5);

        jScrollPane3.setViewportView(nScrollablePanel1);

        // The detail container gets its "CONTENT" and "WAIT" cards here; its "EMPTY" card was
        // added above.
        jPanel6.add(jScrollPane3, "CONTENT");
        jPanel6.add(nWaitingPanel4, "WAIT");

        jSplitPane1.setRightComponent(jPanel6);

        // jPanel9 is the left side of the split pane: the tag selector at the top, with the grid's
        // card container below it.
        jPanel9.setBackground(new Color(241, 241, 247));
        jPanel9.setMaximumSize(new Dimension(0, 0));
        jPanel9.setMinimumSize(new Dimension(0, 0));
        jPanel9.setPreferredSize(new Dimension(0, 0));
        jPanel9.setLayout(new BorderLayout());

        jPanel4.setMaximumSize(new Dimension(0, 0));
        jPanel4.setPreferredSize(new Dimension(0, 0));
        jPanel4.setLayout(new CardLayout());

        GroupLayout generalMessagePanel4Layout = new GroupLayout(generalMessagePanel4);
        generalMessagePanel4.setLayout(generalMessagePanel4Layout);
        generalMessagePanel4Layout.setHorizontalGroup(
            generalMessagePanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 767, Short.MAX_VALUE)
        );
        generalMessagePanel4Layout.setVerticalGroup(
            generalMessagePanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 549, Short.MAX_VALUE)
        );

        jPanel4.add(generalMessagePanel4, "EMPTY");
        jPanel4.add(nWaitingPanel3, "WAIT");

        jPanel1.setLayout(new BorderLayout());

        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // An always-visible vertical scrollbar keeps the viewport width the same whether or not
        // the cards overflow.
        jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setMaximumSize(new Dimension(0, 0));
        jScrollPane1.setMinimumSize(new Dimension(0, 0));

        // A 5-pixel empty border leaves a gap under the last row of cards.
        nGridPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
        nGridPane1.setPreferedGridSize(new Dimension(408, 251));
        jScrollPane1.setViewportView(nGridPane1);

        jPanel1.add(jScrollPane1, BorderLayout.CENTER);

        jPanel4.add(jPanel1, "CONTENT");

        jPanel9.add(jPanel4, BorderLayout.CENTER);

        jPanel9.add(templateTagPanel1, BorderLayout.PAGE_START);

        jSplitPane1.setLeftComponent(jPanel9);

        // The split pane is contentPane's "CONTENT" card, so an empty tag list hides the whole
        // split pane behind the "EMPTY" card.
        contentPane.add(jSplitPane1, "CONTENT");

        GroupLayout generalMessagePanel2Layout = new GroupLayout(generalMessagePanel2);
        generalMessagePanel2.setLayout(generalMessagePanel2Layout);
        generalMessagePanel2Layout.setHorizontalGroup(
            generalMessagePanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 1025, Short.MAX_VALUE)
        );
        generalMessagePanel2Layout.setVerticalGroup(
            generalMessagePanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 551, Short.MAX_VALUE)
        );

        contentPane.add(generalMessagePanel2, "EMPTY");
        contentPane.add(nWaitingPanel2, "WAIT");

        add(contentPane, BorderLayout.CENTER);
    }//GEN-END:initComponents

    /**
     * Clears the cached templates and the tag selection, then starts the tag fetch, whose listener
     * chains into the template fetch. Setting isRefresh makes a tag change during the reload start
     * a fetch instead of filtering the emptied cache.
     */
    private void refreshBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_refreshBtnActionPerformed
    	totalCountLb.setText("共0个短信模板");
    	isRefresh=true;
    	allTemplates=new ArrayList<MemberMsgTemplateWrap>();
    	selectedTagList=new ArrayList<TemplateTag>();
        getTagsAgent.start();
    }//GEN-LAST:event_refreshBtnActionPerformed

    /**
     * Filters the cached templates again; no agent is started.
     */
    private void searchTxFdActionPerformed(ActionEvent evt) {//GEN-FIRST:event_searchTxFdActionPerformed
        refreshTemplates();
    }//GEN-LAST:event_searchTxFdActionPerformed

    /**
     * Shows the send history in an internal dialog at its maximum initial size, disposed when
     * closed.
     */
    private void viewSendHisBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_viewSendHisBtnActionPerformed
        SendMessageHistoryPanel pane=new SendMessageHistoryPanel();
        NInternalDiag<Object, JComponent> dialog = new NInternalDiag<Object, JComponent>("发送历史", pane);
		dialog.setResizable(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		dialog.showInternalDiag(this.getRootPane(), NInternalDiag.INIT_SIZE_MODE_MAX);
    }//GEN-LAST:event_viewSendHisBtnActionPerformed

    /**
     * The edit pane is final so the anonymous listener can capture it. It calls fetchData only
     * after the dialog has finished showing, and onDestroy once the dialog has closed.
     */
    private void customMsgEditBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_customMsgEditBtnActionPerformed
        final CustomMsgEditPanel pane=new CustomMsgEditPanel();
        NInternalDiag<MsgSendEvent, JComponent> dialog = new NInternalDiag<MsgSendEvent, JComponent>("自定义短信", pane);
        dialog.addNInternalDiagListener(new NInternalDiagListener() {
			
			@Override
			public void onShowingDone(NInternalDiag nid) {
				pane.fetchData();
			}
			
			@Override
			public void onClosing(NInternalDiag nid) {
				
			}
			
			@Override
			public void onClosed(NInternalDiag nid) {
				pane.onDestroy();
			}
		});
		dialog.setResizable(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		dialog.showInternalDiag(this.getRootPane(), NInternalDiag.INIT_SIZE_MODE_MAX);
    }//GEN-LAST:event_customMsgEditBtnActionPerformed

	/**获取标签列表客户端监听*/
	private AgentListener<List<TemplateTag>> getTagsAgentLis=new AgentListener<List<TemplateTag>>() {
		
		// A tag reload invalidates tags, grid and detail, so all four controls are disabled and
		// each of the three card containers shows its waiting card.
		@Override
		public void onStarted(long seq) {
			refreshBtn.setEnabled(false);
			searchTxFd.setEnabled(false);
			viewSendHisBtn.setEnabled(false);
			customMsgEditBtn.setEnabled(false);
			nWaitingPanel2.setIndeterminate(true);
			nWaitingPanel2.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			tagCardLayout.show("WAIT");			
			nWaitingPanel3.setIndeterminate(true);
			nWaitingPanel3.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			cardLayout.show("WAIT");
			nWaitingPanel4.setIndeterminate(true);
			nWaitingPanel4.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			detailCardLayout.show("WAIT");
		}
		
		// allTagList is replaced even when the result is empty, so label colours and getTagIndex
		// use the latest tags.
		@Override
		public void onSucceeded(List<TemplateTag> result, long seq) {
			allTagList=result;
			// With tags, the controls stay disabled because the template fetch chained below
			// re-enables them when it ends. With no tags, the controls are re-enabled here, the
			// no-tags card is shown and no template fetch starts.
			if(result.size()>0){
				templateTagPanel1.setTemplateTags(result);
				
				nWaitingPanel2.setIndeterminate(false);
				tagCardLayout.show("CONTENT");
				
				// The template fetch starts with no tag selected.
				selectedTagList=new ArrayList<TemplateTag>();
				getTemplatesAgent.start();
			}else{
				refreshBtn.setEnabled(true);
				searchTxFd.setEnabled(true);
				viewSendHisBtn.setEnabled(true);
				customMsgEditBtn.setEnabled(true);
				
				generalMessagePanel2.setText("暂无模板标签");
				generalMessagePanel2.showMessage();
				tagCardLayout.show("EMPTY");
				
				showNoTemplates();
			}
		}
		
		// The containers stay on their "WAIT" cards, and each waiting panel switches to message
		// mode with the error text and code.
		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			refreshBtn.setEnabled(true);
			searchTxFd.setEnabled(true);
			viewSendHisBtn.setEnabled(true);
			customMsgEditBtn.setEnabled(true);
			nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
			nWaitingPanel3.showMsgMode(errMsg, errCode, 10);
			nWaitingPanel4.showMsgMode(errMsg, errCode, 10);
		}
	};
	
	/**
	 * Rebuilds the grid from the cached allTemplates through filterTemplates. The count label
	 * reads the filtered size, for example "共3个短信模板" when three templates pass. The first card is
	 * selected and its detail shown, and each card gets a click listener.
	 */
	private void refreshTemplates(){
		nGridPane1.removeAll();
		totalCountLb.setText("共0个短信模板");
		// With an empty cache the grid is cleared but no card is switched; the template listener's
		// onSucceeded then shows the empty cards.
		if(allTemplates.isEmpty()){
			return;
		}
		List<MemberMsgTemplateWrap> allList=filterTemplates(allTemplates);
		int start=0;
		totalCountLb.setText("共"+allList.size()+"个短信模板");
		if(allList.size()>0){
			for(MemberMsgTemplateWrap wrap:allList){
				final MemberMsgTemplatePanel pane=new MemberMsgTemplatePanel();
				pane.putTemplate(wrap,allTagList);	
				start++;
				// Only the first card (start equals 1) is selected and detailed, so after a
				// rebuild the detail matches the highlighted card.
				if(start==1){
					pane.setSelected();
					showTemplateDetail(wrap);
					detailCardLayout.show("CONTENT");
				}else{
					pane.setNormal();
				}
				// Each listener captures its own final pane, so it can reselect that card after
				// clearing the others.
				pane.addMouseClickLis(new MouseClickOfMsgTemplateListener() {				
					@Override
					public void onMouseClick(MemberMsgTemplateWrap template) {
						showTemplateDetail(template);
						// Every card in the grid is set to normal before this one is selected, so
						// exactly one card is highlighted.
						Component[] comps=nGridPane1.getComponents();
						for(Component comp:comps){
							if(comp instanceof MemberMsgTemplatePanel){
								MemberMsgTemplatePanel templatePane=(MemberMsgTemplatePanel) comp;
								templatePane.setNormal();
							}
						}
						pane.setSelected();
					}
					
					// Only the three statistic rows are refreshed, from the template passed in;
					// title, content and tag labels are left as they are.
					@Override
					public void onDataChanged(MemberMsgTemplateWrap template) {
						if(null!=template.getLastUsedTime()){
							dateStatPane.setItemCountInfo(sdf.format(template.getLastUsedTime()));
						}else{
							dateStatPane.setItemCountInfo("--");
						}
						shopUseTimeStatPane.setItemCountInfo(String.valueOf(template.getShopSendTimes()));
						totalUseTimeStatPane.setItemCountInfo(String.valueOf(template.getTotalUsedTimes()));
						MemberMsgSendMgmtPanel.this.validate();
						MemberMsgSendMgmtPanel.this.repaint();
					}
				});
				nGridPane1.add(pane);
			}
			// The grid card is shown only when at least one template passes the filter.
			cardLayout.show("CONTENT");
		}else{
			// Shows the empty cards when the cache is non-empty but nothing passes the filter, for
			// example a keyword that matches no name.
			showNoTemplates();
		}
	}
	
	/**获取模板列表客户端监听*/
	private AgentListener<List<MemberMsgTemplateWrap>> getTemplatesAgentLis=new AgentListener<List<MemberMsgTemplateWrap>>() {
		
		// Only the grid and detail containers go to their waiting cards, so the tag selector stays
		// visible and usable.
		@Override
		public void onStarted(long seq) {
			refreshBtn.setEnabled(false);
			searchTxFd.setEnabled(false);
			viewSendHisBtn.setEnabled(false);
			customMsgEditBtn.setEnabled(false);
			nWaitingPanel3.setIndeterminate(true);
			nWaitingPanel3.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			cardLayout.show("WAIT");
			
			nWaitingPanel4.setIndeterminate(true);
			nWaitingPanel4.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			detailCardLayout.show("WAIT");
		}
		
		@Override
		public void onSucceeded(List<MemberMsgTemplateWrap> result, long seq) {
			// From here on, tag changes filter the cache locally until the next refresh click.
			isRefresh=false;
			allTemplates=result;
			refreshBtn.setEnabled(true);
			searchTxFd.setEnabled(true);
			viewSendHisBtn.setEnabled(true);
			customMsgEditBtn.setEnabled(true);
			// The spinner is stopped here; refreshTemplates then switches the cards, and an empty
			// list shows the empty cards.
			nWaitingPanel3.setIndeterminate(false);
			refreshTemplates();
			// Stopping nWaitingPanel4 only happens in this branch; with a non-empty list,
			// showTemplateDetail or showNoTemplates moves the detail area off its waiting card.
			if(allTemplates.isEmpty()){
				nWaitingPanel4.setIndeterminate(false);
				showNoTemplates();
			}
		}
		
		// isRefresh stays true after a failure, so the next tag change starts a new fetch.
		// Meanwhile the grid and detail containers show the error on their waiting cards.
		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			refreshBtn.setEnabled(true);
			searchTxFd.setEnabled(true);
			viewSendHisBtn.setEnabled(true);
			customMsgEditBtn.setEnabled(true);
			nWaitingPanel3.setIndeterminate(false);
			nWaitingPanel3.showMsgMode(errMsg, errCode, 10);
			nWaitingPanel4.setIndeterminate(false);
			nWaitingPanel4.showMsgMode(errMsg, errCode, 10);
		}
	};
	
	/**
	 * 过滤模板（按状态、标签和关键字）
	 * @param allList		模板列表
	 * @return 过滤后的模板列表
	 */
	private List<MemberMsgTemplateWrap> filterTemplates(List<MemberMsgTemplateWrap> allList){
		// Three passes each build a new list: normal record state, then every selected tag, then
		// keyword in the name. The argument is only read, so the cached allTemplates keeps every
		// template.
		String keywords=null;
		// The keyword is trimmed, and text of only spaces means no keyword filter.
		if(!StringUtil.isEmpty(searchTxFd.getText().trim())){
			keywords=searchTxFd.getText().trim();
		}
		
		// State is compared by enum name, so only templates in RecordState.normal are kept.
		String state=RecordState.normal.name();
		List<MemberMsgTemplateWrap> containsStateList=new ArrayList<MemberMsgTemplateWrap>();
		for(MemberMsgTemplateWrap wrap:allList){
			if(wrap.getMemberMsgTemplate().getRecordState().name().equals(state)){
				containsStateList.add(wrap);
			}
		}		
		allList=containsStateList;
		
		// With no tag selected, the tag pass is skipped and every normal template is kept.
		List<String> tagNameList=new ArrayList<String>();
		for(TemplateTag tag:selectedTagList){
			tagNameList.add(tag.getName());
		}
		List<MemberMsgTemplateWrap> containsTagList=new ArrayList<MemberMsgTemplateWrap>();
		if(!tagNameList.isEmpty() && !allList.isEmpty()){
			for(MemberMsgTemplateWrap wrap:allList){
				int containsTagCount=0;
				// A template passes only if it holds every selected tag. The loop stops at the
				// first missing tag, so containsTagCount reaches the list size only on a full
				// match. A tag counts as held when it is one of the ';'-separated names in getType(). For
				// example, with tags A and B selected, type "A;C" stops at a count of 1 and the
				// template is dropped.
				for(String tagName:tagNameList){
					if(Arrays.asList(wrap.getType().split(";")).contains(tagName)){
						containsTagCount++;						
					}else{
						break;
					}
				}
				if(containsTagCount==tagNameList.size()){
					containsTagList.add(wrap);
				}
			}
			allList=containsTagList;
		}
		
		List<MemberMsgTemplateWrap> containsKeywordList=new ArrayList<MemberMsgTemplateWrap>();
		// String.contains matches case-sensitively anywhere in the name; the keyword "sale" keeps
		// "Flash sale" but drops "Sale notice".
		if(null!=keywords){
			for(MemberMsgTemplateWrap wrap:allList){
				if(wrap.getMemberMsgTemplate().getName().contains(keywords)){
					containsKeywordList.add(wrap);
				}
			}
			allList=containsKeywordList;
		}
		
		return allList;
	}
	
	/** The grid and the detail area both show their empty cards. */
	private void showNoTemplates(){
		generalMessagePanel4.setText("暂无短信模板");
		generalMessagePanel4.showMessage();
		// contentPane's card is left alone, so the tag selector stays visible.
		cardLayout.show("EMPTY");
		
		generalMessagePanel1.setText("暂无短信模板");
		generalMessagePanel1.showMessage();
		detailCardLayout.show("EMPTY");
	}
	
	/**
	 * 显示详细信息
	 * @param template		模板
	 */
	private void showTemplateDetail(MemberMsgTemplateWrap template){
		// A template without a content wrap gets its content pane cleared, so the previous
		// template's text is not left showing.
		titleTxpane.setText(template.getMemberMsgTemplate().getName());
		if(null!=template.getMemberMsgTemplate().getContentWrap()){
			contentTxPane.setText(template.getMemberMsgTemplate().getContentWrap().getContent());
		}else{
			contentTxPane.setText(null);
		}		
		
		// The previous template's tag labels are removed before this template's labels are added.
		jPanel10.removeAll();
		
		// Each ';'-separated name in getType gets a label whose colour is computed from that
		// name's position in allTagList and the list's size. For example, type "A;B" with
		// allTagList [B, A] gives positions 1 and 0 with size 2.
		String[] strs=template.getType().split(";");
		for(String str:strs){			
			JLabel lb=new JLabel();				
			int index=getTagIndex(str,allTagList);
			lb.setUI(new TemplateTagLabelUI(Jk2cloudColorUtil.getRandColor(index, allTagList.size()),true));
			lb.setText(str);
			jPanel10.add(lb);
		}
		
		// A missing last-used time shows "--" instead of a formatted date.
		if(null!=template.getLastUsedTime()){
			dateStatPane.setItemCountInfo(sdf.format(template.getLastUsedTime()));
		}else{
			dateStatPane.setItemCountInfo("--");
		}
		shopUseTimeStatPane.setItemCountInfo(String.valueOf(template.getShopSendTimes()));
		totalUseTimeStatPane.setItemCountInfo(String.valueOf(template.getTotalUsedTimes()));
		
		// The detail card is switched here as well as by the caller, so a click on any card also
		// shows the detail.
		detailCardLayout.show("CONTENT");
		MemberMsgSendMgmtPanel.this.validate();
		MemberMsgSendMgmtPanel.this.repaint();
	}
	
	/**
	 * 获取标签位置
	 * @param tagName	标签名称
	 * @param tags		标签列表
	 * @return 标签在列表中的位置，未找到时为0
	 */
	private int getTagIndex(String tagName,List<TemplateTag> tags){
		// Linear search by exact name; for duplicate names the first match wins, and a missing
		// name returns 0, the same value as a match at position 0.
		for(int i=0;i<tags.size();i++){
			TemplateTag tag=tags.get(i);
			if(tag.getName().equals(tagName)){
				return i;
			}
		}
		return 0;
	}
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private GeneralMessagePanel generalMessagePanel1;
    private GeneralMessagePanel generalMessagePanel2;
    private GeneralMessagePanel generalMessagePanel4;
    /**
     * Top card container under the toolbar, switched by tagCardLayout.
     */
    private JPanel contentPane;
    private JPanel countPane;
    private JButton customMsgEditBtn;
    private Box.Filler filler1;
    private Box.Filler filler2;
    private JPanel jPanel1;
    /**
     * Area for the shown template's tag labels, laid out by MemberTemplateTagWithWrapperLayout
     * after initUI.
     */
    private JPanel jPanel10;
    private JPanel jPanel2;
    private JPanel jPanel3;
    /**
     * Grid card container, switched by cardLayout.
     */
    private JPanel jPanel4;
    private JPanel jPanel5;
    /**
     * Detail card container, switched by detailCardLayout; its width sets the tag-label limit.
     */
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel9;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane3;
    private JSeparator jSeparator1;
    private JSplitPane jSplitPane1;
    private JToolBar jToolBar1;
    /**
     * Holds one MemberMsgTemplatePanel per filtered template; refreshTemplates clears and refills
     * it.
     */
    private NGridPane nGridPane1;
    /**
     * Waiting panel of contentPane's "WAIT" card, used only while tags load.
     */
    private NWaitingPanel nWaitingPanel2;
    /**
     * Waiting panel of the grid's "WAIT" card, used by both agents.
     */
    private NWaitingPanel nWaitingPanel3;
    private JButton refreshBtn;
    private JTextField searchTxFd;
    private TemplateTagPanel templateTagPanel1;
    private JLabel totalCountLb;
    private JButton viewSendHisBtn;
    private NScrollablePanel nScrollablePanel1;
    private NScrollablePanel nScrollablePanel2;
    private JTextPane contentTxPane;
    private JTextPane titleTxpane;
    /**
     * Waiting panel of the detail area's "WAIT" card, used by both agents.
     */
    private NWaitingPanel nWaitingPanel4;
    // End of variables declaration//GEN-END:variables
}
