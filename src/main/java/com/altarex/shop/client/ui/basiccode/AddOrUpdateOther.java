/*
 * A Swing panel for typing the name of one simple coded record (position, unit, brand, series or
 * member label), either creating a new one or renaming an existing one, shown inside an
 * NInternalDiag. Callers must call setArguments before showMe, because both read opType and en. On
 * OK the name is checked, setValue builds or edits the record, and the add or update agent is
 * started. The agent listeners move the OK/Cancel panel through wait, success and error modes. On
 * success a background thread closes the dialog with the result while a basic-code sync runs.
 */
package com.altarex.shop.client.ui.basiccode;

import com.altarex.common.enums.BasicCodeNameListEnum;
import com.altarex.common.pojo.BasicCodable;
import com.altarex.common.pojo.Brand;
import com.altarex.common.pojo.MemberLabel;
import com.altarex.common.pojo.Position;
import com.altarex.common.pojo.Series;
import com.altarex.common.pojo.Unit;
import com.altarex.shop.client.agent.basiccode.AddBasicCodeForOtherAgent;
import com.altarex.shop.client.agent.basiccode.UpdateBasicCodeAgent;
import com.altarex.shop.client.db.BasicCodesSyncer;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.util.JTextFieldLimit;
import com.altarex.shop.client.util.PanelOperationType;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.util.StringUtil;
import com.mitavio.util.TimeFairy;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

public class AddOrUpdateOther extends JPanel {
	/**
	 * Null until setArguments runs; any value other than add is handled as an update in both
	 * showMe and onOKClicked.
	 */
	private PanelOperationType opType = null;
	/**
	 * In update mode this is the record being edited, and setValue changes it in place rather than
	 * copying it.
	 */
	private BasicCodable item = null;
	/**
	 * Picks both the dialog title suffix and the concrete record class that setValue creates or
	 * casts to.
	 */
	private BasicCodeNameListEnum en;
	
	private AddBasicCodeForOtherAgent addAgent = null;
	private UpdateBasicCodeAgent updateAgent = null; 
	private JTextField codeTxtFd;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JPanel jPanel1;
	private JTextField nameTxtFd;
	private OKCancelPanel oKCancelPanel1;
	
	/**
	 * The order matters: initComponents creates the fields that initUI and initAgentAndListener
	 * dereference.
	 */
	public AddOrUpdateOther() {
		initComponents();
		initUI();
		initAgentAndListener();
	}
	
	/**
	 * Blocks on showInternalDiag and returns its value; the success listeners pass the agent
	 * result to hideDiag, while Cancel hides the dialog without one.
	 */
	public BasicCodable showMe(JComponent parent) {
		NInternalDiag<BasicCodable, JComponent> d = null;
		if(opType == PanelOperationType.add) {
			oKCancelPanel1.setOKText("添加");
			d = new NInternalDiag<BasicCodable, JComponent>("添加" + en.codeName(), null, this);
		} else {
			oKCancelPanel1.setOKText("修改");
			d = new NInternalDiag<BasicCodable, JComponent>("修改" + en.codeName(), null, this);
		}
		d.setCloseButtonVisible(true);
		d.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		return d.showInternalDiag(parent, NInternalDiag.INIT_SIZE_MODE_PREFERED);
	}

	/**
	 * The code row is hidden so only the name is editable. The document is swapped here, before
	 * setArguments, so the name set in update mode goes through the new document.
	 */
	private void initUI() {
		codeTxtFd.setVisible(false);
		jLabel1.setVisible(false);
		nameTxtFd.setDocument(new JTextFieldLimit(64));
	}
	
	/**
	 * For update, item must be non-null and its code is parked in the hidden, disabled code field
	 * so onOKClicked can read it back.
	 */
	public void setArguments(PanelOperationType opType, BasicCodable item, BasicCodeNameListEnum en) {
		this.opType = opType;
		this.item = item;
		this.en =  en;
		if(opType == PanelOperationType.update) {
			codeTxtFd.setEnabled(false);
			codeTxtFd.setText(item.getCode());
			nameTxtFd.setText(item.getName());
		}
	}
	
	private void initAgentAndListener() {
		addAgent = new AddBasicCodeForOtherAgent();
		addAgent.addListener(addListener);
		
		updateAgent = new UpdateBasicCodeAgent();
		updateAgent.addListener(updateListener);
		
		oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {
			
			@Override
			public void onOKClicked() {
				// Nothing is sent while the name is blank; checkFigure has already flagged the
				// error.
				if(checkFigure()) {
					if(opType == PanelOperationType.add){
						// In add mode setValue returns a fresh instance, replacing whatever item
						// held.
						item = setValue();
						item.setIsAllowDel(true);

						item.setCode(nameTxtFd.getText().trim());
						// start() fires addListener.onStarted, then either onSucceeded or
						// onFailed.
						addAgent.setArguments(item);
						addAgent.start();
					} else {
						// In update mode setValue renames the existing item object itself.
						item = setValue(); 
						// Restores the code from the field that setArguments filled, keeping the
						// record's original code.
						item.setCode(codeTxtFd.getText().trim());
						updateAgent.setArguments(item);
						updateAgent.start();
					}
				}
			}
			
			@SuppressWarnings("unchecked")
			@Override
			public void onCancelClicked() {
				// Finds the dialog that hosts this panel and hides it without passing a result.
				NInternalDiag<BasicCodable,JComponent> diag = NInternalDiag.findNInternalDiag(AddOrUpdateOther.this);
				diag.hideDiag();
			}
		});
	}

	/**
	 * Each branch follows the same pattern: new object for add, cast of item for update, then the
	 * trimmed name. An update whose item class does not match en throws ClassCastException. Enum
	 * values other than these five fall through to a null return.
	 */
	private BasicCodable setValue() {
		if(en.equals(BasicCodeNameListEnum.PositionEnum)){
			Position position = null;
			if(opType == PanelOperationType.add){
				position = new Position();
			} else {
				position = (Position) item;
			}
			position.setName(nameTxtFd.getText().trim());
			return position;
		}
		if(en.equals(BasicCodeNameListEnum.UnitEnum)){
			Unit units = null;
			if(opType == PanelOperationType.add){
				units = new Unit();
			} else {
				units = (Unit) item;
			}
			units.setName(nameTxtFd.getText().trim());
			return units;
		}
		if(en.equals(BasicCodeNameListEnum.BrandEnum)){
			Brand brand = null;
			if(opType == PanelOperationType.add){
				brand = new Brand();
			} else {
				brand = (Brand) item;
			}
			brand.setName(nameTxtFd.getText().trim());
			return brand;
		}
		if(en.equals(BasicCodeNameListEnum.SeriesEnum)){
			Series series = null;
			if(opType == PanelOperationType.add){
				series = new Series();
			} else {
				series = (Series) item;
			}
			series.setName(nameTxtFd.getText().trim());
			return series;
		}
		if(en.equals(BasicCodeNameListEnum.MemberLabelEnum)){
			MemberLabel memberLabel = null;
			if(opType == PanelOperationType.add){
				memberLabel = new MemberLabel();
			} else {
				memberLabel = (MemberLabel) item;
			}
			memberLabel.setName(nameTxtFd.getText().trim());
			return memberLabel;
		}
		return null;
	}

	/**
	 * The text is trimmed first, so "  " becomes "" and is rejected. A valid name resets the
	 * field's style, clearing the highlight left by an earlier failed check.
	 */
	private boolean checkFigure(){
		boolean result = true;
		if(StringUtil.isEmpty(nameTxtFd.getText().trim())) {
			oKCancelPanel1.gotoErrorMode("名称不能为空");
			NComponentStyleTool.errorStyle(nameTxtFd);
			result = false;
		}else {
			NComponentStyleTool.normalStyle(nameTxtFd);
		}
		return result;
	}
	
	/**
	 * Two rows (code, name), each laid out as a red marker column, a right-aligned label and a
	 * text field. There are 10 px margins, 20 px below, and the name field grows from 352 px
	 * preferred width.
	 */
	private void initComponents() {
		jPanel1 = new JPanel();
		jLabel1 = new JLabel();
		codeTxtFd = new JTextField();
		jLabel2 = new JLabel();
		nameTxtFd = new JTextField();
		jLabel3 = new JLabel();
		jLabel4 = new JLabel();
		oKCancelPanel1 = new OKCancelPanel();
	
		setLayout(new BorderLayout());

		jLabel1.setText("代码：");

		jLabel2.setText("名称：");

		jLabel3.setForeground(new Color(255, 0, 0));
		jLabel3.setText("*");

		jLabel4.setForeground(new Color(255, 0, 0));
		jLabel4.setText("*");

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addGap(10, 10, 10)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel4)
					.addComponent(jLabel3))
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel2, GroupLayout.Alignment.TRAILING)
					.addComponent(jLabel1, GroupLayout.Alignment.TRAILING))
				.addGap(0, 0, 0)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(codeTxtFd)
					.addComponent(nameTxtFd, GroupLayout.DEFAULT_SIZE, 352, Short.MAX_VALUE))
				.addGap(10, 10, 10)));
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addGap(10, 10, 10)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel1Layout.createSequentialGroup()
						.addGap(3, 3, 3)
						.addComponent(jLabel1))
					.addComponent(codeTxtFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addGap(10, 10, 10)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(nameTxtFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGroup(jPanel1Layout.createSequentialGroup()
						.addGap(3, 3, 3)
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(jLabel4)
							.addComponent(jLabel3)
							.addComponent(jLabel2))))
				.addGap(20, 20, 20)));
		// The form fills the centre and the OK/Cancel panel sits along the bottom edge.
		this.add(jPanel1, BorderLayout.CENTER);
		this.add(oKCancelPanel1, BorderLayout.SOUTH);
	}

	/**
	 * Disables input while the add runs and re-enables it only on failure, so a successful add
	 * leaves the name locked until the dialog closes.
	 */
	private AgentListener<BasicCodable> addListener = new AgentListener<BasicCodable>() {
		
		@Override
		public void onStarted(long seq) {
			oKCancelPanel1.gotoWaitMode("正在添加...");
			setCompEnable(false);
		}
		
		@Override
		public void onSucceeded(BasicCodable result, long seq) {
			oKCancelPanel1.gotoSuccessMode("添加成功！");
			// Runs on its own thread so the TimeFairy delay does not hold up the callback;
			// hideDiag(result) becomes the value showMe returns.
			new Thread(){
				@SuppressWarnings("unchecked")
				@Override
				public void run() {
					new TimeFairy().sleepIfNecessary();
					NInternalDiag<BasicCodable,JComponent> diag = NInternalDiag.findNInternalDiag(AddOrUpdateOther.this);									
					diag.hideDiag(result);
				}
				
			}.start();
			// Starts the sync straight away, without waiting for the closing thread.
			BasicCodesSyncer.getInstance().syncNow();
		}
		
		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// Shows the agent's message and unlocks the name so the user can correct it and retry.
			oKCancelPanel1.gotoErrorMode(errMsg);
			setCompEnable(true);
		}
	};
	
	/**
	 * Same flow as addListener, but with the update wording.
	 */
	private AgentListener<BasicCodable> updateListener = new AgentListener<BasicCodable>() {

		@Override
		public void onStarted(long seq) {
			oKCancelPanel1.gotoWaitMode("正在修改...");
			setCompEnable(false);
		}
		
		@Override
		public void onSucceeded(BasicCodable result, long seq) {
			oKCancelPanel1.gotoSuccessMode("修改成功！");
			new Thread(){
				@SuppressWarnings("unchecked")
				@Override
				public void run() {
					new TimeFairy().sleepIfNecessary();
					NInternalDiag<BasicCodable,JComponent> diag = NInternalDiag.findNInternalDiag(AddOrUpdateOther.this);									
					diag.hideDiag(result);
				}
				
			}.start();
			BasicCodesSyncer.getInstance().syncNow();
			
		}
		
		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			oKCancelPanel1.gotoErrorMode(errMsg);
			setCompEnable(true);
		}
	};
	
	/**
	 * Only the name field is toggled, because the code field is hidden and is already disabled in
	 * update mode.
	 */
	private void setCompEnable(boolean b) {
		nameTxtFd.setEnabled(b);
	}

}
