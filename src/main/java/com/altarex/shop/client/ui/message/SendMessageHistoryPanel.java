/*
 * Builds a Swing panel that lists message send events page by page, filtered by an optional date
 * range, the selected template tags and a keyword, and shows the selected event's content,
 * not-passed reason and failed-message records. Three agents run in a chain: the tag agent starts
 * first and its success fills the tag panel and calls fetchStart; the events agent's success fills
 * the table and selects the first row; that selection starts the failed-message agent for the
 * row's event. Each agent listener stores the sequence number from onStarted and ignores results
 * carrying any other, so only the newest request of each kind updates the view. Three card panes
 * switch between WAIT, CONTENT and EMPTY while requests run, and the constructor's init steps must
 * keep their order because later steps use components and fields that earlier ones create.
 */
package com.altarex.shop.client.ui.message;

import com.altarex.aspi.common.pojo.MsgSendEvent;
import com.altarex.aspi.common.pojo.MsgWaitingPool;
import com.altarex.aspi.common.pojo.TemplateTag;
import com.altarex.shop.client.agent.message.GetMsgSendEventsByPageAgent;
import com.altarex.shop.client.agent.message.GetSendFailedMsgByEventAgent;
import com.altarex.shop.client.agent.wechat.GetTemplateTagsAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.wechat.TemplateTagChangedListener;
import com.altarex.shop.client.model.message.SendMessageHistoryEventModel;
import com.altarex.shop.client.renderer.SendMessageHistoryTableRenderer;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.wechat.TemplateTagOfHistoryPanel;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.NDateRangePicker;
import com.mitavio.ui.NDateRangePickerListener;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NTitledPanelUI;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.ui.pagination.PaginationListener;
import com.mitavio.ui.pagination.PaginationPanel;
import com.mitavio.ui.pagination.TablePageSession;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

/**
 * 发送历史管理
 */
public class SendMessageHistoryPanel extends JPanel {

	/**
	 * initComponents creates every component, initUI styles them and builds the card wrappers,
	 * initModel installs the table model and sorter, and initAgentAndListener creates the agents,
	 * wires the listeners and starts the tag load; running a step earlier would reach null
	 * components, a null model or null agents.
	 */
	public SendMessageHistoryPanel() {
		initComponents();
		initUI();
		initModel();
		initAgentAndListener();
	}
	
	/**
	 * Set in initModel as the table's model; the selection listener reads rows from it and the
	 * events listener clears and refills it.
	 */
	private SendMessageHistoryEventModel historyEventModel = null;
	
	private void initUI() {
		// initUI runs after initComponents, so this SVG icon replaces the PNG icon set there.
		refreshBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("refresh.svg"));
		memoLb.setBorder(new EmptyBorder(0, 0, 0, 0));
		reasonLb.setBorder(new EmptyBorder(0, 0, 0, 0));
		// A page change re-queries with the page number the session now holds, without resetting
		// it to 1; fetchStart uses the events agent, which is only created later in
		// initAgentAndListener.
		paginationPanel1.addPaginationListener(new PaginationListener() {
			@Override
			public void onPageChanged(TablePageSession pageSession) {
				fetchStart();
			}
		});
		NTextHinter.attach("请输入模板名称并回车", searchTxFd);
		UIUtilities.attachSearchIcon(searchTxFd);
		// The limiter document replaces the field's default document, so typed text passes through
		// its filter before fetchStart reads and trims it.
		searchTxFd.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());
		
		// Width is 320 times the LAF scale factor rounded up, e.g. factor 1.25 gives 400; giving
		// maximum, preferred and minimum the same width pins the field, so filler1, whose maximum
		// width is 32767, takes any extra toolbar width. Height stays at the field's own preferred
		// height.
		searchTxFd.setMaximumSize(new Dimension((int) Math.ceil(320 * NazcaLAFTool.getScaleFact()), searchTxFd.getPreferredSize().height));
		searchTxFd.setPreferredSize(new Dimension((int) Math.ceil(320 * NazcaLAFTool.getScaleFact()), searchTxFd.getPreferredSize().height));
		searchTxFd.setMinimumSize(new Dimension((int) Math.ceil(320 * NazcaLAFTool.getScaleFact()), searchTxFd.getPreferredSize().height));

		// The wrappers switch cards by name, so every show call must use "CONTENT", "WAIT" or
		// "EMPTY" exactly as the cards were added in initComponents.
		centerCard = new CardLayoutWrapper(centerCardPane);
		leftCard = new CardLayoutWrapper(leftCardPane);
		rightCard = new CardLayoutWrapper(rightPane);
		
		jPanel4.setUI(new NTitledPanelUI("短信内容", null, new Insets(10, 10, 10, 10)));
		jPanel6.setUI(new NTitledPanelUI("不通过原因", null, new Insets(0, 10, 10, 10)));

		nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
		// Replaces the GroupLayout set on this panel in initComponents; jPanel4, jPanel2 and
		// jPanel6 stay as its children and are then laid out by BoxLayout2.
		nScrollablePanel1.setLayout(new BoxLayout2(nScrollablePanel1, 1));
		
		// failedMessagePanel comes from a field initializer, which runs before the constructor
		// body, so it already exists here; it sits between the content panel and the reason panel.
		jPanel2.add(failedMessagePanel, BorderLayout.CENTER);
		
		// The checkbox starts selected and the date listener is only added later in
		// initAgentAndListener, so this sets the range for the first query without starting one.
		nDateRangePicker1.selectThisMonth();
	}
	
	private void initModel() {
		historyEventModel = new SendMessageHistoryEventModel();
		jTable1.setModel(historyEventModel);
		
		jTable1.setDefaultRenderer(Object.class, new SendMessageHistoryTableRenderer());
		// The sorter can reorder rows, so view indexes can differ from model indexes; the
		// selection listener converts with convertRowIndexToModel before reading data.
		TableRowSorter rowSorter = UIUtilities.generateAndSetTriStateRowSorter(jTable1, historyEventModel);
		// Columns 3 and 4 use ComparatorTool's int comparator instead of the sorter's default
		// ordering.
		rowSorter.setComparator(3, ComparatorTool.getIntComparator());
		rowSorter.setComparator(4, ComparatorTool.getIntComparator());
		jTable1.setRowSorter(rowSorter);
		// With reordering off, the fixed column indexes used for comparators and widths keep
		// pointing at the same columns.
		jTable1.getTableHeader().setReorderingAllowed(false);
		// Single selection lets the selection listener treat getSelectedRow as the one event to
		// show.
		jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Widths scale with the LAF factor and the int cast truncates, e.g. 150 at factor 1.25 is
		// 187.5 and becomes 187.
		UIUtilities.setTableColumnPreferSize(jTable1, 0, (int) (100 * NazcaLAFTool.getScaleFact()));
		UIUtilities.setTableColumnPreferSize(jTable1, 1, (int) (150 * NazcaLAFTool.getScaleFact()));
		UIUtilities.setTableColumnPreferSize(jTable1, 2, (int) (130 * NazcaLAFTool.getScaleFact()));
		UIUtilities.setTableColumnPreferSize(jTable1, 3, (int) (80 * NazcaLAFTool.getScaleFact()));
		UIUtilities.setTableColumnPreferSize(jTable1, 4, (int) (150 * NazcaLAFTool.getScaleFact()));
	}
	
	/**
	 * All three agents stay null until initAgentAndListener runs, so fetchStart and the refresh
	 * handler need it to have finished.
	 */
	private GetMsgSendEventsByPageAgent getMsgSendEventsByPageAgent = null;
	private GetSendFailedMsgByEventAgent getFailedMsgByEventAgent = null;
	private GetTemplateTagsAgent getTagsAgent = null;
	/**
	 * Besides its own listener, both the tag listener and the events listener put this panel into
	 * waiting, empty or failed state.
	 */
	private SendFailedMessagePanel failedMessagePanel = new SendFailedMessagePanel();
	
	/**
	 * Each agent gets its listener before any start call, so the first tag request's callbacks
	 * already reach getTagsAgentLis.
	 */
	private void initAgentAndListener() {
		getTagsAgent = new GetTemplateTagsAgent();
		getTagsAgent.addListener(getTagsAgentLis);
		
		getMsgSendEventsByPageAgent = new GetMsgSendEventsByPageAgent();
		getMsgSendEventsByPageAgent.addListener(getMsgSendEventsListener);
		
		getFailedMsgByEventAgent = new GetSendFailedMsgByEventAgent();
		getFailedMsgByEventAgent.addListener(getMsgSendFailedListener);
		
		// The checkbox turns the date filter on and off: the picker is enabled only while it is
		// checked, and fetchStart sends null dates when it is not.
		jCheckBox1.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if(jCheckBox1.isSelected()) {
					nDateRangePicker1.setEnabled(true);
				}
				else {
					nDateRangePicker1.setEnabled(false);
				}
				// The page goes back to 1 before fetching, because the new filter's result may
				// have fewer pages than the current page number.
				paginationPanel1.getPageSession().setCurPageNum(1);
				fetchStart();
			}
		});
		
		// A new date range also restarts from page 1 before querying.
		nDateRangePicker1.addDateRangePickerListener(new NDateRangePickerListener(){
			@Override
			public void onDateRangeSelected(Date startDate, Date endDate) {
				paginationPanel1.getPageSession().setCurPageNum(1);
				fetchStart();
			}
		});
		
		// Also fires for the setRowSelectionInterval(0, 0) made after each successful page load,
		// so the first row's details and failed records load without a click.
		jTable1.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Intermediate events during an ongoing selection change are skipped, so one
				// selection sends one failed-message query.
				if (!e.getValueIsAdjusting()) {
					int idx = jTable1.getSelectedRow();
					// idx is -1 when nothing is selected; the detail texts are then left
					// unchanged.
					if (idx != -1) {
						// The sorter may have reordered rows, so the view index must become a
						// model index before getData.
						idx = jTable1.convertRowIndexToModel(idx);
						MsgSendEvent data = historyEventModel.getData(idx);
						memoLb.setText(data.getMsgContent());
						reasonLb.setText(data.getNoPassReason());
						// 查询eventid的发送失败记录
						getFailedMsgByEventAgent.setArguments(data.getEventId());
						getFailedMsgByEventAgent.start();
					}
				}
			}
		});

		// A tag selection change replaces checkedTagIds and re-queries from page 1; an empty or
		// null selection becomes null through calSelectedTagIds.
		templateTagOfHistoryPanel1.addTemplateTagChangedListener(new TemplateTagChangedListener() {
			@Override
			public void onTemplateTagChanged(List<TemplateTag> tags) {
				checkedTagIds = calSelectedTagIds(tags);
				paginationPanel1.getPageSession().setCurPageNum(1);
				fetchStart();
			}
		});
		
		// 首先获取标签
		getTagsAgent.start();
	}
	
	/**
	 * Gathers keyword, page, page size, dates and tag ids and starts the events agent; filter
	 * changes, page changes, searches and each successful tag load all end here. The keyword is
	 * trimmed, e.g. "  abc " is sent as "abc", and an empty field sends an empty string.
	 */
	private void fetchStart() {
		String keywords = searchTxFd.getText().trim();
		
		// Uses the page number held in the pagination session. A filter change sets it back to 1
		// first, so the new query starts from its first page.
		int curPageNum = paginationPanel1.getPageSession().getCurPageNum();
		int pageSize = paginationPanel1.getPageSession().getPageSize();
		Date startDate = null;
		Date endDate = null;
		// Dates are sent only while the checkbox is selected; otherwise both stay null, and a null
		// start or end from the picker also passes through as null.
		if(jCheckBox1.isSelected()) {
			startDate = nDateRangePicker1.getStartDate() != null ? nDateRangePicker1.getStartDate() : null;
			endDate = nDateRangePicker1.getEndDate() != null ? nDateRangePicker1.getEndDate() : null;
		}
		
		// Argument order is start date, end date, tag ids, keywords, page number, page size; the
		// agent's results arrive at getMsgSendEventsListener.
		getMsgSendEventsByPageAgent.setArguments(startDate, endDate, checkedTagIds, keywords, curPageNum, pageSize);
		getMsgSendEventsByPageAgent.start();
	}
	
	/**
	 * Starts as an empty list, becomes null when a tag change leaves nothing selected, and goes
	 * back to an empty list on refresh; fetchStart passes it unchanged to the events query.
	 */
	private List<String> checkedTagIds = new ArrayList<>();
	
	/**
	 * Returns null for a null or empty list; otherwise collects ids in list order, skipping null
	 * tags and empty ids, e.g. tags with ids "t1", "" and a null entry give ["t1"].
	 */
	private List<String> calSelectedTagIds(List<TemplateTag> tags) {
		if (tags == null || tags.isEmpty()) {
			return null;
		}
		List<String> tagIds = new ArrayList<String>();
		for (TemplateTag tag : tags) {
			if (tag != null && !StringUtil.isEmpty(tag.getTagId())) {
				tagIds.add(tag.getTagId());
			}
		}
		return tagIds;
	}
	
	/**
	 * Each wraps one CardLayout pane: centerCard covers the whole split pane, leftCard the table
	 * area and rightCard the detail area.
	 */
	private CardLayoutWrapper centerCard = null;
	private CardLayoutWrapper leftCard = null;
	private CardLayoutWrapper rightCard = null;
	
    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        jSplitPane2 = new JSplitPane();
        nScrollablePanel2 = new NScrollablePanel();
        jToolBar1 = new JToolBar();
        refreshBtn = new JButton();
        jCheckBox1 = new JCheckBox();
        jLabel1 = new JLabel();
        nDateRangePicker1 = new NDateRangePicker();
        // Its maximum width of 32767 lets it absorb extra toolbar space between the date picker
        // and the search field.
        filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        searchTxFd = new JTextField();
        centerCardPane = new JPanel();
        jSplitPane1 = new JSplitPane();
        leftPane = new JPanel();
        leftCardPane = new JPanel();
        listPane = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();
        paginationPanel1 = new PaginationPanel();
        generalMessagePanel2 = new GeneralMessagePanel();
        nWaitingPanel2 = new NWaitingPanel();
        templateTagOfHistoryPanel1 = new TemplateTagOfHistoryPanel();
        rightPane = new JPanel();
        jPanel5 = new JPanel();
        jScrollPane2 = new JScrollPane();
        nScrollablePanel1 = new NScrollablePanel();
        jPanel4 = new JPanel();
        memoLb = new JTextPane();
        jPanel2 = new JPanel();
        jPanel6 = new JPanel();
        reasonLb = new JTextPane();
        nWaitingPanel3 = new NWaitingPanel();
        generalMessagePanel3 = new GeneralMessagePanel();
        nWaitingPanel1 = new NWaitingPanel();
        generalMessagePanel1 = new GeneralMessagePanel();

        jPanel1.setLayout(new BorderLayout());

        jSplitPane2.setDividerLocation(200);
        jSplitPane2.setResizeWeight(0.1);

        GroupLayout nScrollablePanel2Layout = new GroupLayout(nScrollablePanel2);
        nScrollablePanel2.setLayout(nScrollablePanel2Layout);
        nScrollablePanel2Layout.setHorizontalGroup(
            nScrollablePanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 456, Short.MAX_VALUE)
        );
        nScrollablePanel2Layout.setVerticalGroup(
            nScrollablePanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 577, Short.MAX_VALUE)
        );

        setLayout(new BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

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

        // Starts selected, so the date filter is on from the first query; the item listener is
        // added later, so this does not trigger a fetch.
        jCheckBox1.setSelected(true);
        jCheckBox1.setFocusable(false);
        jToolBar1.add(jCheckBox1);

        jLabel1.setText("发送时间段：");
        jToolBar1.add(jLabel1);
        jToolBar1.add(nDateRangePicker1);
        jToolBar1.add(filler1);

        searchTxFd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                searchTxFdActionPerformed(evt);
            }
        });
        jToolBar1.add(searchTxFd);

        add(jToolBar1, BorderLayout.PAGE_START);

        centerCardPane.setLayout(new CardLayout());

        // Gives the left table side 70 percent of any extra width when the split pane resizes.
        jSplitPane1.setResizeWeight(0.7);

        leftPane.setLayout(new BorderLayout());

        leftCardPane.setLayout(new CardLayout());

        listPane.setLayout(new BorderLayout());

        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // Placeholder model; initModel replaces it with historyEventModel.
        jTable1.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPane1.setViewportView(jTable1);

        listPane.add(jScrollPane1, BorderLayout.CENTER);
        listPane.add(paginationPanel1, BorderLayout.PAGE_END);

        // leftCardPane holds three cards: CONTENT for the table and pagination, EMPTY for the
        // no-history message and WAIT for progress and errors.
        leftCardPane.add(listPane, "CONTENT");

        GroupLayout generalMessagePanel2Layout = new GroupLayout(generalMessagePanel2);
        generalMessagePanel2.setLayout(generalMessagePanel2Layout);
        generalMessagePanel2Layout.setHorizontalGroup(
            generalMessagePanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 676, Short.MAX_VALUE)
        );
        generalMessagePanel2Layout.setVerticalGroup(
            generalMessagePanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 547, Short.MAX_VALUE)
        );

        leftCardPane.add(generalMessagePanel2, "EMPTY");
        leftCardPane.add(nWaitingPanel2, "WAIT");

        leftPane.add(leftCardPane, BorderLayout.CENTER);
        leftPane.add(templateTagOfHistoryPanel1, BorderLayout.NORTH);

        jSplitPane1.setLeftComponent(leftPane);

        rightPane.setLayout(new CardLayout());

        jPanel5.setLayout(new BorderLayout());

        jScrollPane2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane2.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        memoLb.setEditable(false);
        memoLb.setOpaque(false);

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(memoLb, GroupLayout.DEFAULT_SIZE, 289, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(memoLb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );

        jPanel2.setLayout(new BorderLayout());

        reasonLb.setEditable(false);
        reasonLb.setOpaque(false);

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(reasonLb, GroupLayout.DEFAULT_SIZE, 265, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(reasonLb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );

        GroupLayout nScrollablePanel1Layout = new GroupLayout(nScrollablePanel1);
        nScrollablePanel1.setLayout(nScrollablePanel1Layout);
        nScrollablePanel1Layout.setHorizontalGroup(
            nScrollablePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(GroupLayout.Alignment.TRAILING, nScrollablePanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        nScrollablePanel1Layout.setVerticalGroup(
            nScrollablePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(nScrollablePanel1Layout.createSequentialGroup()
                .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        jScrollPane2.setViewportView(nScrollablePanel1);

        jPanel5.add(jScrollPane2, BorderLayout.CENTER);

        rightPane.add(jPanel5, "CONTENT");
        rightPane.add(nWaitingPanel3, "WAIT");

        GroupLayout generalMessagePanel3Layout = new GroupLayout(generalMessagePanel3);
        generalMessagePanel3.setLayout(generalMessagePanel3Layout);
        generalMessagePanel3Layout.setHorizontalGroup(
            generalMessagePanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 120, Short.MAX_VALUE)
        );
        generalMessagePanel3Layout.setVerticalGroup(
            generalMessagePanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 577, Short.MAX_VALUE)
        );

        rightPane.add(generalMessagePanel3, "EMPTY");

        jSplitPane1.setRightComponent(rightPane);

        centerCardPane.add(jSplitPane1, "CONTENT");
        centerCardPane.add(nWaitingPanel1, "WAIT");

        GroupLayout generalMessagePanel1Layout = new GroupLayout(generalMessagePanel1);
        generalMessagePanel1.setLayout(generalMessagePanel1Layout);
        generalMessagePanel1Layout.setHorizontalGroup(
            generalMessagePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 803, Short.MAX_VALUE)
        );
        generalMessagePanel1Layout.setVerticalGroup(
            generalMessagePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 579, Short.MAX_VALUE)
        );

        centerCardPane.add(generalMessagePanel1, "EMPTY");

        add(centerCardPane, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Clears the tag filter and reloads tags; the tag listener's onSucceeded then calls
     * fetchStart. The page number is not reset here, so the re-query uses the current page.
     */
    private void refreshBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_refreshBtnActionPerformed
    	checkedTagIds = new ArrayList<String>();
    	getTagsAgent.start();
    }//GEN-LAST:event_refreshBtnActionPerformed

    /**
     * Runs when Enter is pressed in the search field: the keyword query starts from page 1, then
     * focus returns to the field.
     */
    private void searchTxFdActionPerformed(ActionEvent evt) {//GEN-FIRST:event_searchTxFdActionPerformed
    	paginationPanel1.getPageSession().setCurPageNum(1);
    	fetchStart();
    	searchTxFd.requestFocus();
    }//GEN-LAST:event_searchTxFdActionPerformed


	/**
	 * The date picker follows the checkbox only when enabling: flag true with the checkbox cleared
	 * still leaves the picker off, and flag false turns everything off.
	 */
	private void setCompEnable(boolean flag) {
		refreshBtn.setEnabled(flag);
		jCheckBox1.setEnabled(flag);
		nDateRangePicker1.setEnabled(flag ? jCheckBox1.isSelected() : flag);
		searchTxFd.setEnabled(flag);
	}

	/**
	 * Sequence of the latest tag request; results with another sequence are ignored.
	 */
	private long getTagsSeq = 0;

	private AgentListener<List<TemplateTag>> getTagsAgentLis = new AgentListener<List<TemplateTag>>() {
		@Override
		public void onStarted(long seq) {
			getTagsSeq = seq;
			
			// A tag load covers all three card areas with waiting panels, because the events and
			// failed records depend on the tags.
			setCompEnable(false);
			
			nWaitingPanel1.setIndeterminate(true);
			nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			centerCard.show("WAIT");

			nWaitingPanel2.setIndeterminate(true);
			nWaitingPanel2.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			leftCard.show("WAIT");

			nWaitingPanel3.setIndeterminate(true);
			nWaitingPanel3.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			rightCard.show("WAIT");
			
			failedMessagePanel.showWaiting();
		}

		@Override
		public void onSucceeded(List<TemplateTag> result, long seq) {
			if (getTagsSeq != seq) {
				return;
			}
			templateTagOfHistoryPanel1.setTemplateTags(result);
			// Only the center card leaves WAIT; the left and right cards stay waiting and the
			// controls stay disabled until the events query started by fetchStart re-enables them.
			centerCard.show("CONTENT");
			
			fetchStart();
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			if (getTagsSeq != seq) {
				return;
			}

			// On failure no events query follows, so the controls are re-enabled here and the
			// error replaces the whole center area.
			setCompEnable(true);
			
			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
			nWaitingPanel1.setIndeterminate(false);
			centerCard.show("WAIT");
		}
	};

	/**
	 * Sequence of the latest events request; older page results arriving late are ignored.
	 */
	private long getMsgSendEventsSeq = 0;

	private AgentListener<PageResult<MsgSendEvent>> getMsgSendEventsListener = new AgentListener<PageResult<MsgSendEvent>>() {
		@Override
		public void onStarted(long seq) {
			getMsgSendEventsSeq = seq;

			setCompEnable(false);
			
			// The previous row's content and reason are cleared so they are not shown beside a
			// table that is reloading.
			memoLb.setText("");
			reasonLb.setText("");
			
			nWaitingPanel2.setIndeterminate(true);
			nWaitingPanel2.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			leftCard.show("WAIT");

			nWaitingPanel3.setIndeterminate(true);
			nWaitingPanel3.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			rightCard.show("WAIT");
			
			failedMessagePanel.showWaiting();
		}

		@Override
		public void onSucceeded(PageResult<MsgSendEvent> result, long seq) {
			if (getMsgSendEventsSeq != seq) {
				return;
			}
			
			// The model is cleared in both branches, so rows from the previous page never remain.
			historyEventModel.clear();
			
			setCompEnable(true);
			
			// A null result, a null page list and an empty page list all show the same empty state
			// on both sides and in the failed-message panel.
			if (result == null || result.getPageList() == null || result.getPageList().isEmpty()) {
				generalMessagePanel2.setText("暂无发送历史");
				generalMessagePanel2.showMessage();
				leftCard.show("EMPTY");
				
				generalMessagePanel3.setText("暂无发送历史");
				generalMessagePanel3.showMessage();
				rightCard.show("EMPTY");
				
				failedMessagePanel.showEmpty();
			}
			else {
				historyEventModel.setDatas(result.getPageList());
				// Selecting view row 0 fires the selection listener, which loads details and
				// failed records for that row.
				jTable1.setRowSelectionInterval(0, 0);
				
				// Uses the total count and page size reported by the result to set up the
				// pagination buttons.
				paginationPanel1.initPageButKeepSession(result.getTotalCount(), result.getPageSize());
				
				leftCard.show("CONTENT");
				rightCard.show("CONTENT");
			}
			
			// The spinners stop in both branches, since the waiting panels may be shown again
			// later in message mode.
			nWaitingPanel2.setIndeterminate(false);
			nWaitingPanel3.setIndeterminate(false);
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// A stale failure is dropped so it cannot overwrite the result of a newer request.
			if (getMsgSendEventsSeq != seq) {
				return;
			}

			setCompEnable(true);
			
			nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
			nWaitingPanel2.setIndeterminate(false);
			leftCard.show("WAIT");

			// The error appears in both the table area and the detail area, while the
			// failed-message panel shows it too.
			nWaitingPanel3.showMsgMode(errMsg, errCode, 10);
			nWaitingPanel3.setIndeterminate(false);
			rightCard.show("WAIT");
			
			failedMessagePanel.showFailed(errMsg, errCode);
			
		}
	};
	
	/**
	 * Sequence of the latest failed-message request; quickly changing the selection leaves only
	 * the last row's records applied.
	 */
	private long getFailedSeq = 0;
	
	private AgentListener<List<MsgWaitingPool>> getMsgSendFailedListener = new AgentListener<List<MsgWaitingPool>>() {
		@Override
		public void onStarted(long seq) {
			getFailedSeq = seq;
			
			failedMessagePanel.showWaiting();
		}

		@Override
		public void onSucceeded(List<MsgWaitingPool> result, long seq) {
			if(getFailedSeq != seq) {
				return;
			}
			// Old records are cleared before the empty or filled state is shown, so nothing from
			// the previous event remains.
			failedMessagePanel.modelDataClear();
			if(result == null || result.isEmpty()) {
				failedMessagePanel.showEmpty();
			}
			else {
				failedMessagePanel.setDatas(result);
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			if(getFailedSeq != seq) {
				return;
			}
			failedMessagePanel.showFailed(errMsg, errCode);
		}
	};


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel centerCardPane;
    private Box.Filler filler1;
    private GeneralMessagePanel generalMessagePanel1;
    private GeneralMessagePanel generalMessagePanel2;
    private GeneralMessagePanel generalMessagePanel3;
    private JCheckBox jCheckBox1;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSplitPane jSplitPane1;
    private JSplitPane jSplitPane2;
    private JTable jTable1;
    private JToolBar jToolBar1;
    private JPanel leftCardPane;
    private JPanel leftPane;
    private JPanel listPane;
    private JTextPane memoLb;
    private NDateRangePicker nDateRangePicker1;
    private NScrollablePanel nScrollablePanel1;
    private NScrollablePanel nScrollablePanel2;
    private NWaitingPanel nWaitingPanel1;
    private NWaitingPanel nWaitingPanel2;
    private NWaitingPanel nWaitingPanel3;
    /**
     * Its session holds the current page number and page size that fetchStart reads; filter
     * changes and searches set its page back to 1.
     */
    private PaginationPanel paginationPanel1;
    private JTextPane reasonLb;
    private JButton refreshBtn;
    private JPanel rightPane;
    private JTextField searchTxFd;
    /**
     * Receives the loaded tags in the tag listener's onSucceeded and reports selection changes to
     * the listener added in initAgentAndListener.
     */
    private TemplateTagOfHistoryPanel templateTagOfHistoryPanel1;
    // End of variables declaration//GEN-END:variables
}
