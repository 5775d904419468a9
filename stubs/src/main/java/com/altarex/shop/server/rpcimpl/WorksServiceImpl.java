package com.altarex.shop.server.rpcimpl;

import com.altarex.common.pojo.Works;
import com.altarex.shop.common.model.WorksWrap;
import com.altarex.shop.common.rpc.WorksService;
import com.altarex.stubs.ShopStore;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Part of the stand-in shop server (see README, "Stand-ins"): the shop's works (portfolio) shown in WeChat,
 * kept in the shop's store by works number. The list is in creation order, newest first; moving a work up or
 * down trades its creation time with its neighbour's. The client passes the search words where the
 * interface names an employee id.
 */
public class WorksServiceImpl implements WorksService {

    private static Works stored(Works works) throws HttpRPCException {
        Works w = works == null ? null : ShopStore.current().get(Works.class, works.getWorksNumber());
        if (w == null) {
            throw new HttpRPCException("作品不存在", HttpRPCException.ILLEGAL_PARAM);
        }
        return w;
    }

    @Override
    public PageResult<WorksWrap> GetWorksWrapByPage(String searchWords, Boolean showInWeChat, int pageIndex, int pageSize) throws HttpRPCException {
        String keywords = searchWords == null ? "" : searchWords.trim();
        List<WorksWrap> all = ShopStore.current().list(Works.class, w -> (showInWeChat == null || w.isIsShow() == showInWeChat)
                        && (w.getWorksName() != null && w.getWorksName().contains(keywords)))
                .stream()
                .sorted(Comparator.comparing(Works::getCreateTime).reversed())
                .map(w -> {
                    WorksWrap wrap = new WorksWrap();
                    wrap.setWroks(w);
                    return wrap;
                })
                .collect(Collectors.toList());
        return ShopStore.page(all, pageIndex, pageSize);
    }

    @Override
    public Works queryWorksByWorksNumber(String worksNumber) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public Works addWorks(Works works) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        works.setWorksNumber(store.nextId(Works.class));
        // creation times are kept distinct, so that trading them always changes the order
        long latest = store.list(Works.class, null).stream().mapToLong(w -> w.getCreateTime().getTime()).max().orElse(0);
        works.setCreateTime(new Date(Math.max(System.currentTimeMillis(), latest + 1)));
        store.add(Works.class, works.getWorksNumber(), works);
        return works;
    }

    @Override
    public Works updateWorks(Works works) throws HttpRPCException {
        Works w = stored(works);
        w.setWorksName(works.getWorksName());
        w.setIntroduction(works.getIntroduction());
        w.setIsShow(works.isIsShow());
        if (works.getWorksImg() != null) {
            w.setWorksImg(works.getWorksImg());
        }
        return w;
    }

    @Override
    public void batchShowWorks(List<Works> works) throws HttpRPCException {
        for (Works w : works) {
            stored(w).setIsShow(true);
        }
    }

    @Override
    public void batchHideWorks(List<Works> works) throws HttpRPCException {
        for (Works w : works) {
            stored(w).setIsShow(false);
        }
    }

    /** @return the two works after the move, under "works" (the one moved) and "moveWorks" (its neighbour) */
    @Override
    public Map<String, Works> worksMoveUpOrDown(Works works, Works moveWorks) throws HttpRPCException {
        Works a = stored(works);
        Works b = stored(moveWorks);
        Date t = a.getCreateTime();
        a.setCreateTime(b.getCreateTime());
        b.setCreateTime(t);
        Map<String, Works> result = new HashMap<String, Works>();
        result.put("works", a);
        result.put("moveWorks", b);
        return result;
    }
}
