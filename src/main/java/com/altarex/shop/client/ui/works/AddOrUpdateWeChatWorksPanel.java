/*
 * A form to create or edit a Works record with a name, an introduction and an optional image file.
 * OK checks the name, writes the fields into the record and sends it through the add agent or the
 * update agent, depending on the operation type. One shared listener moves the OK/Cancel panel
 * through its wait, success and error modes. On success it closes the enclosing internal dialog
 * with the saved Works as the result, while Cancel closes it with null.
 */
package com.altarex.shop.client.ui.works;

import com.altarex.common.pojo.Works;
import com.altarex.shop.client.agent.works.AddWeChatWorksAgent;
import com.altarex.shop.client.agent.works.UpdateWeChatWorksAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.util.PanelOperationType;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * 创建或修改作品: 名称、介绍、作品图片.
 *
 */
public class AddOrUpdateWeChatWorksPanel extends JPanel {

	private final PanelOperationType operationType;

	private final Works works;

	/**
	 * This stays null until the user picks a file, and it is passed to either agent as it is, so
	 * saving without a pick sends null.
	 */
	private File worksImgFile;

	private final JTextField nameTxt = new JTextField(20);

	private final JTextArea introductionTxArea = new JTextArea(5, 20);

	private final JLabel imgLb = new JLabel("未选择图片");

	private final OKCancelPanel oKCancelPane = new OKCancelPanel();

	private final AddWeChatWorksAgent addWorksAgent = new AddWeChatWorksAgent();

	private final UpdateWeChatWorksAgent updateWorksAgent = new UpdateWeChatWorksAgent();

	/**
	 * @param operationType add 或 update
	 * @param works         修改时的作品, 创建时为 null
	 */
	public AddOrUpdateWeChatWorksPanel(PanelOperationType operationType, Works works) {
		this.operationType = operationType;
		// In update mode the caller's own object is changed by the setters in save and then sent,
		// so the caller sees the new name and introduction.
		this.works = (works == null) ? new Works() : works;
		initComponents();
		// Fields are pre-filled only for an update with a non-null works. An update with null
		// starts empty but still goes through the update agent.
		if (operationType == PanelOperationType.update && works != null) {
			nameTxt.setText(works.getWorksName());
			introductionTxArea.setText(works.getIntroduction());
			imgLb.setText("保留原图片");
		}
		// The same listener instance is registered on both agents, so the UI reacts the same way
		// whichever operation ran.
		AgentListener<Works> lis = new AgentListener<Works>() {

			@Override
			public void onStarted(long requestId) {
				oKCancelPane.gotoWaitMode("正在保存作品...");
			}

			@Override
			public void onSucceeded(Works result, long requestId) {
				oKCancelPane.gotoSuccessMode("保存作品成功");
				// When the panel is not inside an internal dialog, the lookup gives null and only
				// the success message is shown.
				NInternalDiag<Object, JComponent> diag = NInternalDiag.findNInternalDiag(AddOrUpdateWeChatWorksPanel.this);
				if (diag != null) {
					diag.hideDiag(result);
				}
			}

			@Override
			public void onFailed(String error, int code, long requestId) {
				oKCancelPane.gotoErrorMode(error, code);
			}
		};
		addWorksAgent.addListener(lis);
		updateWorksAgent.addListener(lis);
	}

	private void initComponents() {
		setLayout(new BorderLayout());
		JPanel form = new JPanel(new GridBagLayout());
		form.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(4, 4, 4, 4);
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = 0; c.gridy = 0;
		form.add(new JLabel("作品名称:"), c);
		c.gridx = 1;
		form.add(nameTxt, c);
		c.gridx = 0; c.gridy = 1;
		form.add(new JLabel("作品介绍:"), c);
		c.gridx = 1;
		introductionTxArea.setLineWrap(true);
		form.add(new JScrollPane(introductionTxArea), c);
		c.gridx = 0; c.gridy = 2;
		JButton chooseBtn = new JButton("选择图片");
		chooseBtn.addActionListener(e -> chooseImage());
		form.add(chooseBtn, c);
		c.gridx = 1;
		form.add(imgLb, c);
		add(form, BorderLayout.CENTER);
		add(oKCancelPane, BorderLayout.SOUTH);
		oKCancelPane.addOKCancelListener(new OKCancelPanelListener() {

			@Override
			public void onOKClicked() {
				save();
			}

			@Override
			public void onCancelClicked() {
				NInternalDiag<Object, JComponent> diag = NInternalDiag.findNInternalDiag(AddOrUpdateWeChatWorksPanel.this);
				if (diag != null) {
					diag.hideDiag(null);
				}
			}
		});
	}

	private void chooseImage() {
		JFileChooser chooser = new JFileChooser();
		// Cancelling the chooser leaves any earlier selection and label text unchanged.
		chooser.setFileFilter(new FileNameExtensionFilter("图片", "jpg", "jpeg", "png", "bmp"));
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			worksImgFile = chooser.getSelectedFile();
			imgLb.setText(worksImgFile.getName());
		}
	}

	private void save() {
		// The name is trimmed, so a name made only of spaces counts as empty and stops the save
		// before either agent starts.
		String name = nameTxt.getText().trim();
		if (StringUtil.isEmpty(name)) {
			oKCancelPane.gotoErrorMode("请输入作品名称");
			return;
		}
		works.setWorksName(name);
		works.setIntroduction(introductionTxArea.getText().trim());
		// Only new works get isShow set to true. An update keeps whatever value the object already
		// holds.
		if (operationType == PanelOperationType.add) {
			works.setIsShow(true);
			addWorksAgent.setArguments(works, worksImgFile);
			addWorksAgent.start();
		} else {
			updateWorksAgent.setArguments(works, worksImgFile);
			updateWorksAgent.start();
		}
	}
}
