package com.altarex.shop.client.agent.wechat.editditail;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.altarex.common.enums.editdetail.ModelTypeEnum;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.StubShopLogin;
import com.altarex.shop.client.listener.wechat.editditail.DetailUploadProgressListener;
import com.altarex.shop.common.model.editdetail.EditDetailModelWrap;
import com.altarex.shop.common.rpc.ServerProjectService;
import com.mitavio.io.httprpc.HttpRPC;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * J153: a service's WeChat detail page is uploaded with its layout blocks, and the editor reads the blocks back.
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

    static EditDetailModelWrap block(ModelTypeEnum type, String title, String content) {
        EditDetailModelWrap w = new EditDetailModelWrap();
        w.setModelType(type);
        w.setTitle(title);
        w.setContent(content);
        return w;
    }

    @Test
    void aServicesDetailPageIsSavedWithItsBlocksAndReadBack() throws Exception {
        ServerProjectService services = HttpRPC.getService(ServerProjectService.class, ClientContext.getJk2cloudServerRPCURL());
        ServerInfo cut = new ServerInfo();
        cut.setServerNum("S-1");
        cut.setName("剪发");
        services.addServerInfo(cut);

        List<EditDetailModelWrap> blocks = new ArrayList<EditDetailModelWrap>(Arrays.asList(
                block(ModelTypeEnum.values()[0], "造型", "短发"), block(ModelTypeEnum.values()[1], "护理", "滋养")));
        CompletableFuture<ServerInfo> saved = new CompletableFuture<ServerInfo>();
        ServerInfoDetailUploadAgent upload = new ServerInfoDetailUploadAgent();
        upload.addListener(new DetailUploadProgressListener<ServerInfo>() {
            public void onStarted(int maxValue) {
            }

            public void onSucceeded(ServerInfo result, int index) {
                saved.complete(result);
            }

            public void onFailed(String errorMsg, int errorCode) {
                saved.completeExceptionally(new AssertionError(errorMsg));
            }

            public void onProcessed(int successCount) {
            }
        });
        upload.setArguments("<p>剪发详情</p>", "S-1", blocks, null, cut);
        upload.start();
        assertEquals("<p>剪发详情</p>", saved.get(20, TimeUnit.SECONDS).getDetailHtml());

        QueryDetailModelsBySelectedIdAndTypeAgent query = new QueryDetailModelsBySelectedIdAndTypeAgent();
        query.setSelectedId("S-1");
        query.setType("serverInfo");
        List<EditDetailModelWrap> read = query.doExecute();
        assertEquals(2, read.size());
        assertEquals("护理", read.get(1).getTitle());
        assertEquals(ModelTypeEnum.values()[1], read.get(1).getModelType());
    }
}
