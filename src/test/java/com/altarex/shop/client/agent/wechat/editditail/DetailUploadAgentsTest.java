/*
 * Uploads WeChat detail pages for a technician and a service through the upload agents, and checks
 * the records through the RPC services at ClientContext's server URL. The upload agents run in the
 * background. Each case hands them until(), whose listener completes a CompletableFuture with the
 * saved object or fails it with the error message. The case then calls start() and waits up to 20
 * seconds on that future. Blocks are read back with the query agent by id and type. A last case
 * stores altered block text through EmployeeService and checks that reading it fails without
 * running what the text names.
 */
package com.altarex.shop.client.agent.wechat.editditail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.altarex.common.enums.editdetail.ModelTypeEnum;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.InfoDetailXml;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.StubShopLogin;
import com.altarex.shop.client.listener.wechat.editditail.DetailUploadProgressListener;
import com.altarex.shop.client.util.ConvertXml2ObjectUtil;
import com.altarex.shop.common.model.editdetail.EditDetailModelWrap;
import com.altarex.shop.common.rpc.EmployeeService;
import com.altarex.shop.common.rpc.ServerProjectService;
import com.mitavio.io.httprpc.HttpRPC;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A technician's or service's WeChat detail page is uploaded with what the editor gave, and the editor reads
 * the blocks back.
 */
class DetailUploadAgentsTest {

    static StubShopLogin shop;

    @BeforeAll
    static void start() throws Exception {
        shop = new StubShopLogin();
    }

    @AfterAll
    static void stop() throws Exception {
        shop.stop();
    }

    /**
     * Builds one editor block from a type, a title and content; all other fields keep their
     * defaults.
     */
    static EditDetailModelWrap block(ModelTypeEnum type, String title, String content) {
        EditDetailModelWrap w = new EditDetailModelWrap();
        w.setModelType(type);
        w.setTitle(title);
        w.setContent(content);
        return w;
    }

    /** Listens for the upload's end: the saved object, or the failure. */
    static <T> DetailUploadProgressListener<T> until(CompletableFuture<T> saved) {
        return new DetailUploadProgressListener<T>() {
            // The start and progress callbacks are ignored; only the final outcome settles the
            // future.
            public void onStarted(int maxValue) {
            }

            public void onSucceeded(T result, int index) {
                // A CompletableFuture completes only once, so any later callback cannot change the
                // result a case waits on.
                saved.complete(result);
            }

            public void onFailed(String errorMsg, int errorCode) {
                // The message is wrapped in an AssertionError, so saved.get throws an
                // ExecutionException that carries the server's message.
                saved.completeExceptionally(new AssertionError(errorMsg));
            }

            public void onProcessed(int successCount) {
            }
        };
    }

    @Test
    void aTechniciansDetailKeepsTheJobSpecialtyAndPhotoGivenInTheEditor(@TempDir File dir) throws Exception {
        EmployeeService employees = HttpRPC.getService(EmployeeService.class, ClientContext.getJk2cloudServerRPCURL());
        // The employee must exist on the server before the upload, which saves onto this id.
        Employee wang = new Employee("T-1");
        wang.setName("王芳");
        employees.addEmployee(wang);
        File photo = new File(dir, "wang.png");
        // A blank 60 by 60 PNG is enough for a head photo to be uploaded and given an id.
        ImageIO.write(new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB), "png", photo);
        // Job and specialty are set only on the local object after it was added, so the stored
        // values can only have come from the upload.
        wang.setJob("首席发型师");
        wang.setSpecialBusineEs("烫染");

        CompletableFuture<Employee> saved = new CompletableFuture<Employee>();
        EmployeeDetailUploadAgent upload = new EmployeeDetailUploadAgent();
        upload.addListener(until(saved));
        // No blocks are given; the HTML, the id, the photo and the employee are what the upload
        // saves.
        upload.setArguments("<p>王芳</p>", "T-1", new ArrayList<EditDetailModelWrap>(), photo, wang);
        upload.start();
        // The returned value is unused, because the checks read the employee fresh from the
        // server. A timeout or the listener's failure ends the case here.
        saved.get(20, TimeUnit.SECONDS);
        Employee stored = employees.getEmployee("T-1");
        assertEquals("首席发型师", stored.getJob());
        assertEquals("烫染", stored.getSpecialBusineEs());
        assertNotNull(stored.getHeadPortraitId(), "the photo was uploaded and kept");
        assertEquals("<p>王芳</p>", stored.getDetailHtml());
    }

    @Test
    void aServicesDetailPageIsSavedWithItsBlocksAndReadBack() throws Exception {
        ServerProjectService services = HttpRPC.getService(ServerProjectService.class, ClientContext.getJk2cloudServerRPCURL());
        ServerInfo cut = new ServerInfo();
        cut.setServerNum("S-1");
        cut.setName("剪发");
        services.addServerInfo(cut);

        // Two blocks of the first two model types, in this order; index 1 is checked on read-back,
        // so the order must survive.
        List<EditDetailModelWrap> blocks = new ArrayList<EditDetailModelWrap>(Arrays.asList(
                block(ModelTypeEnum.values()[0], "造型", "短发"), block(ModelTypeEnum.values()[1], "护理", "滋养")));
        CompletableFuture<ServerInfo> saved = new CompletableFuture<ServerInfo>();
        ServerInfoDetailUploadAgent upload = new ServerInfoDetailUploadAgent();
        upload.addListener(until(saved));
        // The price is set after addServerInfo, so 58 on the saved object shows that the upload
        // carried it.
        cut.setSellPrice(58d); // as given in the editor
        // No photo file is passed for a service.
        upload.setArguments("<p>剪发详情</p>", "S-1", blocks, null, cut);
        upload.start();
        // Here the object the listener received is checked, not a fresh server read.
        ServerInfo stored = saved.get(20, TimeUnit.SECONDS);
        assertEquals("<p>剪发详情</p>", stored.getDetailHtml());
        assertEquals(58d, stored.getSellPrice());

        QueryDetailModelsBySelectedIdAndTypeAgent query = new QueryDetailModelsBySelectedIdAndTypeAgent();
        query.setSelectedId("S-1");
        // The type 'serverInfo' selects service blocks; the employee case below uses 'employee'.
        query.setType("serverInfo");
        List<EditDetailModelWrap> read = query.doExecute();
        assertEquals(2, read.size());
        assertEquals("护理", read.get(1).getTitle());
        assertEquals(ModelTypeEnum.values()[1], read.get(1).getModelType());
    }

    @Test
    void aDetailPageAlteredOnTheServerToNameAnotherClassIsRefusedAndNothingOfItIsMade(@TempDir File dir) throws Exception {
        EmployeeService employees = HttpRPC.getService(EmployeeService.class, ClientContext.getJk2cloudServerRPCURL());
        Employee li = new Employee("T-2");
        li.setName("李娜");
        employees.addEmployee(li);
        // Only a path inside the temp dir is named here; the file must still not exist at the end.
        File made = new File(dir, "made-by-the-stored-text");
        InfoDetailXml altered = new InfoDetailXml(); // another party's save of the shared detail info
        altered.setId("T-2");
        altered.setType("employee");
        // The block list is turned into XML the usual way. Then the closing </java> tag is
        // replaced, so the text also holds an object element for java.io.File with this path and a
        // createNewFile call before the root closes.
        altered.setDetailInfo(ConvertXml2ObjectUtil.convertObj2Xml(new ArrayList<EditDetailModelWrap>(Arrays.asList(
                block(ModelTypeEnum.values()[1], "护理", "滋养")))).replace("</java>", "<object class=\"java.io.File\"><string>"
                + made.getPath() + "</string><void method=\"createNewFile\"/></object></java>"));
        // Saved straight through the service rather than the upload agent, so the altered text
        // reaches the store as written.
        employees.editEmployeeDetailHtml("T-2", "<p>李娜</p>", altered, li);

        QueryDetailModelsBySelectedIdAndTypeAgent query = new QueryDetailModelsBySelectedIdAndTypeAgent();
        query.setSelectedId("T-2");
        query.setType("employee");
        // Run through StubShopLogin.run, where the query's failure surfaces as an
        // ExecutionException.
        assertThrows(ExecutionException.class, () -> StubShopLogin.run(query), "the editor is told the read failed");
        // Checked after the failed read: nothing named in the stored text may have been built or
        // called.
        assertFalse(made.exists(), "the class named in the text was not made nor its method called");
    }
}
