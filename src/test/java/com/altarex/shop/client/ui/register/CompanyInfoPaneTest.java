/*
 * Opens CompanyInfoPane before each test and disposes it after; one StubShopLogin serves the whole
 * class. click presses a private button and returns its action bar's message, and stored reads the
 * company back from the server. Each test first expects a refusal on the bar, then fixes the field
 * and polls stored until the saved values appear. The basic form needs a business scope, the
 * licence needs a validity date after now, and the profile needs a well-formed mobile.
 */
package com.altarex.shop.client.ui.register;

import static com.altarex.shop.client.ui.DialogRunner.onEdt;
import static com.altarex.shop.client.ui.DialogRunner.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.aspi.common.rpc.CompanyService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.StubShopLogin;
import com.altarex.shop.client.ui.DialogRunner;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.ui.JDatePicker;
import com.mitavio.ui.NActionPane;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * In the company dialog the shop manager saves the basic information, submits the business
 * licence for examination and edits the shop's WeChat profile; a wrong field is refused first.
 */
class CompanyInfoPaneTest {

    private static StubShopLogin shop;
    private CompanyInfoPane pane;
    private DialogRunner dlg;

    @BeforeAll
    static void login() throws Exception {
        shop = new StubShopLogin();
    }

    @AfterAll
    static void stop() throws Exception {
        shop.stop();
    }

    @BeforeEach
    void open() throws Exception {
        pane = onEdt(() -> new CompanyInfoPane());
        dlg = new DialogRunner("修改企业信息", pane);
    }

    @AfterEach
    void close() throws Exception {
        dlg.dispose();
    }

    @SuppressWarnings("unchecked")
    private <T> T field(String name) throws Exception {
        Field f = CompanyInfoPane.class.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(pane);
    }

    /**
     * The message is read right after the click, which is enough for refusals. Accepted submits
     * are checked through stored instead.
     */
    private String click(String button, String bar) throws Exception {
        JButton b = field(button);
        NActionPane p = field(bar);
        onEdt(() -> {
            b.doClick();
            return null;
        });
        return onEdt(() -> p.getMsgLabel().getText());
    }

    /**
     * Checked exceptions are wrapped, so stored can be called inside waitFor's lambda.
     */
    private static CompanyInfo stored() {
        try {
            return HttpRPC.getService(CompanyService.class, ClientContext.getJk2cloudAspiServerRPCURL()).getCompanyInfoById(shop.companyId);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Test
    void basicInfoNeedsABusinessScopeAndIsSaved() throws Exception {
        AreaLocationPane area = field("areaPane1");
        JTextField tel = field("telTxFd");
        // The test waits for the area pane to finish loading before a location code is set on it.
        waitFor(() -> !area.getFullAddress().isEmpty() || area.isProvinceNoValidate());
        onEdt(() -> {
            area.setSelectLocation("310101");
            tel.setText("02088886666");
            return null;
        });
        // Area and phone are set but no scope box is ticked, so the save is refused.
        assertEquals("请选择经营范围", click("editBasicBtn", "nActionPane1"));
        JCheckBox hair = field("hairStyleCkBox");
        onEdt(() -> {
            hair.setSelected(true);
            return null;
        });
        click("editBasicBtn", "nActionPane1");
        // The save finishes later, so the stored telephone is polled first and the area code is
        // checked afterwards.
        waitFor(() -> "02088886666".equals(stored().getTelephone()));
        assertEquals("310101", stored().getArea());
    }

    @Test
    void licenceIsSubmittedForExamination() throws Exception {
        JTextField no = field("licenseNoTxFd");
        JDatePicker validity = field("licenseValidityDp");
        JTextField name = field("registeredNameTxFd");
        JTextField address = field("registeredAddressTxFd");
        onEdt(() -> {
            no.setText("91110101MA00000001");
            // The date is set to one day, 86400000 ms, before now, so the licence looks expired
            // and the validity check refuses it.
            validity.setSelectedDate(new Date(System.currentTimeMillis() - 86400000L));
            name.setText("测试店有限公司");
            address.setText("测试路1号");
            return null;
        });
        // The image is written straight into the private field, so the submit finds a licence
        // image without any dialog.
        Field img = CompanyInfoPane.class.getDeclaredField("licenseImg");
        img.setAccessible(true);
        img.set(pane, new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB)); // the file chooser's pick
        assertEquals("执照有效期应该晚于当前时间", click("submitCompanyBtn", "nActionPane2"));
        onEdt(() -> {
            // 365 * 86400000L gives about a year ahead. The long literal makes the product long,
            // whereas 365 * 86400000 in int arithmetic would overflow.
            validity.setSelectedDate(new Date(System.currentTimeMillis() + 365 * 86400000L));
            return null;
        });
        click("submitCompanyBtn", "nActionPane2");
        CompanyService companies = HttpRPC.getService(CompanyService.class, ClientContext.getJk2cloudAspiServerRPCURL());
        // The lookup may throw while no examination is stored yet, so a failure counts as not yet.
        waitFor(() -> {
            try {
                return companies.getLatestCompanyLicenseExamine(shop.companyId) != null;
            } catch (Exception ex) {
                return false;
            }
        });
        assertEquals("91110101MA00000001", stored().getLicenseNo());
        assertNotNull(companies.getLatestCompanyLicenseExamine(shop.companyId).getExamineState());
    }

    @Test
    void weChatProfileRefusesAWrongMobile() throws Exception {
        JTextField mobile = field("contactsMobile4WxTxFd");
        JTextField hours = field("oppingTime4WxTxFd");
        onEdt(() -> {
            hours.setText("09:00-21:00");
            mobile.setText("123");
            return null;
        });
        // The opening hours are valid, so only the three-digit mobile causes this refusal.
        assertEquals("手机号码格式有误（13500000000）", click("submitWeChatInfoBtn", "nActionPane3"));
        onEdt(() -> {
            mobile.setText("13900001111");
            return null;
        });
        click("submitWeChatInfoBtn", "nActionPane3");
        // The stored opening hours are polled as the sign that the profile was saved, and then the
        // mobile is checked.
        waitFor(() -> "09:00-21:00".equals(stored().getOpeningTime()));
        assertEquals("13900001111", stored().getContactsMobile4Wx());
    }
}
