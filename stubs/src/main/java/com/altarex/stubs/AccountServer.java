package com.altarex.stubs;

import com.altarex.aspi.common.consts.AspiErrorCode;
import com.altarex.aspi.common.consts.AspiProjectConst;
import com.altarex.aspi.common.enums.UserPermissionEnum;
import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.aspi.common.pojo.UserCompanyMap;
import com.altarex.aspi.common.pojo.UserPermission;
import com.mitavio.io.httpdao.Token;
import com.mitavio.io.httprpc.HttpRPCException;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

/**
 * Part of the stand-in account server (see README, "Stand-ins"): its accounts, the logged-in user of a call,
 * verification codes and the service period. It sends no SMS: each code is written to the server log, where
 * the tester reads it.
 */
public final class AccountServer {

    public static final Logger LOG = Logger.getLogger("stubs.account-server");
    public static final long DAY = 24L * 3600 * 1000;
    /** The purpose of the codes of registration. */
    public static final String REGISTER = "register";

    private static final SecureRandom RANDOM = new SecureRandom();

    /** A user of a company and the password it logs in with; its login name is its mobile number. */
    public static final class Account {
        public UserCompanyMap user;
        public String password;

        public Account(UserCompanyMap user, String password) {
            this.user = user;
            this.password = password;
        }
    }

    /** A code sent to a mobile number for one purpose. */
    public static final class SentCode {
        public final String code;
        public final long sentAt = System.currentTimeMillis();

        SentCode(String code) {
            this.code = code;
        }
    }

    private AccountServer() {
    }

    public static ShopStore store() {
        return ShopStore.account();
    }

    /**
     * @return the token given at login to the session of this call, null before login
     */
    public static Token token() {
        return (Token) RpcDispatcherServlet.getSession().getAttribute("NAZCA_TOKEN");
    }

    public static String companyId() throws HttpRPCException {
        Token t = token();
        if (t == null) {
            throw new HttpRPCException("请先登录", HttpRPCException.ILLEGAL_ACCESS_SESSION_TOKENNOTVALID);
        }
        return (String) t.get("companyId");
    }

    public static Account loggedIn() throws HttpRPCException {
        Token t = token();
        if (t == null) {
            throw new HttpRPCException("请先登录", HttpRPCException.ILLEGAL_ACCESS_SESSION_TOKENNOTVALID);
        }
        return store().get(Account.class, key((String) t.get("companyId"), (String) t.get("userId")));
    }

    public static String key(String companyId, String userId) {
        return companyId + "/" + userId;
    }

    public static CompanyInfo company(String companyId) throws HttpRPCException {
        CompanyInfo c = companyId == null ? null : store().get(CompanyInfo.class, companyId);
        if (c == null) {
            throw new HttpRPCException("企业号不存在", 1001);
        }
        return c;
    }

    public static List<Account> accountsByMobile(String mobile) {
        return store().list(Account.class, a -> mobile != null && mobile.equals(a.user.getMobile()));
    }

    public static List<UserPermission> permissions(List<UserPermissionEnum> names) {
        List<UserPermission> l = new ArrayList<UserPermission>();
        for (UserPermissionEnum e : names) {
            UserPermission p = new UserPermission();
            p.setPermission(e);
            l.add(p);
        }
        return l;
    }

    /**
     * @return the end of the company's service: its free days from registration; no purchase is ever paid
     */
    public static Date serviceExpireTime(CompanyInfo c) {
        return new Date(c.getCreateTime().getTime() + AspiProjectConst.NEW_REGIST_FREE_DAY * DAY);
    }

    public static String newCode() {
        return String.valueOf(100000 + RANDOM.nextInt(900000));
    }

    /**
     * Generates a code for the mobile number and purpose, and writes it to the log in place of an SMS.
     */
    public static void sendCode(String purpose, String mobile) {
        String code = newCode();
        store().delete(SentCode.class, purpose + "/" + mobile);
        store().add(SentCode.class, purpose + "/" + mobile, new SentCode(code));
        LOG.info("SMS to " + mobile + " (" + purpose + "): verification code " + code);
    }

    /**
     * @return whether the code is the one last sent for the mobile number and purpose within 30 minutes
     */
    public static boolean checkCode(String purpose, String mobile, String code) {
        SentCode sent = store().get(SentCode.class, purpose + "/" + mobile);
        return sent != null && sent.code.equals(code) && System.currentTimeMillis() - sent.sentAt < 30 * 60 * 1000L;
    }

    /**
     * Refuses a second code for the same mobile number and purpose within a minute.
     */
    public static void checkCodeInterval(String purpose, String mobile) throws HttpRPCException {
        SentCode sent = store().get(SentCode.class, purpose + "/" + mobile);
        if (sent != null && System.currentTimeMillis() - sent.sentAt < 60 * 1000L) {
            throw new HttpRPCException("验证码发送过于频繁，请一分钟后再试", 1030);
        }
    }

    /**
     * Draws a new picture code for the purpose, keeps it in the caller's session and writes it to the log.
     * @return the PNG picture
     */
    public static byte[] captcha(String purpose) throws HttpRPCException {
        String code = newCode().substring(0, 4);
        RpcDispatcherServlet.getSession().setAttribute("CAPTCHA_" + purpose, code);
        LOG.info("picture code (" + purpose + "): " + code);
        BufferedImage img = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 80, 30);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 22));
        g.drawString(code, 8, 23);
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException ex) {
            throw new HttpRPCException(ex.getMessage(), HttpRPCException.UNKNOWN_ERROR);
        }
    }

    /**
     * Checks a picture code against the last one drawn for the caller's session, which is then used up.
     */
    public static void checkCaptcha(String purpose, String code) throws HttpRPCException {
        Object drawn = RpcDispatcherServlet.getSession().getAttribute("CAPTCHA_" + purpose);
        RpcDispatcherServlet.getSession().removeAttribute("CAPTCHA_" + purpose);
        if (drawn == null || code == null || !drawn.equals(code.trim())) {
            throw new HttpRPCException("图片验证码错误", AspiErrorCode.VERIFICATION_INVALIDATE);
        }
    }
}
