/*
 * Edits a shop's public profile in a Swing form and redraws an HTML preview after each edit. The
 * constructor reads the company info from ClientContext, builds the UI, attaches agents and
 * document listeners, then fills the fields, and those setText calls drive the first previews.
 * Three background agents feed the panel: the area pane's location query, a fixed-server query and
 * the save agent. Each of their listeners drops callbacks whose sequence number is not the latest
 * one it recorded. Save validates the fields, then sends a copy of the baseline filled from the
 * form. Refresh first asks isUpdateWithoutSave whether edits would be lost.
 */
package com.altarex.shop.client.ui.wechat;

import com.altarex.aspi.common.model.CompanyInfoWrap;
import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.registeruser.UpdateCompanyInfo4WxAgent;
import com.altarex.shop.client.agent.wechat.GetCompanyFixationServerInfosAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.AreaLocationChangedListener;
import com.altarex.shop.client.listener.wechat.ShopInfoChangedListener;
import com.altarex.shop.client.ui.register.ScaleImagePane;
import com.altarex.shop.client.util.EmployeeCacheTool;
import com.altarex.shop.client.util.HtmlUtil;
import com.altarex.shop.client.util.ImageUtil;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.LoginCatchDataUtil;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NLabelMessageTool;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NTitledPanelUI;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.RoundSidePanelUI;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JFileChooser;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Form for the shop details with an HTML preview beside it. It keeps two copies of the company
 * info: the baseline that is saved and compared, and the preview copy that follows every edit.
 * Listeners added through addShopInfoChangedListener are told about each loaded or saved state.
 */
public class ShopInfoPanel extends javax.swing.JPanel {

    /**
     * Static, so all panels share the same icon objects.
     */
    private static NFontIcon viewIcon = new NFontIcon("FONTAWESOME", '\uf002');
    /**
     * Shared the same way as viewIcon; initUI puts it on both update links, and viewIcon goes on
     * both view links.
     */
    private static NFontIcon editIcon = new NFontIcon("FOUNDATION_ICONS", '\uf194');
    /**
     * A corner radius of 6 scaled by the look-and-feel factor and rounded up. A factor of 1.25
     * gives 7.5, so 8.
     */
    private final int roundRect = (int) Math.ceil(6 * NazcaLAFTool.getScaleFact());
    /**
     * Border colour for the two rounded image panels, given to RoundSidePanelUI in initUI together
     * with roundRect and a white fill.
     */
    private Color lineBorderC = Color.decode("#CECECE");
    /**
     * Set only when a picked file reads as an image. It feeds the 5 MB check in
     * checkInfo4WxValidate, and while non-null it makes isUpdateWithoutSave report a change. A
     * successful save or updateShopInfo clears it.
     */
    private File logoImg4WxFile = null;//LOGO图片本地地址
    /**
     * Same lifecycle as logoImg4WxFile: set by updateShopImgLinkLbActionPerformed, size-checked on
     * save, cleared after a successful save or a reload.
     */
    private File shopImg4WxFile = null;//店铺图片本地地址
    /**
     * Thumbnails read when a file is picked. These, not the original files, are passed to the save
     * agent.
     */
    private BufferedImage logoImg4Wx = null;
    /**
     * Also the first choice of the view link. Only updateShopInfo sets these back to null; a
     * successful save leaves them as they are.
     */
    private BufferedImage shopImg4Wx = null;
    /**
     * Created in initAgentLis and paired with updateCompanyInfo4WxAgentLis; saveShopInfo sets its
     * arguments and starts it.
     */
    private UpdateCompanyInfo4WxAgent updateCompanyInfo4WxAgent = null;
    /**
     * Captured at construction; updateShopInfo reads it again from ClientContext.
     */
    private CompanyInfoWrap companyInfoWrap = ClientContext.getCompanyInfoWrap();
    /**
     * Baseline for saving and change detection. It is replaced by a clone of the save result in
     * onSucceeded and by a fresh clone in updateShopInfo. saveShopInfo writes into a clone of it,
     * never into it directly.
     */
    private CompanyInfo companyInfo = null;
    /**
     * Target of every preview render in this class. It is null until initUI runs, so no listener
     * that renders may fire before then.
     */
    private PhoneViewPanel webViewPanel = null;
    /**
     * Besides the typed values it holds derived ones: the detail address (area full address plus
     * street) and image paths rewritten with forward slashes.
     */
    private CompanyInfo viewCompanyInfo;
    /**
     * Image URLs used by the preview. Null means not resolved yet, which lets the fill-in code in
     * the listeners run once.
     */
    private String shopImgUrl = null;
    /**
     * Same rule as shopImgUrl, for the logo: once non-null, the document listeners and the
     * location listener stop filling it.
     */
    private String logo4WxUrl = null;
    /**
     * Created in the constructor right after initComponents. addShopInfoChangedListener adds to it
     * and fireOnShopInfoChanged walks it.
     */
    private List<ShopInfoChangedListener> shopInfoChangedListenrs;
    /**
     * Passed unchanged to every HtmlUtil.convertShopInfoHtml call. It is built once in the
     * constructor and not rebuilt by updateShopInfo.
     */
    private List<Employee> empList = null;
    /**
     * Also passed to every preview render. It is an empty list between construction and the server
     * query's success, and null when no server numbers are stored.
     */
    private List<ServerInfo> serverInfos = null;
    /**
     * Started from initAgentLis only, so updateShopInfo does not query servers again.
     */
    private GetCompanyFixationServerInfosAgent getCompanyFixationServersAgent = null;

    /**
     * The field initializers run before this body, so companyInfoWrap is already read from
     * ClientContext here. If the wrap holds no company info, info.clone() throws
     * NullPointerException.
     */
    public ShopInfoPanel() {
        // Must come first: every component field used below, including the text fields whose
        // documents get listeners, is created there.
        initComponents();
        shopInfoChangedListenrs = new ArrayList<>();
        // Both clones below are taken from this one object, so the baseline and the preview start
        // with identical values.
        CompanyInfo info = companyInfoWrap.getCompanyInfo();
        // Two separate clones are kept. companyInfo is the baseline that is saved and that
        // isUpdateWithoutSave compares against. viewCompanyInfo changes on every keystroke for the
        // preview. If both shared one object, every typed change would look already saved.
        this.companyInfo = info.clone();
        this.viewCompanyInfo = info.clone();
        // The fixed employee ids are a ';'-separated list of job numbers, so "A01;A02" gives two
        // cache lookups. Ids not found in the employee cache are dropped without notice. empList
        // stays null when the field is empty.
        if (!StringUtil.isEmpty(viewCompanyInfo.getFixationEmployeeIds())) {
            empList = new ArrayList<>();
            String[] empStrs = viewCompanyInfo.getFixationEmployeeIds().split(";");
            for (String empStr : empStrs) {
                // String.split drops trailing empty parts, so "A01;A02;" still gives two lookups,
                // but "A01;;A02" also looks up an empty job number.
                Employee emp = EmployeeCacheTool.getCache().getEmployeeByJobNumber(empStr);
                if (emp != null) {
                    empList.add(emp);
                }
            }
        }
        // The list is replaced by the query result in getCompanyFixationServersListener. It stays
        // null when no server numbers are stored.
        if (!StringUtil.isEmpty(viewCompanyInfo.getFixationServerInfoNums())) {
            serverInfos = new ArrayList<>();
        }
        // Order matters here. initUI creates webViewPanel, which every listener in initAgentLis
        // renders into. setCompanyInfo runs last so that its setText calls fire those listeners
        // and the preview picks up the loaded values.
        initUI();
        // Replaces the chooser built in initComponents with one that offers only the image filter.
        initFileChooser();
        initAgentLis();
        setCompanyInfo();
    }

    /**
     * Finishes the layout that initComponents starts. It creates webViewPanel, sets icons, hints
     * and styles, and moves leftPane into the scrollable panel.
     */
    private void initUI() {
        // Frames the preview side with a titled border whose title reads "预览", using 5-pixel top
        // and bottom insets and 10-pixel side insets.
        rightPane.setUI(new NTitledPanelUI("预览", null, new Insets(5, 10, 5, 10)));
        // Placeholder shown until setCompanyInfo sets the real images.
        shopImgPane.setImage(Jk2cloudResourceUtil.readImage("default-empty.png"));
        logoImgPanel4Wx.setImage(Jk2cloudResourceUtil.readImage("default-empty.png"));
        // viewIcon goes on both view links and editIcon on both update links.
        viewLogoImg4WxLinkLb.setIcon(viewIcon);
        updateLogoImg4WxLinkLb.setIcon(editIcon);
        viewShopImgLinkLb.setIcon(viewIcon);
        updateShopImgLinkLb.setIcon(editIcon);
        // Gives addressTxFd the sample street format as hint text.
        NTextHinter.attach("如：XX路XX单元XX号 ", addressTxFd);
        NComponentStyleTool.goodNewsStyle(saveBtn);

        webViewPanel = new PhoneViewPanel();

        // CENTER lets the preview fill rightPane below the refresh link that initComponents placed
        // at NORTH.
        rightPane.add(webViewPanel, BorderLayout.CENTER);

        // The spinner and message stay hidden until an agent starts.
        nProcessingPanel1.setVisible(false);
        // Later shown by validation errors and by each agent's callbacks, each of which sets the
        // text first.
        msgLb.setVisible(false);

        // Replaces the GroupLayout set in initComponents and stacks leftPane inside the scrollable
        // panel. Tracking the viewport width keeps the form from scrolling sideways, matching the
        // scroll pane's never-horizontal policy.
        nScrollablePanel1.setLayout(new BoxLayout2(nScrollablePanel1, 1));
        nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
        nScrollablePanel1.add(leftPane);
        // The preview's own refresh link stays hidden. Its handler jLinkLabel1ActionPerformed is
        // still attached, so making it visible again would bring that path back.
        jLinkLabel1.setVisible(false);

        // Both resolution hints under the image panels use the theme's tips colour.
        imgTipsLb.setForeground(Jk2cloudShopTheme.tipsMsgColor);
        logoTipsLb.setForeground(Jk2cloudShopTheme.tipsMsgColor);
        // The same radius, fill and border colour go on both image frames, so the shop and logo
        // frames match.
        shopPanel.setUI(new RoundSidePanelUI(roundRect, Color.WHITE, lineBorderC));
        logoPanel4Wx.setUI(new RoundSidePanelUI(roundRect, Color.WHITE, lineBorderC));
    }

    /**
     * Called once, from the constructor. A second call would add another set of document
     * listeners, and each edit would then render the preview twice.
     */
    private void initAgentLis() {
        updateCompanyInfo4WxAgent = new UpdateCompanyInfo4WxAgent();
        // Added before any save can start, so onStarted always records the save's sequence number.
        updateCompanyInfo4WxAgent.addListener(updateCompanyInfo4WxAgentLis);
        // The location listener is added before startQuery so that its onStarted records the
        // query's sequence number.
        areaPane1.addListener(getAllLocaltionAgentListener);
        areaPane1.startQuery();
        // Built even when no server numbers are stored; it then simply never starts.
        getCompanyFixationServersAgent = new GetCompanyFixationServerInfosAgent();
        getCompanyFixationServersAgent.addListener(getCompanyFixationServersListener);
        // The server query starts only when numbers are stored; otherwise no request is made and
        // serverInfos stays null.
        if (!StringUtil.isEmpty(viewCompanyInfo.getFixationServerInfoNums())) {
            getCompanyFixationServersAgent.setServerNums(viewCompanyInfo.getFixationServerInfoNums());
            getCompanyFixationServersAgent.start();
        }
        // Keeps the detail address in step with the area choice. The street part is whatever the
        // address listener last stored in viewCompanyInfo.
        areaPane1.addAreaLocationChangedListener(new AreaLocationChangedListener() {
            @Override
            public void onAreaLocationChanged(String fullAddress) {
                // The detail address is the area's full address followed by the street address
                // held in viewCompanyInfo. Null becomes "" so the text never reads "null". For
                // example, a full address "A省B市" and street "C路1号" give "A省B市C路1号".
                String address = StringUtil.isEmpty(viewCompanyInfo.getAddress()) ? "" : viewCompanyInfo.getAddress();
                viewCompanyInfo.setDetailAdress(fullAddress + address);
                // Every render in this class passes the same three inputs: the preview model plus
                // serverInfos and empList, either of which may be null as described at their
                // fields.
                String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
                webViewPanel.setContent(path);
            }
        });
        // The three DocumentListener methods do the same work, so inserts, removals and attribute
        // changes all refresh the preview. Besides the name, this listener also rebuilds the
        // detail address and, on its first event, resolves the stored image paths.
        shopName4WxTxFd.getDocument().addDocumentListener(new DocumentListener() {
            // Runs on each typed character, so the preview is rebuilt once per keystroke.
            @Override
            public void insertUpdate(DocumentEvent e) {
                // Trimmed so the preview never shows the field's leading or trailing spaces; the
                // field itself keeps them.
                String shopName = shopName4WxTxFd.getText().trim();
                viewCompanyInfo.setShopName(shopName);
                // The area pane may not have an area selected yet; whatever it returns at this
                // moment is combined with the street part.
                String fullAddress = areaPane1.getFullAddress();
                String address = StringUtil.isEmpty(viewCompanyInfo.getAddress()) ? "" : viewCompanyInfo.getAddress();
                viewCompanyInfo.setDetailAdress(fullAddress + address);
                // The URL is filled only while it is still null, so a file picked through the
                // update link is not replaced by the stored image. The regex "\\\\" matches a
                // single backslash, turning C:\img\a.png into C:/img/a.png for the HTML preview.
                if (shopImgUrl == null && !StringUtil.isEmpty(companyInfo.getShopImg())) {
                    shopImgUrl = LoginCatchDataUtil.getCompanyImagePath(companyInfo.getShopImg());
                    shopImgUrl = shopImgUrl.replaceAll("\\\\", "/");
                    viewCompanyInfo.setShopImg(shopImgUrl);
                }
                // The logo follows the same once-only fill as the shop image above.
                if (logo4WxUrl == null && !StringUtil.isEmpty(companyInfo.getLogoImg4Wx())) {
                    logo4WxUrl = LoginCatchDataUtil.getCompanyImagePath(companyInfo.getLogoImg4Wx());
                    logo4WxUrl = logo4WxUrl.replaceAll("\\\\", "/");
                    viewCompanyInfo.setLogoImg4Wx(logo4WxUrl);
                }
                String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
                webViewPanel.setContent(path);
            }

            // Same steps as insertUpdate. Deleting characters, including clearing the field, also
            // refreshes the name, the address and the preview.
            @Override
            public void removeUpdate(DocumentEvent e) {
                String shopName = shopName4WxTxFd.getText().trim();
                viewCompanyInfo.setShopName(shopName);
                String fullAddress = areaPane1.getFullAddress();
                String address = StringUtil.isEmpty(viewCompanyInfo.getAddress()) ? "" : viewCompanyInfo.getAddress();
                viewCompanyInfo.setDetailAdress(fullAddress + address);
                if (shopImgUrl == null && !StringUtil.isEmpty(companyInfo.getShopImg())) {
                    shopImgUrl = LoginCatchDataUtil.getCompanyImagePath(companyInfo.getShopImg());
                    shopImgUrl = shopImgUrl.replaceAll("\\\\", "/");
                    viewCompanyInfo.setShopImg(shopImgUrl);
                }
                if (logo4WxUrl == null && !StringUtil.isEmpty(companyInfo.getLogoImg4Wx())) {
                    logo4WxUrl = LoginCatchDataUtil.getCompanyImagePath(companyInfo.getLogoImg4Wx());
                    logo4WxUrl = logo4WxUrl.replaceAll("\\\\", "/");
                    viewCompanyInfo.setLogoImg4Wx(logo4WxUrl);
                }
                String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
                webViewPanel.setContent(path);
            }

            // Swing calls this for attribute changes rather than text changes. It repeats the same
            // refresh so no document event is left out.
            @Override
            public void changedUpdate(DocumentEvent e) {
                String shopName = shopName4WxTxFd.getText().trim();
                viewCompanyInfo.setShopName(shopName);
                String fullAddress = areaPane1.getFullAddress();
                String address = StringUtil.isEmpty(viewCompanyInfo.getAddress()) ? "" : viewCompanyInfo.getAddress();
                viewCompanyInfo.setDetailAdress(fullAddress + address);
                if (shopImgUrl == null && !StringUtil.isEmpty(companyInfo.getShopImg())) {
                    shopImgUrl = LoginCatchDataUtil.getCompanyImagePath(companyInfo.getShopImg());
                    shopImgUrl = shopImgUrl.replaceAll("\\\\", "/");
                    viewCompanyInfo.setShopImg(shopImgUrl);
                }
                if (logo4WxUrl == null && !StringUtil.isEmpty(companyInfo.getLogoImg4Wx())) {
                    logo4WxUrl = LoginCatchDataUtil.getCompanyImagePath(companyInfo.getLogoImg4Wx());
                    logo4WxUrl = logo4WxUrl.replaceAll("\\\\", "/");
                    viewCompanyInfo.setLogoImg4Wx(logo4WxUrl);
                }
                String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
                webViewPanel.setContent(path);
            }
        });
        // Unlike the shop name and area listeners, this one takes the street part from the text
        // field rather than from viewCompanyInfo.
        addressTxFd.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                // Reads the area pane at each keystroke, so a later area change is picked up by
                // the next edit too.
                String fullAddress = areaPane1.getFullAddress();
                String address = addressTxFd.getText().trim();
                // Stores the street part alone so that the area and shop-name listeners can
                // rebuild the detail address from it later.
                viewCompanyInfo.setAddress(address);
                // An empty street leaves the detail address equal to the area's full address.
                viewCompanyInfo.setDetailAdress(fullAddress + address);
                String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
                webViewPanel.setContent(path);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                // Same steps as insertUpdate, so clearing the field drops the street from the
                // detail address.
                String fullAddress = areaPane1.getFullAddress();
                String address = addressTxFd.getText().trim();
                viewCompanyInfo.setAddress(address);
                viewCompanyInfo.setDetailAdress(fullAddress + address);
                String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
                webViewPanel.setContent(path);
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                // Attribute changes repeat the same refresh.
                String fullAddress = areaPane1.getFullAddress();
                String address = addressTxFd.getText().trim();
                viewCompanyInfo.setAddress(address);
                viewCompanyInfo.setDetailAdress(fullAddress + address);
                String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
                webViewPanel.setContent(path);
            }
        });
        // Each field listener below copies the trimmed text into viewCompanyInfo and renders the
        // whole preview page again.
        oppingTime4WxTxFd.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                // Opening time is copied as typed. Its 64-character limit is checked only on save.
                viewCompanyInfo.setOpeningTime(oppingTime4WxTxFd.getText().trim());
                String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
                webViewPanel.setContent(path);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                // Same as insertUpdate, so removed text vanishes from the preview at once.
                viewCompanyInfo.setOpeningTime(oppingTime4WxTxFd.getText().trim());
                String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
                webViewPanel.setContent(path);
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                // Attribute changes repeat the same refresh.
                viewCompanyInfo.setOpeningTime(oppingTime4WxTxFd.getText().trim());
                String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
                webViewPanel.setContent(path);
            }
        });
        telephone4WxTxFd.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                // The phone reaches the preview as typed; the 32-character limit applies only on
                // save.
                viewCompanyInfo.setTelephone(telephone4WxTxFd.getText().trim());
                String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
                webViewPanel.setContent(path);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                // Same steps as insertUpdate for the phone field.
                viewCompanyInfo.setTelephone(telephone4WxTxFd.getText().trim());
                String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
                webViewPanel.setContent(path);
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                // Attribute changes repeat the same refresh.
                viewCompanyInfo.setTelephone(telephone4WxTxFd.getText().trim());
                String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
                webViewPanel.setContent(path);
            }
        });
        contactsMobile4WxTxFd.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                // The preview shows any mobile text. The 11-digit pattern is checked only in
                // checkInfo4WxValidate.
                viewCompanyInfo.setContactsMobile4Wx(contactsMobile4WxTxFd.getText().trim());
                String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
                webViewPanel.setContent(path);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                // Same steps as insertUpdate for the mobile field.
                viewCompanyInfo.setContactsMobile4Wx(contactsMobile4WxTxFd.getText().trim());
                String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
                webViewPanel.setContent(path);
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                // Attribute changes repeat the same refresh.
                viewCompanyInfo.setContactsMobile4Wx(contactsMobile4WxTxFd.getText().trim());
                String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
                webViewPanel.setContent(path);
            }
        });
        qq4WxTxFd.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                // The qq text goes to the preview unchecked; its 64-character limit applies only
                // on save.
                viewCompanyInfo.setQq(qq4WxTxFd.getText().trim());
                String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
                webViewPanel.setContent(path);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                // Same steps as insertUpdate for the qq field.
                viewCompanyInfo.setQq(qq4WxTxFd.getText().trim());
                String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
                webViewPanel.setContent(path);
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                // Attribute changes repeat the same refresh.
                viewCompanyInfo.setQq(qq4WxTxFd.getText().trim());
                String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
                webViewPanel.setContent(path);
            }
        });
        jTextArea1.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                // The introduction goes to the preview at any length; the 512-character limit is
                // enforced only on save.
                viewCompanyInfo.setIntroduction(jTextArea1.getText().trim());
                String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
                webViewPanel.setContent(path);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                // Same steps as insertUpdate for the introduction.
                viewCompanyInfo.setIntroduction(jTextArea1.getText().trim());
                String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
                webViewPanel.setContent(path);
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                // Attribute changes repeat the same refresh.
                viewCompanyInfo.setIntroduction(jTextArea1.getText().trim());
                String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
                webViewPanel.setContent(path);
            }
        });
    }

    /**
     * Copies the baseline into the form. Each setText fires the matching document listener, so the
     * preview is rebuilt several times before the final render below. When no image is cached, its
     * view link is disabled and the placeholder from initUI stays.
     */
    private void setCompanyInfo() {
        // When companyInfo is null, nothing is filled and no preview is rendered.
        if (companyInfo != null) {
            // A null stored value leaves the field empty, since JTextComponent.setText treats null
            // as empty text.
            shopName4WxTxFd.setText(companyInfo.getShopName());//店铺名称
            telephone4WxTxFd.setText(companyInfo.getTelephone());//店铺电话
            oppingTime4WxTxFd.setText(companyInfo.getOpeningTime());//营业时间
            contactsMobile4WxTxFd.setText(companyInfo.getContactsMobile4Wx());//手机号
            qq4WxTxFd.setText(companyInfo.getQq());//qq
            jTextArea1.setText(companyInfo.getIntroduction());//店铺介绍
            // Set last among the text fields. Its listener copies the street into viewCompanyInfo,
            // and the render below relies on that.
            addressTxFd.setText(companyInfo.getAddress());//街道地址
            // The images shown come from the wrap, not from companyInfo. companyInfo only holds
            // the value that gets passed to LoginCatchDataUtil.getCompanyImagePath.
            BufferedImage shopImg4Xx = companyInfoWrap.getShopBufImg4Wx();
            if (shopImg4Xx != null) {
                shopImgPane.setImage(shopImg4Xx);//店铺图片
            } else {
                viewShopImgLinkLb.setEnabled(false);
            }
            BufferedImage logoImg4Xx = companyInfoWrap.getLogoBufImg4Wx();
            if (logoImg4Xx != null) {
                logoImgPanel4Wx.setImage(logoImg4Xx);//LOGO图片
            } else {
                viewLogoImg4WxLinkLb.setEnabled(false);
            }
            // The area may not be selected yet at this point. It is selected again once the
            // location query succeeds, and the preview is rebuilt there.
            String fullAddress = areaPane1.getFullAddress();
            // This reads the street back from viewCompanyInfo, where addressTxFd's listener has
            // just stored it.
            String address = StringUtil.isEmpty(viewCompanyInfo.getAddress()) ? "" : viewCompanyInfo.getAddress();
            viewCompanyInfo.setDetailAdress(fullAddress + address);
            String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
            webViewPanel.setContent(path);
        }

    }

    /**
     * Discards the chooser from initComponents. Both update links use this one instance, so they
     * share its last directory.
     */
    private void initFileChooser() {
        jFileChooser1 = new JFileChooser();
        // With the accept-all filter turned off, the image filter is the only choice in the
        // dialog.
        jFileChooser1.setAcceptAllFileFilterUsed(false);
        // Clears any filters left on the new chooser before the single image filter is added.
        jFileChooser1.resetChoosableFileFilters();
        // The description becomes "JPEG and GIF Image Files (.jpg, .png, .gif)".
        FileFilter bothFilter = createFileFilter("JPEG and GIF Image Files", true, "jpg", "png", "gif");
        // As the only filter it is also the active one when the dialog opens.
        jFileChooser1.addChoosableFileFilter(bothFilter);
    }

    /**
     * When the flag is false, the description is used as given. FileNameExtensionFilter compares
     * extensions without regard to case, so ".PNG" also passes.
     */
    private FileFilter createFileFilter(String description, boolean showExtensionInDescription, String... extensions) {
        if (showExtensionInDescription) {
            description = createFileNameFilterDescriptionFromExtensions(description, extensions);
        }
        // The extensions are passed without dots, as FileNameExtensionFilter expects.
        return new FileNameExtensionFilter(description, extensions);
    }

    /**
     * Appends the extensions in brackets after the description. A null description gives only the
     * bracket part, e.g. "(.jpg, .png)". The array must hold at least one extension, since
     * extensions[0] is read without a check.
     */
    private String createFileNameFilterDescriptionFromExtensions(String description, String[] extensions) {
        // For "Images" with {"jpg"} this step gives "Images (", then ".jpg" is added and ")"
        // closes it, giving "Images (.jpg)".
        String fullDescription = (description == null) ? "(" : description + " (";
        // build the description from the extension list
        fullDescription = fullDescription + "." + extensions[0];
        // Each further extension is preceded by ", .", so {"jpg","png","gif"} gives ".jpg, .png,
        // .gif".
        for (int i = 1; i < extensions.length; i++) {
            fullDescription = fullDescription + ", .";
            fullDescription = fullDescription + extensions[i];
        }
        fullDescription = fullDescription + ")";
        return fullDescription;
    }



    /**
     * Creates every component and the GroupLayouts for the form. centerPane holds the labels,
     * inputs and image frames, and sits in leftPane. leftPane is not added to any container here;
     * initUI later places it in nScrollablePanel1.
     */
    private void initComponents() {

        // Replaced by initFileChooser before any dialog opens.
        jFileChooser1 = new javax.swing.JFileChooser();
        leftPane = new javax.swing.JPanel();
        centerPane = new javax.swing.JPanel();
        jLabel28 = new javax.swing.JLabel();
        shopName4WxTxFd = new javax.swing.JTextField();
        jLabel29 = new javax.swing.JLabel();
        addressTxFd = new javax.swing.JTextField();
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
        jLabel4 = new javax.swing.JLabel();
        areaPane1 = new com.altarex.shop.client.ui.register.AreaLocationPane();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        imgTipsLb = new javax.swing.JLabel();
        logoTipsLb = new javax.swing.JLabel();
        jSplitPane1 = new javax.swing.JSplitPane();
        rightPane = new javax.swing.JPanel();
        jLinkLabel1 = new com.mitavio.ui.JLinkLabel();
        jPanel1 = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        refreshBtn = new javax.swing.JButton();
        saveBtn = new javax.swing.JButton();
        nProcessingPanel1 = new com.mitavio.ui.NProcessingPanel();
        jLabel3 = new javax.swing.JLabel();
        msgLb = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        nScrollablePanel1 = new com.mitavio.ui.NScrollablePanel();

        // BorderLayout lets centerPane take all of leftPane.
        leftPane.setLayout(new java.awt.BorderLayout());

        // Field labels. In order they read shop name, street address, opening hours, shop phone,
        // mobile and QQ, then shop picture.
        jLabel28.setText("店铺名称：");

        jLabel29.setText("街道地址：");

        jLabel30.setText("营业时间：");

        jLabel31.setText("店铺电话：");

        jLabel32.setText("手机号：");

        jLabel33.setText("QQ：");

        jLabel34.setText("店铺图片：");

        // Not opaque; initUI later gives it a RoundSidePanelUI with roundRect corners.
        shopPanel.setOpaque(false);

        javax.swing.GroupLayout shopPanelLayout = new javax.swing.GroupLayout(shopPanel);
        shopPanel.setLayout(shopPanelLayout);
        // shopImgPane fills shopPanel in both directions. The vertical group below gives it a
        // preferred height of 290.
        shopPanelLayout.setHorizontalGroup(
                shopPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(shopImgPane, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // A preferred height of 290 with no upper bound lets the shop image grow with the row.
        shopPanelLayout.setVerticalGroup(
                shopPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(shopImgPane, javax.swing.GroupLayout.DEFAULT_SIZE, 290, Short.MAX_VALUE)
        );

        // Handled by updateShopImgLinkLbActionPerformed, which opens the image chooser.
        updateShopImgLinkLb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                updateShopImgLinkLbActionPerformed(evt);
            }
        });

        // Handled by viewShopImgLinkLbActionPerformed, which opens an 800 by 500 viewer.
        viewShopImgLinkLb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewShopImgLinkLbActionPerformed(evt);
            }
        });

        // Same treatment as shopPanel; its rounded UI comes from initUI.
        logoPanel4Wx.setOpaque(false);

        javax.swing.GroupLayout logoPanel4WxLayout = new javax.swing.GroupLayout(logoPanel4Wx);
        logoPanel4Wx.setLayout(logoPanel4WxLayout);
        // The logo panel has a preferred width of 290. The zero gap beside it only lets the group
        // stretch.
        logoPanel4WxLayout.setHorizontalGroup(
                logoPanel4WxLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addGroup(logoPanel4WxLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(logoImgPanel4Wx, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 290, Short.MAX_VALUE))
        );
        // A preferred height of 171, stretchable, for the logo panel.
        logoPanel4WxLayout.setVerticalGroup(
                logoPanel4WxLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addGroup(logoPanel4WxLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(logoImgPanel4Wx, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 171, Short.MAX_VALUE))
        );

        // Handled by updateLogoImg4WxLinkLbActionPerformed.
        updateLogoImg4WxLinkLb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                updateLogoImg4WxLinkLbActionPerformed(evt);
            }
        });

        // Handled by viewLogoImg4WxLinkLbActionPerformed.
        viewLogoImg4WxLinkLb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewLogoImg4WxLinkLbActionPerformed(evt);
            }
        });

        jLabel35.setText("店铺LOGO：");

        // With line wrap on below, long introduction lines wrap instead of needing a horizontal
        // bar.
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        // 20 columns by 5 rows set the introduction area's preferred size; its scroll pane adds
        // vertical scrolling.
        jTextArea1.setColumns(20);
        jTextArea1.setLineWrap(true);
        jTextArea1.setRows(5);
        jScrollPane1.setViewportView(jTextArea1);

        jLabel36.setText("店铺介绍：");

        // Right-aligned so the area label lines up with the other right-aligned labels.
        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("所在地：");

        // The red asterisks mark the two fields that checkInfo4WxValidate requires: the shop name
        // and the area.
        jLabel1.setForeground(new java.awt.Color(250, 0, 0));
        jLabel1.setText("*");

        jLabel2.setForeground(new java.awt.Color(250, 0, 0));
        jLabel2.setText("*");

        // The tips suggest 1280*700 for the shop image and 128*128 for the logo. Nothing checks
        // the resolution; only the 5 MB file size is checked.
        imgTipsLb.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        imgTipsLb.setText("<html>建议上传分辨率为1280*700的图片</html>");

        logoTipsLb.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        logoTipsLb.setText("<html>建议上传分辨率为128*128的图片</html>");

        // Two columns: right-aligned labels on the left, inputs on the right. Opening time and
        // phone share a row, as do mobile and qq. The shop and logo frames sit side by side, each
        // with its links beside it.
        javax.swing.GroupLayout centerPaneLayout = new javax.swing.GroupLayout(centerPane);
        centerPane.setLayout(centerPaneLayout);
        centerPaneLayout.setHorizontalGroup(
                centerPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(centerPaneLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(centerPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                        .addGroup(centerPaneLayout.createSequentialGroup()
                                                .addComponent(jLabel1)
                                                .addGap(1, 1, 1)
                                                .addGroup(centerPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addComponent(jLabel28, javax.swing.GroupLayout.Alignment.TRAILING)
                                                        .addComponent(jLabel29, javax.swing.GroupLayout.Alignment.TRAILING)
                                                        .addComponent(jLabel30, javax.swing.GroupLayout.Alignment.TRAILING)
                                                        .addComponent(jLabel32, javax.swing.GroupLayout.Alignment.TRAILING)
                                                        .addComponent(jLabel36, javax.swing.GroupLayout.Alignment.TRAILING)
                                                        .addComponent(jLabel34, javax.swing.GroupLayout.Alignment.TRAILING)))
                                        .addGroup(centerPaneLayout.createSequentialGroup()
                                                .addComponent(jLabel2)
                                                .addGap(1, 1, 1)
                                                .addComponent(jLabel4)))
                                .addGroup(centerPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(areaPane1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(shopName4WxTxFd, javax.swing.GroupLayout.Alignment.TRAILING)
                                        .addComponent(addressTxFd)
                                        .addComponent(jScrollPane1)
                                        .addGroup(centerPaneLayout.createSequentialGroup()
                                                .addGroup(centerPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addGroup(centerPaneLayout.createSequentialGroup()
                                                                .addGroup(centerPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                                        .addComponent(oppingTime4WxTxFd)
                                                                        .addComponent(contactsMobile4WxTxFd))
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                                                .addGroup(centerPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                                        .addComponent(jLabel31, javax.swing.GroupLayout.Alignment.TRAILING)
                                                                        .addComponent(jLabel33, javax.swing.GroupLayout.Alignment.TRAILING)))
                                                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, centerPaneLayout.createSequentialGroup()
                                                                .addGroup(centerPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                                        .addComponent(imgTipsLb, javax.swing.GroupLayout.DEFAULT_SIZE, 365, Short.MAX_VALUE)
                                                                        .addGroup(centerPaneLayout.createSequentialGroup()
                                                                                .addComponent(shopPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                                .addGap(1, 1, 1)))
                                                                .addGap(4, 4, 4)
                                                                .addGroup(centerPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                                                        .addComponent(updateShopImgLinkLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                        .addComponent(viewShopImgLinkLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                                                .addComponent(jLabel35)))
                                                .addGroup(centerPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addComponent(telephone4WxTxFd, javax.swing.GroupLayout.DEFAULT_SIZE, 383, Short.MAX_VALUE)
                                                        .addComponent(qq4WxTxFd)
                                                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, centerPaneLayout.createSequentialGroup()
                                                                .addGroup(centerPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                                        .addComponent(logoPanel4Wx, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                        .addComponent(logoTipsLb, javax.swing.GroupLayout.DEFAULT_SIZE, 379, Short.MAX_VALUE))
                                                                .addGap(4, 4, 4)
                                                                .addGroup(centerPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                                                        .addComponent(updateLogoImg4WxLinkLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                        .addComponent(viewLogoImg4WxLinkLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))))))
                                .addContainerGap())
        );
        // Rows from top to bottom: name, area, street, opening time with phone, mobile with qq,
        // introduction, images, then the resolution tips, followed by an 80-pixel gap at the
        // bottom.
        centerPaneLayout.setVerticalGroup(
                centerPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, centerPaneLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(centerPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                                        .addComponent(jLabel1)
                                        .addComponent(jLabel28)
                                        .addComponent(shopName4WxTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(centerPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                                        .addComponent(jLabel2)
                                        .addComponent(jLabel4)
                                        .addComponent(areaPane1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(centerPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel29)
                                        .addComponent(addressTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(centerPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addGroup(centerPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                .addComponent(jLabel30)
                                                .addComponent(oppingTime4WxTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                        .addGroup(centerPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                                                .addComponent(jLabel31)
                                                .addComponent(telephone4WxTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(centerPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                                        .addComponent(jLabel32)
                                        .addComponent(contactsMobile4WxTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel33)
                                        .addComponent(qq4WxTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(centerPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabel36)
                                        .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(centerPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabel35)
                                        .addComponent(jLabel34)
                                        .addComponent(shopPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(centerPaneLayout.createSequentialGroup()
                                                .addComponent(updateShopImgLinkLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addGap(4, 4, 4)
                                                .addComponent(viewShopImgLinkLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                        .addComponent(logoPanel4Wx, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(centerPaneLayout.createSequentialGroup()
                                                .addComponent(updateLogoImg4WxLinkLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addGap(4, 4, 4)
                                                .addComponent(viewLogoImg4WxLinkLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(centerPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(imgTipsLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(logoTipsLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addGap(80, 80, 80))
        );

        // centerPane fills leftPane.
        leftPane.add(centerPane, java.awt.BorderLayout.CENTER);

        // The split pane below becomes the panel's only child, at CENTER.
        setLayout(new java.awt.BorderLayout());

        // The left form side gets 75% of any extra width and the preview gets 25%.
        jSplitPane1.setResizeWeight(0.75);

        // A minimum width of 450 stops the split from squeezing the preview below that size.
        rightPane.setMinimumSize(new java.awt.Dimension(450, 90));
        rightPane.setPreferredSize(new java.awt.Dimension(91, 90));
        // Refresh link at NORTH here, preview at CENTER from initUI.
        rightPane.setLayout(new java.awt.BorderLayout());

        // The link reads "刷新" (refresh). It is hidden in initUI.
        jLinkLabel1.setText("刷新");
        jLinkLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLinkLabel1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jLinkLabel1ActionPerformed(evt);
            }
        });
        rightPane.add(jLinkLabel1, java.awt.BorderLayout.NORTH);

        // The preview goes on the right; the toolbar and scrolling form are set as the left
        // component below.
        jSplitPane1.setRightComponent(rightPane);

        jPanel1.setLayout(new java.awt.BorderLayout());

        // Fixed in place; rollover highlights buttons under the mouse.
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        // The icon is loaded from the classpath. If the resource is missing, getResource returns
        // null and the ImageIcon constructor throws.
        refreshBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refreshBtn.setText("刷新");
        // Not focusable, so clicking does not take focus from the field being edited.
        refreshBtn.setFocusable(false);
        refreshBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        refreshBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refreshBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(refreshBtn);

        // Save reads the live field values, so it works whichever field has focus.
        saveBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/save-16.png"))); // NOI18N
        saveBtn.setText("保存");
        saveBtn.setFocusable(false);
        saveBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        saveBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(saveBtn);

        // Keeps the spinner at icon size inside the toolbar.
        nProcessingPanel1.setMaximumSize(new java.awt.Dimension(16, 16));

        javax.swing.GroupLayout nProcessingPanel1Layout = new javax.swing.GroupLayout(nProcessingPanel1);
        nProcessingPanel1.setLayout(nProcessingPanel1Layout);
        nProcessingPanel1Layout.setHorizontalGroup(
                nProcessingPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 0, Short.MAX_VALUE)
        );
        nProcessingPanel1Layout.setVerticalGroup(
                nProcessingPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 16, Short.MAX_VALUE)
        );

        jToolBar1.add(nProcessingPanel1);

        // A single space acts as a spacer between the spinner and the message.
        jLabel3.setText(" ");
        jToolBar1.add(jLabel3);

        // Placeholder text; NLabelMessageTool sets the real message before the label is shown.
        msgLb.setText("jLabel3");
        jToolBar1.add(msgLb);

        // The toolbar sits above the scrolling form inside jPanel1.
        jPanel1.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        // No border, so the form blends into the split's left side.
        jScrollPane2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane2.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // The 10x10 sizes keep the scroll pane from driving the split's size, so the split and its
        // resize weight decide the width.
        jScrollPane2.setMinimumSize(new java.awt.Dimension(10, 10));
        jScrollPane2.setOpaque(false);
        jScrollPane2.setPreferredSize(new java.awt.Dimension(10, 10));

        nScrollablePanel1.setOpaque(false);

        javax.swing.GroupLayout nScrollablePanel1Layout = new javax.swing.GroupLayout(nScrollablePanel1);
        nScrollablePanel1.setLayout(nScrollablePanel1Layout);
        nScrollablePanel1Layout.setHorizontalGroup(
                nScrollablePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 100, Short.MAX_VALUE)
        );
        nScrollablePanel1Layout.setVerticalGroup(
                nScrollablePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 100, Short.MAX_VALUE)
        );

        // nScrollablePanel1 gets its real layout and content in initUI.
        jScrollPane2.setViewportView(nScrollablePanel1);

        jPanel1.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        // Left side: toolbar on top, scrolling form below.
        jSplitPane1.setLeftComponent(jPanel1);

        add(jSplitPane1, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * On approval, the picked file is stored for the 5 MB check and the unsaved-change test, and
     * the preview shows its local path. Its thumbnail, read first, is what gets uploaded on save;
     * a file that cannot be read as an image changes nothing.
     */
    private void updateShopImgLinkLbActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_updateShopImgLinkLbActionPerformed
        // Blocks until the dialog closes; cancelling does nothing.
        int returnVal = jFileChooser1.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            try {
                File imageFile = jFileChooser1.getSelectedFile();
                BufferedImage thumbnail = ImageUtil.readThumbnailImage(imageFile);
                if (thumbnail != null) {
                    shopImg4WxFile = imageFile;
                    // Backslashes become slashes, e.g. C:\pic\s.jpg becomes C:/pic/s.jpg. A
                    // non-null shopImgUrl also stops the document listeners from swapping in the
                    // stored image.
                    shopImgUrl = imageFile.getPath().replaceAll("\\\\", "/");
                    viewCompanyInfo.setShopImg(shopImgUrl);
                    String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
                    webViewPanel.setContent(path);
                    shopImg4Wx = thumbnail;   //读出缩略图
                    shopImgPane.setImage(shopImg4Wx);
                    // Enabled here because setCompanyInfo disables it when no cached image exists.
                    viewShopImgLinkLb.setEnabled(true);
                    repaint();
                }
            } catch (Exception ex) {
                // Failures reach standard error only; the form shows no message and keeps its
                // previous image.
                ex.printStackTrace();
            }
        }
    }// GEN-LAST:event_updateShopImgLinkLbActionPerformed

    /**
     * Prefers the image picked in this panel. Otherwise it falls back to the cached image from the
     * wrap, and shows nothing when neither exists. The dialog is 800 by 500.
     */
    private void viewShopImgLinkLbActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_viewShopImgLinkLbActionPerformed
        // The picked thumbnail wins over the cached image, even before it is saved.
        if (shopImg4Wx != null) {
            ScaleImagePane scaleImagePane = new ScaleImagePane();
            scaleImagePane.showMeOFCustomSize(getRootPane(), "店铺图片预览", shopImg4Wx, 800, 500);
        } else if (companyInfo.getShopImg() != null) {
            ScaleImagePane scaleImagePane = new ScaleImagePane();
            BufferedImage img = companyInfoWrap.getShopBufImg4Wx();
            if (img != null) {
                scaleImagePane.showMeOFCustomSize(getRootPane(), "店铺图片预览", img, 800, 500);
            }
        }
    }// GEN-LAST:event_viewShopImgLinkLbActionPerformed

    /**
     * Same steps as for the shop image, except the preview is updated before the file is recorded.
     */
    private void updateLogoImg4WxLinkLbActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_updateLogoImg4WxLinkLbActionPerformed
        int returnVal = jFileChooser1.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            try {
                File imageFile = jFileChooser1.getSelectedFile();
                BufferedImage thumbnail = ImageUtil.readThumbnailImage(imageFile);
                if (thumbnail != null) {
                    // Same slash rewrite as for the shop image. Setting logo4WxUrl keeps the
                    // listeners from replacing the picked path.
                    logo4WxUrl = imageFile.getPath().replaceAll("\\\\", "/");
                    viewCompanyInfo.setLogoImg4Wx(logo4WxUrl);
                    String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
                    webViewPanel.setContent(path);
                    logoImg4WxFile = imageFile;
                    logoImg4Wx = thumbnail;
                    logoImgPanel4Wx.setImage(logoImg4Wx);
                    viewLogoImg4WxLinkLb.setEnabled(true);
                    repaint();
                }
            } catch (Exception ex) {
                // Failures reach standard error only; the logo frame is unchanged.
                ex.printStackTrace();
            }
        }
    }// GEN-LAST:event_updateLogoImg4WxLinkLbActionPerformed

    /**
     * Same fallback order as the shop image: picked thumbnail first, then the wrap's cached logo;
     * nothing opens if neither exists.
     */
    private void viewLogoImg4WxLinkLbActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_viewLogoImg4WxLinkLbActionPerformed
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
    }// GEN-LAST:event_viewLogoImg4WxLinkLbActionPerformed

    /**
     * Same path as answering save in the refresh dialog.
     */
    private void saveBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_saveBtnActionPerformed
        saveShopInfo();
    }// GEN-LAST:event_saveBtnActionPerformed

    /**
     * Rebuilds the preview from the context's company info, dropping edits that exist only in the
     * preview. The image URLs still come from the baseline companyInfo.
     */
    private void jLinkLabel1ActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jLinkLabel1ActionPerformed
        // A fresh clone from the context, so edits that exist only in the preview are dropped
        // while the form fields keep their text.
        viewCompanyInfo = ClientContext.getCompanyInfoWrap().getCompanyInfo().clone();
        String fullAddress = areaPane1.getFullAddress();
        String address = StringUtil.isEmpty(viewCompanyInfo.getAddress()) ? "" : viewCompanyInfo.getAddress();
        viewCompanyInfo.setDetailAdress(fullAddress + address);
        // replaceAll is called on the result directly, so this needs getCompanyImagePath to return
        // a non-null string for the stored name.
        shopImgUrl = LoginCatchDataUtil.getCompanyImagePath(companyInfo.getShopImg());
        shopImgUrl = shopImgUrl.replaceAll("\\\\", "/");
        viewCompanyInfo.setShopImg(shopImgUrl);
        logo4WxUrl = LoginCatchDataUtil.getCompanyImagePath(companyInfo.getLogoImg4Wx());
        logo4WxUrl = logo4WxUrl.replaceAll("\\\\", "/");
        viewCompanyInfo.setLogoImg4Wx(logo4WxUrl);
        String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
        // Only the preview changes; the fields, the baseline and the picked images stay as they
        // were.
        webViewPanel.setContent(path);
    }// GEN-LAST:event_jLinkLabel1ActionPerformed

    /**
     * With unsaved changes the user chooses. "Save" uploads the form as it stands. "Don't save"
     * reloads everything and drops the edits.
     */
    private void refreshBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_refreshBtnActionPerformed
        // Compares the form with the baseline before deciding whether to ask.
        if (isUpdateWithoutSave()) {
            boolean flag = UIUtilities.yesNoDlg(this, "询问", "您修改的微店信息未生效，确定保存？", "保存", "不保存", true);
            if (flag) {
                // If validation fails here, nothing reloads and the edits stay in the form with
                // the error shown.
                saveShopInfo();
            } else {
                updateShopInfo();
            }
        } else {
            // No unsaved changes, so the reload cannot lose anything.
            updateShopInfo();
        }
    }// GEN-LAST:event_refreshBtnActionPerformed

    /**
     * Validation runs first, and the save stops at the first invalid field. The form values are
     * written into a copy of the baseline companyInfo, which changes only when the save
     * succeeds. The images sent are the thumbnails read at pick time, and they are null when
     * nothing was picked in this panel.
     */
    public void saveShopInfo() {
        if (checkInfo4WxValidate()) {
            // Form fields are written into this clone, so values not on the form, such as image
            // names and the fixed ids, carry over from the baseline.
            CompanyInfo companyInfo = this.companyInfo.clone();
            companyInfo.setShopName(shopName4WxTxFd.getText().trim());
            // The area comes from the pane's current selection, which validation has just
            // accepted.
            companyInfo.setArea(areaPane1.getSelectLocation());
            companyInfo.setAddress(addressTxFd.getText().trim());
            companyInfo.setTelephone(telephone4WxTxFd.getText().trim());
            companyInfo.setOpeningTime(oppingTime4WxTxFd.getText().trim());
            companyInfo.setContactsMobile4Wx(contactsMobile4WxTxFd.getText().trim());
            companyInfo.setQq(qq4WxTxFd.getText().trim());
            companyInfo.setIntroduction(jTextArea1.getText().trim());
            // Only the thumbnails are sent, not the picked files. Either one is null when nothing
            // was picked since the last reload.
            updateCompanyInfo4WxAgent.setArguments(companyInfo, shopImg4Wx, logoImg4Wx);
            // Its onStarted callback locks the form until a result with the same sequence number
            // arrives.
            updateCompanyInfo4WxAgent.start();
        }
    }

    /**
     * Locks or unlocks the whole form, including save, so values cannot change while a save
     * request is running.
     */
    private void setWxBtnEnabled(boolean b) {
        // refreshBtn is not in this list, so it stays clickable during a save.
        shopName4WxTxFd.setEnabled(b);
        areaPane1.setPaneEnabled(b);
        addressTxFd.setEnabled(b);
        oppingTime4WxTxFd.setEnabled(b);
        telephone4WxTxFd.setEnabled(b);
        contactsMobile4WxTxFd.setEnabled(b);
        qq4WxTxFd.setEnabled(b);
        jTextArea1.setEnabled(b);
        // Unlocking also re-enables both view links, whether or not an image exists.
        viewShopImgLinkLb.setEnabled(b);
        updateShopImgLinkLb.setEnabled(b);
        viewLogoImg4WxLinkLb.setEnabled(b);
        updateLogoImg4WxLinkLb.setEnabled(b);
        saveBtn.setEnabled(b);
    }

    /**
     * Checks fields top to bottom and returns at the first failure, so only one error shows at a
     * time. Fields that pass before that point are reset to the normal style. Lengths count chars
     * after trimming, so one Chinese character counts as one.
     */
    private boolean checkInfo4WxValidate() {
        // A name of only spaces counts as empty because it is trimmed first.
        if (StringUtil.isEmpty(shopName4WxTxFd.getText().trim())) {
            NLabelMessageTool.errorMessage(msgLb, "店铺名称不能为空");
            msgLb.setVisible(true);
            NComponentStyleTool.errorStyle(shopName4WxTxFd);
            return false;
        }
        // The name must hold 1 to 16 characters after trimming.
        if (shopName4WxTxFd.getText().trim().length() > 16) {
            NLabelMessageTool.errorMessage(msgLb, "店铺名称长度不能超过16个字符");
            msgLb.setVisible(true);
            NComponentStyleTool.errorStyle(shopName4WxTxFd);
            return false;
        } else {
            // Passing both name checks clears any earlier error style on the name field.
            NComponentStyleTool.normalStyle(shopName4WxTxFd);
        }
        // The province is checked before the city, so a missing province is reported first.
        if (areaPane1.isProvinceNoValidate()) {
            NLabelMessageTool.errorMessage(msgLb, "请选择所在地");
            msgLb.setVisible(true);
            NComponentStyleTool.errorStyle(areaPane1);
            return false;
        }
        // Reached only when a province is selected; a missing city is reported next.
        if (areaPane1.isCityNoValidate()) {
            NLabelMessageTool.errorMessage(msgLb, "请选择所在市");
            msgLb.setVisible(true);
            NComponentStyleTool.errorStyle(areaPane1);
            return false;
        } else {
            // The area style resets only after both area checks pass.
            NComponentStyleTool.normalStyle(areaPane1);
        }
        // The street is optional. Only non-empty text is limited to 64 characters.
        if (!StringUtil.isEmpty(addressTxFd.getText().trim())) {
            if (addressTxFd.getText().trim().length() > 64) {
                NLabelMessageTool.errorMessage(msgLb, "街道地址长度不能超过64个字符");
                msgLb.setVisible(true);
                NComponentStyleTool.errorStyle(addressTxFd);
                return false;
            }
        }
        // Reset even when the street is empty, so an earlier error style does not linger.
        NComponentStyleTool.normalStyle(addressTxFd);
        // Opening time is optional; empty text has length 0 and passes.
        if (oppingTime4WxTxFd.getText().trim().length() > 64) {
            NLabelMessageTool.errorMessage(msgLb, "营业时间长度不能超过64个字符");
            msgLb.setVisible(true);
            NComponentStyleTool.errorStyle(oppingTime4WxTxFd);
            return false;
        } else {
            NComponentStyleTool.normalStyle(oppingTime4WxTxFd);
        }
        // The phone is optional and limited to 32 characters when present.
        if (!StringUtil.isEmpty(telephone4WxTxFd.getText().trim())) {
            if (telephone4WxTxFd.getText().trim().length() > 32) {
                NLabelMessageTool.errorMessage(msgLb, "店铺电话长度不能超过32个字符");
                msgLb.setVisible(true);
                NComponentStyleTool.errorStyle(telephone4WxTxFd);
                return false;
            }
        }
        // Reset whether the phone was empty or within the limit.
        NComponentStyleTool.normalStyle(telephone4WxTxFd);
        if (!StringUtil.isEmpty(contactsMobile4WxTxFd.getText().trim())) {
            // Accepts exactly 11 digits starting with 1, e.g. 13500000000; any digit may come
            // second. An empty field skips this check.
            if (!Pattern.matches("^[1][\\d][0-9]{9}$", contactsMobile4WxTxFd.getText().trim())) {
                // The message shows the expected format with a sample number.
                NLabelMessageTool.errorMessage(msgLb, "手机号码格式有误（13500000000）");
                msgLb.setVisible(true);
                NComponentStyleTool.errorStyle(contactsMobile4WxTxFd);
                return false;
            }
        }
        // Reset when the mobile field is empty or matches.
        NComponentStyleTool.normalStyle(contactsMobile4WxTxFd);
        // The qq text is optional, limited to 64 characters.
        if (qq4WxTxFd.getText().trim().length() > 64) {
            NLabelMessageTool.errorMessage(msgLb, "qq长度不能超过64个字符");
            msgLb.setVisible(true);
            NComponentStyleTool.errorStyle(qq4WxTxFd);
            return false;
        } else {
            NComponentStyleTool.normalStyle(qq4WxTxFd);
        }
        // The introduction is limited to 512 characters; the text area itself accepts more.
        if (jTextArea1.getText().trim().length() > 512) {
            NLabelMessageTool.errorMessage(msgLb, "店铺介绍长度不能超过512个字符");
            msgLb.setVisible(true);
            NComponentStyleTool.errorStyle(jTextArea1);
            return false;
        }
        NComponentStyleTool.normalStyle(jTextArea1);
        if (logoImg4WxFile != null) {
            // 5 * 1024 * 1024 = 5,242,880 bytes. This checks the size of the picked file on disk,
            // not the uploaded thumbnail.
            if (logoImg4WxFile.length() > 5 * 1024 * 1024) {
                // The logo is checked before the shop image. Image failures only show the message;
                // no component gets the error style.
                NLabelMessageTool.errorMessage(msgLb, "LOGO图片不能超过5M");
                msgLb.setVisible(true);
                return false;
            }
        }
        // File.length returns 0 for a file that no longer exists, so a deleted picked file passes
        // this check.
        if (shopImg4WxFile != null) {
            if (shopImg4WxFile.length() > 5 * 1024 * 1024) {
                NLabelMessageTool.errorMessage(msgLb, "店铺图片不能超过5M");
                msgLb.setVisible(true);
                return false;
            }
        }
        // All checks passed, so any earlier error message is hidden.
        msgLb.setVisible(false);
        return true;
    }

    /**
     * Each agent callback carries the sequence number handed to onStarted. Callbacks whose seq
     * differs belong to an earlier run and are ignored, so a slow earlier save cannot overwrite
     * the state of the latest one.
     */
    private long updateCompanyInfo4WxSeq = 0l;
    /**
     * Save callbacks: lock the form on start, then on the matching result either adopt the
     * returned info or show the error and unlock.
     */
    private AgentListener<CompanyInfo> updateCompanyInfo4WxAgentLis = new AgentListener<CompanyInfo>() {

        @Override
        public void onStarted(long seq) {
            // Records this save's sequence and locks the form until a result with the same
            // sequence arrives.
            updateCompanyInfo4WxSeq = seq;
            setWxBtnEnabled(false);
            NLabelMessageTool.infoMessage(msgLb, "保存中...");
            msgLb.setVisible(true);
            // Indeterminate because the save reports no progress.
            nProcessingPanel1.setIndeterminate(true);
            nProcessingPanel1.setVisible(true);
        }

        @Override
        public void onSucceeded(CompanyInfo result, long seq) {
            if (updateCompanyInfo4WxSeq != seq) {
                return;
            }
            // Runs before the result check, so the form unlocks even when the result is null.
            setWxBtnEnabled(true);
            if (result != null) {
                // The returned info becomes the baseline, so isUpdateWithoutSave now compares
                // against what was saved.
                companyInfo = result.clone();
                NLabelMessageTool.goodNewsMessage(msgLb, "保存成功");
                nProcessingPanel1.setIndeterminate(false);
                nProcessingPanel1.setVisible(false);
                // Clearing the picked files stops isUpdateWithoutSave from counting the images as
                // changes and skips the size check on the next save.
                logoImg4WxFile = null;
                shopImg4WxFile = null;
                // The preview model is reset to the result, which drops the derived values that
                // are rebuilt below.
                viewCompanyInfo = result.clone();
                String fullAddress = areaPane1.getFullAddress();
                String address = StringUtil.isEmpty(viewCompanyInfo.getAddress()) ? "" : viewCompanyInfo.getAddress();
                viewCompanyInfo.setDetailAdress(fullAddress + address);
                // Unlike the document listeners, this sets the URL even when one is already set,
                // so the preview shows the stored images rather than the local picks.
                if (!StringUtil.isEmpty(companyInfo.getShopImg())) {
                    shopImgUrl = LoginCatchDataUtil.getCompanyImagePath(companyInfo.getShopImg());
                    shopImgUrl = shopImgUrl.replaceAll("\\\\", "/");
                    viewCompanyInfo.setShopImg(shopImgUrl);
                }
                if (!StringUtil.isEmpty(companyInfo.getLogoImg4Wx())) {
                    logo4WxUrl = LoginCatchDataUtil.getCompanyImagePath(companyInfo.getLogoImg4Wx());
                    logo4WxUrl = logo4WxUrl.replaceAll("\\\\", "/");
                    viewCompanyInfo.setLogoImg4Wx(logo4WxUrl);
                }
                String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
                webViewPanel.setContent(path);
                // Listeners receive the preview model, not the baseline.
                fireOnShopInfoChanged(viewCompanyInfo);
                // One-shot (no repeats): the success message hides after 2000 ms. A Swing Timer
                // fires on the event thread, so touching msgLb there is allowed.
                javax.swing.Timer hideTimer = new javax.swing.Timer(2000, new java.awt.event.ActionListener() {
                    @Override
                    public void actionPerformed(java.awt.event.ActionEvent e) {
                        msgLb.setVisible(false);
                    }

                });
                hideTimer.setRepeats(false);
                hideTimer.start();
            }

        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            if (updateCompanyInfo4WxSeq != seq) {
                return;
            }
            // Unlocks the form so the user can correct the values and try again.
            setWxBtnEnabled(true);
            msgLb.setVisible(true);
            nProcessingPanel1.setIndeterminate(false);
            nProcessingPanel1.setVisible(false);
            // The error code and text come straight from the agent.
            NLabelMessageTool.errorMessage(msgLb, errCode, errMsg);
        }
    };
    /**
     * Latest location-query sequence. startQuery in initAgentLis and updateShopInfo both lead to a
     * new one.
     */
    private long locationSeq = 0l;
    /**
     * While locations load, save is disabled because the area cannot be validated yet. After a
     * failure, save stays disabled until a later query succeeds, for example the one started by
     * updateShopInfo.
     */
    private AgentListener getAllLocaltionAgentListener = new AgentListener() {

        @Override
        public void onStarted(long seq) {
            locationSeq = seq;
            // The area pane stays locked until the list arrives, so no choice can be made against
            // an empty list.
            areaPane1.setPaneEnabled(false);
            areaPane1.setProcessingPanelVisible(true, false);
            saveBtn.setEnabled(false);
            NLabelMessageTool.infoMessage(msgLb, "正在获取所在地信息...");
            msgLb.setVisible(true);
            nProcessingPanel1.setIndeterminate(true);
            nProcessingPanel1.setVisible(true);
        }

        @Override
        public void onSucceeded(Object result, long seq) {
            if (locationSeq != seq) {
                return;
            }
            // Re-enables the area pane and save together, now that the area can be validated.
            areaPane1.setPaneEnabled(true);
            areaPane1.setProcessingPanelVisible(false, false);
            saveBtn.setEnabled(true);
            msgLb.setVisible(false);
            nProcessingPanel1.setIndeterminate(false);
            nProcessingPanel1.setVisible(false);

            // The stored area can be selected only once the location list has arrived. The full
            // address is read after that, so the preview includes it.
            if (!StringUtil.isEmpty(companyInfo.getArea())) {
                areaPane1.setSelectLocation(companyInfo.getArea());
            }
            // Same once-only fill as the document listeners, so a picked image is not replaced.
            if (shopImgUrl == null && !StringUtil.isEmpty(companyInfo.getShopImg())) {
                shopImgUrl = LoginCatchDataUtil.getCompanyImagePath(companyInfo.getShopImg());
                shopImgUrl = shopImgUrl.replaceAll("\\\\", "/");
                viewCompanyInfo.setShopImg(shopImgUrl);
            }
            if (logo4WxUrl == null && !StringUtil.isEmpty(companyInfo.getLogoImg4Wx())) {
                logo4WxUrl = LoginCatchDataUtil.getCompanyImagePath(companyInfo.getLogoImg4Wx());
                logo4WxUrl = logo4WxUrl.replaceAll("\\\\", "/");
                viewCompanyInfo.setLogoImg4Wx(logo4WxUrl);
            }
            // Read after the stored area is selected, so the detail address includes it.
            String fullAddress = areaPane1.getFullAddress();
            String address = StringUtil.isEmpty(viewCompanyInfo.getAddress()) ? "" : viewCompanyInfo.getAddress();
            viewCompanyInfo.setDetailAdress(fullAddress + address);
            String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
            webViewPanel.setContent(path);
            // Listeners registered by now are told about the loaded state, including the load
            // started by the constructor.
            fireOnShopInfoChanged(viewCompanyInfo);
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            if (locationSeq != seq) {
                return;
            }
            // A failed load keeps the area pane locked as well as save.
            areaPane1.setPaneEnabled(false);
            areaPane1.setProcessingPanelVisible(false, true);
            saveBtn.setEnabled(false);
            msgLb.setVisible(true);
            nProcessingPanel1.setIndeterminate(false);
            nProcessingPanel1.setVisible(false);
            NLabelMessageTool.errorMessage(msgLb, 10, errMsg);
        }
    };
    /**
     * Latest server-query sequence. Only initAgentLis starts this query.
     */
    private long getServersSeq = 0l;
    /**
     * A failed server query leaves serverInfos as it was, and the preview keeps rendering with it.
     */
    private AgentListener<List<ServerInfo>> getCompanyFixationServersListener = new AgentListener<List<ServerInfo>>() {

        @Override
        public void onStarted(long seq) {
            // Only the sequence is recorded; the form stays usable while servers load.
            getServersSeq = seq;
        }

        @Override
        public void onSucceeded(List<ServerInfo> result, long seq) {
            if (getServersSeq != seq) {
                return;
            }
            // Replaces the list set in the constructor and renders the preview again so the
            // servers appear.
            serverInfos = result;
            String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
            webViewPanel.setContent(path);
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // Stale or not, a failure changes nothing visible.
            if (getServersSeq != seq) {
                return;
            }
        }
    };

    /**
     * Reloads from ClientContext rather than from the wrap captured at construction, and clears
     * the picked files so pending image changes are dropped. setCompanyInfo fills the form, and
     * startQuery restores the area once locations arrive.
     */
    public void updateShopInfo() {
        logoImg4WxFile = null;//LOGO图片本地地址
        shopImg4WxFile = null;//店铺图片本地地址
        // The thumbnails are cleared too, so the next save sends no image and the view links fall
        // back to the wrap.
        shopImg4Wx = null;
        logoImg4Wx = null;
        // Picks up a wrap that ClientContext may have replaced since construction.
        companyInfoWrap = ClientContext.getCompanyInfoWrap();
        CompanyInfo info = companyInfoWrap.getCompanyInfo();
        this.companyInfo = info.clone();
        this.viewCompanyInfo = info.clone();
        // Unlike the constructor, the URLs are set here directly, so the listeners' null checks no
        // longer fill them during setCompanyInfo.
        shopImgUrl = LoginCatchDataUtil.getCompanyImagePath(companyInfo.getShopImg());
        shopImgUrl = shopImgUrl.replaceAll("\\\\", "/");
        viewCompanyInfo.setShopImg(shopImgUrl);
        logo4WxUrl = LoginCatchDataUtil.getCompanyImagePath(companyInfo.getLogoImg4Wx());
        logo4WxUrl = logo4WxUrl.replaceAll("\\\\", "/");
        viewCompanyInfo.setLogoImg4Wx(logo4WxUrl);
        // Its setText calls fire the document listeners, so the preview follows the reloaded
        // values.
        setCompanyInfo();
        // Disables save until the locations arrive, then selects the stored area again and
        // re-renders.
        areaPane1.startQuery();
        // Fires right away, before the location query finishes, so listeners may be notified again
        // from that query's onSucceeded.
        fireOnShopInfoChanged(viewCompanyInfo);
    }

    /**
     * Compares trimmed field text to the baseline, where a null or empty stored value matches an
     * empty field. The shop name and area are compared without a null check, so both must be
     * non-null in companyInfo.
     */
    public boolean isUpdateWithoutSave() {
        // Both sides are trimmed, so a stored "Shop " and a typed "Shop" count as equal.
        if (!companyInfo.getShopName().trim().equals(shopName4WxTxFd.getText().trim())) {//店铺名称
            return true;
        }
        // getSelectLocation must not be null either, since trim is called on it directly.
        if (!companyInfo.getArea().trim().equals(areaPane1.getSelectLocation().trim())) {//所在地
            return true;
        }
        // A null or empty stored street matches a field that is empty after trimming, so three
        // typed spaces are not a change.
        if (StringUtil.isEmpty(companyInfo.getAddress())) {//街道地址
            if (!StringUtil.isEmpty(addressTxFd.getText().trim())) {
                return true;
            }
        } else {
            if (!companyInfo.getAddress().trim().equals(addressTxFd.getText().trim())) {
                return true;
            }
        }
        // Same rule for opening time: empty on both sides is no change.
        if (StringUtil.isEmpty(companyInfo.getOpeningTime())) {//营业时间
            if (!StringUtil.isEmpty(oppingTime4WxTxFd.getText().trim())) {
                return true;
            }
        } else {
            if (!companyInfo.getOpeningTime().trim().equals(oppingTime4WxTxFd.getText().trim())) {
                return true;
            }
        }
        // Same rule for the phone.
        if (StringUtil.isEmpty(companyInfo.getTelephone())) {//店铺电话
            if (!StringUtil.isEmpty(telephone4WxTxFd.getText().trim())) {
                return true;
            }
        } else {
            if (!companyInfo.getTelephone().trim().equals(telephone4WxTxFd.getText().trim())) {
                return true;
            }
        }
        // Same rule for the mobile number.
        if (StringUtil.isEmpty(companyInfo.getContactsMobile4Wx())) {//手机号
            if (!StringUtil.isEmpty(contactsMobile4WxTxFd.getText().trim())) {
                return true;
            }
        } else {
            if (!companyInfo.getContactsMobile4Wx().trim().equals(contactsMobile4WxTxFd.getText().trim())) {
                return true;
            }
        }
        // Same rule for the qq text.
        if (StringUtil.isEmpty(companyInfo.getQq())) {//QQ
            if (!StringUtil.isEmpty(qq4WxTxFd.getText().trim())) {
                return true;
            }
        } else {
            if (!companyInfo.getQq().trim().equals(qq4WxTxFd.getText().trim())) {
                return true;
            }
        }
        // Same rule for the introduction.
        if (StringUtil.isEmpty(companyInfo.getIntroduction())) {//店铺介绍
            if (!StringUtil.isEmpty(jTextArea1.getText().trim())) {
                return true;
            }
        } else {
            if (!companyInfo.getIntroduction().trim().equals(jTextArea1.getText().trim())) {
                return true;
            }
        }
        // Any picked image counts as a change, even if it is the same file as the stored one.
        if (shopImg4WxFile != null) {//店铺图片
            return true;
        }
        // A picked logo counts as a change the same way as a picked shop image.
        if (logoImg4WxFile != null) {//LOGO图片
            return true;
        }

        // Every field matches the baseline and no image is pending.
        return false;
    }

    /**
     * Adding the same listener twice keeps only one entry.
     */
    public void addShopInfoChangedListener(ShopInfoChangedListener lis) {
        // contains uses equals, so for listeners that keep Object's equals this means the same
        // instance.
        if (!shopInfoChangedListenrs.contains(lis)) {
            shopInfoChangedListenrs.add(lis);
        }
    }

    /**
     * Removes every registered listener, not just one.
     */
    public void removeShopInfoChangedListener() {
        // Takes no argument; a caller cannot remove a single listener.
        shopInfoChangedListenrs.clear();
    }

    /**
     * Listeners run in registration order and receive the preview model, which already holds the
     * combined detail address and resolved image URLs.
     */
    private void fireOnShopInfoChanged(CompanyInfo info) {
        // A listener that throws ends the loop, so the listeners after it are not called.
        for (ShopInfoChangedListener lis : shopInfoChangedListenrs) {
            lis.onShopInfoChanged(info);
        }
    }

    /**
     * Lays out a container so the preview fills the area inside its insets and the link label sits
     * at the top-right corner.
     */
    class ViewLayout implements LayoutManager {

        /**
         * Nothing to record: layoutContainer places webViewPanel and jLinkLabel1 through their
         * fields, whatever was added.
         */
        @Override
        public void addLayoutComponent(String name, Component comp) {

        }

        @Override
        public void removeLayoutComponent(Component comp) {

        }

        @Override
        public Dimension preferredLayoutSize(Container parent) {
            // Preferred width is 0 so the parent decides. Height is the preview's preferred height
            // plus the top and bottom border insets.
            Dimension dim = webViewPanel.getPreferredSize();
            // getBorder here is the enclosing ShopInfoPanel's border, since LayoutManager has no
            // such method; its insets are measured against rightPane.
            Dimension newd = new Dimension(
                    0,
                    dim.height + getBorder().getBorderInsets(rightPane).bottom + getBorder().getBorderInsets(rightPane).top);
            return newd;
        }

        @Override
        public Dimension minimumLayoutSize(Container parent) {
            // No minimum, so the container can shrink freely.
            return new Dimension(0, 0);
        }

        @Override
        public void layoutContainer(Container parent) {
            // Holds the AWT tree lock, as layout code does, so the component tree does not change
            // while bounds are set.
            synchronized (parent.getTreeLock()) {
                Insets is = parent.getInsets();
                int width = parent.getWidth();
                int height = parent.getHeight();
                // A 400x600 parent with insets of 5 on every side gives the preview bounds (5, 5,
                // 390, 590).
                webViewPanel.setBounds(is.left, is.top, width - is.left - is.right, height - is.top - is.bottom);
                // The link keeps its preferred size and is not stretched.
                Dimension dim = jLinkLabel1.getPreferredSize();
                // The label is right-aligned at a fixed y of 20. With a parent width of 400, a
                // right inset of 5 and a label 40 wide, x = 355.
                jLinkLabel1.setBounds(width - dim.width - is.right, 20, dim.width, dim.height);
            }
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTextField addressTxFd;
    /**
     * Its location query, selection and full address drive validation, the detail address and the
     * saved area.
     */
    private com.altarex.shop.client.ui.register.AreaLocationPane areaPane1;
    private javax.swing.JPanel centerPane;
    private javax.swing.JTextField contactsMobile4WxTxFd;
    private javax.swing.JLabel imgTipsLb;
    /**
     * Reassigned by initFileChooser; both update links share it.
     */
    private javax.swing.JFileChooser jFileChooser1;
    /**
     * Red asterisk beside the shop-name label.
     */
    private javax.swing.JLabel jLabel1;
    /**
     * Red asterisk beside the area label.
     */
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel28;
    private javax.swing.JLabel jLabel29;
    /**
     * Spacer in the toolbar between the spinner and msgLb.
     */
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel30;
    private javax.swing.JLabel jLabel31;
    private javax.swing.JLabel jLabel32;
    private javax.swing.JLabel jLabel33;
    private javax.swing.JLabel jLabel34;
    private javax.swing.JLabel jLabel35;
    private javax.swing.JLabel jLabel36;
    private javax.swing.JLabel jLabel4;
    /**
     * Preview refresh link, hidden by initUI.
     */
    private com.mitavio.ui.JLinkLabel jLinkLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSplitPane jSplitPane1;
    /**
     * Introduction text, limited to 512 characters on save.
     */
    private javax.swing.JTextArea jTextArea1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JPanel leftPane;
    private com.mitavio.ui.NImagePanel logoImgPanel4Wx;
    private javax.swing.JPanel logoPanel4Wx;
    private javax.swing.JLabel logoTipsLb;
    /**
     * Shared status line for validation errors, agent progress and results.
     */
    private javax.swing.JLabel msgLb;
    /**
     * Spinner shown while the save or location agents run.
     */
    private com.mitavio.ui.NProcessingPanel nProcessingPanel1;
    private com.mitavio.ui.NScrollablePanel nScrollablePanel1;
    /**
     * Opening-time field, limited to 64 characters on save.
     */
    private javax.swing.JTextField oppingTime4WxTxFd;
    /**
     * qq field, limited to 64 characters on save.
     */
    private javax.swing.JTextField qq4WxTxFd;
    private javax.swing.JButton refreshBtn;
    /**
     * Holds the refresh link at NORTH and the preview at CENTER, and gets a minimum width of 450.
     */
    private javax.swing.JPanel rightPane;
    private javax.swing.JButton saveBtn;
    /**
     * Shows the cached shop image, the placeholder, or the picked thumbnail.
     */
    private com.mitavio.ui.NImagePanel shopImgPane;
    private javax.swing.JTextField shopName4WxTxFd;
    private javax.swing.JPanel shopPanel;
    private javax.swing.JTextField telephone4WxTxFd;
    private com.mitavio.ui.JLinkLabel updateLogoImg4WxLinkLb;
    private com.mitavio.ui.JLinkLabel updateShopImgLinkLb;
    private com.mitavio.ui.JLinkLabel viewLogoImg4WxLinkLb;
    private com.mitavio.ui.JLinkLabel viewShopImgLinkLb;
    // End of variables declaration//GEN-END:variables

}
