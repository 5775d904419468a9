/*
 * Edits a shop's public profile in a form and renders a live HTML preview of it in a phone-style
 * panel. Two clones of the stored CompanyInfo are kept. companyInfo is the saved baseline, and
 * viewCompanyInfo takes each edit before it is rendered with serverInfos and empList through
 * HtmlUtil.convertShopInfoHtml. Background agents load the area list, the featured service records
 * and missing image URLs; each agent listener keeps the sequence number from onStarted and drops
 * replies that carry another one. Saving validates the form, sends a changed copy of the baseline
 * through the update agent and, on success, resets both copies and notifies the
 * ShopInfoChangedListeners.
 */
package com.altarex.shop.client.ui.wechat;

import com.altarex.aspi.common.model.CompanyInfoWrap;
import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.registeruser.UpdateCompanyInfo4WxAgent;
import com.altarex.shop.client.agent.wechat.GetCompanyFixationServerInfosAgent;
import com.altarex.shop.client.agent.wechat.GetEmployeeImgByImgIDsAgent;
import com.altarex.shop.client.agent.wechat.GetServiceImgByImgIDsAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.AreaLocationChangedListener;
import com.altarex.shop.client.listener.wechat.GetImagesListener;
import com.altarex.shop.client.listener.wechat.ShopInfoChangedListener;
import com.altarex.shop.client.ui.common.CompanyMapPanel;
import com.altarex.shop.client.ui.register.ScaleImagePane;
import com.altarex.shop.client.util.EmployeeCacheTool;
import com.altarex.shop.client.util.HtmlUtil;
import com.altarex.shop.client.util.ImageUtil;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.LoginCatchDataUtil;
import com.altarex.shop.common.model.MapInfoWrap;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NLabelMessageTool;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.UIUtilities;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.WindowConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The form sits in a scrollable panel on the left of a split pane and the preview on the right.
 * Outside callers use saveShopInfo, updateShopInfo, isUpdateWithoutSave and the listener
 * registration methods. All other state changes come from widget events and agent callbacks.
 */
public class ShopInfoPanel extends javax.swing.JPanel {

    /**
     * Shared by every instance and built once in the static block. The same objects are also set
     * as disabled icons, so a disabled link keeps its glyph instead of a greyed or blank one.
     */
    private static NFontIcon viewIcon;
    private static NFontIcon editIcon;

    /**
     * Shown on the location link only once the shop has a position other than the marker pair
     * tested in setCompanyInfo, or after the map dialog returns a position.
     */
    private final NFontIcon mapIcon;

    /**
     * Corner radius of the two image frames, scaled by the look-and-feel factor and rounded up. A
     * factor of 1.0 gives 6, and a factor of 1.25 gives ceil(7.5) = 8.
     */
    private final int roundRect;
    private Color lineBorderC;

    /**
     * Set only by the two picker handlers, and cleared by updateShopInfo and by a successful save.
     * While either is non-null, isUpdateWithoutSave reports unsaved changes, and
     * checkInfo4WxValidate checks its byte length against the 5 MiB limit.
     */
    private File logoImg4WxFile;
    private File shopImg4WxFile;
    /**
     * Thumbnails read from the picked files. They are passed to the update agent on every save,
     * and the view links show them in preference to the stored pictures. Only updateShopInfo sets
     * them back to null.
     */
    private BufferedImage logoImg4Wx;
    private BufferedImage shopImg4Wx;

    /**
     * Created in initAgentLis; its callbacks go to updateCompanyInfo4WxAgentLis, which holds the
     * sequence number used to ignore stale results.
     */
    private UpdateCompanyInfo4WxAgent updateCompanyInfo4WxAgent;

    /**
     * Taken from ClientContext in the constructor and again in updateShopInfo. Besides the
     * CompanyInfo, it supplies the stored shop and logo images used when no new file has been
     * picked.
     */
    private CompanyInfoWrap companyInfoWrap;

    /**
     * Baseline copy of the saved shop info. A successful save replaces it, and isUpdateWithoutSave
     * compares the form against it. Preview edits never touch it, so it still holds the last saved
     * state while the user types.
     */
    private CompanyInfo companyInfo;

    /**
     * Created in initUI. Every preview refresh ends with setContent on it, using the path returned
     * by HtmlUtil.convertShopInfoHtml, so it must exist before the first document listener can
     * fire.
     */
    private PhoneViewPanel webViewPanel;
    /**
     * Preview copy that the document, area and selection handlers write into. It is replaced
     * wholesale on a successful save, in updateShopInfo and in jLinkLabel1ActionPerformed, so
     * edits held only here are lost at those points.
     */
    private CompanyInfo viewCompanyInfo;

    /**
     * Image paths with forward slashes that are handed to the preview. Null means not yet
     * resolved. The name, area and map listeners fill a null one from the stored image id, and a
     * path taken from a picked file is never overwritten by that lazy step.
     */
    private String shopImgUrl;
    private String logo4WxUrl;

    /**
     * Notified synchronously, in registration order, with viewCompanyInfo after a save, a reload
     * or a finished area query.
     */
    private List<ShopInfoChangedListener> shopInfoChangedListenrs;

    /**
     * Featured employees shown in the preview. Built from the saved job numbers through the
     * employee cache, or replaced by the selection dialog's list. The employee image listener
     * writes portrait URLs into these objects.
     */
    private List<Employee> empList;

    /**
     * Featured services passed to every preview render. An empty list stands in until the servers
     * agent replies when saved numbers exist, and it stays null when there are none. The selection
     * dialog and the servers agent both replace it.
     */
    private List<ServerInfo> serverInfos;
    /**
     * Started with the saved service numbers from initAgentLis, updateShopInfo and a successful
     * save; its reply fills serverInfos and the read-only service field.
     */
    private GetCompanyFixationServerInfosAgent getCompanyFixationServersAgent;

    private GetServiceImgByImgIDsAgent getServiceImgByImgIDsAgent;
    /**
     * Image id to resolved URL for services. Filled from local lookups and from fetched images,
     * and consulted before an id is queued for download.
     */
    private Map<String, String> serviceImgMap;

    private GetEmployeeImgByImgIDsAgent getEmployeeImgByImgIDsAgent;
    /**
     * Image id to resolved URL for employee portraits. calEmpImgIds clears it on every call, so
     * entries live only until the next recalculation.
     */
    private Map<String, String> employeeImgMap;

    /**
     * Position to be saved. Built from the baseline coordinates in setCompanyInfo and replaced by
     * the map dialog's result. saveShopInfo reads it without a null check, so setCompanyInfo must
     * have run with a non-null companyInfo first.
     */
    private MapInfoWrap mapInfoWrap;

    /**
     * Display text of the saved selections, with names joined by the full-width separator '；'.
     * Shown in the read-only fields until a dialog choice replaces the text.
     */
    private String oldEmpNames;
    private String oldServerNames;

    /**
     * Ids that a save will store, joined with ASCII ';'. They start as the baseline values and are
     * rebuilt by the selection dialogs, so isUpdateWithoutSave compares them to the baseline to
     * find a changed selection.
     */
    private String newEmpNums;
    private String newServerNums;

    /**
     * Last dialog choice, or null when no dialog has been confirmed since setCompanyInfo. When
     * non-null, the dialogs preselect from it instead of serverInfos or empList.
     */
    private List<ServerInfo> newServerInfos;
    private List<Employee> newEmpInfos;

    static {
        // Font glyph icons for the view and edit links; the second argument selects the glyph in
        // the named icon font.
        viewIcon = new NFontIcon("FONTAWESOME", '\uf002');
        editIcon = new NFontIcon("FOUNDATION_ICONS", '\uf194');
    }

    public ShopInfoPanel() {

        // Computed before initComponents, since initUI builds the rounded frames from it.
        this.roundRect = (int) Math.ceil(6 * NazcaLAFTool.getScaleFact());
        // Border colour of the rounded image frames, parsed from a hex string by Color.decode.
        this.lineBorderC = Color.decode("#CECECE");
        this.logoImg4WxFile = null;
        this.shopImg4WxFile = null;
        this.logoImg4Wx = null;
        this.shopImg4Wx = null;
        this.updateCompanyInfo4WxAgent = null;
        // Must return a non-null wrap holding a non-null CompanyInfo, because the constructor
        // clones that info a few lines later.
        this.companyInfoWrap = ClientContext.getCompanyInfoWrap();
        this.companyInfo = null;
        this.webViewPanel = null;
        this.shopImgUrl = null;
        this.logo4WxUrl = null;
        this.empList = null;
        this.serverInfos = null;
        this.getCompanyFixationServersAgent = null;
        this.getServiceImgByImgIDsAgent = null;
        this.serviceImgMap = null;
        this.getEmployeeImgByImgIDsAgent = null;
        this.employeeImgMap = null;
        this.mapInfoWrap = null;
        this.oldEmpNames = null;
        this.oldServerNames = null;
        this.newEmpNums = null;
        this.newServerNums = null;
        this.newServerInfos = null;
        this.newEmpInfos = null;
        this.mapIcon = new NFontIcon("FOUNDATION_ICONS", '\uf172');

        // Creates every widget field. Any code below that touches a widget depends on this having
        // run first.
        initComponents();
        // Created before setCompanyInfo and the agents start, so callbacks that fire listeners
        // find a list, even an empty one.
        shopInfoChangedListenrs = new ArrayList<ShopInfoChangedListener>();
        CompanyInfo info = companyInfoWrap.getCompanyInfo();
        // Two independent clones. Typing changes only viewCompanyInfo, so companyInfo still
        // matches the saved state when isUpdateWithoutSave compares the form against it.
        this.companyInfo = info.clone();
        this.viewCompanyInfo = info.clone();
        this.employeeImgMap = new HashMap<String, String>();
        // Reads this.companyInfo, so it must follow the clone above. It also seeds newEmpNums and
        // newServerNums from the baseline.
        calFixationEmployeesInfo();

        this.serviceImgMap = new HashMap<String, String>();
        // With saved service numbers, the preview starts with an empty service list until the
        // servers agent answers. Without them, serverInfos stays null and the servers agent is not
        // started.
        if (!StringUtil.isEmpty(viewCompanyInfo.getFixationServerInfoNums())) {
            this.serverInfos = new ArrayList<ServerInfo>();
        }

        // Builds webViewPanel and hides the status widgets. It must precede initAgentLis and
        // setCompanyInfo, both of which render the preview.
        initUI();

        // Replaces the chooser created by initComponents with one that offers only the image
        // filter.
        initFileChooser();
        // Attaches the document listeners before setCompanyInfo fills the fields. Each non-empty
        // setText then fires a listener that copies the value into viewCompanyInfo and re-renders,
        // and the first shop-name event resolves the stored image paths.
        initAgentLis();
        setCompanyInfo();
    }

    /**
     * Splits the saved employee job numbers on ';' and looks each up in the employee cache.
     * Numbers the cache does not know are dropped without notice. For example, "E01;E02;E99" with
     * E99 unknown gives two employees and names "A；B". It also resets the pending selection ids to
     * the baseline values, which discards any unsaved dialog choice.
     */
    private void calFixationEmployeesInfo() {
        this.empList = new ArrayList<Employee>();
        this.oldEmpNames = "";

        // With no saved ids, empList stays empty and oldEmpNames stays "".
        if (!StringUtil.isEmpty(this.companyInfo.getFixationEmployeeIds())) {
            String[] empStrs = companyInfo.getFixationEmployeeIds().split(";");
            for (String empStr : empStrs) {
                Employee emp = EmployeeCacheTool.getCache().getEmployeeByJobNumber(empStr);
                if (emp != null) {
                    oldEmpNames += (emp.getName() + "；");
                    empList.add(emp);
                }
            }
            // The full-width separator is a single char, so cutting one char removes the trailing
            // '；' appended by the loop.
            if (!StringUtil.isEmpty(oldEmpNames)) {
                oldEmpNames = oldEmpNames.substring(0, oldEmpNames.length() - 1);
            }
        }
        newEmpNums = companyInfo.getFixationEmployeeIds();
        newServerNums = companyInfo.getFixationServerInfoNums();
    }

    /**
     * Applies the settings initComponents does not set: final icons, placeholder pictures, rounded
     * frames, tip colours and the hint text. It also creates the preview panel and moves leftPane
     * into the scrollable panel.
     */
    private void initUI() {
        refreshBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("refresh.svg"));
        saveBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("ok.svg"));
        this.shopImgPane.setImage(Jk2cloudResourceUtil.readImage("default-empty.png"));
        this.logoImgPanel4Wx.setImage(Jk2cloudResourceUtil.readImage("default-empty.png"));

        // The view links start enabled. setCompanyInfo later disables one when no stored picture
        // exists.
        this.viewLogoImg4WxLinkLb.setIcon(viewIcon);
        this.updateLogoImg4WxLinkLb.setIcon(editIcon);

        this.viewShopImgLinkLb.setIcon(viewIcon);
        this.updateShopImgLinkLb.setIcon(editIcon);

        // The same glyphs are used for the disabled state, so links that setWxBtnEnabled turns off
        // still show their icon.
        this.viewLogoImg4WxLinkLb.setDisabledIcon(viewIcon);
        this.updateLogoImg4WxLinkLb.setDisabledIcon(editIcon);

        this.viewShopImgLinkLb.setDisabledIcon(viewIcon);
        this.updateShopImgLinkLb.setDisabledIcon(editIcon);

        // Placeholder text shown while the street field is empty.
        NTextHinter.attach("如：XX路XX单元XX号 ", addressTxFd);
        NComponentStyleTool.goodNewsStyle(saveBtn);

        // The preview fills the centre of rightPane; jLinkLabel1 holds the north slot but is
        // hidden below.
        webViewPanel = new PhoneViewPanel();
        rightPane.add(webViewPanel, BorderLayout.CENTER);
        // The spinner and message label stay hidden until a validation error or an agent callback
        // shows them.
        this.nProcessingPanel1.setVisible(false);
        this.msgLb.setVisible(false);

        // Replaces the group layout set on nScrollablePanel1 by initComponents. Tracking the
        // viewport width makes the form shrink and grow with the split pane instead of scrolling
        // sideways.
        this.nScrollablePanel1.setLayout(new BoxLayout2(this.nScrollablePanel1, 1));
        this.nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
        this.nScrollablePanel1.add(leftPane);

        // Hiding it leaves its handler, jLinkLabel1ActionPerformed, reachable only by code.
        this.jLinkLabel1.setVisible(false);

        this.imgTipsLb.setForeground(Jk2cloudShopTheme.tipsMsgColor);
        this.logoTipsLb.setForeground(Jk2cloudShopTheme.tipsMsgColor);
        this.jLabel7.setForeground(Jk2cloudShopTheme.tipsMsgColor);

        this.shopPanel.setUI(new RoundSidePanelUI(roundRect,
                Color.WHITE, lineBorderC));
        this.logoPanel4Wx.setUI(new RoundSidePanelUI(roundRect,
                Color.WHITE, lineBorderC));

        // The service and employee fields only display names; their values change only through the
        // selection dialogs.
        this.serviceTxFd.setEditable(false);
        this.empTxFd.setEditable(false);

    }

    /**
     * Creates the agents, wires their listeners and starts the first queries: the area list
     * always, the service records when saved numbers exist, and portraits that cannot be resolved
     * locally. It then attaches the document listeners that feed the preview.
     */
    private void initAgentLis() {
        updateCompanyInfo4WxAgent = new UpdateCompanyInfo4WxAgent();
        updateCompanyInfo4WxAgent.addListener(updateCompanyInfo4WxAgentLis);

        // The area query starts at once. Its onStarted disables the area pane and the save button
        // until the result arrives.
        areaPane1.addListener(getAllLocaltionAgentListener);
        areaPane1.startQuery();

        getCompanyFixationServersAgent = new GetCompanyFixationServerInfosAgent();
        getCompanyFixationServersAgent.addListener(getCompanyFixationServersListener);

        // The saved service numbers are passed as one ';'-joined string. The reply lands in
        // getCompanyFixationServersListener.
        if (!StringUtil.isEmpty(this.viewCompanyInfo.getFixationServerInfoNums())) {
            getCompanyFixationServersAgent.setServerNums(viewCompanyInfo.getFixationServerInfoNums());
            getCompanyFixationServersAgent.start();
        }

        this.getServiceImgByImgIDsAgent = new GetServiceImgByImgIDsAgent();
        this.getServiceImgByImgIDsAgent.addListener(getServiceImgsListener);

        this.getEmployeeImgByImgIDsAgent = new GetEmployeeImgByImgIDsAgent();
        this.getEmployeeImgByImgIDsAgent.addListener(getEmployeeImgsListener);

        // Resolves portraits locally first; only ids left unresolved are sent to the image agent.
        List<String> empImgIDs = calEmpImgIds();

        if (empImgIDs.size() > 0) {
            this.getEmployeeImgByImgIDsAgent.setParameter(empImgIDs);
            this.getEmployeeImgByImgIDsAgent.start();
        }

        // When the area changes, the detail address becomes the area's full text followed directly
        // by the street text, with no separator. For example, an area text "P City" and street "1
        // Road" give "P City1 Road". The street itself is not written into viewCompanyInfo here.
        this.areaPane1.addAreaLocationChangedListener(new AreaLocationChangedListener() {
            @Override
            public void onAreaLocationChanged(String fullAddress) {
                String address = addressTxFd.getText().trim();
                viewCompanyInfo.setDetailAdress(fullAddress + address);
                String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
                webViewPanel.setContent(path);
            }
        });

        // Shop-name edits update the name and rebuild the detail address from the street stored in
        // viewCompanyInfo rather than from the field. The first event also resolves the stored
        // image paths for the preview. All three callbacks do the same work, so any document event
        // renders the same state.
        this.shopName4WxTxFd.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                String shopName = shopName4WxTxFd.getText().trim();
                viewCompanyInfo.setShopName(shopName);

                String fullAddress = areaPane1.getFullAddress();
                String address = StringUtil.isEmpty(viewCompanyInfo.getAddress())
                        ? "" : viewCompanyInfo.getAddress();
                viewCompanyInfo.setDetailAdress(fullAddress + address);

                // Runs only while no path is known and a stored image id exists. Backslashes
                // become '/' for the preview; for example, "C:\img\a.png" becomes "C:/img/a.png".
                // A path set by the picker is left untouched.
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

                // Renders after the name, address and image paths have been updated, so the
                // preview reflects all of them at once.
                String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
                webViewPanel.setContent(path);
            }

            // Same steps as insertUpdate, so deleting characters updates the preview just as
            // typing does.
            @Override
            public void removeUpdate(DocumentEvent e) {
                String shopName = shopName4WxTxFd.getText().trim();
                viewCompanyInfo.setShopName(shopName);

                String fullAddress = areaPane1.getFullAddress();
                String address = StringUtil.isEmpty(viewCompanyInfo.getAddress())
                        ? "" : viewCompanyInfo.getAddress();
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

            // Kept identical to the other two callbacks, so attribute-change events also leave
            // viewCompanyInfo matching the field.
            @Override
            public void changedUpdate(DocumentEvent e) {
                String shopName = shopName4WxTxFd.getText().trim();
                viewCompanyInfo.setShopName(shopName);

                String fullAddress = areaPane1.getFullAddress();
                String address = StringUtil.isEmpty(viewCompanyInfo.getAddress())
                        ? "" : viewCompanyInfo.getAddress();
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

        // Street edits write the trimmed text into viewCompanyInfo.address, which the name, area
        // and save listeners later read back when they rebuild the detail address.
        this.addressTxFd.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                String fullAddress = areaPane1.getFullAddress();
                String address = addressTxFd.getText().trim();
                viewCompanyInfo.setAddress(address);
                viewCompanyInfo.setDetailAdress(fullAddress + address);
                String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
                webViewPanel.setContent(path);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                String fullAddress = areaPane1.getFullAddress();
                String address = addressTxFd.getText().trim();
                viewCompanyInfo.setAddress(address);
                viewCompanyInfo.setDetailAdress(fullAddress + address);
                String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
                webViewPanel.setContent(path);
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                String fullAddress = areaPane1.getFullAddress();
                String address = addressTxFd.getText().trim();
                viewCompanyInfo.setAddress(address);
                viewCompanyInfo.setDetailAdress(fullAddress + address);
                String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
                webViewPanel.setContent(path);
            }
        });

        // Each of the next five listeners copies one trimmed field into the preview copy and
        // re-renders. Trailing spaces therefore never reach the preview, and an all-blank field
        // shows as empty.
        this.oppingTime4WxTxFd.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                viewCompanyInfo.setOpeningTime(oppingTime4WxTxFd.getText().trim());
                String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
                webViewPanel.setContent(path);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                viewCompanyInfo.setOpeningTime(oppingTime4WxTxFd.getText().trim());
                String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
                webViewPanel.setContent(path);
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                viewCompanyInfo.setOpeningTime(oppingTime4WxTxFd.getText().trim());
                String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
                webViewPanel.setContent(path);
            }
        });

        // Shop telephone; validation later limits it to 32 chars.
        this.telephone4WxTxFd.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                viewCompanyInfo.setTelephone(telephone4WxTxFd.getText().trim());
                String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
                webViewPanel.setContent(path);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                viewCompanyInfo.setTelephone(telephone4WxTxFd.getText().trim());
                String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
                webViewPanel.setContent(path);
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                viewCompanyInfo.setTelephone(telephone4WxTxFd.getText().trim());
                String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
                webViewPanel.setContent(path);
            }
        });

        // Mobile number; its format is checked only when saving.
        this.contactsMobile4WxTxFd.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                viewCompanyInfo.setContactsMobile4Wx(contactsMobile4WxTxFd.getText().trim());
                String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
                webViewPanel.setContent(path);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                viewCompanyInfo.setContactsMobile4Wx(contactsMobile4WxTxFd.getText().trim());
                String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
                webViewPanel.setContent(path);
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                viewCompanyInfo.setContactsMobile4Wx(contactsMobile4WxTxFd.getText().trim());
                String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
                webViewPanel.setContent(path);
            }
        });

        // qq field, limited to 64 chars when saving.
        this.qq4WxTxFd.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                viewCompanyInfo.setQq(qq4WxTxFd.getText().trim());
                String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
                webViewPanel.setContent(path);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                viewCompanyInfo.setQq(qq4WxTxFd.getText().trim());
                String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
                webViewPanel.setContent(path);
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                viewCompanyInfo.setQq(qq4WxTxFd.getText().trim());
                String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
                webViewPanel.setContent(path);
            }
        });

        // Introduction text from the multi-line area; the 512-char limit applies only when saving.
        this.jTextArea1.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                viewCompanyInfo.setIntroduction(jTextArea1.getText().trim());
                String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
                webViewPanel.setContent(path);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                viewCompanyInfo.setIntroduction(jTextArea1.getText().trim());
                String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
                webViewPanel.setContent(path);
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                viewCompanyInfo.setIntroduction(jTextArea1.getText().trim());
                String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
                webViewPanel.setContent(path);
            }
        });
    }

    /**
     * Builds the list of portrait ids that still need a download. An id that ImageUtil resolves
     * locally sets the URL on the employee and is cached. Any other id is queued unless the map
     * already holds a URL ending with that id. The map is cleared on entry, so that fallback only
     * sees URLs stored earlier in the same pass. An empty or null empList returns an empty list.
     */
    private List<String> calEmpImgIds() {
        List<String> empImgIDs = new ArrayList<String>();
        employeeImgMap.clear();

        if (empList != null && empList.size() > 0) {
            for (Employee emp : empList) {
                if (!StringUtil.isEmpty(emp.getHeadPortraitId())) {
                    String imgUrl = ImageUtil.getEmpImg(emp.getHeadPortraitId());
                    if (!StringUtil.isEmpty(imgUrl)) {
                        emp.setHeadPortraitUrl(imgUrl);
                        employeeImgMap.put(emp.getHeadPortraitId(), imgUrl);
                    } else {
                        imgUrl = employeeImgMap.get(emp.getHeadPortraitId());
                        if (StringUtil.isEmpty(imgUrl)) {
                            empImgIDs.add(emp.getHeadPortraitId());
                        } else if (!imgUrl.endsWith(emp.getHeadPortraitId())) {
                            empImgIDs.add(emp.getHeadPortraitId());
                        }
                    }
                }
            }
        }
        return empImgIDs;
    }

    /**
     * Copies the baseline into the form and resets the pending selections. Each non-empty setText
     * fires the matching document listener, so the preview is re-rendered several times along the
     * way; the explicit render at the end covers the detail address. It does nothing when
     * companyInfo is null.
     */
    private void setCompanyInfo() {
        if (this.companyInfo != null) {
            this.shopName4WxTxFd.setText(this.companyInfo.getShopName());
            this.telephone4WxTxFd.setText(this.companyInfo.getTelephone());
            this.oppingTime4WxTxFd.setText(this.companyInfo.getOpeningTime());
            this.contactsMobile4WxTxFd.setText(this.companyInfo.getContactsMobile4Wx());
            this.qq4WxTxFd.setText(this.companyInfo.getQq());
            // Discards unsaved dialog choices; the selection dialogs fall back to serverInfos and
            // empList.
            this.newServerNums = companyInfo.getFixationServerInfoNums();
            this.newEmpNums = companyInfo.getFixationEmployeeIds();
            this.newServerInfos = null;
            this.newEmpInfos = null;

            // Relies on calFixationEmployeesInfo having built oldEmpNames from the current
            // baseline.
            this.empTxFd.setText(oldEmpNames);
            this.jTextArea1.setText(this.companyInfo.getIntroduction());
            this.addressTxFd.setText(this.companyInfo.getAddress());

            // A missing stored picture leaves the placeholder set in initUI and disables the
            // matching view link.
            BufferedImage shopImg4Xx = this.companyInfoWrap.getShopBufImg4Wx();
            if (shopImg4Xx != null) {
                this.shopImgPane.setImage(shopImg4Xx);
            } else {
                this.viewShopImgLinkLb.setEnabled(false);
            }

            BufferedImage logoImg4Xx = this.companyInfoWrap.getLogoBufImg4Wx();
            if (logoImg4Xx != null) {
                this.logoImgPanel4Wx.setImage(logoImg4Xx);
            } else {
                this.viewLogoImg4WxLinkLb.setEnabled(false);
            }
            // When both coordinates equal 999, the link shows its first-time text with no icon.
            // Any other pair shows the repeat text with the map icon.
            if (companyInfo.getLatitude() == 999 && companyInfo.getLongitude() == 999) {
                this.locationLkLb.setText("定位");
                this.locationLkLb.setIcon(null);
                this.locationLkLb.setDisabledIcon(null);
            } else {
                this.locationLkLb.setText("重新定位");
                this.locationLkLb.setIcon(mapIcon);
                this.locationLkLb.setDisabledIcon(mapIcon);
            }

            // A new wrap built from the baseline coordinates, so a position picked in the map
            // dialog but not saved is dropped.
            this.mapInfoWrap = new MapInfoWrap();
            mapInfoWrap.setLatitude(companyInfo.getLatitude());
            mapInfoWrap.setLongitude(companyInfo.getLongitude());

            // The area text may still be empty here if the area query has not finished; the area
            // listener's onSucceeded renders again with the full text.
            String fullAddress = this.areaPane1.getFullAddress();
            String address = StringUtil.isEmpty(viewCompanyInfo.getAddress())
                    ? "" : viewCompanyInfo.getAddress();
            viewCompanyInfo.setDetailAdress(fullAddress + address);

            String path = HtmlUtil.convertShopInfoHtml(this.viewCompanyInfo, serverInfos, empList);
            webViewPanel.setContent(path);
        }
    }

    /**
     * One filter only, with the accept-all option switched off, so the dialog lists only files
     * with the three given extensions and folders.
     */
    private void initFileChooser() {
        this.jFileChooser1 = new JFileChooser();
        this.jFileChooser1.setAcceptAllFileFilterUsed(false);
        this.jFileChooser1.resetChoosableFileFilters();
        // The description becomes "JPEG and GIF Image Files (.jpg, .png, .gif)" through
        // createFileNameFilterDescriptionFromExtensions.
        FileFilter bothFilter = createFileFilter("JPEG and GIF Image Files", true, "jpg", "png", "gif");
        this.jFileChooser1.addChoosableFileFilter(bothFilter);
    }

    /**
     * Appends the extension list to the description only when asked, then builds a standard
     * extension filter. FileNameExtensionFilter matches extensions without regard to case.
     */
    private FileFilter createFileFilter(String description, boolean showExtensionInDescription, String... extensions) {
        if (showExtensionInDescription) {
            description = createFileNameFilterDescriptionFromExtensions(description, extensions);
        }
        return new FileNameExtensionFilter(description, extensions);
    }

    /**
     * Builds "description (.a, .b)" from the extensions, or "(.a, .b)" when description is null.
     * It reads extensions[0] without a check, so an empty array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String createFileNameFilterDescriptionFromExtensions(String description,
            String[] extensions) {
        String fullDescription = (description == null) ? "(" : description + " (";
        fullDescription += ("." + extensions[0]);
        for (int i = 1; i < extensions.length; i++) {
            fullDescription += ", .";
            fullDescription += (extensions[i]);
        }
        fullDescription += ")";
        return fullDescription;
    }

    /**
     * Creates the widgets, lays out the form with a group layout and wires each link and button to
     * its handler. The left side is a toolbar above a scroll pane, and the right side is the
     * preview panel. initUI and initFileChooser later replace the icons, the chooser and the
     * scrollable panel's layout set here.
     */
    private void initComponents() {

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
        locationLkLb = new com.mitavio.ui.JLinkLabel();
        jLabel5 = new javax.swing.JLabel();
        serviceTxFd = new javax.swing.JTextField();
        selectServiceLkLbl = new com.mitavio.ui.JLinkLabel();
        jLabel6 = new javax.swing.JLabel();
        empTxFd = new javax.swing.JTextField();
        selectEmpLkLbl = new com.mitavio.ui.JLinkLabel();
        jLabel7 = new javax.swing.JLabel();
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

        leftPane.setLayout(new java.awt.BorderLayout());

        jLabel28.setText("店铺名称：");

        jLabel29.setText("街道地址：");

        jLabel30.setText("营业时间：");

        jLabel31.setText("店铺电话：");

        jLabel32.setText("手机号：");

        jLabel33.setText("QQ：");

        jLabel34.setText("店铺图片：");

        shopPanel.setOpaque(false);

        javax.swing.GroupLayout shopPanelLayout = new javax.swing.GroupLayout(shopPanel);
        shopPanel.setLayout(shopPanelLayout);
        // The shop picture frame prefers 383 by 140 pixels and may grow without limit.
        shopPanelLayout.setHorizontalGroup(
            shopPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(shopImgPane, javax.swing.GroupLayout.DEFAULT_SIZE, 383, Short.MAX_VALUE)
        );
        shopPanelLayout.setVerticalGroup(
            shopPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(shopImgPane, javax.swing.GroupLayout.DEFAULT_SIZE, 140, Short.MAX_VALUE)
        );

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

        javax.swing.GroupLayout logoPanel4WxLayout = new javax.swing.GroupLayout(logoPanel4Wx);
        logoPanel4Wx.setLayout(logoPanel4WxLayout);
        // The logo frame prefers 290 by 171 pixels and may grow without limit.
        logoPanel4WxLayout.setHorizontalGroup(
            logoPanel4WxLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
            .addGroup(logoPanel4WxLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(logoImgPanel4Wx, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 290, Short.MAX_VALUE))
        );
        logoPanel4WxLayout.setVerticalGroup(
            logoPanel4WxLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
            .addGroup(logoPanel4WxLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(logoImgPanel4Wx, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 171, Short.MAX_VALUE))
        );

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

        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        jTextArea1.setColumns(20);
        jTextArea1.setLineWrap(true);
        jTextArea1.setRows(5);
        jScrollPane1.setViewportView(jTextArea1);

        jLabel36.setText("店铺介绍：");

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("所在地：");

        // Red asterisks mark the name and area rows, the two rows that checkInfo4WxValidate
        // requires.
        jLabel1.setForeground(new java.awt.Color(250, 0, 0));
        jLabel1.setText("*");

        jLabel2.setForeground(new java.awt.Color(250, 0, 0));
        jLabel2.setText("*");

        imgTipsLb.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // HTML text lets the resolution tips wrap within the column width.
        imgTipsLb.setText("<html>建议上传分辨率为1280*700的图片</html>");

        logoTipsLb.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        logoTipsLb.setText("<html>建议上传分辨率为128*128的图片</html>");

        locationLkLb.setText("定位");
        locationLkLb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                locationLkLbActionPerformed(evt);
            }
        });

        jLabel5.setText("推荐服务：");

        selectServiceLkLbl.setText("选择服务");
        selectServiceLkLbl.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectServiceLkLblActionPerformed(evt);
            }
        });

        jLabel6.setText("推荐技师：");

        selectEmpLkLbl.setText("选择技师");
        selectEmpLkLbl.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectEmpLkLblActionPerformed(evt);
            }
        });

        // Tip under the street field, coloured by initUI like the two image tips.
        jLabel7.setText("<html>街道地址变更后，请重新从地图中定位，以便会员能够准确的定位查找到店铺</html>");

        javax.swing.GroupLayout centerPaneLayout = new javax.swing.GroupLayout(centerPane);
        centerPane.setLayout(centerPaneLayout);
        centerPaneLayout.setHorizontalGroup(
            centerPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(centerPaneLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(centerPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(centerPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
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
                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, centerPaneLayout.createSequentialGroup()
                            .addComponent(jLabel5)
                            .addGap(1, 1, 1)))
                    .addComponent(jLabel6))
                .addGroup(centerPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(areaPane1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(shopName4WxTxFd, javax.swing.GroupLayout.Alignment.TRAILING)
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
                                    .addComponent(jLabel33, javax.swing.GroupLayout.Alignment.TRAILING))
                                .addGap(1, 1, 1))
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, centerPaneLayout.createSequentialGroup()
                                .addGroup(centerPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(imgTipsLb)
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
                            .addComponent(telephone4WxTxFd)
                            .addComponent(qq4WxTxFd)
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, centerPaneLayout.createSequentialGroup()
                                .addGroup(centerPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(logoPanel4Wx, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(logoTipsLb, javax.swing.GroupLayout.DEFAULT_SIZE, 383, Short.MAX_VALUE))
                                .addGap(4, 4, 4)
                                .addGroup(centerPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                    .addComponent(updateLogoImg4WxLinkLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(viewLogoImg4WxLinkLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))))
                    .addGroup(centerPaneLayout.createSequentialGroup()
                        .addComponent(addressTxFd)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(locationLkLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(centerPaneLayout.createSequentialGroup()
                        .addComponent(empTxFd)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(selectEmpLkLbl, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, centerPaneLayout.createSequentialGroup()
                        .addComponent(serviceTxFd)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(selectServiceLkLbl, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jLabel7))
                .addContainerGap())
        );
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
                    .addComponent(addressTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(locationLkLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel7, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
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
                .addGroup(centerPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(serviceTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(selectServiceLkLbl, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(centerPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(empTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(selectEmpLkLbl, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6))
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

        leftPane.add(centerPane, java.awt.BorderLayout.CENTER);

        setLayout(new java.awt.BorderLayout());

        // The left form receives 75% of any extra width when the split pane grows, and the preview
        // receives the rest.
        jSplitPane1.setResizeWeight(0.75);

        rightPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // The 450-pixel minimum width stops the splitter from squeezing the preview below that
        // size.
        rightPane.setMinimumSize(new java.awt.Dimension(450, 90));
        rightPane.setPreferredSize(new java.awt.Dimension(91, 90));
        rightPane.setLayout(new java.awt.BorderLayout());

        jLinkLabel1.setText("刷新");
        jLinkLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLinkLabel1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jLinkLabel1ActionPerformed(evt);
            }
        });
        rightPane.add(jLinkLabel1, java.awt.BorderLayout.NORTH);

        jSplitPane1.setRightComponent(rightPane);

        jPanel1.setLayout(new java.awt.BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        // initUI replaces this icon with an SVG icon; the same applies to the save button below.
        refreshBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refreshBtn.setText("刷新");
        refreshBtn.setFocusable(false);
        refreshBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        refreshBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refreshBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(refreshBtn);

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

        // The spinner sits in the toolbar next to the message label and stays hidden until an
        // agent starts.
        jToolBar1.add(nProcessingPanel1);

        jLabel3.setText(" ");
        jToolBar1.add(jLabel3);

        // Placeholder text; initUI hides the label, and every later message sets its own text
        // first.
        msgLb.setText("jLabel3");
        jToolBar1.add(msgLb);

        jPanel1.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        jScrollPane2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane2.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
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

        // The scroll pane views nScrollablePanel1, which initUI fills with leftPane.
        jScrollPane2.setViewportView(nScrollablePanel1);

        jPanel1.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        jSplitPane1.setLeftComponent(jPanel1);

        add(jSplitPane1, java.awt.BorderLayout.CENTER);
    }

    /**
     * The picked file is kept for the size check and the dirty check. Its path drives the preview,
     * and its thumbnail is shown and later uploaded. A file that cannot be read as an image leaves
     * the previous image in place.
     */
    private void updateShopImgLinkLbActionPerformed(java.awt.event.ActionEvent evt) {
        // The dialog is modal. Cancel or close leaves every field unchanged, and any exception is
        // only printed, so the user gets no message.
        int returnVal = jFileChooser1.showOpenDialog(this);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            try {
                File imageFile = jFileChooser1.getSelectedFile();
                BufferedImage thumbnail = ImageUtil.readThumbnailImage(imageFile);
                if (thumbnail != null) {
                    shopImg4WxFile = imageFile;
                    // Setting the path here stops the lazy resolution in the listeners from
                    // replacing it with the stored picture's path.
                    shopImgUrl = imageFile.getPath().replaceAll("\\\\", "/");
                    viewCompanyInfo.setShopImg(shopImgUrl);
                    String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
                    webViewPanel.setContent(path);

                    this.shopImg4Wx = thumbnail;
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
     * Shows the picture picked since the last reload if there is one, otherwise the stored picture
     * from the wrap, in an 800 by 500 viewer. When neither exists, nothing happens.
     */
    private void viewShopImgLinkLbActionPerformed(java.awt.event.ActionEvent evt) {
        if (this.shopImg4Wx != null) {
            ScaleImagePane scaleImagePane = new ScaleImagePane();
            scaleImagePane.showMeOFCustomSize(getRootPane(), "店铺图片预览", shopImg4Wx, 800, 500);
        } else if (companyInfo.getShopImg() != null) {
            ScaleImagePane scaleImagePane = new ScaleImagePane();
            BufferedImage img = companyInfoWrap.getShopBufImg4Wx();
            if (img != null) {
                scaleImagePane.showMeOFCustomSize(getRootPane(), "店铺图片预览", img, 800, 500);
            }
        }
    }

    /**
     * Mirrors the shop picture handler for the logo: a readable image becomes the preview path,
     * the pending file and the thumbnail sent on save.
     */
    private void updateLogoImg4WxLinkLbActionPerformed(java.awt.event.ActionEvent evt) {
        int returnVal = jFileChooser1.showOpenDialog(this);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            try {
                File imageFile = jFileChooser1.getSelectedFile();
                BufferedImage thumbnail = ImageUtil.readThumbnailImage(imageFile);
                if (thumbnail != null) {
                    logo4WxUrl = imageFile.getPath().replaceAll("\\\\", "/");
                    viewCompanyInfo.setLogoImg4Wx(logo4WxUrl);
                    String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
                    webViewPanel.setContent(path);

                    logoImg4WxFile = imageFile;
                    this.logoImg4Wx = thumbnail;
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
     * Shows the newly picked logo if any, otherwise the stored logo from the wrap, in an 800 by
     * 500 viewer; with neither, nothing happens.
     */
    private void viewLogoImg4WxLinkLbActionPerformed(java.awt.event.ActionEvent evt) {

        if (this.logoImg4Wx != null) {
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

    /**
     * The save button runs the same validated save as outside callers.
     */
    private void saveBtnActionPerformed(java.awt.event.ActionEvent evt) {
        saveShopInfo();
    }

    /**
     * Rebuilds the preview from the stored info in ClientContext and leaves the form fields as
     * they are, so typed values vanish from the preview until the next edit. Image paths come from
     * the baseline's stored ids, so a picked picture is replaced in the preview by the stored one.
     */
    private void jLinkLabel1ActionPerformed(java.awt.event.ActionEvent evt) {
        viewCompanyInfo = ClientContext.getCompanyInfoWrap().getCompanyInfo().clone();

        String fullAddress = areaPane1.getFullAddress();
        String address = StringUtil.isEmpty(viewCompanyInfo.getAddress())
                ? "" : viewCompanyInfo.getAddress();
        viewCompanyInfo.setDetailAdress(fullAddress + address);

        shopImgUrl = LoginCatchDataUtil.getCompanyImagePath(companyInfo.getShopImg()).replaceAll("\\\\", "/");
        viewCompanyInfo.setShopImg(shopImgUrl);

        logo4WxUrl = LoginCatchDataUtil.getCompanyImagePath(companyInfo.getLogoImg4Wx()).replaceAll("\\\\", "/");
        viewCompanyInfo.setLogoImg4Wx(logo4WxUrl);

        String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
        webViewPanel.setContent(path);
    }

    /**
     * With unsaved changes, the user chooses between saving and reloading; without them, it
     * reloads at once. If the save fails validation, nothing is reloaded and the form keeps its
     * edits.
     */
    private void refreshBtnActionPerformed(java.awt.event.ActionEvent evt) {
        if (isUpdateWithoutSave()) {
            boolean flag = UIUtilities.yesNoDlg(this, "询问", "您修改的微店信息未生效，确定保存？", "保存", "不保存", true);
            if (flag) {
                saveShopInfo();
            } else {
                updateShopInfo();
            }
        } else {
            updateShopInfo();
        }

    }

    /**
     * Opens the map dialog on a copy of the baseline that carries the current street, area and
     * pending position. A returned MapInfoWrap becomes the position to save and writes its address
     * and area back into the form; the address setText also re-renders the preview. Closing the
     * dialog without a result changes nothing.
     */
    private void locationLkLbActionPerformed(java.awt.event.ActionEvent evt) {
        CompanyMapPanel pane = new CompanyMapPanel();
        CompanyInfo cinfo = companyInfo.clone();
        cinfo.setAddress(addressTxFd.getText().trim());
        cinfo.setArea(areaPane1.getSelectLocation());

        // When the area differs from the saved one, the old location text is cleared so the map
        // does not start from the previous place. getSelectLocation must not return null here.
        if (!cinfo.getArea().equals(companyInfo.getArea())) {
            cinfo.setLocation(null);
        }
        if (mapInfoWrap != null) {
            cinfo.setLatitude(mapInfoWrap.getLatitude());
            cinfo.setLongitude(mapInfoWrap.getLongitude());
        }

        pane.setCompanyInfo(cinfo);
        NInternalDiag<Object, JComponent> dialog = new NInternalDiag("定位", null, pane, 1250, 800);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        Object obj = dialog.showInternalDiag(getRootPane());

        if (obj != null && obj instanceof MapInfoWrap) {
            this.locationLkLb.setIcon(mapIcon);
            this.locationLkLb.setDisabledIcon(mapIcon);
            this.locationLkLb.setText("重新定位");
            MapInfoWrap wrap = (MapInfoWrap) obj;
            this.mapInfoWrap = wrap;

            this.addressTxFd.setText(wrap.getAddress());
            this.areaPane1.setSelectLocation(wrap.getArea());
        }
    }

    /**
     * Lets the user choose at most three services, preselecting the last dialog choice or the
     * loaded list. A confirmed list replaces serverInfos and rebuilds the display names and ids.
     * Images that ImageUtil cannot resolve locally are then fetched by the image agent.
     */
    private void selectServiceLkLblActionPerformed(java.awt.event.ActionEvent evt) {
        SelectServicesPanel servicesPanel = new SelectServicesPanel();
        servicesPanel.setMaxSelectedCount(3);
        if (newServerInfos != null) {
            servicesPanel.setOldSelectedServerInfos(newServerInfos);
        } else {
            servicesPanel.setOldSelectedServerInfos(serverInfos);
        }

        NInternalDiag<List<ServerInfo>, JComponent> dialog = new NInternalDiag("选择服务", null, servicesPanel, 1250, 720);
        dialog.setUseESCKeyToClose(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        List<ServerInfo> list = dialog.showInternalDiag(this.selectServiceLkLbl, NInternalDiag.INIT_SIZE_MODE_PREFERED);

        // A null result means the dialog was closed without confirming, and every field stays as
        // it was.
        if (list != null) {
            newServerInfos = list;
            serverInfos = list;
            // Names are joined with '；' and ids with ';'. For example, services S1 "Wash" and S2
            // "Cut" give "Wash；Cut" and "S1;S2". An empty list leaves both strings empty, so a
            // save stores an empty id list.
            String serverNames = "";
            newServerNums = "";
            List<String> imgIDs = new ArrayList<String>();

            for (ServerInfo info : list) {
                if (info != null) {
                    serverNames += (info.getName() + "；");
                    newServerNums = newServerNums + info.getServerNum() + ";";

                    if (!StringUtil.isEmpty(info.getServerImg())) {
                        String imgUrl = ImageUtil.getServiceImg(info.getServerImg());
                        if (!StringUtil.isEmpty(imgUrl)) {
                            info.setServerImgUrl(imgUrl);
                            serviceImgMap.put(info.getServerImg(), imgUrl);
                            // A locally resolved image skips the cache lookup and the download
                            // queue.
                            continue;
                        }
                        imgUrl = serviceImgMap.get(info.getServerImg());
                        if (StringUtil.isEmpty(imgUrl)) {
                            imgIDs.add(info.getServerImg());
                        } else if (!imgUrl.endsWith(info.getServerImg())) {
                            imgIDs.add(info.getServerImg());
                        }
                    }
                }
            }

            if (!StringUtil.isEmpty(serverNames)) {
                serverNames = serverNames.substring(0, serverNames.length() - 1);
            }
            if (!StringUtil.isEmpty(newServerNums)) {
                newServerNums = newServerNums.substring(0, newServerNums.length() - 1);
            }

            this.serviceTxFd.setText(serverNames);

            String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
            webViewPanel.setContent(path);

            if (imgIDs.size() > 0) {
                this.getServiceImgByImgIDsAgent.setParameter(imgIDs);
                this.getServiceImgByImgIDsAgent.start();
            }
        }
    }

    /**
     * Same flow as the service dialog for up to three employees. Job numbers joined with ';'
     * become the ids to save, and calEmpImgIds then recomputes portraits for the newly chosen
     * list.
     */
    private void selectEmpLkLblActionPerformed(java.awt.event.ActionEvent evt) {

        SelectEmployeesPanel selectEmpPane = new SelectEmployeesPanel();
        selectEmpPane.setMaxSelectedCount(3);
        if (newEmpInfos != null) {
            selectEmpPane.setOldSelectedEmployees(newEmpInfos);
        } else {
            selectEmpPane.setOldSelectedEmployees(empList);
        }

        NInternalDiag<List<Employee>, JComponent> dialog = new NInternalDiag("选择技师", null, selectEmpPane, 1250, 720);
        dialog.setUseESCKeyToClose(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        List<Employee> list = dialog.showInternalDiag(this.selectEmpLkLbl, NInternalDiag.INIT_SIZE_MODE_PREFERED);

        // A null result leaves the previous selection in place.
        if (list != null) {
            newEmpInfos = list;
            empList = list;
            String empNames = "";
            newEmpNums = "";

            for (Employee employee : list) {
                if (employee != null) {
                    empNames += (employee.getName() + "；");
                    newEmpNums = newEmpNums + employee.getJobNumber() + ";";
                }
            }

            if (!StringUtil.isEmpty(empNames)) {
                empNames = empNames.substring(0, empNames.length() - 1);
            }
            if (!StringUtil.isEmpty(newEmpNums)) {
                newEmpNums = newEmpNums.substring(0, newEmpNums.length() - 1);
            }
            this.empTxFd.setText(empNames);

            String path = HtmlUtil.convertShopInfoHtml(this.viewCompanyInfo, serverInfos, empList);
            webViewPanel.setContent(path);

            List<String> empImgIDs = calEmpImgIds();

            if (empImgIDs.size() > 0) {
                this.getEmployeeImgByImgIDsAgent.setParameter(empImgIDs);
                this.getEmployeeImgByImgIDsAgent.start();
            }
        }
    }

    /**
     * Saves only if validation passes. The form values are written into a copy of the baseline,
     * so the baseline changes only when the save succeeds.
     * mapInfoWrap must be non-null here; setCompanyInfo creates it.
     */
    public void saveShopInfo() {
        // Nothing is sent when validation fails; the first failing field's message is already
        // shown.
        if (checkInfo4WxValidate()) {
            // The local variable hides the field, so the setters below change only the copy.
            CompanyInfo companyInfo = this.companyInfo.clone();
            companyInfo.setShopName(this.shopName4WxTxFd.getText().trim());
            companyInfo.setArea(areaPane1.getSelectLocation());
            companyInfo.setAddress(this.addressTxFd.getText().trim());
            companyInfo.setTelephone(this.telephone4WxTxFd.getText().trim());
            companyInfo.setOpeningTime(this.oppingTime4WxTxFd.getText().trim());
            companyInfo.setContactsMobile4Wx(this.contactsMobile4WxTxFd.getText().trim());
            companyInfo.setQq(this.qq4WxTxFd.getText().trim());
            companyInfo.setIntroduction(this.jTextArea1.getText().trim());
            companyInfo.setLatitude(this.mapInfoWrap.getLatitude());
            companyInfo.setLongitude(this.mapInfoWrap.getLongitude());

            // These hold either the latest dialog choice or the baseline values set by
            // calFixationEmployeesInfo and setCompanyInfo.
            companyInfo.setFixationServerInfoNums(newServerNums);
            companyInfo.setFixationEmployeeIds(newEmpNums);

            // The thumbnails are null unless a picture was picked since construction or the last
            // updateShopInfo.
            updateCompanyInfo4WxAgent.setArguments(companyInfo, shopImg4Wx, logoImg4Wx);
            updateCompanyInfo4WxAgent.start();
        }
    }

    /**
     * Turns every form input, link and the save button on or off together while a save runs. The
     * refresh button is not touched. Re-enabling also turns on view links that have no picture
     * behind them; their handlers then do nothing.
     */
    private void setWxBtnEnabled(boolean b) {
        this.shopName4WxTxFd.setEnabled(b);
        this.areaPane1.setPaneEnabled(b);
        this.addressTxFd.setEnabled(b);
        this.oppingTime4WxTxFd.setEnabled(b);
        this.telephone4WxTxFd.setEnabled(b);
        this.contactsMobile4WxTxFd.setEnabled(b);
        this.qq4WxTxFd.setEnabled(b);
        this.jTextArea1.setEnabled(b);
        this.viewShopImgLinkLb.setEnabled(b);
        this.updateShopImgLinkLb.setEnabled(b);
        this.viewLogoImg4WxLinkLb.setEnabled(b);
        this.updateLogoImg4WxLinkLb.setEnabled(b);
        this.saveBtn.setEnabled(b);
        this.locationLkLb.setEnabled(b);
        this.serviceTxFd.setEnabled(b);
        this.selectServiceLkLbl.setEnabled(b);
        this.empTxFd.setEnabled(b);
        this.selectEmpLkLbl.setEnabled(b);
    }

    /**
     * Checks fields in form order and stops at the first failure, which shows the message and red
     * styling on that field. Fields passed before it are reset to normal styling. Limits count
     * chars after trimming: name 1 to 16, street 64, opening hours 64, telephone 32, qq 64,
     * introduction 512. Picked files may be at most 5 MiB each.
     */
    private boolean checkInfo4WxValidate() {
        if (StringUtil.isEmpty(this.shopName4WxTxFd.getText().trim())) {
            NLabelMessageTool.errorMessage(msgLb, "店铺名称不能为空");
            msgLb.setVisible(true);
            NComponentStyleTool.errorStyle(shopName4WxTxFd);
            return false;
        }
        // A 17-char name fails here; exactly 16 passes.
        if (this.shopName4WxTxFd.getText().trim().length() > 16) {
            NLabelMessageTool.errorMessage(msgLb, "店铺名称长度不能超过16个字符");
            msgLb.setVisible(true);
            NComponentStyleTool.errorStyle(shopName4WxTxFd);
            return false;
        } else {
            NComponentStyleTool.normalStyle(shopName4WxTxFd);
        }
        // The province is checked before the city, and both failures mark the whole area pane.
        if (this.areaPane1.isProvinceNoValidate()) {
            NLabelMessageTool.errorMessage(msgLb, "请选择所在地");
            msgLb.setVisible(true);
            NComponentStyleTool.errorStyle(areaPane1);
            return false;
        }
        if (this.areaPane1.isCityNoValidate()) {
            NLabelMessageTool.errorMessage(msgLb, "请选择所在市");
            msgLb.setVisible(true);
            NComponentStyleTool.errorStyle(areaPane1);
            return false;
        } else {
            NComponentStyleTool.normalStyle(areaPane1);
        }

        // An empty street passes; only text longer than 64 chars is rejected.
        if (!StringUtil.isEmpty(this.addressTxFd.getText().trim())) {
            if (this.addressTxFd.getText().trim().length() > 64) {
                NLabelMessageTool.errorMessage(msgLb, "街道地址长度不能超过64个字符");
                msgLb.setVisible(true);
                NComponentStyleTool.errorStyle(addressTxFd);
                return false;
            }
        }

        NComponentStyleTool.normalStyle(addressTxFd);

        if (this.oppingTime4WxTxFd.getText().trim().length() > 64) {
            NLabelMessageTool.errorMessage(msgLb, "营业时间长度不能超过64个字符");
            msgLb.setVisible(true);
            NComponentStyleTool.errorStyle(oppingTime4WxTxFd);
            return false;
        }

        NComponentStyleTool.normalStyle(oppingTime4WxTxFd);

        if (!StringUtil.isEmpty(this.telephone4WxTxFd.getText().trim())) {
            if (this.telephone4WxTxFd.getText().trim().length() > 32) {
                NLabelMessageTool.errorMessage(msgLb, "店铺电话长度不能超过32个字符");
                msgLb.setVisible(true);
                NComponentStyleTool.errorStyle(telephone4WxTxFd);
                return false;
            }
        }
        NComponentStyleTool.normalStyle(telephone4WxTxFd);

        if (!StringUtil.isEmpty(this.contactsMobile4WxTxFd.getText().trim())) {
            // Requires exactly 11 digits starting with 1: '1', any digit, then nine more.
            // "13500000000" passes, while a 10-digit number or one with a leading '+' fails. An
            // empty field skips the check.
            if (!Pattern.matches("^[1][\\d][0-9]{9}$", this.contactsMobile4WxTxFd.getText().trim())) {
                NLabelMessageTool.errorMessage(msgLb, "手机号码格式有误（13500000000）");
                msgLb.setVisible(true);
                NComponentStyleTool.errorStyle(contactsMobile4WxTxFd);
                return false;
            }
        }

        NComponentStyleTool.normalStyle(contactsMobile4WxTxFd);

        if (this.qq4WxTxFd.getText().trim().length() > 64) {
            NLabelMessageTool.errorMessage(msgLb, "qq长度不能超过64个字符");
            msgLb.setVisible(true);
            NComponentStyleTool.errorStyle(qq4WxTxFd);
            return false;
        }

        NComponentStyleTool.normalStyle(qq4WxTxFd);

        if (this.jTextArea1.getText().trim().length() > 512) {
            NLabelMessageTool.errorMessage(msgLb, "店铺介绍长度不能超过512个字符");
            msgLb.setVisible(true);
            NComponentStyleTool.errorStyle(jTextArea1);
            return false;
        }

        NComponentStyleTool.normalStyle(jTextArea1);

        // 5 * 1024 * 1024 = 5,242,880 bytes. File.length returns 0 for a file that no longer
        // exists, so a deleted pick passes this check.
        if (logoImg4WxFile != null && logoImg4WxFile.length() > 5 * 1024 * 1024) {
            NLabelMessageTool.errorMessage(msgLb, "LOGO图片不能超过5M");
            msgLb.setVisible(true);
            return false;
        }

        if (shopImg4WxFile != null && shopImg4WxFile.length() > 5 * 1024 * 1024) {
            NLabelMessageTool.errorMessage(msgLb, "店铺图片不能超过5M");
            msgLb.setVisible(true);
            return false;
        }

        // Clears any earlier error message once every check has passed.
        msgLb.setVisible(false);
        return true;

    }

    /**
     * Sequence number of the latest save run. Callbacks carrying any other number are ignored, so
     * an older save finishing late cannot overwrite the UI state of a newer one.
     */
    private long updateCompanyInfo4WxSeq = 0;
    private AgentListener<CompanyInfo> updateCompanyInfo4WxAgentLis = new AgentListener<CompanyInfo>() {
        @Override
        public void onStarted(long seq) {
            // Locks the form and shows a busy message and spinner until a matching success or
            // failure arrives.
            updateCompanyInfo4WxSeq = seq;
            setWxBtnEnabled(false);
            NLabelMessageTool.infoMessage(msgLb, "保存中...");
            msgLb.setVisible(true);
            nProcessingPanel1.setIndeterminate(true);
            nProcessingPanel1.setVisible(true);
        }

        @Override
        public void onSucceeded(CompanyInfo result, long seq) {
            if (updateCompanyInfo4WxSeq != seq) {
                return;
            }
            setWxBtnEnabled(true);
            if (result != null) {

                // The server's result becomes the new baseline. Recomputing the employees rebuilds
                // empList from the cache and resets the pending ids to the saved values.
                companyInfo = result.clone();
                calFixationEmployeesInfo();
                NLabelMessageTool.goodNewsMessage(msgLb, "保存成功");
                nProcessingPanel1.setIndeterminate(false);
                nProcessingPanel1.setVisible(false);

                // Clearing the pending files means isUpdateWithoutSave no longer reports the
                // pictures as changed.
                logoImg4WxFile = null;
                shopImg4WxFile = null;

                viewCompanyInfo = result.clone();

                String fullAddress = areaPane1.getFullAddress();
                String address = StringUtil.isEmpty(viewCompanyInfo.getAddress())
                        ? "" : viewCompanyInfo.getAddress();
                viewCompanyInfo.setDetailAdress(fullAddress + address);

                // Preview paths are rebuilt from the stored image ids whenever those ids are
                // non-empty, replacing any local file path.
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

                // empList was rebuilt from the cache above, so portraits are resolved again for
                // the new objects.
                List<String> empImgIDs = calEmpImgIds();

                if (empImgIDs.size() > 0) {
                    getEmployeeImgByImgIDsAgent.setParameter(empImgIDs);
                    getEmployeeImgByImgIDsAgent.start();
                }

                // Refetches the saved services so the display names and preview match what was
                // stored.
                if (!StringUtil.isEmpty(companyInfo.getFixationServerInfoNums())) {
                    getCompanyFixationServersAgent.setServerNums(companyInfo.getFixationServerInfoNums());
                    getCompanyFixationServersAgent.start();
                }

                fireOnShopInfoChanged(viewCompanyInfo);
                // One-shot swing timer that hides the success message after 2000 ms; its action
                // runs on the event dispatch thread.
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
            // A stale failure is ignored in the same way as a stale success.
            if (updateCompanyInfo4WxSeq != seq) {
                return;
            }
            setWxBtnEnabled(true);
            msgLb.setVisible(true);
            nProcessingPanel1.setIndeterminate(false);
            nProcessingPanel1.setVisible(false);
            NLabelMessageTool.errorMessage(msgLb, errCode, errMsg);
        }
    };

    /**
     * Sequence number of the latest area query, used by the listener below to ignore late replies
     * from an older query.
     */
    private long locationSeq = 0;
    /**
     * While the area list loads, the area pane and save button are off. On success, the saved area
     * is applied and the preview re-rendered. On failure, both stay disabled and an error is
     * shown.
     */
    private AgentListener getAllLocaltionAgentListener = new AgentListener() {
        @Override
        public void onStarted(long seq) {
            locationSeq = seq;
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
            areaPane1.setPaneEnabled(true);
            areaPane1.setProcessingPanelVisible(false, false);
            saveBtn.setEnabled(true);
            msgLb.setVisible(false);
            nProcessingPanel1.setIndeterminate(false);
            nProcessingPanel1.setVisible(false);
            // The saved area is applied after the query finishes, rather than in setCompanyInfo,
            // and only when one is stored.
            if (!StringUtil.isEmpty(companyInfo.getArea())) {
                areaPane1.setSelectLocation(companyInfo.getArea());
            }

            // Resolves stored image paths the same way as the shop-name listener, in case that
            // listener has not fired yet.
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

            String fullAddress = areaPane1.getFullAddress();
            String address = StringUtil.isEmpty(viewCompanyInfo.getAddress())
                    ? "" : viewCompanyInfo.getAddress();
            viewCompanyInfo.setDetailAdress(fullAddress + address);

            String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
            webViewPanel.setContent(path);

            // Listeners learn of the full area text only after the query completes.
            fireOnShopInfoChanged(viewCompanyInfo);
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            if (locationSeq != seq) {
                return;
            }

            // The area pane and save button stay disabled after a failure, so the shop cannot be
            // saved until a later query succeeds.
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
     * Sequence number of the latest service-record query.
     */
    private long getServersSeq = 0;
    /**
     * Fills serverInfos with the saved services, shows their names and queues images that cannot
     * be resolved locally. Failures are only filtered by sequence and leave the current list and
     * field unchanged.
     */
    private AgentListener<List<ServerInfo>> getCompanyFixationServersListener = new AgentListener<List<ServerInfo>>() {
        @Override
        public void onStarted(long seq) {
            getServersSeq = seq;
        }

        @Override
        public void onSucceeded(List<ServerInfo> result, long seq) {
            if (getServersSeq != seq) {
                return;
            }

            // Expects a non-null list; the loop below iterates it without a check.
            serverInfos = result;
            List<String> imgIDs = new ArrayList<String>();
            oldServerNames = "";
            for (ServerInfo info : result) {
                if (!StringUtil.isEmpty(info.getServerImg())) {
                    String imgUrl = ImageUtil.getServiceImg(info.getServerImg());
                    if (!StringUtil.isEmpty(imgUrl)) {
                        info.setServerImgUrl(imgUrl);
                        serviceImgMap.put(info.getServerImg(), imgUrl);
                    } else {
                        imgUrl = serviceImgMap.get(info.getServerImg());
                        if (StringUtil.isEmpty(imgUrl)) {
                            imgIDs.add(info.getServerImg());
                        } else if (!imgUrl.endsWith(info.getServerImg())) {
                            imgIDs.add(info.getServerImg());
                        }
                    }
                }
                // Every service adds its name, whether or not it has an image, so the field lists
                // all saved services.
                oldServerNames += (info.getName() + "；");
            }
            if (!StringUtil.isEmpty(oldServerNames)) {
                oldServerNames = oldServerNames.substring(0, oldServerNames.length() - 1);
            }
            // Writes only the display text; newServerNums is left as the baseline or dialog value.
            serviceTxFd.setText(oldServerNames);

            String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
            webViewPanel.setContent(path);

            if (imgIDs.size() > 0) {
                getServiceImgByImgIDsAgent.setParameter(imgIDs);
                getServiceImgByImgIDsAgent.start();
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            if (getServersSeq != seq) {
                return;
            }
        }
    };

    /**
     * Start and failure callbacks do nothing, so an image that cannot be fetched leaves its
     * service without a URL.
     */
    private GetImagesListener getServiceImgsListener = new GetImagesListener() {
        @Override
        public void onImageFetchStart(String id) {

        }

        // Sets the URL on each service whose image id matches and records the id in the cache,
        // then re-renders. Each fetched image causes a separate render.
        @Override
        public void onImageFetched(String imgUrl, String id) {
            // Walks whatever list serverInfos holds when the reply arrives, which may be a newer
            // dialog selection than the one that queued the id.
            for (ServerInfo info : serverInfos) {
                if (!StringUtil.isEmpty(info.getServerImg())) {
                    if (info.getServerImg().equals(id)) {
                        info.setServerImgUrl(imgUrl);
                    }
                    serviceImgMap.put(id, imgUrl);
                }
            }

            String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
            webViewPanel.setContent(path);

        }

        @Override
        public void onImageFetchFailed(String id, int code, String message) {

        }
    };

    /**
     * Start and failure callbacks do nothing, so a portrait that cannot be fetched leaves its
     * employee without a URL.
     */
    private GetImagesListener getEmployeeImgsListener = new GetImagesListener() {
        @Override
        public void onImageFetchStart(String id) {

        }

        // Sets the URL on each employee whose portrait id matches, caches it, and re-renders the
        // preview once per fetched image.
        @Override
        public void onImageFetched(String imgUrl, String id) {
            for (Employee info : empList) {
                if (!StringUtil.isEmpty(info.getHeadPortraitId())) {
                    if (info.getHeadPortraitId().equals(id)) {
                        info.setHeadPortraitUrl(imgUrl);
                    }
                    employeeImgMap.put(id, imgUrl);
                }
            }

            String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
            webViewPanel.setContent(path);
        }

        @Override
        public void onImageFetchFailed(String id, int code, String message) {

        }
    };

    /**
     * Discards all local edits and reloads from ClientContext: pending pictures are dropped, both
     * copies are re-cloned, the form is refilled and every background query is restarted.
     * Listeners are notified immediately, before the asynchronous results arrive.
     */
    public void updateShopInfo() {
        logoImg4WxFile = null;
        shopImg4WxFile = null;
        shopImg4Wx = null;
        logoImg4Wx = null;

        // Re-reading the wrap picks up stored images that changed since construction.
        companyInfoWrap = ClientContext.getCompanyInfoWrap();
        CompanyInfo info = companyInfoWrap.getCompanyInfo();
        this.companyInfo = info.clone();
        this.viewCompanyInfo = info.clone();
        calFixationEmployeesInfo();

        // Unlike the lazy step in the listeners, this resolves both paths unconditionally and
        // expects getCompanyImagePath to return a non-null string.
        shopImgUrl = LoginCatchDataUtil.getCompanyImagePath(companyInfo.getShopImg());
        shopImgUrl = shopImgUrl.replaceAll("\\\\", "/");
        viewCompanyInfo.setShopImg(shopImgUrl);

        logo4WxUrl = LoginCatchDataUtil.getCompanyImagePath(companyInfo.getLogoImg4Wx());
        logo4WxUrl = logo4WxUrl.replaceAll("\\\\", "/");
        viewCompanyInfo.setLogoImg4Wx(logo4WxUrl);

        // Runs after the image paths are set, so the renders triggered by setText already show the
        // stored pictures.
        setCompanyInfo();
        areaPane1.startQuery();

        List<String> empImgIDs = calEmpImgIds();

        if (empImgIDs.size() > 0) {
            getEmployeeImgByImgIDsAgent.setParameter(empImgIDs);
            getEmployeeImgByImgIDsAgent.start();
        }

        // With saved services the agent refreshes the list; without them, the list, the field and
        // the preview are cleared here directly.
        if (!StringUtil.isEmpty(companyInfo.getFixationServerInfoNums())) {
            getCompanyFixationServersAgent.setServerNums(companyInfo.getFixationServerInfoNums());
            getCompanyFixationServersAgent.start();
        } else {
            serverInfos = null;
            oldServerNames = "";
            serviceTxFd.setText(oldServerNames);
            String path = HtmlUtil.convertShopInfoHtml(viewCompanyInfo, serverInfos, empList);
            webViewPanel.setContent(path);
        }
        fireOnShopInfoChanged(viewCompanyInfo);
    }

    /**
     * Compares each form value with the baseline after trimming and returns true at the first
     * difference. A missing stored value equals an empty field, so null and "" count as the same.
     * The shop name and area are trimmed without null checks, so the baseline must hold both.
     */
    public boolean isUpdateWithoutSave() {

        if (!companyInfo.getShopName().trim().equals(this.shopName4WxTxFd.getText().trim())) {
            return true;
        }

        if (!companyInfo.getArea().trim().equals(areaPane1.getSelectLocation().trim())) {
            return true;
        }

        if (StringUtil.isEmpty(companyInfo.getAddress())) {
            if (!StringUtil.isEmpty(this.addressTxFd.getText().trim())) {
                return true;
            }
        } else if (!companyInfo.getAddress().trim().equals(this.addressTxFd.getText().trim())) {
            return true;
        }

        // For example, a stored "9-18 " and a field "9-18" match after trimming, and a null stored
        // value against a blank field also matches.
        if (StringUtil.isEmpty(companyInfo.getOpeningTime())) {
            if (!StringUtil.isEmpty(this.oppingTime4WxTxFd.getText().trim())) {
                return true;
            }
        } else if (!companyInfo.getOpeningTime().trim().equals(this.oppingTime4WxTxFd.getText().trim())) {
            return true;
        }

        if (StringUtil.isEmpty(companyInfo.getTelephone())) {
            if (!StringUtil.isEmpty(this.telephone4WxTxFd.getText().trim())) {
                return true;
            }
        } else if (!companyInfo.getTelephone().trim().equals(this.telephone4WxTxFd.getText().trim())) {
            return true;
        }

        if (StringUtil.isEmpty(companyInfo.getContactsMobile4Wx())) {
            if (!StringUtil.isEmpty(this.contactsMobile4WxTxFd.getText().trim())) {
                return true;
            }
        } else if (!companyInfo.getContactsMobile4Wx().trim().equals(this.contactsMobile4WxTxFd.getText().trim())) {
            return true;
        }

        if (StringUtil.isEmpty(companyInfo.getQq())) {
            if (!StringUtil.isEmpty(this.qq4WxTxFd.getText().trim())) {
                return true;
            }
        } else if (!companyInfo.getQq().trim().equals(this.qq4WxTxFd.getText().trim())) {
            return true;
        }

        // Selections are compared as id strings, so order matters: stored "S1;S2" against
        // newServerNums "S2;S1" counts as a change. With no stored ids, any text in the display
        // field counts as a change.
        if (StringUtil.isEmpty(companyInfo.getFixationServerInfoNums())) {
            if (!StringUtil.isEmpty(this.serviceTxFd.getText().trim())) {
                return true;
            }
        } else if (newServerNums != null && !companyInfo.getFixationServerInfoNums().trim().equals(newServerNums)) {
            return true;
        }

        // Same rule for employees, comparing the saved job numbers with newEmpNums.
        if (StringUtil.isEmpty(companyInfo.getFixationEmployeeIds())) {
            if (!StringUtil.isEmpty(this.empTxFd.getText().trim())) {
                return true;
            }
        } else if (newEmpNums != null && !companyInfo.getFixationEmployeeIds().trim().equals(newEmpNums)) {
            return true;
        }

        if (StringUtil.isEmpty(companyInfo.getIntroduction())) {
            if (!StringUtil.isEmpty(this.jTextArea1.getText().trim())) {
                return true;
            }
        } else if (!companyInfo.getIntroduction().trim().equals(this.jTextArea1.getText().trim())) {
            return true;
        }

        // Any picked picture counts as a change until a save succeeds or the form is reloaded.
        if (shopImg4WxFile != null) {
            return true;
        }

        if (logoImg4WxFile != null) {
            return true;
        }

        // Coordinates are compared with exact double equality, so any change made by the map
        // dialog counts. getLatitude and getLongitude are unboxed here and must not return null.
        if (this.mapInfoWrap != null && (companyInfo.getLatitude().doubleValue() != mapInfoWrap.getLatitude()
                || companyInfo.getLongitude().doubleValue() != mapInfoWrap.getLongitude())) {
            return true;
        }

        return false;
    }

    /**
     * Duplicates are rejected using the listener's equals method.
     */
    public void addShopInfoChangedListener(ShopInfoChangedListener lis) {
        if (!this.shopInfoChangedListenrs.contains(lis)) {
            this.shopInfoChangedListenrs.add(lis);
        }
    }

    /**
     * Removes every registered listener at once; there is no way to remove a single one.
     */
    public void removeShopInfoChangedListener() {
        this.shopInfoChangedListenrs.clear();
    }

    /**
     * Calls each listener on the current thread with the live preview object, not a copy.
     */
    private void fireOnShopInfoChanged(CompanyInfo info) {
        for (ShopInfoChangedListener lis : shopInfoChangedListenrs) {
            lis.onShopInfoChanged(info);
        }
    }

    // Variables declaration - do not modify
    private com.altarex.shop.client.ui.register.AreaLocationPane areaPane1;
    /**
     * Street text; its document listener feeds viewCompanyInfo.address.
     */
    private javax.swing.JTextField addressTxFd;
    private javax.swing.JPanel centerPane;
    private javax.swing.JTextField contactsMobile4WxTxFd;
    private javax.swing.JTextField empTxFd;
    private javax.swing.JLabel imgTipsLb;
    /**
     * A single chooser serves both pickers, so the second picker opens in the folder last used by
     * the first.
     */
    private javax.swing.JFileChooser jFileChooser1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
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
    /**
     * Hidden by initUI; its handler re-renders the preview from the stored info.
     */
    private com.mitavio.ui.JLinkLabel jLinkLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JTextArea jTextArea1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JPanel leftPane;
    private com.mitavio.ui.JLinkLabel locationLkLb;
    private com.mitavio.ui.NImagePanel logoImgPanel4Wx;
    private javax.swing.JPanel logoPanel4Wx;
    private javax.swing.JLabel logoTipsLb;
    /**
     * Status line shared by validation, the area query and the save agent; each one sets its own
     * text before showing it.
     */
    private javax.swing.JLabel msgLb;
    /**
     * Busy indicator toggled by the area and save agent callbacks.
     */
    private com.mitavio.ui.NProcessingPanel nProcessingPanel1;
    private com.mitavio.ui.NScrollablePanel nScrollablePanel1;
    private javax.swing.JTextField oppingTime4WxTxFd;
    private javax.swing.JTextField qq4WxTxFd;
    private javax.swing.JButton refreshBtn;
    private javax.swing.JPanel rightPane;
    private javax.swing.JButton saveBtn;
    private com.mitavio.ui.JLinkLabel selectEmpLkLbl;
    private com.mitavio.ui.JLinkLabel selectServiceLkLbl;
    private javax.swing.JTextField serviceTxFd;
    private com.mitavio.ui.NImagePanel shopImgPane;
    private javax.swing.JTextField shopName4WxTxFd;
    private javax.swing.JPanel shopPanel;
    private javax.swing.JTextField telephone4WxTxFd;
    private com.mitavio.ui.JLinkLabel updateLogoImg4WxLinkLb;
    private com.mitavio.ui.JLinkLabel updateShopImgLinkLb;
    private com.mitavio.ui.JLinkLabel viewLogoImg4WxLinkLb;
    private com.mitavio.ui.JLinkLabel viewShopImgLinkLb;
    // End of variables declaration

    class ViewLayout implements LayoutManager {

        /**
         * Components are placed directly in layoutContainer, so registration is a no-op.
         */
        @Override
        public void addLayoutComponent(String name, Component comp) {

        }

        /**
         * Nothing is tracked, so nothing needs removing.
         */
        @Override
        public void removeLayoutComponent(Component comp) {

        }

        /**
         * Asks for no width and for the preview's preferred height plus the top and bottom insets
         * of this panel's border, measured for rightPane. It calls getBorder on the enclosing
         * panel, so that panel must have a border.
         */
        @Override
        public Dimension preferredLayoutSize(Container parent) {
            Dimension dim = webViewPanel.getPreferredSize();
            return new Dimension(0, dim.height + getBorder().getBorderInsets(rightPane).bottom + getBorder().getBorderInsets(rightPane).top);

        }

        /**
         * Allows the container to shrink to nothing.
         */
        @Override
        public Dimension minimumLayoutSize(Container parent) {
            return new Dimension(0, 0);
        }

        /**
         * The preview fills the parent inside its insets. The link label sits at its preferred
         * size against the right inset, 20 pixels from the top. For example, a width of 500, a
         * right inset of 10 and a label width of 40 put the label at x = 450. The tree lock is
         * held while bounds change, as AWT layout managers do.
         */
        @Override
        public void layoutContainer(Container parent) {
            synchronized (parent.getTreeLock()) {
                Insets is = parent.getInsets();
                int width = parent.getWidth();
                int height = parent.getHeight();

                webViewPanel.setBounds(is.left, is.top, width - is.left - is.right, height - is.top - is.bottom);

                Dimension dim = jLinkLabel1.getPreferredSize();
                jLinkLabel1.setBounds(width - dim.width - is.right, 20, dim.width, dim.height);
            }

        }

    }
}
