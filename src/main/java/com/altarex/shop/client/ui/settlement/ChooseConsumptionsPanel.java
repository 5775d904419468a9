/*
 * Lets the user pick one of a customer's unsettled consumptions and hands it back through an
 * internal dialog. setData fills the left grid with one item panel per consumption, preselects the
 * first one and shows its items in the right-hand list; clicking another panel moves the highlight
 * and refreshes that list. The chosen consumption is kept in selectedConsumption, which the click
 * handlers write and the OK handler reads. showMe wraps the panel in an NInternalDiag. OK closes
 * that dialog with the selection, and Cancel closes it without a value.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.common.pojo.Consumption;
import com.altarex.shop.client.listener.settlement.ConsumptionItemSelectedListener;
import com.altarex.shop.client.ui.cashier.ConsumptionItemListPanel;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NGridPane;
import com.mitavio.ui.NInternalDiag;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;

public class ChooseConsumptionsPanel extends JPanel {

	/**
	 * The order matters: initComponents creates the fields that initUI and initListener use, so
	 * running either of them first would dereference null fields.
	 */
	public ChooseConsumptionsPanel() {
		initComponents();
		initUI();
		initListener();
	}

	private void initUI() {
		// A non-opaque viewport paints no background of its own behind the item grid.
		jScrollPane1.getViewport().setOpaque(false);
		oKCancelPanel1.setOKText("继续开单");
		oKCancelPanel1.setCancelText("重新开单");
		// Built here rather than in the generated code, and added without a constraint, so
		// rightPane's BorderLayout places it in the center.
		consumptionItemListPane = new ConsumptionItemListPanel();
		rightPane.add(consumptionItemListPane);
		nGridPane1.setBorder(new EmptyBorder(0, 6, 6, 6));
		msgLb.setIcon(tooltipIcon);
	}

	private void initListener() {
		oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {
			@Override
			public void onOKClicked() {
				// The field stays null until setData preselects a panel or the user clicks one,
				// for example after setData received an empty list.
				if (selectedConsumption == null) {
					oKCancelPanel1.gotoErrorMode("请先选择要进行预约开单的预约单");
				} else {
					oKCancelPanel1.setMsgLbVisible(false);
					// Finds the dialog that encloses this panel and hides it, passing the chosen
					// consumption along.
					NInternalDiag diag = NInternalDiag.findNInternalDiag(ChooseConsumptionsPanel.this);
					diag.hideDiag(selectedConsumption);
				}
			}

			@Override
			public void onCancelClicked() {
				// Cancel hides the same dialog without passing a consumption.
				NInternalDiag diag = NInternalDiag.findNInternalDiag(ChooseConsumptionsPanel.this);
				diag.hideDiag();
			}
		});
	}

	/**
	 * The message count comes straight from infos.size(), so three consumptions give "3". Panels
	 * are added to the grid in list order, and the first one becomes the default selection.
	 */
	public void setData(List<Consumption> infos, String customerName) {
		msgLb.setText(customerName + "今天有 " + infos.size() + " 个未结算的服务单，是否继续上次的服务单继续追加服务项目？");
		ConsumptionItemPanel selectedPane = null;
		for (Consumption info : infos) {
			ConsumptionItemPanel itemPane = new ConsumptionItemPanel();
			// Each item is a fresh ConsumptionItemPanel, so every iteration sets the grid cell
			// size from the same kind of panel.
			nGridPane1.setPreferedGridSize(itemPane.getPreferredSize());
			itemPane.setCurConsumption(info);
			if (selectedPane == null) {
				selectedPane = itemPane;
			}
			// The listener captures this iteration's itemPane, so every panel highlights itself
			// when it is clicked.
			itemPane.addPaneSelectedListener(new ConsumptionItemSelectedListener() {
				@Override
				public void onSelected(ConsumptionItemPanel pane, Consumption info) {
					selectedConsumption = info;
					//启用确定按钮
					oKCancelPanel1.setOKButtonEnabled(true);
					//所有的边框都重设成默认效果
					Component[] comps = nGridPane1.getComponents();
					for (Component comp : comps) {
						if (comp instanceof ConsumptionItemPanel) {
							ConsumptionItemPanel p = (ConsumptionItemPanel) comp;
							p.setNormal();
						}
					}
					//被选中的
					itemPane.setSelected();
					//其他属性改变
					if (selectedConsumption != null) {
						consumptionItemListPane.setData(selectedConsumption);
					}
				}
			});
			nGridPane1.add(itemPane);
		}
		// With an empty list nothing is preselected and the right-hand list is left unchanged, so
		// OK shows its error message until a panel exists and is clicked.
		if (selectedPane != null) {
			selectedPane.setSelected();
			selectedConsumption = selectedPane.getCurConsumption();
			if (selectedConsumption != null) {
				consumptionItemListPane.setData(selectedConsumption);
			}
		}
	}

	/**
	 * The returned value is whatever showInternalDiag gives back once the dialog is hidden by OK,
	 * Cancel or the close button.
	 */
	public Consumption showMe(JComponent parent) {
		//生成对话框
		final NInternalDiag<Consumption, JComponent> dialog = new NInternalDiag<Consumption, JComponent>("选择服务单", null,
				this);
		dialog.setResizable(true);
		dialog.setCloseButtonVisible(true);
		// Closing through the frame's close button disposes the internal frame rather than only
		// hiding it.
		dialog.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
		return dialog.showInternalDiag(parent, NInternalDiag.INIT_SIZE_MODE_FILL_HEIGHT, 1000);
	}

	/**
	 * A single static icon instance is shared by every ChooseConsumptionsPanel.
	 */
	private static final Icon tooltipIcon = new NFontIcon("ION_ICONS", '\uf44d', Color.decode("#286289"));
	private ConsumptionItemListPanel consumptionItemListPane = null;
	/**
	 * Written by setData and by the click listeners, and read by the OK handler.
	 */
	private Consumption selectedConsumption;

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JPanel centerPane;
	private JPanel jPanel1;
	private JScrollPane jScrollPane1;
	private JSplitPane jSplitPane1;
	private JPanel leftPane;
	private JLabel msgLb;
	private NGridPane nGridPane1;
	private OKCancelPanel oKCancelPanel1;
	private JPanel rightPane;
	// End of variables declaration//GEN-END:variables

	/**
	 * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The
	 * content of this method is always regenerated by the Form Editor.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		jPanel1 = new JPanel();
		msgLb = new JLabel();
		centerPane = new JPanel();
		jSplitPane1 = new JSplitPane();
		leftPane = new JPanel();
		jScrollPane1 = new JScrollPane();
		nGridPane1 = new NGridPane();
		rightPane = new JPanel();
		oKCancelPanel1 = new OKCancelPanel();

		setLayout(new BorderLayout());

		jPanel1.setBackground(new Color(210, 232, 255));

		msgLb.setForeground(new Color(40, 98, 137));
		msgLb.setText("张三");

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout
				.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(jPanel1Layout.createSequentialGroup().addContainerGap().addComponent(msgLb,
								GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addContainerGap()));
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				jPanel1Layout.createSequentialGroup().addContainerGap().addComponent(msgLb)
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		add(jPanel1, BorderLayout.NORTH);

		centerPane.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
		centerPane.setLayout(new BorderLayout());

		// Under Swing's resize rule, 45% of any extra width goes to the grid on the left and the
		// rest to the item list.
		jSplitPane1.setResizeWeight(0.45);

		// The tiny preferred and minimum sizes here and on rightPane stop either side's content
		// from dictating the divider position.
		leftPane.setMinimumSize(new Dimension(10, 10));
		leftPane.setPreferredSize(new Dimension(10, 10));
		leftPane.setLayout(new BorderLayout());

		jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		jScrollPane1.setViewportView(nGridPane1);

		leftPane.add(jScrollPane1, BorderLayout.CENTER);

		jSplitPane1.setLeftComponent(leftPane);

		rightPane.setMinimumSize(new Dimension(10, 10));
		rightPane.setPreferredSize(new Dimension(10, 10));
		rightPane.setLayout(new BorderLayout());
		jSplitPane1.setRightComponent(rightPane);

		centerPane.add(jSplitPane1, BorderLayout.CENTER);

		add(centerPane, BorderLayout.CENTER);
		add(oKCancelPanel1, BorderLayout.SOUTH);
	}// </editor-fold>//GEN-END:initComponents

}
