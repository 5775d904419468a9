/*
 * Gives agent tests a logged-in shop. It starts StubServers on a free port, points the client's
 * account-server setting at them, and collects AccountServer log messages so that the verification
 * codes they carry can be read back. It then registers a shop and logs its manager in. The log
 * handler is attached before register runs, because lastCode reads the codes from that log. The
 * run method drives other agents through their listeners and waits for the result.
 */
package com.altarex.shop.client.agent;

import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.aspi.common.pojo.User;
import com.altarex.aspi.common.pojo.UserCompanyMap;
import com.altarex.aspi.common.rpc.RegisterService;
import com.altarex.aspi.common.rpc.UserService;
import com.altarex.shop.client.ClientConfig;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.stubs.AccountServer;
import com.altarex.stubs.StubServers;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test helper: starts the stand-in servers on a free loopback port, registers a new shop the way the
 * registration wizard does (codes read from the stand-in's log) and logs its manager in through
 * Jk2cloudLoginAgent.
 */
public final class StubShopLogin {

    /**
     * Every account registered here gets this password, and login(String) compares against it.
     */
    public static final String PASSWORD = "secret-1";

    public final StubServers servers;
    /**
     * 139 followed by eight random digits, from 10000000 to 99999998, making an eleven-digit
     * mobile number for each instance.
     */
    public final String mobile = "139" + (10000000 + (int) (Math.random() * 89999999));
    public final String companyId;
    private final List<String> log = new ArrayList<String>();

    public StubShopLogin() throws Exception {
        // Port 0 lets the system pick a free port, and start returns the running servers.
        servers = new StubServers(0).start();
        // Set before register and login so that the client calls made below reach the started
        // servers.
        ClientConfig.HTTPRPC_JK2CLOUD_ACCCOUNT_SERVER = servers.getAspiURL().toString();
        // Every server log message is kept in order, so lastCode can search the newest ones first.
        AccountServer.LOG.addHandler(new Handler() {
            public void publish(LogRecord r) {
                log.add(r.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        });
        // Registration comes before the first login, which needs the company id that registration
        // returns.
        companyId = register(mobile);
        login(PASSWORD);
    }

    /** Registers another shop on the same servers with the given manager mobile; returns its company number. */
    public String register(String mobile) throws Exception {
        // Follows the wizard's order. A picture code is generated first, and its code is sent with
        // the mobile to request an SMS. The SMS code is then verified, and only after that are the
        // account, the manager and the company registered.
        UserService users = HttpRPC.getService(UserService.class, ClientContext.getJk2cloudAspiServerRPCURL());
        RegisterService register = HttpRPC.getService(RegisterService.class, ClientContext.getJk2cloudAspiServerRPCURL());
        users.generateRegisterValidCodeImage();
        register.sendRegistCodeByMobile(lastCode("picture code"), mobile);
        register.verifyRegistCode(mobile, lastCode("SMS to " + mobile));
        User account = new User();
        account.setPwd(PASSWORD);
        UserCompanyMap manager = new UserCompanyMap();
        manager.setMobile(mobile);
        manager.setName("店长");
        CompanyInfo company = new CompanyInfo();
        company.setName("测试店");
        company.setShopName("测试店");
        return register.registUserAndCompanyAndCopyClue(account, manager, company, false).getCompanyId();
    }

    /**
     * Searches from the newest message back to the oldest, so a fresh code beats an older one with
     * the same prefix. A message must start with the prefix and end in four to six digits, e.g.
     * "picture code 5731" gives "5731".
     */
    private String lastCode(String prefix) {
        for (int i = log.size() - 1; i >= 0; i--) {
            Matcher m = Pattern.compile("(\\d{4,6})$").matcher(log.get(i));
            if (log.get(i).startsWith(prefix) && m.find()) {
                return m.group(1);
            }
        }
        // An AssertionError fails the calling test when no matching code was logged.
        throw new AssertionError("no code in the server log for " + prefix);
    }

    public void login(String password) throws Exception {
        login(companyId, mobile, password);
    }

    /**
     * Calls doExecute directly on the calling thread, without start or listeners, so a refused
     * login surfaces as the thrown HttpRPCException that tests assert on.
     */
    public static void login(String companyId, String mobile, String password) throws Exception {
        Jk2cloudLoginAgent agent = new Jk2cloudLoginAgent();
        agent.setCompanyId(companyId);
        agent.setLoginName(mobile);
        agent.setPassword(password);
        agent.doExecute();
    }

    /** Runs an agent of another package as the screens do, and waits for its result. */
    public static <T> T run(AbstractAgent<T> agent) throws Exception {
        CompletableFuture<T> f = new CompletableFuture<T>();
        agent.addListener(new AgentListener<T>() {
            public void onStarted(long id) {
            }

            public void onSucceeded(T result, long id) {
                f.complete(result);
            }

            public void onFailed(String error, int code, long id) {
                f.completeExceptionally(new HttpRPCException(error, code));
            }
        });
        // start is called on the calling thread, not on the Swing thread.
        agent.start();
        return f.get(20, TimeUnit.SECONDS);
    }

    public void stop() throws Exception {
        servers.stop();
    }
}
