/*
 * Lets a user edit a company's record through three tabs and send each part to the server
 * asynchronously. The form starts from a clone of the client-wide company held in ClientContext's
 * CompanyInfoWrap, whose buffered images fill the previews until the user picks new files; each
 * picked file yields a thumbnail that is sent with that tab's save. Each save, and the license
 * examine query, records a sequence number when it starts and ignores callbacks that carry any
 * other number, and each successful save replaces the working copy with a clone of the result.
 * Selecting the license tab, or a successful license submit, fetches the latest examine record,
 * which decides whether the license form is editable and whether a license picture is required.
 * Successful basic and WeChat saves notify registered CompanyInfoChangedListeners, and the
 * location list loaded at construction controls when the basic save button is enabled.
 */
package com.altarex.shop.client.ui.register;

import com.altarex.aspi.common.enums.CompanyExamineNoPassReasonEnum;
import com.altarex.aspi.common.enums.CompanyScaleEnum;
import com.altarex.aspi.common.enums.ExamineStateEnum;
import com.altarex.aspi.common.enums.ProfessionTypeEnum;
import com.altarex.aspi.common.model.CompanyInfoWrap;
import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.aspi.common.pojo.CompanyLicenseExamine;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.registeruser.GetLatestCompanyLicenseExamineAgent;
import com.altarex.shop.client.agent.registeruser.UpdateBasicCompanyInfoAgent;
import com.altarex.shop.client.agent.registeruser.UpdateCommitCompanyRegisterInfoAgent;
import com.altarex.shop.client.agent.registeruser.UpdateCompanyInfo4WxAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.CompanyInfoChangedListener;
import com.altarex.shop.client.util.ImageUtil;
import com.altarex.shop.client.util.ResourceUtil;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NLabelMessageTool;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JFileChooser;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Company settings panel with three tabs: basic info, license info and shop WeChat info. Each tab
 * validates its own fields, writes them into the local companyInfo copy and starts its own agent.
 * The matching listener then updates that tab's message bar and controls.
 */
public class CompanyInfoPane extends javax.swing.JPanel {
    /**
     * Set only by the license picker and never cleared afterwards. checkFigureCommit reads it for
     * presence and size, but only while licenseImgIsEmpty is true; when a license image is already
     * on record, this field plays no part in validation.
     */
    private File listenerImgFile = null;// 营业执照临时文件
    /**
     * Set by the logo picker and read only by checkFigure. Once a file is picked it stays set, so
     * its size is checked again on every later basic-info save.
     */
    private File logoImgFile = null;// logo图片文件
    /**
     * Set by the QR code picker. This field is never reset, so a file over the limit blocks every
     * later basic-info save; picking a smaller file replaces it and removes the block.
     */
    private File twobarcodesImgFile = null;// 二维码图片文件
    /**
     * Set by the WeChat logo picker and read only by checkInfo4WxValidate's size check. It keeps
     * its value once set.
     */
    private File logoImg4WxFile = null;// 小程序Logo图片文件
    /**
     * Set by the shop image picker. Like the other File fields it persists across saves, so an
     * oversized pick keeps failing the WeChat check until another file replaces it.
     */
    private File shopImg4WxFile = null;// 店铺图片文件
    /**
     * Created in initAgentLis, so these three agents are null until the constructor has finished.
     * Each save calls setArguments and then start on the same instance.
     */
    private UpdateCommitCompanyRegisterInfoAgent updateCommitCompanyRegisterInfoAgent = null;// 提交企业资质agent
    private UpdateBasicCompanyInfoAgent updateBasicCompanyInfoAgent = null;// 更新基本信息agent
    private UpdateCompanyInfo4WxAgent updateCompanyInfo4WxAgent = null;// 更新微信信息agent
    /**
     * Source of the stored images (logo, QR code, license, WeChat shop and logo). Preview links
     * fall back to these when no new file was picked.
     */
    private CompanyInfoWrap companyInfoWrap = ClientContext.getCompanyInfoWrap();// 企业信息包装
    /**
     * Working copy of the company. It is replaced by a clone of each successful save result.
     */
    private CompanyInfo companyInfo = null;// 临时企业信息
    /**
     * initUI fills it with a leading null followed by every CompanyScaleEnum constant and installs
     * it on scaleCmBox. setCompanyInfo selects the stored scale through it, and editBasicInfo
     * reads the selection back as a typed value without a cast.
     */
    private SimpleObjectListModel<CompanyScaleEnum> companyScaleEnumModel = new SimpleObjectListModel<>();// 企业规模下拉模型
    /**
     * Started from two places: the tab change listener when the license tab is selected, and the
     * submit listener after a successful license submit. Both pass companyInfo's id as it is at
     * call time.
     */
    private GetLatestCompanyLicenseExamineAgent getLatestCompanyLicenseExamineAgent = null;
    // 是否是第一次提交邀请码
    private boolean isFirstInviteCode = false;
    /**
     * Set true when no license image is known. Only then does checkFigureCommit demand a picked
     * license file and check its size.
     */
    private boolean licenseImgIsEmpty = false;// 企业信息-营业执照-营业执照图片是否为空
    /**
     * Null until initUI wraps jPanel5. The examine listener calls show on it, and that listener
     * can only fire after initAgentLis has run, which the constructor does after initUI.
     */
    private CardLayoutWrapper cardLayout = null;// 企业资质cardLayout
    /**
     * Only these thumbnails are handed to the agents. The File fields above are used just to check
     * the 5242880-byte limit.
     */
    private BufferedImage licenseImg = null;// 营业执照图片缩略图
    /**
     * Null until a logo is picked in this panel and never reset afterwards, so every later
     * basic-info save passes the same picked thumbnail to the agent. The view link prefers it over
     * the wrap's stored logo.
     */
    private BufferedImage logoImg = null;// logo图片缩略图
    /**
     * Follows the same lifecycle as logoImg, for the QR code: it is null until picked and then
     * sent again with each basic-info save.
     */
    private BufferedImage twobarcodesImg = null;// 二维码图片缩略图
    /**
     * WeChat logo thumbnail. submitCompanyInfo4Wx sends it as the third agent argument, and it is
     * null when nothing was picked.
     */
    private BufferedImage logoImg4Wx = null;// 小程序Logo图片缩略图
    /**
     * WeChat shop image thumbnail. submitCompanyInfo4Wx sends it as the second agent argument, and
     * it is null when nothing was picked.
     */
    private BufferedImage shopImg4Wx = null;// 店铺图片缩略图

    /**
     * Order matters here. initComponents creates every field used below. initUI puts the
     * placeholder images first so setCompanyInfo can overwrite them with stored ones. initAgentLis
     * must create the agents and start the location query before any user action can trigger a
     * save.
     */
    public CompanyInfoPane() {
        initComponents();
        // The wrap must already hold a company when the panel is built. A null here would throw at
        // the clone call below, before any part of the UI is filled.
        CompanyInfo info = companyInfoWrap.getCompanyInfo();
        // The panel edits a clone, so the wrap's CompanyInfo is left unchanged until a successful
        // save replaces this copy with the server result.
        this.companyInfo = info.clone();
        initUI();
        // 初始化文件选择器
        initFileChooser();
        // 初始化agent监听
        initAgentLis();
        // 为组件赋值
        setCompanyInfo();
    }

    /**
     * Copies the working company into the basic tab and then the WeChat tab. Nothing is filled
     * when companyInfo is null.
     */
    private void setCompanyInfo() {
        // When companyInfo is null, every field keeps what initComponents and initUI gave it and
        // isFirstInviteCode stays false. setBasicBtnEnabled then keeps the invite field disabled.
        if (companyInfo != null) {
            this.nameTxFd.setText(companyInfo.getName());
            // The model's items are the CompanyScaleEnum constants themselves plus a null, so the
            // stored scale can be selected directly without any mapping.
            this.companyScaleEnumModel.setSelectedItem(companyInfo.getScale());
            // An empty or null shop name leaves the field as initComponents made it. Telephone and
            // address below are written unconditionally instead.
            if (!StringUtil.isEmpty(companyInfo.getShopName())) {
                this.shopNameTxFd.setText(companyInfo.getShopName());
            }

            if (!StringUtil.isEmpty(companyInfo.getBusinessScope())) {
                // The business scope is stored as enum names joined by ';', for example
                // "hairdressing;hairStyle" ticks two boxes. Tokens that match none of the three
                // names are ignored.
                String[] scopes = companyInfo.getBusinessScope().split(";");
                for (int i = 0; i < scopes.length; i++) {
                    // Matching uses String.equals, so it is exact and case-sensitive. A token such
                    // as " hairStyle" with a leading space, or "HAIRSTYLE", ticks no box. A
                    // repeated token just ticks the same box again.
                    if (scopes[i].equals(ProfessionTypeEnum.bodybuilding.name())) {
                        this.bodybuildingCkBox.setSelected(true);
                    } else if (scopes[i].equals(ProfessionTypeEnum.hairStyle.name())) {
                        this.hairStyleCkBox.setSelected(true);
                    } else if (scopes[i].equals(ProfessionTypeEnum.hairdressing.name())) {
                        this.hairdressingCkBox.setSelected(true);
                    }
                }
            }

            // setText on a Swing text field treats null as empty, so a company with no telephone
            // or address shows blank fields rather than the word null.
            this.telTxFd.setText(companyInfo.getTelephone());
            this.addressTxFd.setText(companyInfo.getAddress());

            // Without a stored image the preview link is disabled. Picking a new file enables it
            // again.
            BufferedImage logImg = companyInfoWrap.getLogoBufImg();
            if (logImg != null) {
                this.logoImgPane.setImage(logImg);// 设置logo图片
            } else {
                this.viewLogoLinkLb.setEnabled(false);
            }
            BufferedImage qrCodeImg = companyInfoWrap.getQrCodeBufImg();
            if (qrCodeImg != null) {
                this.qrCodeImgPane.setImage(qrCodeImg);// 设置二维码图片
            } else {
                this.viewQrCodeLinkLb.setEnabled(false);
            }
            this.inviteCodeTxFd.setText(companyInfo.getInviteCode());
            // The invite code can be entered only once. An empty code leaves the field editable,
            // and a stored one locks it.
            if (StringUtil.isEmpty(companyInfo.getInviteCode())) {
                this.isFirstInviteCode = true;
                this.inviteCodeTxFd.setEnabled(true);
            } else {
                this.inviteCodeTxFd.setEnabled(false);
                this.isFirstInviteCode = false;
            }
            // Called inside the null guard because setWxContentToComp reads companyInfo without
            // checking it.
            setWxContentToComp();
        }

    }

    /**
     * Fills the WeChat tab from companyInfo and the wrap's stored images. It is also called after
     * a basic-info save so the read-only shop name, telephone and address follow the saved values.
     */
    private void setWxContentToComp() {
        // Shop name and telephone are copied from the same values the basic tab shows, so the two
        // tabs agree at construction and again after each basic-info save.
        this.shopName4WxTxFd.setText(companyInfo.getShopName());
        this.telephone4WxTxFd.setText(companyInfo.getTelephone());
        this.oppingTime4WxTxFd.setText(companyInfo.getOpeningTime());
        this.contactsMobile4WxTxFd.setText(companyInfo.getContactsMobile4Wx());
        this.qq4WxTxFd.setText(companyInfo.getQq());
        // jTextArea1 holds the shop introduction. checkInfo4WxValidate limits its trimmed text to
        // 512 characters.
        this.jTextArea1.setText(companyInfo.getIntroduction());

        // At construction the area list may not have loaded yet. The location listener rewrites
        // this field once a location is selected.
        String fullAddress = this.areaPane1.getFullAddress();
        // A null or empty address becomes "" so that the concatenation below does not append the
        // text null. With no address, the shop address is just the area text.
        String address = StringUtil.isEmpty(companyInfo.getAddress()) ? "" : companyInfo.getAddress();
        this.shopAddress4WxTxFd.setText(fullAddress + address);
        // 店铺图片
        BufferedImage shopImg4Xx = companyInfoWrap.getShopBufImg4Wx();
        // A link disabled here is turned back on only by picking a new shop image or by
        // setWxBtnEnabled(true) after a WeChat save. A later call to this method sets the image
        // but never re-enables the link.
        if (shopImg4Xx != null) {
            this.shopImgPane.setImage(shopImg4Xx);// 设置图片
        } else {
            this.viewShopImgLinkLb.setEnabled(false);
        }
        // LOGO图片
        BufferedImage logoImg4Xx = companyInfoWrap.getLogoBufImg4Wx();
        if (logoImg4Xx != null) {
            this.logoImgPanel4Wx.setImage(logoImg4Xx);// 设置图片
        } else {
            this.viewLogoImg4WxLinkLb.setEnabled(false);
        }
    }

    /**
     * Sets placeholder images and link icons. It also replaces the designer's dummy combo model
     * and styles the buttons.
     */
    private void initUI() {
        // Every image pane starts on the same placeholder resource. setCompanyInfo and
        // setWxContentToComp replace a placeholder only where companyInfoWrap holds an image, and
        // the license pane is replaced by the examine listener.
        this.licenseImgPane.setImage(ResourceUtil.readImage("default-empty.png"));
        // 基本信息-logo和二维码样式
        this.logoImgPane.setImage(ResourceUtil.readImage("default-empty.png"));
        this.qrCodeImgPane.setImage(ResourceUtil.readImage("default-empty.png"));
        // Each update link gets the update-img icon and each view link the zoom-large icon. The
        // pairing is the same for all five images across the three tabs.
        this.updateLogoLinkLb.setIcon(ResourceUtil.readIcon("update-img.png"));
        this.viewLogoLinkLb.setIcon(ResourceUtil.readIcon("zoom-large.png"));
        this.updateQrCodeLinkLb.setIcon(ResourceUtil.readIcon("update-img.png"));
        this.viewQrCodeLinkLb.setIcon(ResourceUtil.readIcon("zoom-large.png"));
        // 资质信息-营业执照样式
        this.updateLicenseImgLinkLb.setIcon(ResourceUtil.readIcon("update-img.png"));
        this.viewLicenseImgLinkLb.setIcon(ResourceUtil.readIcon("zoom-large.png"));
        // 小程序-店铺图片
        this.shopImgPane.setImage(ResourceUtil.readImage("default-empty.png"));
        this.logoImgPanel4Wx.setImage(ResourceUtil.readImage("default-empty.png"));
        this.qrCodeImgPane.setImage(ResourceUtil.readImage("default-empty.png"));
        this.viewLogoImg4WxLinkLb.setIcon(ResourceUtil.readIcon("zoom-large.png"));
        this.updateLogoImg4WxLinkLb.setIcon(ResourceUtil.readIcon("update-img.png"));
        this.viewShopImgLinkLb.setIcon(ResourceUtil.readIcon("zoom-large.png"));
        this.updateShopImgLinkLb.setIcon(ResourceUtil.readIcon("update-img.png"));

        List<CompanyScaleEnum> clist = new ArrayList<>();
        // A leading null entry lets the scale combo show no choice. If the user keeps it,
        // editBasicInfo stores a null scale.
        clist.add(0, null);
        // values() lists constants in declaration order, so the combo shows the blank entry
        // followed by the scales in the order the enum declares them.
        clist.addAll(Arrays.asList(CompanyScaleEnum.values()));
        companyScaleEnumModel.setObjectList(clist);
        this.scaleCmBox.setModel(companyScaleEnumModel);
        // Wraps jPanel5, whose cards are named "CONTENT" and "WAIT" in initComponents.
        cardLayout = new CardLayoutWrapper(jPanel5);
        NTextHinter.attach("如：XX路XX单元XX号 ", addressTxFd);
        // Both tip labels, the shop-name tip on the basic tab and the license-number tip, take the
        // theme's tip colour in place of their default foreground.
        jLabel26.setForeground(Jk2cloudShopTheme.tipsMsgColor);
        jLabel27.setForeground(Jk2cloudShopTheme.tipsMsgColor);
        // 小程序基本信息
        this.shopName4WxTxFd.setEditable(false);
        this.shopAddress4WxTxFd.setEditable(false);
        this.telephone4WxTxFd.setEditable(false);

        // Save buttons get the good-news style and the first two close buttons the info style.
        // closeBtn3 and submitWeChatInfoBtn are not styled here and keep their default look.
        NComponentStyleTool.goodNewsStyle(this.editBasicBtn);
        NComponentStyleTool.infoStyle(this.closeBtn1);
        NComponentStyleTool.goodNewsStyle(this.submitCompanyBtn);
        NComponentStyleTool.infoStyle(this.closeBtn2);
    }

    /**
     * Creates the four agents and binds their listeners. It also starts loading the location list.
     */
    private void initAgentLis() {
        // The examine agent must exist before the tab listener below is registered, because that
        // listener calls it without a null check.
        getLatestCompanyLicenseExamineAgent = new GetLatestCompanyLicenseExamineAgent();
        getLatestCompanyLicenseExamineAgent.addListener(getLatestCompanyLicenseExamineAgentLis);

        updateCommitCompanyRegisterInfoAgent = new UpdateCommitCompanyRegisterInfoAgent();
        updateCommitCompanyRegisterInfoAgent.addListener(updateCommitCompanyRegisterInfoAgentLis);

        updateBasicCompanyInfoAgent = new UpdateBasicCompanyInfoAgent();
        updateBasicCompanyInfoAgent.addListener(updateBasicCompanyInfoAgentLis);

        updateCompanyInfo4WxAgent = new UpdateCompanyInfo4WxAgent();
        updateCompanyInfo4WxAgent.addListener(updateCompanyInfo4WxAgentLis);

        // Registered after all agents exist. A programmatic setSelectedIndex, such as the one in
        // uploadCompanyInfo, goes through this same listener.
        jTabbedPane1.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                int tabbedPaneIndex = jTabbedPane1.getSelectedIndex();
                // Index 1 is the license tab, the second addTab call in initComponents. Reordering
                // the tabs would move this trigger. The examine state is fetched every time that
                // tab is selected.
                switch (tabbedPaneIndex) {
                    case 1:
                        // 获取企业资质审核信息
                        getLatestCompanyLicenseExamineAgent.setArguments(companyInfo.getId());
                        getLatestCompanyLicenseExamineAgent.start();
                        break;
                    default:
                        break;
                }
            }
        });
        // Attached before startQuery so the query's callbacks reach getAllLocaltionAgentListener.
        // Its onStarted disables editBasicBtn until the location list arrives.
        areaPane1.addListener(getAllLocaltionAgentListener);
        areaPane1.startQuery();
    }

    /**
     * Replaces the chooser made in initComponents with one that lists only image files. The
     * accept-all filter is turned off, so the single image filter cannot be bypassed from the
     * dialog.
     */
    private void initFileChooser() {
        // This one chooser is shared by all five picker links, so each dialog opens in the folder
        // the user last visited.
        jFileChooser1 = new JFileChooser();
        // 不适用默认的 接收文件过滤器
        jFileChooser1.setAcceptAllFileFilterUsed(false);
        // 删除所有的 接受文件过滤器
        jFileChooser1.resetChoosableFileFilters();
        // 新增文件过滤器
        FileFilter bothFilter = createFileFilter("JPEG and GIF Image Files", true, "jpg", "png", "gif");
        jFileChooser1.addChoosableFileFilter(bothFilter);
    }

    /**
     * When showExtensionInDescription is true, appends the extension list to the description
     * before building the filter.
     */
    private FileFilter createFileFilter(String description, boolean showExtensionInDescription,
                                        String... extensions) {

        if (showExtensionInDescription) {
            description = createFileNameFilterDescriptionFromExtensions(description, extensions);
        }
        // Besides files with a listed extension, FileNameExtensionFilter accepts directories, so
        // the user can still browse folders in the dialog.
        return new FileNameExtensionFilter(description, extensions);
    }

    /**
     * Needs at least one extension, since extensions[0] is read unconditionally. A null
     * description yields just "(.jpg, .png, .gif)" for the three used here.
     */
    private String createFileNameFilterDescriptionFromExtensions(
            String description, String[] extensions) {
        String fullDescription = (description == null) ? "(" : description + " (";
        // build the description from the extension list
        fullDescription += "." + extensions[0];
        for (int i = 1; i < extensions.length; i++) {
            fullDescription += ", .";
            fullDescription += extensions[i];
        }
        fullDescription += ")";
        return fullDescription;
    }

    /**
     * Opens the license tab, and the tab listener then starts the examine query. If tab 1 is
     * already selected, no change event fires and no query starts.
     */
    public void uploadCompanyInfo() {
        jTabbedPane1.setSelectedIndex(1);
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private javax.swing.JTextField addressTxFd;
    /**
     * Location selector with its own province and city query, started in initAgentLis.
     * editBasicInfo stores its selection through setArea, and checkFigure requires both a province
     * and a city.
     */
    private com.altarex.shop.client.ui.register.AreaLocationPane areaPane1;
    private javax.swing.JCheckBox bodybuildingCkBox;
    private javax.swing.JButton closeBtn1;
    private javax.swing.JButton closeBtn2;
    private javax.swing.JButton closeBtn3;
    private javax.swing.JTextField contactsMobile4WxTxFd;
    private javax.swing.JButton editBasicBtn;
    private javax.swing.JCheckBox hairStyleCkBox;
    private javax.swing.JCheckBox hairdressingCkBox;
    private javax.swing.JTextField inviteCodeTxFd;
    /**
     * Reassigned by initFileChooser, so the instance created in initComponents is never shown.
     */
    private javax.swing.JFileChooser jFileChooser1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel24;
    private javax.swing.JLabel jLabel25;
    private javax.swing.JLabel jLabel26;
    private javax.swing.JLabel jLabel27;
    private javax.swing.JLabel jLabel28;
    private javax.swing.JLabel jLabel29;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel30;
    private javax.swing.JLabel jLabel31;
    private javax.swing.JLabel jLabel32;
    private javax.swing.JLabel jLabel33;
    private javax.swing.JLabel jLabel34;
    private javax.swing.JLabel jLabel35;
    private javax.swing.JLabel jLabel36;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JTextArea jTextArea1;
    private com.mitavio.ui.NImagePanel licenseImgPane;
    private javax.swing.JTextField licenseNoTxFd;
    private javax.swing.JPanel licensePane;
    /**
     * The examine listener fills it from the record. On submit, checkFigureCommit checks its
     * selected Date against the local clock, and the Date is then written into companyInfo.
     */
    private com.mitavio.ui.JDatePicker licenseValidityDp;
    private com.mitavio.ui.NImagePanel logoImgPane;
    private com.mitavio.ui.NImagePanel logoImgPanel4Wx;
    private javax.swing.JPanel logoPane;
    private javax.swing.JPanel logoPanel4Wx;
    /**
     * Each of the three action panes gives one tab its message label, progress indicator and
     * buttons: nActionPane1 the basic tab, nActionPane2 the license tab and nActionPane3 the
     * WeChat tab. Each validator writes only to its own tab's pane, and so does each save
     * listener.
     */
    private com.mitavio.ui.NActionPane nActionPane1;
    private com.mitavio.ui.NActionPane nActionPane2;
    private com.mitavio.ui.NActionPane nActionPane3;
    /**
     * The WAIT card of jPanel5. It shows the waiting text while the examine query runs and the
     * error if that query fails.
     */
    private com.mitavio.ui.NWaitingPanel nWaitingPanel1;
    private javax.swing.JTextField nameTxFd;
    private javax.swing.JTextField oppingTime4WxTxFd;
    private javax.swing.JTextField qq4WxTxFd;
    private com.mitavio.ui.NImagePanel qrCodeImgPane;
    private javax.swing.JPanel qrCodePane;
    private javax.swing.JTextField registeredAddressTxFd;
    private javax.swing.JTextField registeredNameTxFd;
    private javax.swing.JComboBox scaleCmBox;
    private javax.swing.JTextField shopAddress4WxTxFd;
    private com.mitavio.ui.NImagePanel shopImgPane;
    private javax.swing.JTextField shopName4WxTxFd;
    private javax.swing.JTextField shopNameTxFd;
    private javax.swing.JPanel shopPanel;
    private javax.swing.JButton submitCompanyBtn;
    private javax.swing.JButton submitWeChatInfoBtn;
    private javax.swing.JTextField telTxFd;
    private javax.swing.JTextField telephone4WxTxFd;
    private com.mitavio.ui.JLinkLabel updateLicenseImgLinkLb;
    private com.mitavio.ui.JLinkLabel updateLogoImg4WxLinkLb;
    private com.mitavio.ui.JLinkLabel updateLogoLinkLb;
    private com.mitavio.ui.JLinkLabel updateQrCodeLinkLb;
    private com.mitavio.ui.JLinkLabel updateShopImgLinkLb;
    private com.mitavio.ui.JLinkLabel viewLicenseImgLinkLb;
    private com.mitavio.ui.JLinkLabel viewLogoImg4WxLinkLb;
    private com.mitavio.ui.JLinkLabel viewLogoLinkLb;
    private com.mitavio.ui.JLinkLabel viewQrCodeLinkLb;
    private com.mitavio.ui.JLinkLabel viewShopImgLinkLb;
    // End of variables declaration

    private void initComponents() {

        // Every component is created first and configured afterwards, because the layout code
        // below refers to fields that must already be non-null.
        jFileChooser1 = new javax.swing.JFileChooser();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanel4 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        nameTxFd = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        scaleCmBox = new javax.swing.JComboBox<>();
        jLabel3 = new javax.swing.JLabel();
        hairdressingCkBox = new javax.swing.JCheckBox();
        hairStyleCkBox = new javax.swing.JCheckBox();
        bodybuildingCkBox = new javax.swing.JCheckBox();
        jLabel4 = new javax.swing.JLabel();
        areaPane1 = new com.altarex.shop.client.ui.register.AreaLocationPane();
        jLabel5 = new javax.swing.JLabel();
        telTxFd = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        addressTxFd = new javax.swing.JTextField();
        jLabel12 = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();
        logoPane = new javax.swing.JPanel();
        viewLogoLinkLb = new com.mitavio.ui.JLinkLabel();
        logoImgPane = new com.mitavio.ui.NImagePanel();
        updateLogoLinkLb = new com.mitavio.ui.JLinkLabel();
        qrCodePane = new javax.swing.JPanel();
        qrCodeImgPane = new com.mitavio.ui.NImagePanel();
        viewQrCodeLinkLb = new com.mitavio.ui.JLinkLabel();
        updateQrCodeLinkLb = new com.mitavio.ui.JLinkLabel();
        jLabel14 = new javax.swing.JLabel();
        inviteCodeTxFd = new javax.swing.JTextField();
        jLabel16 = new javax.swing.JLabel();
        jLabel17 = new javax.swing.JLabel();
        jLabel18 = new javax.swing.JLabel();
        jLabel24 = new javax.swing.JLabel();
        jLabel25 = new javax.swing.JLabel();
        shopNameTxFd = new javax.swing.JTextField();
        jLabel26 = new javax.swing.JLabel();
        nActionPane1 = new com.mitavio.ui.NActionPane();
        closeBtn1 = new javax.swing.JButton();
        editBasicBtn = new javax.swing.JButton();
        jPanel5 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        licenseNoTxFd = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        registeredAddressTxFd = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        registeredNameTxFd = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        licenseValidityDp = new com.mitavio.ui.JDatePicker();
        jLabel11 = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        licensePane = new javax.swing.JPanel();
        licenseImgPane = new com.mitavio.ui.NImagePanel();
        viewLicenseImgLinkLb = new com.mitavio.ui.JLinkLabel();
        updateLicenseImgLinkLb = new com.mitavio.ui.JLinkLabel();
        jLabel19 = new javax.swing.JLabel();
        jLabel20 = new javax.swing.JLabel();
        jLabel21 = new javax.swing.JLabel();
        jLabel22 = new javax.swing.JLabel();
        jLabel23 = new javax.swing.JLabel();
        jLabel27 = new javax.swing.JLabel();
        nActionPane2 = new com.mitavio.ui.NActionPane();
        closeBtn2 = new javax.swing.JButton();
        submitCompanyBtn = new javax.swing.JButton();
        nWaitingPanel1 = new com.mitavio.ui.NWaitingPanel();
        jPanel6 = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        jLabel28 = new javax.swing.JLabel();
        shopName4WxTxFd = new javax.swing.JTextField();
        jLabel29 = new javax.swing.JLabel();
        shopAddress4WxTxFd = new javax.swing.JTextField();
        jLabel30 = new javax.swing.JLabel();
        oppingTime4WxTxFd = new javax.swing.JTextField();
        jLabel31 = new javax.swing.JLabel();
        telephone4WxTxFd = new javax.swing.JTextField();
        jLabel32 = new javax.swing.JLabel();
        contactsMobile4WxTxFd = new javax.swing.JTextField();
        jLabel33 = new javax.swing.JLabel();
        qq4WxTxFd = new javax.swing.JTextField();
        jLabel34 = new javax.swing.JLabel();
        shopPanel = new javax.swing.JPanel();
        shopImgPane = new com.mitavio.ui.NImagePanel();
        updateShopImgLinkLb = new com.mitavio.ui.JLinkLabel();
        viewShopImgLinkLb = new com.mitavio.ui.JLinkLabel();
        logoPanel4Wx = new javax.swing.JPanel();
        logoImgPanel4Wx = new com.mitavio.ui.NImagePanel();
        updateLogoImg4WxLinkLb = new com.mitavio.ui.JLinkLabel();
        viewLogoImg4WxLinkLb = new com.mitavio.ui.JLinkLabel();
        jLabel35 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTextArea1 = new javax.swing.JTextArea();
        jLabel36 = new javax.swing.JLabel();
        nActionPane3 = new com.mitavio.ui.NActionPane();
        closeBtn3 = new javax.swing.JButton();
        submitWeChatInfoBtn = new javax.swing.JButton();

        // The panel holds nothing but the tab pane, which is added in the centre at the end of
        // this method.
        setLayout(new java.awt.BorderLayout());

        // jPanel4 is the basic tab, with jPanel2's form in the centre and nActionPane1 and its
        // buttons along the bottom.
        jPanel4.setLayout(new java.awt.BorderLayout());

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("企业名称：");

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("企业规模：");

        // Designer placeholder items. initUI replaces this model with companyScaleEnumModel.
        scaleCmBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("经营范围：");

        // The three scope boxes map one to one onto ProfessionTypeEnum names in setCompanyInfo and
        // editBasicInfo. Only those names are stored, so the visible texts can change without
        // affecting saved data.
        hairdressingCkBox.setText("美容");

        hairStyleCkBox.setText("美发");

        bodybuildingCkBox.setText("美甲");

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("所在地：");

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("联系电话：");

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setText("街道地址：");

        // The logo pane is captioned as the receipt header image and the QR pane as the receipt
        // footer image. checkFigure's size-limit messages use the same two captions.
        jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel12.setText("小票页眉：");

        jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel13.setText("小票页脚：");

        // Link handlers only forward to the methods near the end of the class, where picking and
        // previewing happen.
        viewLogoLinkLb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewLogoLinkLbActionPerformed(evt);
            }
        });

        updateLogoLinkLb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                updateLogoLinkLbActionPerformed(evt);
            }
        });

        // The logo image takes the left side with a preferred width of 400 pixels and can grow.
        // The update and view links are stacked to its right, and the image is held at exactly 174
        // pixels high.
        javax.swing.GroupLayout logoPaneLayout = new javax.swing.GroupLayout(logoPane);
        logoPane.setLayout(logoPaneLayout);
        logoPaneLayout.setHorizontalGroup(
                logoPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(logoPaneLayout.createSequentialGroup().addComponent(logoImgPane, javax.swing.GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(logoPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(updateLogoLinkLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(viewLogoLinkLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addGap(4, 4, 4)));
        logoPaneLayout.setVerticalGroup(logoPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(logoPaneLayout.createSequentialGroup().addGroup(logoPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(logoPaneLayout.createSequentialGroup().addComponent(updateLogoLinkLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(4, 4, 4)
                                .addComponent(viewLogoLinkLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addComponent(logoImgPane, javax.swing.GroupLayout.PREFERRED_SIZE, 174, javax.swing.GroupLayout.PREFERRED_SIZE)).addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        viewQrCodeLinkLb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewQrCodeLinkLbActionPerformed(evt);
            }
        });

        updateQrCodeLinkLb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                updateQrCodeLinkLbActionPerformed(evt);
            }
        });

        // Same arrangement as the logo pane, with a preferred image width of 417 pixels and a
        // fixed height of 185.
        javax.swing.GroupLayout qrCodePaneLayout = new javax.swing.GroupLayout(qrCodePane);
        qrCodePane.setLayout(qrCodePaneLayout);
        qrCodePaneLayout.setHorizontalGroup(
                qrCodePaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(qrCodePaneLayout.createSequentialGroup().addComponent(qrCodeImgPane, javax.swing.GroupLayout.DEFAULT_SIZE, 417, Short.MAX_VALUE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(qrCodePaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(updateQrCodeLinkLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(viewQrCodeLinkLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))));
        qrCodePaneLayout.setVerticalGroup(
                qrCodePaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(qrCodePaneLayout.createSequentialGroup().addComponent(updateQrCodeLinkLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(4, 4, 4)
                                .addComponent(viewQrCodeLinkLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addComponent(qrCodeImgPane, javax.swing.GroupLayout.PREFERRED_SIZE, 185, javax.swing.GroupLayout.PREFERRED_SIZE));

        jLabel14.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel14.setText("邀请码：");

        // Red asterisks mark required fields. On this tab they sit by name, shop name, scope and
        // location, the same four that checkFigure refuses to leave empty.
        jLabel16.setForeground(new java.awt.Color(255, 0, 0));
        jLabel16.setText("*");

        jLabel17.setForeground(new java.awt.Color(255, 0, 0));
        jLabel17.setText("*");

        jLabel18.setForeground(new java.awt.Color(255, 0, 0));
        jLabel18.setText("*");

        jLabel24.setForeground(new java.awt.Color(255, 0, 0));
        jLabel24.setText("*");

        jLabel25.setText("店铺名称：");

        // Derives a font one point smaller than the label's own for the tip text. jLabel27 on the
        // license tab does the same.
        jLabel26.setFont(jLabel26.getFont().deriveFont(jLabel26.getFont().getSize() - 1f));
        jLabel26.setText("提示：该名称将在消费小票、消费短信等中进行显示");

        // Two columns: name, shop name, scope, location, street address and logo on the left, and
        // scale, telephone, invite code and QR code on the right. The area selector, with a
        // preferred width of 903, and the shop name field span both columns.
        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup().addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel2Layout.createSequentialGroup().addGap(10, 10, 10).addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addComponent(jLabel16).addComponent(jLabel24).addComponent(jLabel17)).addGap(1, 1, 1).addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addComponent(jLabel1).addComponent(jLabel25).addComponent(jLabel3))
                                                .addGap(1, 1, 1))
                                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup().addContainerGap().addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                                        .addComponent(jLabel6, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup().addComponent(jLabel18).addGap(1, 1, 1).addComponent(jLabel4))
                                                        .addComponent(jLabel12, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addComponent(jLabel26).addGap(0, 0, Short.MAX_VALUE)).addGroup(jPanel2Layout.createSequentialGroup().addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(logoPane, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(addressTxFd).addComponent(nameTxFd, javax.swing.GroupLayout.DEFAULT_SIZE, 410, Short.MAX_VALUE)).addGap(10, 10, 10)).addGroup(jPanel2Layout.createSequentialGroup().addGap(1, 1, 1).addComponent(hairdressingCkBox).addGap(4, 4, 4).addComponent(hairStyleCkBox).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(bodybuildingCkBox).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))).addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jLabel5).addComponent(jLabel13, javax.swing.GroupLayout.Alignment.TRAILING).addComponent(jLabel14, javax.swing.GroupLayout.Alignment.TRAILING)).addComponent(jLabel2, javax.swing.GroupLayout.Alignment.TRAILING)).addGap(0, 0, 0).addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(telTxFd).addComponent(scaleCmBox, 0, 423, Short.MAX_VALUE).addComponent(inviteCodeTxFd).addComponent(qrCodePane, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))).addComponent(areaPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 903, Short.MAX_VALUE).addComponent(shopNameTxFd)).addGap(10, 10, 10)));
        // Rows from top to bottom are name with scale, shop name, the tip, scope with telephone,
        // location, street address with invite code, and finally the logo and QR panes. Each row
        // sits 10 pixels below the last.
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup().addGap(10, 10, 10).addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER).addComponent(jLabel16).addComponent(jLabel1).addComponent(nameTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(jLabel2).addComponent(scaleCmBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addGap(10, 10, 10)
                                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(jLabel24).addComponent(jLabel25).addComponent(shopNameTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addGap(10, 10, 10).addComponent(jLabel26).addGap(10, 10, 10)
                                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER).addComponent(jLabel17).addComponent(jLabel3).addComponent(hairdressingCkBox).addComponent(hairStyleCkBox).addComponent(bodybuildingCkBox).addComponent(jLabel5).addComponent(telTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addGap(10, 10, 10)
                                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER).addComponent(jLabel18).addComponent(jLabel4).addComponent(areaPane1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addGap(10, 10, 10)
                                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER).addComponent(jLabel6).addComponent(addressTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(jLabel14).addComponent(inviteCodeTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addGap(10, 10, 10)
                                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(logoPane, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(jLabel12).addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(qrCodePane, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(jLabel13))).addGap(10, 10, 10)));

        jPanel4.add(jPanel2, java.awt.BorderLayout.CENTER);

        closeBtn1.setText("关闭");
        closeBtn1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeBtn1ActionPerformed(evt);
            }
        });
        nActionPane1.add(closeBtn1);

        // Only this button gets a fixed preferred size, 120 by 30 pixels. The other buttons keep
        // the size their text gives them.
        editBasicBtn.setText("修改基本信息");
        editBasicBtn.setPreferredSize(new java.awt.Dimension(120, 30));
        editBasicBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editBasicBtnActionPerformed(evt);
            }
        });
        nActionPane1.add(editBasicBtn);

        jPanel4.add(nActionPane1, java.awt.BorderLayout.SOUTH);

        // The first tab, index 0. The tab listener takes no action when it is selected.
        jTabbedPane1.addTab("企业基本信息", jPanel4);

        // jPanel5, the license tab, shows either the license form or the waiting panel, one card
        // at a time.
        jPanel5.setLayout(new java.awt.CardLayout());

        jPanel1.setLayout(new java.awt.BorderLayout());

        // Leaves a 10-pixel empty margin on every side of the license form.
        jPanel3.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));

        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel7.setText("营业执照编号：");

        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel8.setText("注册地址：");

        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel9.setText("注册名称：");

        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel10.setText("执照有效期：");

        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel11.setText("执照图片：");

        // Placeholder text. The examine listener hides this label while loading and, on success,
        // replaces its text with the current status message.
        jLabel15.setText("<html><font color=\"#c47f2d\">过期提示：如果在</font></html>");

        // Not opaque, so the surrounding form's background shows around the license image.
        licensePane.setOpaque(false);

        viewLicenseImgLinkLb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewLicenseImgLinkLbActionPerformed(evt);
            }
        });

        updateLicenseImgLinkLb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                updateLicenseImgLinkLbActionPerformed(evt);
            }
        });

        // The license image has a preferred width of 316 pixels and a fixed height of 161, with
        // the update and view links stacked on its right.
        javax.swing.GroupLayout licensePaneLayout = new javax.swing.GroupLayout(licensePane);
        licensePane.setLayout(licensePaneLayout);
        licensePaneLayout.setHorizontalGroup(
                licensePaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(licensePaneLayout.createSequentialGroup().addComponent(licenseImgPane, javax.swing.GroupLayout.DEFAULT_SIZE, 316, Short.MAX_VALUE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(licensePaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(updateLicenseImgLinkLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(viewLicenseImgLinkLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))));
        licensePaneLayout.setVerticalGroup(
                licensePaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(licensePaneLayout.createSequentialGroup().addGroup(licensePaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addGroup(licensePaneLayout.createSequentialGroup().addComponent(updateLicenseImgLinkLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(4, 4, 4)
                                                .addComponent(viewLicenseImgLinkLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                        .addComponent(licenseImgPane, javax.swing.GroupLayout.PREFERRED_SIZE, 161, javax.swing.GroupLayout.PREFERRED_SIZE)).addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        // Red asterisks for license number, validity, registered name, registered address and
        // image. checkFigureCommit always enforces the first four, and the image only while
        // licenseImgIsEmpty is true.
        jLabel19.setForeground(new java.awt.Color(255, 0, 0));
        jLabel19.setText("*");

        jLabel20.setForeground(new java.awt.Color(255, 0, 0));
        jLabel20.setText("*");

        jLabel21.setForeground(new java.awt.Color(255, 0, 0));
        jLabel21.setText("*");

        jLabel22.setForeground(new java.awt.Color(255, 0, 0));
        jLabel22.setText("*");

        jLabel23.setForeground(new java.awt.Color(255, 0, 0));
        jLabel23.setText("*");

        jLabel27.setFont(jLabel27.getFont().deriveFont(jLabel27.getFont().getSize() - 1f));
        jLabel27.setText("提示：该编号为统一社会信用代码或三证合一后编号");

        // The status label is on top. Below it come the license number with the validity picker
        // beside it, the tip, registered name, registered address and the image. The license
        // number field prefers 506 pixels, and the date picker is fixed at 265.
        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(jPanel3Layout.createSequentialGroup().addContainerGap().addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(jLabel15, javax.swing.GroupLayout.Alignment.TRAILING).addGroup(jPanel3Layout.createSequentialGroup().addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(jPanel3Layout.createSequentialGroup().addComponent(jLabel19).addGap(1, 1, 1).addComponent(jLabel7)).addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup().addComponent(jLabel21).addGap(1, 1, 1).addComponent(jLabel9)).addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup().addComponent(jLabel22).addGap(1, 1, 1).addComponent(jLabel8)).addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup().addComponent(jLabel23).addGap(1, 1, 1).addComponent(jLabel11))).addGap(0, 0, 0).addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(jPanel3Layout.createSequentialGroup().addComponent(licenseNoTxFd, javax.swing.GroupLayout.DEFAULT_SIZE, 506, Short.MAX_VALUE).addGap(10, 10, 10).addComponent(jLabel20).addGap(1, 1, 1).addComponent(jLabel10).addGap(0, 0, 0).addComponent(licenseValidityDp, javax.swing.GroupLayout.PREFERRED_SIZE, 265, javax.swing.GroupLayout.PREFERRED_SIZE)).addComponent(registeredNameTxFd).addComponent(registeredAddressTxFd).addGroup(jPanel3Layout.createSequentialGroup().addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jLabel27).addComponent(licensePane, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addGap(0, 0, Short.MAX_VALUE))).addContainerGap()))));
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(jPanel3Layout.createSequentialGroup().addContainerGap().addComponent(jLabel15).addGap(10, 10, 10).addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER).addComponent(jLabel19).addComponent(jLabel7).addComponent(licenseNoTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(jLabel20).addComponent(jLabel10).addComponent(licenseValidityDp, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addGap(10, 10, 10).addComponent(jLabel27).addGap(10, 10, 10).addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER).addComponent(jLabel21).addComponent(registeredNameTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(jLabel9, javax.swing.GroupLayout.PREFERRED_SIZE, 18, javax.swing.GroupLayout.PREFERRED_SIZE)).addGap(10, 10, 10).addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER).addComponent(jLabel22).addComponent(jLabel8).addComponent(registeredAddressTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addGap(10, 10, 10).addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER).addComponent(jLabel23).addComponent(jLabel11)).addComponent(licensePane, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addContainerGap()));

        jPanel1.add(jPanel3, java.awt.BorderLayout.CENTER);

        closeBtn2.setText("关闭");
        closeBtn2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeBtn2ActionPerformed(evt);
            }
        });
        nActionPane2.add(closeBtn2);

        submitCompanyBtn.setText("提交企业资质");
        submitCompanyBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                submitCompanyBtnActionPerformed(evt);
            }
        });
        nActionPane2.add(submitCompanyBtn);

        jPanel1.add(nActionPane2, java.awt.BorderLayout.SOUTH);

        // The card names "CONTENT" and "WAIT" must match the strings passed to cardLayout.show in
        // the license listener.
        jPanel5.add(jPanel1, "CONTENT");
        jPanel5.add(nWaitingPanel1, "WAIT");

        // The second tab, index 1. Selecting it makes the tab listener start the examine query.
        jTabbedPane1.addTab("企业资质信息", jPanel5);

        // jPanel6 is the WeChat tab, with jPanel7's form in the centre and nActionPane3 along the
        // bottom.
        jPanel6.setLayout(new java.awt.BorderLayout());

        jLabel28.setText("店铺名称：");

        jLabel29.setText("店铺地址：");

        jLabel30.setText("营业时间：");

        jLabel31.setText("店铺电话：");

        jLabel32.setText("手机号：");

        jLabel33.setText("QQ：");

        jLabel34.setText("店铺图片：");

        shopPanel.setOpaque(false);

        // The shop image has a preferred width of 410 pixels and a fixed height of 171.
        javax.swing.GroupLayout shopPanelLayout = new javax.swing.GroupLayout(shopPanel);
        shopPanel.setLayout(shopPanelLayout);
        shopPanelLayout.setHorizontalGroup(
                shopPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(shopImgPane, javax.swing.GroupLayout.DEFAULT_SIZE, 410, Short.MAX_VALUE));
        shopPanelLayout.setVerticalGroup(
                shopPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(shopImgPane, javax.swing.GroupLayout.PREFERRED_SIZE, 171, javax.swing.GroupLayout.PREFERRED_SIZE));

        updateShopImgLinkLb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                updateShopImgLinkLbActionPerformed(evt);
            }
        });

        viewShopImgLinkLb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewShopImgLinkLbActionPerformed(evt);
            }
        });

        logoPanel4Wx.setOpaque(false);

        // The WeChat logo image is right-aligned, with a preferred width of 386 pixels and a fixed
        // height of 171.
        javax.swing.GroupLayout logoPanel4WxLayout = new javax.swing.GroupLayout(logoPanel4Wx);
        logoPanel4Wx.setLayout(logoPanel4WxLayout);
        logoPanel4WxLayout.setHorizontalGroup(
                logoPanel4WxLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addGroup(logoPanel4WxLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(logoImgPanel4Wx, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 386, Short.MAX_VALUE)));
        logoPanel4WxLayout.setVerticalGroup(
                logoPanel4WxLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 171, Short.MAX_VALUE)
                        .addGroup(logoPanel4WxLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(logoImgPanel4Wx, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 171, javax.swing.GroupLayout.PREFERRED_SIZE)));

        updateLogoImg4WxLinkLb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                updateLogoImg4WxLinkLbActionPerformed(evt);
            }
        });

        viewLogoImg4WxLinkLb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewLogoImg4WxLinkLbActionPerformed(evt);
            }
        });

        jLabel35.setText("店铺LOGO：");

        // Horizontal scrolling is switched off. Together with line wrap below, a long introduction
        // wraps at the area's width and scrolls only vertically.
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        // 20 columns by 5 rows sets only the preferred size. The text area accepts any length, and
        // the 512-character limit is applied only when saving.
        jTextArea1.setColumns(20);
        jTextArea1.setLineWrap(true);
        jTextArea1.setRows(5);
        jScrollPane1.setViewportView(jTextArea1);

        jLabel36.setText("店铺介绍：");

        javax.swing.GroupLayout jPanel7Layout = new javax.swing.GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        // The left column holds shop name, address, opening time, mobile and shop image, and the
        // right column holds telephone, QQ and logo. Shop name, address and the introduction span
        // the full width.
        jPanel7Layout.setHorizontalGroup(
                jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(jPanel7Layout.createSequentialGroup().addContainerGap().addGroup(jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING).addComponent(jLabel34).addComponent(jLabel28).addComponent(jLabel29).addComponent(jLabel30).addComponent(jLabel32)).addComponent(jLabel36, javax.swing.GroupLayout.Alignment.TRAILING)).addGap(1, 1, 1).addGroup(jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(shopName4WxTxFd).addComponent(shopAddress4WxTxFd).addGroup(jPanel7Layout.createSequentialGroup().addGroup(jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING).addComponent(oppingTime4WxTxFd, javax.swing.GroupLayout.Alignment.LEADING).addComponent(contactsMobile4WxTxFd, javax.swing.GroupLayout.Alignment.LEADING).addGroup(javax.swing.GroupLayout.Alignment.LEADING, jPanel7Layout.createSequentialGroup().addComponent(shopPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING).addComponent(updateShopImgLinkLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(viewShopImgLinkLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))).addGap(18, 18, 18).addGroup(jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING).addComponent(jLabel33).addComponent(jLabel31).addComponent(jLabel35)).addGap(1, 1, 1).addGroup(jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(qq4WxTxFd, javax.swing.GroupLayout.DEFAULT_SIZE, 415, Short.MAX_VALUE).addComponent(telephone4WxTxFd).addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel7Layout.createSequentialGroup().addComponent(logoPanel4Wx, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING).addComponent(updateLogoImg4WxLinkLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(viewLogoImg4WxLinkLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))))).addComponent(jScrollPane1)).addContainerGap()));
        // Rows from top to bottom are shop name, address, opening time with telephone, mobile with
        // QQ, the introduction, then the two images with their links.
        jPanel7Layout.setVerticalGroup(
                jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(jPanel7Layout.createSequentialGroup().addContainerGap().addGroup(jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(jLabel28).addComponent(shopName4WxTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addGroup(jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(jLabel29).addComponent(shopAddress4WxTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addGroup(jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(jLabel30).addComponent(oppingTime4WxTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(jLabel31).addComponent(telephone4WxTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addGroup(jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(jLabel32).addComponent(contactsMobile4WxTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(jLabel33).addComponent(qq4WxTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addGroup(jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(jLabel36)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addGroup(jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jLabel34).addComponent(shopPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addGroup(jPanel7Layout.createSequentialGroup().addGroup(jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(updateShopImgLinkLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(jLabel35)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(viewShopImgLinkLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addComponent(logoPanel4Wx, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addGroup(jPanel7Layout.createSequentialGroup().addComponent(updateLogoImg4WxLinkLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(viewLogoImg4WxLinkLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))).addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        jPanel6.add(jPanel7, java.awt.BorderLayout.CENTER);

        closeBtn3.setText("关闭");
        closeBtn3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeBtn3ActionPerformed(evt);
            }
        });
        nActionPane3.add(closeBtn3);

        // The same save-and-close pair as the other tabs, placed on nActionPane3.
        submitWeChatInfoBtn.setText("修改微信信息");
        submitWeChatInfoBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                submitWeChatInfoBtnActionPerformed(evt);
            }
        });
        nActionPane3.add(submitWeChatInfoBtn);

        jPanel6.add(nActionPane3, java.awt.BorderLayout.SOUTH);

        // The third tab, index 2. The tab listener takes no action when it is selected.
        jTabbedPane1.addTab("店铺微信信息", jPanel6);

        add(jTabbedPane1, java.awt.BorderLayout.CENTER);
    }// </editor-fold>

    private void editBasicBtnActionPerformed(java.awt.event.ActionEvent evt) {
        editBasicInfo();
    }

    /**
     * Saves basic info only after checkFigure passes. The logo and QR arguments are the thumbnails
     * of newly picked files and stay null if none was picked.
     */
    private void editBasicInfo() {
        // When checkFigure fails, nothing is written into companyInfo, so a rejected form changes
        // nothing in the working copy.
        if (checkFigure()) {
            companyInfo.setName(this.nameTxFd.getText());
            companyInfo.setShopName(shopNameTxFd.getText().trim());

            companyInfo.setScale(companyScaleEnumModel.getSelectedItem());
            companyInfo.setArea(areaPane1.getSelectLocation());

            // The scope string is built in a fixed order: hairdressing, hairStyle, bodybuilding.
            // Each name gets a trailing ';' that is cut off below. For example, ticking the first
            // and last boxes gives "hairdressing;bodybuilding".
            String businessScope = "";
            if (this.hairdressingCkBox.isSelected()) {
                businessScope += (ProfessionTypeEnum.hairdressing.name() + ";");
            }
            if (this.hairStyleCkBox.isSelected()) {
                businessScope += (ProfessionTypeEnum.hairStyle.name() + ";");
            }

            if (this.bodybuildingCkBox.isSelected()) {
                businessScope += (ProfessionTypeEnum.bodybuilding.name() + ";");
            }
            // checkFigure already requires a ticked box, so the string here always has at least
            // one name to strip.
            if (!StringUtil.isEmpty(businessScope)) {
                companyInfo.setBusinessScope(businessScope.substring(0, businessScope.length() - 1));
            }

            companyInfo.setTelephone(this.telTxFd.getText().trim());
            companyInfo.setAddress(this.addressTxFd.getText().trim());
            // A locked invite field still holds the code shown earlier, so the same code is sent
            // back. Only an unlocked field can carry a new one.
            companyInfo.setInviteCode(this.inviteCodeTxFd.getText().trim());
            // logoImg and twobarcodesImg are null when no new file was picked. Once a file is
            // picked, the same thumbnail is passed on every later save.
            updateBasicCompanyInfoAgent.setArguments(companyInfo, logoImg, twobarcodesImg);
            updateBasicCompanyInfoAgent.start();
        }
    }

    private void submitCompanyBtnActionPerformed(java.awt.event.ActionEvent evt) {
        submitCompanyInfo();
    }

    /**
     * Submits license data after checkFigureCommit. licenseImg is null unless a new license file
     * was picked during this session.
     */
    private void submitCompanyInfo() {
        // Nothing is copied into companyInfo when a check fails, so this tab only writes values
        // that passed checkFigureCommit.
        if (checkFigureCommit()) {
            companyInfo.setLicenseNo(this.licenseNoTxFd.getText().trim());
            companyInfo.setRegisteredAddress(this.registeredAddressTxFd.getText().trim());
            companyInfo.setRegisteredName(this.registeredNameTxFd.getText().trim());
            // The picker's Date is stored as returned. checkFigureCommit has already rejected a
            // null date or one before now.
            companyInfo.setLicenseValidity(licenseValidityDp.getSelectedDate());
            // licenseImg may be null when an image is already on record, which checkFigureCommit
            // permits.
            updateCommitCompanyRegisterInfoAgent.setArguments(companyInfo, licenseImg);
            updateCommitCompanyRegisterInfoAgent.start();
        }
    }

    /**
     * Logo picker. The File is kept for the size check and the thumbnail for upload and preview. A
     * failed read is only printed and leaves the preview as it was.
     */
    private void updateLogoLinkLbActionPerformed(java.awt.event.ActionEvent evt) {
        // showOpenDialog is modal and blocks until the dialog closes. Any result other than
        // APPROVE_OPTION, such as a cancel, leaves every field and preview unchanged.
        int returnVal = jFileChooser1.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            try {
                File imageFile = jFileChooser1.getSelectedFile();
                if (imageFile != null) {
                    // The File is stored before the thumbnail is read. If readThumbnailImage
                    // throws, this file still counts for checkFigure's size check, while logoImg
                    // and the preview keep their previous values.
                    this.logoImgFile = imageFile;
                    // 设置logo图片
                    logoImgPane.setSize(198, 151);

                    logoImg = ImageUtil.readThumbnailImage(imageFile);
                    logoImgPane.setImage(logoImg);
                    // Re-enables the view link, which setCompanyInfo disabled if no stored logo
                    // existed.
                    this.viewLogoLinkLb.setEnabled(true);

                    // Repaints the whole panel so the new thumbnail is drawn at once.
                    repaint();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Previews the newly picked logo if there is one. Otherwise it previews the stored logo, only
     * when the company has a logo reference and the wrap holds its image.
     */
    private void viewLogoLinkLbActionPerformed(java.awt.event.ActionEvent evt) {
        if (logoImg != null) {
            ScaleImagePane scaleImagePane = new ScaleImagePane();
            // Every view link opens its preview at the same 800 by 500 size, anchored to this
            // panel's root pane.
            scaleImagePane.showMeOFCustomSize(getRootPane(), "logo预览", logoImg, 800, 500);
        } else if (companyInfo.getLogoImg() != null) {
            ScaleImagePane scaleImagePane = new ScaleImagePane();
            BufferedImage img = companyInfoWrap.getLogoBufImg();
            if (img != null) {
                scaleImagePane.showMeOFCustomSize(getRootPane(), "logo预览", img, 800, 500);
            }
        }
    }

    /**
     * QR code picker. It follows the same pattern as the logo picker, with twobarcodesImgFile used
     * for the size check.
     */
    private void updateQrCodeLinkLbActionPerformed(java.awt.event.ActionEvent evt) {
        int returnVal = jFileChooser1.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            try {
                File imageFile = jFileChooser1.getSelectedFile();
                if (imageFile != null) {
                    this.twobarcodesImgFile = imageFile;

                    // As with the logo, twobarcodesImgFile already points at the new file if this
                    // read throws, while the QR preview keeps its old image.
                    twobarcodesImg = ImageUtil.readThumbnailImage(imageFile);
                    this.qrCodeImgPane.setImage(twobarcodesImg);
                    this.viewQrCodeLinkLb.setEnabled(true);

                    repaint();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Shows the newly picked QR thumbnail if there is one. Otherwise it shows the wrap's stored QR
     * image, but only when companyInfo has a QR reference and the wrap returns an image. With
     * neither, the click does nothing.
     */
    private void viewQrCodeLinkLbActionPerformed(java.awt.event.ActionEvent evt) {
        if (twobarcodesImg != null) {
            ScaleImagePane scaleImagePane = new ScaleImagePane();
            scaleImagePane.showMeOFCustomSize(getRootPane(), "二维码预览", twobarcodesImg, 800, 500);
        } else if (companyInfo.getQrCodeImg() != null) {
            ScaleImagePane scaleImagePane = new ScaleImagePane();
            BufferedImage img = companyInfoWrap.getQrCodeBufImg();
            if (img != null) {
                scaleImagePane.showMeOFCustomSize(getRootPane(), "二维码预览", img, 800, 500);
            }
        }
    }

    /**
     * All three close buttons call closeCompanyInfoDiag, so closing behaves the same from any tab.
     */
    private void closeBtn1ActionPerformed(java.awt.event.ActionEvent evt) {
        closeCompanyInfoDiag();
    }

    private void closeBtn2ActionPerformed(java.awt.event.ActionEvent evt) {
        closeCompanyInfoDiag();
    }

    /**
     * License picker. The file in listenerImgFile is what checkFigureCommit requires while
     * licenseImgIsEmpty is true.
     */
    private void updateLicenseImgLinkLbActionPerformed(java.awt.event.ActionEvent evt) {
        int returnVal = jFileChooser1.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            try {
                File imageFile = jFileChooser1.getSelectedFile();
                if (imageFile != null) {
                    // Because the file is stored first, checkFigureCommit's presence check passes
                    // even if the thumbnail read below throws and licenseImg keeps its previous
                    // value.
                    this.listenerImgFile = imageFile;
                    // 设置营业执照图片
                    licenseImg = ImageUtil.readThumbnailImage(imageFile);
                    licenseImgPane.setImage(licenseImg);
                    this.viewLicenseImgLinkLb.setEnabled(true);
                    repaint();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Same fallback order as the other view links. The stored image needs companyInfo's license
     * reference, which the examine listener copies in when the wrap has the image.
     */
    private void viewLicenseImgLinkLbActionPerformed(java.awt.event.ActionEvent evt) {
        if (licenseImg != null) {
            ScaleImagePane scaleImagePane = new ScaleImagePane();
            scaleImagePane.showMeOFCustomSize(getRootPane(), "营业执照预览", licenseImg, 800,
                    500);
        } else if (companyInfo.getLicenseImg() != null) {
            ScaleImagePane scaleImagePane = new ScaleImagePane();
            BufferedImage img = companyInfoWrap.getLicenseBufImg();
            if (img != null) {
                scaleImagePane.showMeOFCustomSize(getRootPane(), "营业执照预览", img, 800, 500);
            }
        }
    }

    private void submitWeChatInfoBtnActionPerformed(java.awt.event.ActionEvent evt) {
        submitCompanyInfo4Wx();
    }

    /**
     * Shop image picker for the WeChat tab. The thumbnail is sent by submitCompanyInfo4Wx.
     */
    private void updateShopImgLinkLbActionPerformed(java.awt.event.ActionEvent evt) {
        int returnVal = jFileChooser1.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            try {
                File imageFile = jFileChooser1.getSelectedFile();
                if (imageFile != null) {
                    // shopImg4WxFile is read only by checkInfo4WxValidate's size check. The upload
                    // uses the thumbnail read below.
                    this.shopImg4WxFile = imageFile;
                    // 设置店铺图片
                    shopImg4Wx = ImageUtil.readThumbnailImage(imageFile);
                    shopImgPane.setImage(shopImg4Wx);
                    this.viewShopImgLinkLb.setEnabled(true);
                    repaint();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Previews a newly picked shop image first. Otherwise it shows the wrap's stored shop image,
     * when companyInfo has a shop image reference and the wrap returns an image.
     */
    private void viewShopImgLinkLbActionPerformed(java.awt.event.ActionEvent evt) {
        if (shopImg4Wx != null) {
            ScaleImagePane scaleImagePane = new ScaleImagePane();
            scaleImagePane.showMeOFCustomSize(getRootPane(), "店铺图片预览", shopImg4Wx, 800,
                    500);
        } else if (companyInfo.getShopImg() != null) {
            ScaleImagePane scaleImagePane = new ScaleImagePane();
            BufferedImage img = companyInfoWrap.getShopBufImg4Wx();
            if (img != null) {
                scaleImagePane.showMeOFCustomSize(getRootPane(), "店铺图片预览", img, 800, 500);
            }
        }
    }

    /**
     * WeChat logo picker. The thumbnail is sent by submitCompanyInfo4Wx, and the File is used for
     * the size check.
     */
    private void updateLogoImg4WxLinkLbActionPerformed(java.awt.event.ActionEvent evt) {
        int returnVal = jFileChooser1.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            try {
                File imageFile = jFileChooser1.getSelectedFile();
                if (imageFile != null) {
                    // Recorded before the read, so after a failed read this file is still subject
                    // to the WeChat size check.
                    this.logoImg4WxFile = imageFile;
                    // 设置LOGO图片
                    logoImg4Wx = ImageUtil.readThumbnailImage(imageFile);
                    logoImgPanel4Wx.setImage(logoImg4Wx);
                    this.viewLogoImg4WxLinkLb.setEnabled(true);
                    repaint();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Previews a newly picked WeChat logo first, then the wrap's stored one under the same two
     * conditions as the other view links.
     */
    private void viewLogoImg4WxLinkLbActionPerformed(java.awt.event.ActionEvent evt) {
        if (logoImg4Wx != null) {
            ScaleImagePane scaleImagePane = new ScaleImagePane();
            scaleImagePane.showMeOFCustomSize(getRootPane(), "LOGO图片预览", logoImg4Wx, 800, 500);
        } else if (companyInfo.getLogoImg4Wx() != null) {
            ScaleImagePane scaleImagePane = new ScaleImagePane();
            BufferedImage img = companyInfoWrap.getLogoBufImg4Wx();
            if (img != null) {
                scaleImagePane.showMeOFCustomSize(getRootPane(), "LOGO图片预览", img, 800, 500);
            }
        }
    }

    private void closeBtn3ActionPerformed(java.awt.event.ActionEvent evt) {
        closeCompanyInfoDiag();
    }

    /**
     * Only opening time, mobile, QQ and introduction are written here. Shop name, address and
     * telephone come from the basic tab.
     */
    private void submitCompanyInfo4Wx() {
        // 检测小程序基本信息是否正确
        if (checkInfo4WxValidate()) {

            // 企业信息4微信
            companyInfo.setOpeningTime(this.oppingTime4WxTxFd.getText().trim());
            // Each value is trimmed exactly as checkInfo4WxValidate measured it, so the stored
            // lengths are the ones that passed.
            companyInfo.setContactsMobile4Wx(this.contactsMobile4WxTxFd.getText().trim());
            companyInfo.setQq(this.qq4WxTxFd.getText().trim());
            companyInfo.setIntroduction(this.jTextArea1.getText().trim());

            // Null thumbnails are passed when no image was picked. Shop name, address and
            // telephone are sent inside companyInfo with whatever the basic tab last wrote there.
            updateCompanyInfo4WxAgent.setArguments(companyInfo, shopImg4Wx, logoImg4Wx);
            updateCompanyInfo4WxAgent.start();

        }
    }

    /**
     * Validates the basic tab and stops at the first failure, showing its message on nActionPane1.
     * Rules after trim: the name is 1 to 64 characters and the shop name 1 to 16. At least one
     * scope is required. Telephone, if given, is at most 32 characters, and address at most 64.
     * Province and city must be chosen.
     */
    private boolean checkFigure() {
        // Fields are trimmed before both checks, so a name made only of spaces counts as empty.
        if (StringUtil.isEmpty(this.nameTxFd.getText().trim())) {
            NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), "企业名称不能为空");
            nActionPane1.getMsgLabel().setVisible(true);
            NComponentStyleTool.errorStyle(this.nameTxFd);
            return false;
        } else if (this.nameTxFd.getText().trim().length() > 64) {
            // length() counts UTF-16 units, so a name of 64 Chinese characters passes and one of
            // 65 lands here.
            NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), "企业名称长度不能超过64个字符");
            nActionPane1.getMsgLabel().setVisible(true);
            NComponentStyleTool.errorStyle(this.nameTxFd);
            return false;
        } else {
            // A field that passes is set back to normal style, which clears an error marker left
            // from an earlier attempt.
            NComponentStyleTool.normalStyle(this.nameTxFd);
        }

        if (StringUtil.isEmpty(shopNameTxFd.getText().trim())) {
            NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), "店铺名称不能为空");
            nActionPane1.getMsgLabel().setVisible(true);
            NComponentStyleTool.errorStyle(shopNameTxFd);
            return false;
        } else if (shopNameTxFd.getText().trim().length() > 16) {
            NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), "店铺名称长度不能超过16个字符");
            nActionPane1.getMsgLabel().setVisible(true);
            NComponentStyleTool.errorStyle(shopNameTxFd);
            return false;
        } else {
            NComponentStyleTool.normalStyle(shopNameTxFd);
        }

        if (!this.hairdressingCkBox.isSelected() && !this.hairStyleCkBox.isSelected()
                && !this.bodybuildingCkBox.isSelected()) {
            NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), "请选择经营范围");
            nActionPane1.getMsgLabel().setVisible(true);
            // Only the first checkbox is styled as the error marker for the whole scope group.
            NComponentStyleTool.errorStyle(this.hairdressingCkBox);
            return false;
        } else {
            NComponentStyleTool.normalStyle(this.hairdressingCkBox);
        }
        // Telephone is optional. An empty one passes, a non-empty one is limited to 32 characters,
        // and the field is reset to normal style whenever it passes.
        if (!StringUtil.isEmpty(this.telTxFd.getText().trim())) {
            if (this.telTxFd.getText().trim().length() > 32) {
                NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), "联系电话长度不能超过32个字符");
                nActionPane1.getMsgLabel().setVisible(true);
                NComponentStyleTool.errorStyle(this.telTxFd);
                return false;
            }
        }
        NComponentStyleTool.normalStyle(this.telTxFd);
        // Province is checked before city, so with neither chosen the message asks for the
        // location rather than the city.
        if (areaPane1.isProvinceNoValidate()) {
            NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), "请选择所在地");
            nActionPane1.getMsgLabel().setVisible(true);
            NComponentStyleTool.errorStyle(areaPane1);
            return false;
        } else if (areaPane1.isCityNoValidate()) {
            NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), "请选择所在市");
            nActionPane1.getMsgLabel().setVisible(true);
            NComponentStyleTool.errorStyle(areaPane1);
            return false;
        } else {
            NComponentStyleTool.normalStyle(areaPane1);
        }
        // Street address is optional in the same way: 64 characters pass and 65 fail.
        if (!StringUtil.isEmpty(this.addressTxFd.getText().trim())) {
            if (this.addressTxFd.getText().trim().length() > 64) {
                NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), "街道地址长度不能超过64个字符");
                nActionPane1.getMsgLabel().setVisible(true);
                NComponentStyleTool.errorStyle(this.addressTxFd);
                return false;
            }
        }
        NComponentStyleTool.normalStyle(this.addressTxFd);

        // 5242880 bytes is 5 × 1024 × 1024, the 5M in the message. The check applies only to files
        // picked during this session.
        if (logoImgFile != null && logoImgFile.length() > 5242880L) {
            NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), "小票页眉图片不能超过5M");
            nActionPane1.getMsgLabel().setVisible(true);
            return false;
        }

        // The logo file is checked first, so when both files are too large only the receipt header
        // message shows.
        if (twobarcodesImgFile != null && twobarcodesImgFile.length() > 5242880L) {
            NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), "小票页脚图片不能超过5M");
            nActionPane1.getMsgLabel().setVisible(true);
            return false;
        }
        // On success the message label is not cleared here. The agent's onStarted replaces its
        // text right after.
        return true;
    }

    /**
     * Validates the license tab and stops at the first failure. The number is 1 to 18 characters,
     * and the name and address are 1 to 64 characters each. The validity date must be set and not
     * before the local clock's current time.
     */
    private boolean checkFigureCommit() {
        if (StringUtil.isEmpty(this.licenseNoTxFd.getText().trim())) {
            NLabelMessageTool.errorMessage(nActionPane2.getMsgLabel(), "营业执照编号不能为空");
            nActionPane2.getMsgLabel().setVisible(true);
            NComponentStyleTool.errorStyle(this.licenseNoTxFd);
            return false;
        } else if (this.licenseNoTxFd.getText().trim().length() > 18) {
            // After trimming, an 18-character number passes and a 19-character one lands here.
            NLabelMessageTool.errorMessage(nActionPane2.getMsgLabel(), "营业执照编号长度不能超过18个字符");
            nActionPane2.getMsgLabel().setVisible(true);
            NComponentStyleTool.errorStyle(this.licenseNoTxFd);
            return false;
        }
        NComponentStyleTool.normalStyle(licenseNoTxFd);
        if (this.licenseValidityDp.getSelectedDate() == null) {
            NLabelMessageTool.errorMessage(nActionPane2.getMsgLabel(), "执照有效期不能为空");
            nActionPane2.getMsgLabel().setVisible(true);
            NComponentStyleTool.errorStyle(licenseValidityDp);
            return false;
        } else if (licenseValidityDp.getSelectedDate().before(new Date())) {
            // before compares full timestamps with the local clock. A time earlier today is
            // therefore rejected, just as a past day would be.
            NLabelMessageTool.errorMessage(nActionPane2.getMsgLabel(), "执照有效期应该晚于当前时间");
            nActionPane2.getMsgLabel().setVisible(true);
            NComponentStyleTool.errorStyle(licenseValidityDp);
            return false;
        }
        NComponentStyleTool.normalStyle(licenseValidityDp);
        if (StringUtil.isEmpty(this.registeredNameTxFd.getText().trim())) {
            NLabelMessageTool.errorMessage(nActionPane2.getMsgLabel(), "注册名称不能为空");
            nActionPane2.getMsgLabel().setVisible(true);
            NComponentStyleTool.errorStyle(this.registeredNameTxFd);
            return false;
        } else if (this.registeredNameTxFd.getText().trim().length() > 64) {
            NLabelMessageTool.errorMessage(nActionPane2.getMsgLabel(), "注册名称长度不能超过64个字符");
            nActionPane2.getMsgLabel().setVisible(true);
            NComponentStyleTool.errorStyle(this.registeredNameTxFd);
            return false;
        }
        NComponentStyleTool.normalStyle(this.registeredNameTxFd);
        if (StringUtil.isEmpty(this.registeredAddressTxFd.getText().trim())) {
            NLabelMessageTool.errorMessage(nActionPane2.getMsgLabel(), "注册地址不能为空");
            nActionPane2.getMsgLabel().setVisible(true);
            NComponentStyleTool.errorStyle(this.registeredAddressTxFd);
            return false;
        } else if (this.registeredAddressTxFd.getText().trim().length() > 64) {
            NLabelMessageTool.errorMessage(nActionPane2.getMsgLabel(), "注册地址长度不能超过64个字符");
            nActionPane2.getMsgLabel().setVisible(true);
            NComponentStyleTool.errorStyle(this.registeredAddressTxFd);
            return false;
        }
        NComponentStyleTool.normalStyle(this.registeredAddressTxFd);
        // A license file is demanded only when no license image is known. With an existing image,
        // the submit may go without a new file.
        if (licenseImgIsEmpty) {
            if (listenerImgFile == null) {
                NLabelMessageTool.errorMessage(nActionPane2.getMsgLabel(), "请添加营业执照图片");
                nActionPane2.getMsgLabel().setVisible(true);
                return false;
            } else if (listenerImgFile.length() > 5242880L) {
                // Only lengths above 5242880 bytes fail, so a file of exactly that size passes.
                // The same boundary holds for every image check in this panel.
                NLabelMessageTool.errorMessage(nActionPane2.getMsgLabel(), "营业执照图片不能超过5M");
                nActionPane2.getMsgLabel().setVisible(true);
                return false;
            }
        }
        return true;
    }

    /**
     * Validates the WeChat tab, with messages on nActionPane3. Opening time and QQ may be empty
     * but not over 64 characters, and the introduction not over 512.
     */
    private boolean checkInfo4WxValidate() {
        // Opening time may be empty, and only its trimmed length is bounded: 64 characters pass
        // and 65 fail.
        if (this.oppingTime4WxTxFd.getText().trim().length() > 64) {
            NLabelMessageTool.errorMessage(nActionPane3.getMsgLabel(), "营业时间长度不能超过64个字符");
            nActionPane3.getMsgLabel().setVisible(true);
            NComponentStyleTool.errorStyle(this.oppingTime4WxTxFd);
            return false;
        } else {
            NComponentStyleTool.normalStyle(this.oppingTime4WxTxFd);
        }

        if (!StringUtil.isEmpty(this.contactsMobile4WxTxFd.getText().trim())) {
            // An optional mobile must be 11 digits starting with 1. "13500000000" passes, while
            // "1350000000" with ten digits fails.
            if (!Pattern.matches("^[1][\\d][0-9]{9}$", this.contactsMobile4WxTxFd.getText().trim())) {
                // Reached when Pattern.matches fails. It needs the whole trimmed text to match:
                // [1] is the leading 1, and [\d] followed by [0-9]{9} adds ten more digits.
                NLabelMessageTool.errorMessage(nActionPane3.getMsgLabel(), "手机号码格式有误（13500000000）");
                nActionPane3.getMsgLabel().setVisible(true);
                NComponentStyleTool.errorStyle(this.contactsMobile4WxTxFd);
                return false;
            }
        }
        NComponentStyleTool.normalStyle(this.contactsMobile4WxTxFd);

        // QQ is free text bounded only by length. No digit format is required.
        if (this.qq4WxTxFd.getText().trim().length() > 64) {
            NLabelMessageTool.errorMessage(nActionPane3.getMsgLabel(), "qq长度不能超过64个字符");
            nActionPane3.getMsgLabel().setVisible(true);
            NComponentStyleTool.errorStyle(this.qq4WxTxFd);
            return false;
        }
        NComponentStyleTool.normalStyle(this.qq4WxTxFd);
        if (this.jTextArea1.getText().trim().length() > 512) {
            NLabelMessageTool.errorMessage(nActionPane3.getMsgLabel(), "店铺介绍长度不能超过512个字符");
            nActionPane3.getMsgLabel().setVisible(true);
            NComponentStyleTool.errorStyle(this.jTextArea1);
            return false;
        }

        NComponentStyleTool.normalStyle(this.jTextArea1);

        // Same 5242880-byte (5M) limit as the other images, applied only to newly picked files.
        if (logoImg4WxFile != null && logoImg4WxFile.length() > 5242880L) {
            NLabelMessageTool.errorMessage(nActionPane3.getMsgLabel(), "LOGO图片不能超过5M");
            nActionPane3.getMsgLabel().setVisible(true);
            return false;
        }

        // Checked after the WeChat logo, so with both files too large only the logo message
        // appears.
        if (shopImg4WxFile != null && shopImg4WxFile.length() > 5242880L) {
            NLabelMessageTool.errorMessage(nActionPane3.getMsgLabel(), "店铺图片不能超过5M");
            nActionPane3.getMsgLabel().setVisible(true);
            return false;
        }
        return true;
    }

    /**
     * Hides the enclosing internal dialog. It does nothing when the panel is not inside one.
     */
    private void closeCompanyInfoDiag() {
        // Hiding the dialog does not reset this panel. Picked files, thumbnails and the working
        // copy stay as they were.
        NInternalDiag diag = NInternalDiag.findNInternalDiag(this);
        if (diag != null) {
            diag.hideDiag();
        }
    }

    /** 公司信息改变监听器 */
    private List<CompanyInfoChangedListener> companyInfoChangedListeners = new ArrayList<CompanyInfoChangedListener>();

    /**
     * Listeners are kept in registration order, and fireOnCompanyInfoChanged calls them in that
     * order. Adding a listener that is already present, by equals, does nothing.
     */
    public void addCompanyInfoChangedListener(CompanyInfoChangedListener lis) {
        if (!companyInfoChangedListeners.contains(lis)) {
            companyInfoChangedListeners.add(lis);
        }
    }

    /**
     * Called after a successful basic-info or WeChat save. The license submit listener does not
     * call it.
     */
    private void fireOnCompanyInfoChanged() {
        for (CompanyInfoChangedListener lis : companyInfoChangedListeners) {
            lis.onCompanyInfoChanged();
        }
    }

    // 提交证书处理agent监听
    private long updateRegisterSeq = 0;
    private AgentListener<CompanyInfo> updateCommitCompanyRegisterInfoAgentLis = new AgentListener<CompanyInfo>() {

        @Override
        public void onStarted(long seq) {
            // Each new start overwrites this value, so if a submit is started twice, only the
            // second run's callbacks are applied. The other three listeners below keep their own
            // counters in the same way.
            updateRegisterSeq = seq;
            // The form and close button stay locked while the submit runs. onFailed unlocks both.
            setCommitBtnEnabled(false);
            closeBtn2.setEnabled(false);
            NLabelMessageTool.infoMessage(nActionPane2.getMsgLabel(), "提交中...");
            nActionPane2.getMsgLabel().setVisible(true);
            nActionPane2.getWaitingProcess().setIndeterminate(true);
            nActionPane2.getWaitingProcess().setVisible(true);
        }

        // The submit button is not re-enabled on success. The license query started at the end of
        // this method decides from the new examine state whether the form opens again.
        @Override
        public void onSucceeded(CompanyInfo result, long seq) {
            // A callback whose seq is not the latest start is dropped entirely, and the form is
            // left to the newer run.
            if (updateRegisterSeq != seq) {
                return;
            }
            closeBtn2.setEnabled(true);
            if (result != null) {
                // The clone becomes the working copy, so later saves from any tab start from the
                // server's returned values.
                companyInfo = result.clone();

                // licenseImgIsEmpty is derived from the wrap's buffered image, as in the license
                // listener. A reference without a loadable image still requires a new file.
                if (result.getLicenseImg() != null) {
                    BufferedImage img = companyInfoWrap.getLicenseBufImg();
                    if (img != null) {
                        licenseImgPane.setImage(img);
                        licenseImgIsEmpty = false;
                    } else {
                        licenseImgIsEmpty = true;
                    }
                }
                // The form is refilled from the returned record, so it shows what the server sent
                // back rather than only what was typed.
                licenseNoTxFd.setText(result.getLicenseNo());
                registeredAddressTxFd.setText(result.getRegisteredAddress());
                registeredNameTxFd.setText(result.getRegisteredName());
                licenseValidityDp.setSelectedDate(result.getLicenseValidity());
                NLabelMessageTool.goodNewsMessage(nActionPane2.getMsgLabel(), "提交成功");
                result.setAllowLicenseUpload(false);
                nActionPane2.getWaitingProcess().setIndeterminate(false);
                nActionPane2.getWaitingProcess().setVisible(false);
                // 提交成功后更新一次企业资质信息
                getLatestCompanyLicenseExamineAgent.setArguments(companyInfo.getId());
                getLatestCompanyLicenseExamineAgent.start();
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            if (updateRegisterSeq != seq) {
                return;
            }
            // Failure unlocks the form and close button again. The typed values remain, so the
            // user can correct them and resubmit.
            setCommitBtnEnabled(true);
            closeBtn2.setEnabled(true);
            nActionPane2.getMsgLabel().setVisible(true);
            nActionPane2.getWaitingProcess().setIndeterminate(false);
            nActionPane2.getWaitingProcess().setVisible(false);
            NLabelMessageTool.errorMessage(nActionPane2.getMsgLabel(), errCode, errMsg);
        }
    };

    // 基本信息修改处理agent监听
    private long updateBasicSeq = 0;
    private AgentListener<CompanyInfo> updateBasicCompanyInfoAgentLis = new AgentListener<CompanyInfo>() {

        @Override
        public void onStarted(long seq) {
            updateBasicSeq = seq;
            // Locking also disables the invite field whatever isFirstInviteCode holds, since
            // setBasicBtnEnabled(false) leaves it disabled either way.
            setBasicBtnEnabled(false);
            NLabelMessageTool.infoMessage(nActionPane1.getMsgLabel(), "修改中...");
            nActionPane1.getMsgLabel().setVisible(true);
            nActionPane1.getWaitingProcess().setIndeterminate(true);
            nActionPane1.getWaitingProcess().setVisible(true);
        }

        // Before any field is touched, a successful save replaces the local copy with a clone of
        // the server result. The old copy is discarded, including any fields the server changed.
        @Override
        public void onSucceeded(CompanyInfo result, long seq) {
            if (updateBasicSeq != seq) {
                return;
            }
            // setBasicBtnEnabled runs here with the old isFirstInviteCode flag. The lines below
            // then set the invite field again from the returned code, so the returned code decides
            // its final state. Once a code exists, the field stays locked.
            setBasicBtnEnabled(true);
            if (result != null) {
                companyInfo = result.clone();

                if (StringUtil.isEmpty(result.getInviteCode())) {
                    isFirstInviteCode = true;
                    inviteCodeTxFd.setEnabled(true);
                } else {
                    inviteCodeTxFd.setEnabled(false);
                    isFirstInviteCode = false;
                }

                NLabelMessageTool.goodNewsMessage(nActionPane1.getMsgLabel(), "修改成功");
                nActionPane1.getWaitingProcess().setIndeterminate(false);
                nActionPane1.getWaitingProcess().setVisible(false);
                // 设置小程序数据内容
                setWxContentToComp();
                // Listeners are notified only after the working copy and the WeChat tab are up to
                // date.
                fireOnCompanyInfoChanged();
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            if (updateBasicSeq != seq) {
                return;
            }
            // Unlocking after a failure re-enables the invite field only while isFirstInviteCode
            // is true, so a stored code keeps the field locked.
            setBasicBtnEnabled(true);
            nActionPane1.getMsgLabel().setVisible(true);
            nActionPane1.getWaitingProcess().setIndeterminate(false);
            nActionPane1.getWaitingProcess().setVisible(false);
            NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), errCode, errMsg);
        }
    };

    // 更新小程序基本信息处理agent监听
    private long updateCompanyInfo4WxSeq = 0;
    private AgentListener<CompanyInfo> updateCompanyInfo4WxAgentLis = new AgentListener<CompanyInfo>() {

        @Override
        public void onStarted(long seq) {
            updateCompanyInfo4WxSeq = seq;
            // Locks the whole WeChat tab, including its read-only fields, until a callback for
            // this seq arrives.
            setWxBtnEnabled(false);
            NLabelMessageTool.infoMessage(nActionPane3.getMsgLabel(), "修改中...");
            nActionPane3.getMsgLabel().setVisible(true);
            nActionPane3.getWaitingProcess().setIndeterminate(true);
            nActionPane3.getWaitingProcess().setVisible(true);
        }

        @Override
        public void onSucceeded(CompanyInfo result, long seq) {
            if (updateCompanyInfo4WxSeq != seq) {
                return;
            }
            // Unlike the basic listener, this one does not call setWxContentToComp. The WeChat
            // fields keep what the user typed instead of being refilled from the result.
            setWxBtnEnabled(true);
            if (result != null) {
                // The returned copy replaces the working one, so a following basic-info save sends
                // these WeChat values too.
                companyInfo = result.clone();
                NLabelMessageTool.goodNewsMessage(nActionPane3.getMsgLabel(), "修改成功");
                nActionPane3.getWaitingProcess().setIndeterminate(false);
                nActionPane3.getWaitingProcess().setVisible(false);
                fireOnCompanyInfoChanged();
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            if (updateCompanyInfo4WxSeq != seq) {
                return;
            }
            // Failure unlocks the tab, and what was typed stays in the fields.
            setWxBtnEnabled(true);
            nActionPane3.getMsgLabel().setVisible(true);
            nActionPane3.getWaitingProcess().setIndeterminate(false);
            nActionPane3.getWaitingProcess().setVisible(false);
            NLabelMessageTool.errorMessage(nActionPane3.getMsgLabel(), errCode, errMsg);
        }
    };

    /**
     * Locks or unlocks the basic tab while a save runs. The invite field follows b only while no
     * invite code exists, and otherwise stays disabled.
     */
    private void setBasicBtnEnabled(boolean b) {
        this.nameTxFd.setEnabled(b);
        this.shopNameTxFd.setEnabled(b);
        this.areaPane1.setPaneEnabled(b);
        this.scaleCmBox.setEnabled(b);
        this.hairdressingCkBox.setEnabled(b);
        this.hairStyleCkBox.setEnabled(b);
        this.bodybuildingCkBox.setEnabled(b);
        this.telTxFd.setEnabled(b);
        this.addressTxFd.setEnabled(b);
        this.logoImgPane.setEnabled(b);
        this.qrCodeImgPane.setEnabled(b);
        this.updateLogoLinkLb.setEnabled(b);
        // Unlocking enables the view links even when no image exists. A click then does nothing,
        // because the view handler finds neither a picked nor a stored image.
        this.viewLogoLinkLb.setEnabled(b);
        this.updateQrCodeLinkLb.setEnabled(b);
        this.viewQrCodeLinkLb.setEnabled(b);
        this.editBasicBtn.setEnabled(b);
        this.closeBtn1.setEnabled(b);
        if (isFirstInviteCode) {
            this.inviteCodeTxFd.setEnabled(b);
        } else {
            this.inviteCodeTxFd.setEnabled(false);
        }
    }

    /**
     * Text fields are made read-only rather than disabled. The image links and submit button are
     * disabled.
     */
    private void setCommitBtnEnabled(boolean b) {
        this.licenseNoTxFd.setEditable(b);
        this.registeredAddressTxFd.setEditable(b);
        this.registeredNameTxFd.setEditable(b);
        // Unlike the text fields above, the date picker is disabled rather than made read-only.
        this.licenseValidityDp.setEnabled(b);
        this.licenseImgPane.setEnabled(b);
        this.updateLicenseImgLinkLb.setEnabled(b);
        this.viewLicenseImgLinkLb.setEnabled(b);
        this.licenseImgPane.setEnabled(b);
        this.submitCompanyBtn.setEnabled(b);
    }

    /**
     * Locks or unlocks the WeChat tab while its save runs.
     */
    private void setWxBtnEnabled(boolean b) {
        // 基本信息修改
        this.shopName4WxTxFd.setEnabled(b);
        this.shopAddress4WxTxFd.setEnabled(b);
        this.oppingTime4WxTxFd.setEnabled(b);
        this.telephone4WxTxFd.setEnabled(b);
        this.contactsMobile4WxTxFd.setEnabled(b);
        this.qq4WxTxFd.setEnabled(b);
        this.jTextArea1.setEnabled(b);
        // As on the basic tab, unlocking enables both view links whether or not an image is behind
        // them.
        this.viewShopImgLinkLb.setEnabled(b);
        this.updateShopImgLinkLb.setEnabled(b);
        this.viewLogoImg4WxLinkLb.setEnabled(b);
        this.updateLogoImg4WxLinkLb.setEnabled(b);
        this.submitWeChatInfoBtn.setEnabled(b);
    }

    /**
     * Latest seq of the examine query. Both the tab listener and a successful submit start this
     * agent, and only the most recent run updates the tab.
     */
    private long getLatestLicenseSeq = 0;
    /**
     * Drives the license tab from the latest examine record. onStarted swaps to the "WAIT" card
     * and onSucceeded swaps back to "CONTENT". These names must match the cards added to jPanel5
     * in initComponents. On failure the panel stays on the waiting card and shows the error there.
     */
    private AgentListener<CompanyLicenseExamine> getLatestCompanyLicenseExamineAgentLis = new AgentListener<CompanyLicenseExamine>() {

        @Override
        public void onStarted(long seq) {
            getLatestLicenseSeq = seq;
            // The status label is hidden while loading and shown again only when a reply for this
            // seq succeeds.
            jLabel15.setVisible(false);
            cardLayout.show("WAIT");
            // The waiting card shows the theme's standard waiting text.
            nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
        }

        @Override
        public void onSucceeded(CompanyLicenseExamine result, long seq) {
            if (getLatestLicenseSeq != seq) {
                return;
            }
            jLabel15.setVisible(true);
            // Hiding the message label also removes from view the success text that the submit
            // listener set just before starting this query.
            nActionPane2.getMsgLabel().setVisible(false);
            cardLayout.show("CONTENT");
            String msg = "";
            // A null result means nothing has been submitted yet. The form opens for input, and
            // licenseImgIsEmpty forces checkFigureCommit to require a picked license file.
            if (result == null) {
                setCommitBtnEnabled(true);
                msg = "您还没有上传企业资质，请在注册通过后两周内上传企业资质，以免账号冻结。";
                jLabel15.setText("<html><font color=\"#c47f2d\">" + msg + "</font></html>");
                licenseImgIsEmpty = true;
            } else {
                // Passed and examining lock the form. Not passed unlocks it and shows the reasons.
                // Each branch re-enables closeBtn2 and the view link after setCommitBtnEnabled,
                // because setCommitBtnEnabled(false) also turns the view link off.
                if (result.getExamineState() == ExamineStateEnum.examingPass) {
                    msg = "您的资质已通过审核。";
                    jLabel15.setText("<html><font color=\"#c47f2d\">" + msg + "</font></html>");
                    setCommitBtnEnabled(false);
                    closeBtn2.setEnabled(true);
                    viewLicenseImgLinkLb.setEnabled(true);
                } else if (result.getExamineState() == ExamineStateEnum.examineNoPass) {
                    // appendNoPassReson turns the stored reason names and the feedback text into
                    // the words placed inside the parentheses.
                    String reson = appendNoPassReson(result.getReason(), result.getFeedback());
                    msg = "很遗憾您上传的企业资质未能通过审核，请依据未通过理由重新填写（" + reson + "）。";
                    jLabel15.setText("<html><font color=\"#c47f2d\">" + msg + "</font></html>");
                    setCommitBtnEnabled(true);
                    closeBtn2.setEnabled(true);
                    viewLicenseImgLinkLb.setEnabled(true);
                } else if (result.getExamineState() == ExamineStateEnum.examining) {
                    msg = "您的企业资质正在审核中，请耐心等待。";
                    jLabel15.setText("<html><font color=\"#c47f2d\">" + msg + "</font></html>");
                    setCommitBtnEnabled(false);
                    closeBtn2.setEnabled(true);
                    viewLicenseImgLinkLb.setEnabled(true);
                } else if ((ClientContext.getCompanyInfo().getAllowLicenseUpload() == null
                        || ClientContext.getCompanyInfo().getAllowLicenseUpload())
                        && result.getLicenseValidity() != null
                        && ClientContext.getCurrentTime().after(result.getLicenseValidity())) {
                    // This branch covers any other examine state. The form reopens when the
                    // client-wide company allows uploads, with null counting as allowed, and the
                    // record's validity date is before the client's current time. If none of the
                    // branches match, jLabel15 keeps its previous text and the form keeps its
                    // previous lock state.
                    msg = "您上传的企业资质已过期，请重新上传。";
                    jLabel15.setText("<html><font color=\"#c47f2d\">" + msg + "</font></html>");
                    setCommitBtnEnabled(true);
                    closeBtn2.setEnabled(true);
                    viewLicenseImgLinkLb.setEnabled(true);
                }
                // The license picture comes from companyInfoWrap's buffered image, not from the
                // result. A result with a license reference but no loaded image still counts as
                // empty, so a new file is required on the next submit.
                if (result.getLicenseImg() != null) {
                    BufferedImage img = companyInfoWrap.getLicenseBufImg();
                    if (img != null) {
                        licenseImgPane.setImage(img);
                        // Copies the reference into the local copy because
                        // viewLicenseImgLinkLbActionPerformed falls back to the stored image only
                        // when companyInfo.getLicenseImg() is non-null.
                        companyInfo.setLicenseImg(result.getLicenseImg());// 执照图片副本
                        licenseImgIsEmpty = false;
                        viewLicenseImgLinkLb.setEnabled(true);
                    } else {
                        licenseImgIsEmpty = true;
                        viewLicenseImgLinkLb.setEnabled(false);
                    }
                } else {
                    licenseImgIsEmpty = true;
                    viewLicenseImgLinkLb.setEnabled(false);
                }
                // In every non-null case the form is overwritten from the record, so anything
                // typed before the tab was reselected is replaced.
                licenseNoTxFd.setText(result.getLicenseNo());
                registeredAddressTxFd.setText(result.getRegisteredAddress());
                registeredNameTxFd.setText(result.getRegisteredName());
                licenseValidityDp.setSelectedDate(result.getLicenseValidity());
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            if (getLatestLicenseSeq != seq) {
                return;
            }
            // The message label is shown, but the form card stays hidden behind the waiting panel.
            // jLabel15 stays hidden until a later query succeeds, and reselecting the tab starts a
            // new one.
            nActionPane2.getMsgLabel().setVisible(true);
            nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
        }
    };

    /**
     * The location listener has no seq check, so every reply from areaPane1's query is handled. If
     * loading fails, editBasicBtn stays disabled, and basic info cannot be saved until locations
     * load.
     */
    private AgentListener getAllLocaltionAgentListener = new AgentListener() {

        @Override
        public void onStarted(long seq) {
            // Locks the selector and the save button and shows a loading message and spinner on
            // the basic tab until the list arrives.
            areaPane1.setPaneEnabled(false);
            areaPane1.setProcessingPanelVisible(true, false);
            editBasicBtn.setEnabled(false);
            NLabelMessageTool.infoMessage(nActionPane1.getMsgLabel(), "正在获取所在地信息...");
            nActionPane1.getMsgLabel().setVisible(true);
            nActionPane1.getWaitingProcess().setIndeterminate(true);
            nActionPane1.getWaitingProcess().setVisible(true);
        }

        @Override
        public void onSucceeded(Object result, long seq) {
            // Unlocks the selector and the save button and hides the loading message and spinner.
            areaPane1.setPaneEnabled(true);
            areaPane1.setProcessingPanelVisible(false, false);
            editBasicBtn.setEnabled(true);
            nActionPane1.getMsgLabel().setVisible(false);
            nActionPane1.getWaitingProcess().setIndeterminate(false);
            nActionPane1.getWaitingProcess().setVisible(false);
            // The stored area is applied only once the location list has arrived. The WeChat
            // address is then rebuilt, because the copy written during construction was built
            // before any location was selected.
            if (!StringUtil.isEmpty(companyInfo.getArea())) {
                areaPane1.setSelectLocation(companyInfo.getArea());
            }
            // The shop address is the area text followed by the street address. For example, an
            // area text of "ProvinceCity" with address "Road 5" gives "ProvinceCityRoad 5". An
            // empty address adds nothing.
            String fullAddress = areaPane1.getFullAddress();
            String address = StringUtil.isEmpty(companyInfo.getAddress()) ? "" : companyInfo.getAddress();
            shopAddress4WxTxFd.setText(fullAddress + address);
        }

        // Failure keeps the area selector and the save button disabled. Only the error message
        // changes.
        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            areaPane1.setPaneEnabled(false);
            // setProcessingPanelVisible is called with (true, false) while loading, (false, false)
            // on success and (false, true) on failure.
            areaPane1.setProcessingPanelVisible(false, true);
            editBasicBtn.setEnabled(false);
            nActionPane1.getMsgLabel().setVisible(true);
            nActionPane1.getWaitingProcess().setIndeterminate(false);
            nActionPane1.getWaitingProcess().setVisible(false);
            NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), 10, errMsg);
        }
    };

    /**
     * Builds a new CompanyInfo by assigning each listed field. Values are passed by reference, so
     * mutable values such as dates stay shared with the source.
     */
    private CompanyInfo copyNewCompanyInfo(CompanyInfo companyInfo) {
        CompanyInfo info = new CompanyInfo();
        // Only the fields listed here are copied. Any CompanyInfo field not named stays at the new
        // object's default.
        info.setAddress(companyInfo.getAddress());
        info.setAllowLicenseUpload(companyInfo.getAllowLicenseUpload());
        info.setArea(companyInfo.getArea());
        info.setBusinessScope(companyInfo.getBusinessScope());
        info.setContactsMobile(companyInfo.getContactsMobile());
        info.setCreateTime(companyInfo.getCreateTime());
        info.setCreater(companyInfo.getCreater());
        info.setId(companyInfo.getId());
        info.setInviteCode(companyInfo.getInviteCode());
        info.setLicenseImg(companyInfo.getLicenseImg());
        info.setLicenseNo(companyInfo.getLicenseNo());
        info.setLicenseValidity(companyInfo.getLicenseValidity());
        info.setLocation(companyInfo.getLocation());
        info.setLogoImg(companyInfo.getLogoImg());
        info.setMemo(companyInfo.getMemo());
        info.setModifier(companyInfo.getModifier());
        info.setModifyTime(companyInfo.getModifyTime());
        info.setName(companyInfo.getName());
        info.setQrCodeImg(companyInfo.getQrCodeImg());
        info.setRegisteredAddress(companyInfo.getRegisteredAddress());
        info.setRegisteredName(companyInfo.getRegisteredName());
        info.setScale(companyInfo.getScale());
        info.setShopName(companyInfo.getShopName());
        info.setTelephone(companyInfo.getTelephone());
        info.setOpeningTime(companyInfo.getOpeningTime());
        info.setContactsMobile4Wx(companyInfo.getContactsMobile4Wx());
        info.setQq(companyInfo.getQq());
        info.setIntroduction(companyInfo.getIntroduction());
        info.setShopImg(companyInfo.getShopImg());
        info.setLogoImg4Wx(companyInfo.getLogoImg4Wx());
        return info;
    }

    /**
     * Turns comma-separated reason names into their enum display text joined by "、". Names
     * matching no constant are skipped. The feedback text is appended after " ：", so matches A and
     * B with feedback F give "A、B ：F". It returns just the feedback when no name matches, and null
     * when both inputs are empty.
     */
    private String appendNoPassReson(String resonStr, String memo) {
        String finalReason = null;
        if (!StringUtil.isEmpty(resonStr)) {
            // The split does not trim, so a name that follows ", " starts with a space, matches no
            // constant and is skipped.
            String[] resons = resonStr.split(",");
            String reason = "";
            CompanyExamineNoPassReasonEnum[] noPassReasons = CompanyExamineNoPassReasonEnum.values();
            for (String reasonName : resons) {
                // Each name is compared with every constant, so a name repeated in the input is
                // repeated in the output: "A,A" gives A's display text twice, joined by "、".
                for (CompanyExamineNoPassReasonEnum noPassReasonEnum : noPassReasons) {
                    if (reasonName.equals(noPassReasonEnum.name())) {
                        // toString gives the display text, and name() is used only for matching.
                        reason = noPassReasonEnum.toString();
                        if (finalReason != null) {
                            finalReason += "、" + reason;
                        } else {
                            finalReason = reason;
                        }
                    }
                }
            }
        }
        if (!StringUtil.isEmpty(memo)) {
            finalReason = (finalReason == null) ? memo : finalReason + " ：" + memo;
        }
        return finalReason;
    }
}
