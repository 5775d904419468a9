/*
 * Shows a search field and close button above a card area that switches between a coupon chooser,
 * a failure view, a waiting view and an empty message. The panel opens on the waiting card.
 * initDiscountCoupon later supplies the coupon list, filters the chooser by the current search
 * text and shows the chooser. Pressing Enter in the field filters that stored list again by the
 * trimmed keyword. Single clicks in the chooser go to the listener set by addSearchListener, and
 * the close button also notifies that listener.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.shop.client.listener.MouseClickOfDiscountCouponListener;
import com.altarex.shop.client.listener.QuerySelectDiscountCouponListener;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.common.ChooseDiscountCouponPanel;
import com.altarex.shop.client.ui.laf.ShadowAndUpLineBorder;
import com.altarex.shop.client.util.DiscountCouponCacheTool;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.mitavio.ui.FailedInfoPanel;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.WaitingPanel;
import com.mitavio.ui.laf.CloseButtonUI;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class SearchDiscountCouponPanel extends JPanel {
	
	/**
	 * Wraps jPane and is created in initUI. It switches between the card names registered in
	 * initComponents: CONTENT, FAIL, WAIT and EMPTY.
	 */
	private CardLayoutWrapper cardLayout = null;
	/**
	 * The list that every keyword search filters. It starts empty, so a search before
	 * initDiscountCoupon has nothing to match.
	 */
	private List<DiscountCoupon> chooseDiscountCoupons = new ArrayList<>();
	
	private QuerySelectDiscountCouponListener listener;
	
	/**
	 * Kept so each search can apply the same choice mode to the chooser again before filtering.
	 */
	private boolean isRadioChoice = false;

	
	/**
	 * initComponents must run first, because initUI wraps jPane and styles closeBtn, and
	 * initAgentAndListener registers on the chooser. All three are created there.
	 */
	public SearchDiscountCouponPanel() {
		initComponents();
		initUI();
		initAgentAndListener();
	}
	
	public void addSearchListener(QuerySelectDiscountCouponListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Applies the mode to the chooser at once and also stores it for later searches.
	 */
	public void isRadioChoice(boolean isRadioChoice) {
		this.isRadioChoice = isRadioChoice;
		this.chooseDiscountCouponPane.isRadioChoice(isRadioChoice);
	}
	
	/**
	 * Filters the given list by the current trimmed search text, then passes the full cached
	 * coupon set to the chooser's initData, then leaves the waiting card for the chooser.
	 */
	public void initDiscountCoupon(List<DiscountCoupon> discountCoupons) {
		chooseDiscountCoupons = discountCoupons; 
		chooseDiscountCouponPane.setDiscountCouponAndKey(searchTxFd.getText().trim(), discountCoupons);
		chooseDiscountCouponPane.initData(DiscountCouponCacheTool.getAllDiscountCoupons());
		cardLayout.show("CONTENT");
	}
	

	/**
	 * UI初始化
	 */
	private void initUI() {			
		cardLayout = new CardLayoutWrapper(jPane);
		this.setBorder(new ShadowAndUpLineBorder());
		//初始化关闭按钮
		CloseButtonUI cui = new CloseButtonUI();
		cui.setPaintBG(false);
		cui.setDefaultCrossBG(Color.decode("#696969"));
		cui.setRolloverCrossBG(Color.decode("#696969"));
		cui.setShadowBG(Color.white);
		closeBtn.setUI(cui);
		
		this.chooseDiscountCouponPane.setBorder(null);
		NTextHinter.attach("输入优惠名称后回车", searchTxFd);
		UIUtilities.attachSearchIcon(searchTxFd);
		searchTxFd.setDocument(TextFieldLimiterFactory.createKeyWordsLimiter());
		searchTxFd.setEnabled(true);
		
		messagePane.showMessage();
		
		// The waiting card stays visible until initDiscountCoupon switches to CONTENT.
		cardLayout.show("WAIT");

	}
	
	/**
	 * agent初始化
	 */
	private void initAgentAndListener() {
		// Double clicks are ignored, and single clicks pass the coupon and its checked state on.
		// addSearchListener must be called before any click, or the call on the null listener
		// throws a NullPointerException.
		chooseDiscountCouponPane.addDiscountCouponClickListener(new MouseClickOfDiscountCouponListener() {
			
			@Override
			public void onMouseDoubleClick(DiscountCoupon discountCoupon,
					boolean isCheck) {
			}
			
			@Override
			public void onMouseClick(DiscountCoupon discountCoupon, boolean isCheck) {
				listener.getSelectDiscountCoupon(discountCoupon, isCheck);
			}
		});
	}
	
	/**
	 * Clears only the search text. The chooser's contents and the visible card stay as they are.
	 */
	public void removeAllPane() {
		searchTxFd.setText("");
	}

	@SuppressWarnings("unchecked")
	private void initComponents() {

        jPane = new JPanel();
        chooseDiscountCouponPane = new ChooseDiscountCouponPanel();
        failedInfoPane = new FailedInfoPanel();
        waitingPane = new WaitingPanel();
        messagePane = new GeneralMessagePanel();
        jPanel1 = new JPanel();
        searchTxFd = new JTextField();
        closeBtn = new JButton();

        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        setOpaque(false);

        // These names are the keys cardLayout.show uses. A name not added here selects no card.
        jPane.setLayout(new CardLayout());
        jPane.add(chooseDiscountCouponPane, "CONTENT");
        jPane.add(failedInfoPane, "FAIL");
        jPane.add(waitingPane, "WAIT");

        messagePane.setText("暂无优惠信息");
        jPane.add(messagePane, "EMPTY");

        jPanel1.setBackground(new Color(226, 226, 226));

        searchTxFd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                searchTxFdActionPerformed(evt);
            }
        });

        closeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closeBtnActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
           .addGroup(jPanel1Layout.createSequentialGroup()
            .addContainerGap()
            .addComponent(searchTxFd, GroupLayout.DEFAULT_SIZE, 196, Short.MAX_VALUE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(closeBtn, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
            .addContainerGap()
        )
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
           .addGroup(jPanel1Layout.createSequentialGroup()
            .addGap(11, 11, 11)
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(closeBtn, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addComponent(searchTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            )
            .addContainerGap()
        )
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
           .addGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            )
            .addGap(0, 0, 0)
        )
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
           .addGroup(layout.createSequentialGroup()
            .addGap(3, 3, 3)
            .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addGap(0, 0, 0)
            .addComponent(jPane, GroupLayout.DEFAULT_SIZE, 365, Short.MAX_VALUE)
            .addGap(0, 0, 0)
        )
        );
    }

    /**
     * The text is trimmed before both the check and the search. For example, "  abc " searches for
     * "abc", while an all-space entry only shows a warning and changes nothing else.
     */
    private void searchTxFdActionPerformed(ActionEvent evt) {
    	if (!StringUtil.isEmpty(searchTxFd.getText().trim())) {
    		cardLayout.show("CONTENT");
    		// The stored mode is applied before filtering so the refreshed chooser uses single or
    		// multiple selection as last set.
    		chooseDiscountCouponPane.isRadioChoice(isRadioChoice);
    		chooseDiscountCouponPane.setDiscountCouponAndKey(searchTxFd.getText().trim(), chooseDiscountCoupons);
		} else {
			UIUtilities.warningDlg(searchTxFd, "请输入优惠信息");
		}
    }

    /**
     * Clears the field, tells the listener to close, then detaches the chooser's click listeners.
     * The listener is registered only from the constructor, so after a close, clicks are no longer
     * forwarded by this instance.
     */
    private void closeBtnActionPerformed(ActionEvent evt) {
    	searchTxFd.setText("");
    	removeAllPane();
    	listener.closePanel();
    	chooseDiscountCouponPane.removeDiscountCouponClickListeners();
    }



    private JButton closeBtn;
    private FailedInfoPanel failedInfoPane;
    private JPanel jPane;
    private JPanel jPanel1;
    private ChooseDiscountCouponPanel chooseDiscountCouponPane;
    private GeneralMessagePanel messagePane;
    private JTextField searchTxFd;
    private WaitingPanel waitingPane;
}
