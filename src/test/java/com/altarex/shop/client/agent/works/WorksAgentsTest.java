package com.altarex.shop.client.agent.works;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.altarex.common.pojo.Works;
import com.altarex.shop.client.agent.StubShopLogin;
import com.altarex.shop.common.model.WorksWrap;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * J155: works added with an image, listed newest first, moved, hidden and filtered by shown state and name.
 */
class WorksAgentsTest {

    static StubShopLogin shop;

    @BeforeAll
    static void start() throws Exception {
        shop = new StubShopLogin();
    }

    @AfterAll
    static void stop() throws Exception {
        shop.stop();
    }

    static Works add(String name, File img) throws Exception {
        Works w = new Works();
        w.setWorksName(name);
        w.setIsShow(true);
        AddWeChatWorksAgent agent = new AddWeChatWorksAgent();
        agent.setArguments(w, img);
        return agent.doExecute();
    }

    static List<String> names(String keywords, Boolean shown) throws Exception {
        GetWorksWrapByPageAgent agent = new GetWorksWrapByPageAgent();
        agent.setArgument(keywords, shown, 1, 20);
        return agent.doExecute().getPageList().stream().map(WorksWrap::getWroks).map(Works::getWorksName)
                .collect(Collectors.toList());
    }

    @Test
    void worksAreAddedWithImageMovedHiddenAndFiltered(@TempDir File dir) throws Exception {
        File img = new File(dir, "works.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", img);
        Works bob = add("波波头", img);
        Works curl = add("大波浪卷", null);
        assertEquals(Arrays.asList("大波浪卷", "波波头"), names("", null));

        GetWorksImageAgent image = new GetWorksImageAgent();
        image.setWorksImgID(bob.getWorksImg());
        assertNotNull(image.doExecute());

        WorksMoveUpAgent up = new WorksMoveUpAgent();
        up.setArguments(bob, curl);
        assertEquals(bob.getWorksNumber(), up.doExecute().get("works").getWorksNumber());
        assertEquals(Arrays.asList("波波头", "大波浪卷"), names("", null));

        BatchHideWorksAgent hide = new BatchHideWorksAgent();
        hide.setWorkses(Arrays.asList(curl));
        hide.doExecute();
        assertEquals(Arrays.asList("波波头"), names("", true));
        assertEquals(Arrays.asList("大波浪卷"), names("", false));
        assertEquals(Arrays.asList("大波浪卷"), names("波浪", null));
    }
}
