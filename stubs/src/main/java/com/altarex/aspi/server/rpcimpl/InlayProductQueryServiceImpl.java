package com.altarex.aspi.server.rpcimpl;

import com.altarex.aspi.common.enums.ProfessionType4MgmtEnum;
import com.altarex.aspi.common.pojo.Brand4Mgmt;
import com.altarex.aspi.common.pojo.InlayProduct4Mgmt;
import com.altarex.aspi.common.pojo.ProductType4Mgmt;
import com.altarex.aspi.common.pojo.Series4Mgmt;
import com.altarex.aspi.common.rpc.InlayProductQueryService;
import com.altarex.stubs.AccountServer;
import com.altarex.stubs.ShopStore;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in account server (see README, "Stand-ins"): the built-in product catalogue of
 * com/altarex/stubs/catalogue.csv (brands, product types, series and products), loaded once into the account
 * store, where BasicDataQueryServiceImpl reads the codes.
 */
public class InlayProductQueryServiceImpl implements InlayProductQueryService {

    private static boolean loaded;

    /**
     * Loads the catalogue into the account store on first use.
     */
    public static synchronized void catalogue() {
        if (loaded) {
            return;
        }
        ShopStore store = AccountServer.store();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                InlayProductQueryServiceImpl.class.getResourceAsStream("/com/altarex/stubs/catalogue.csv"), StandardCharsets.UTF_8))) {
            for (String line = r.readLine(); line != null; line = r.readLine()) {
                String[] f = line.split(",", -1);
                if (line.startsWith("#") || f.length < 3) {
                    continue;
                }
                if (f[0].equals("brand")) {
                    Brand4Mgmt b = new Brand4Mgmt();
                    b.setCode(f[1]);
                    b.setName(f[2]);
                    store.add(Brand4Mgmt.class, f[1], b);
                } else if (f[0].equals("series")) {
                    Series4Mgmt s = new Series4Mgmt();
                    s.setCode(f[1]);
                    s.setName(f[2]);
                    store.add(Series4Mgmt.class, f[1], s);
                } else if (f[0].equals("type")) {
                    ProductType4Mgmt t = new ProductType4Mgmt();
                    t.setCode(f[1]);
                    t.setName(f[2]);
                    t.setProfession(ProfessionType4MgmtEnum.valueOf(f[3]));
                    store.add(ProductType4Mgmt.class, f[1], t);
                } else if (f[0].equals("product")) {
                    InlayProduct4Mgmt p = new InlayProduct4Mgmt();
                    p.setId(f[1]);
                    p.setName(f[2]);
                    p.setProfessionType(ProfessionType4MgmtEnum.valueOf(f[3]));
                    p.setProductTypeCode(f[4]);
                    p.setBrandCode(f[5].isEmpty() ? null : f[5]);
                    p.setSeriesCode(f[6].isEmpty() ? null : f[6]);
                    p.setSpecification(f[7]);
                    store.add(InlayProduct4Mgmt.class, f[1], p);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        loaded = true;
    }

    private static boolean matches(String filter, String value) {
        return filter == null || filter.isEmpty() || filter.equals(value);
    }

    /**
     * The products of the brand (productCode), whose name holds productName, of the profession (all for none or
     * allProfessionType), product type and series.
     */
    @Override
    public PageResult<InlayProduct4Mgmt> getInlayProductByPage(String productCode, String productName, ProfessionType4MgmtEnum profession,
            String productType, String productSeries, int pageIndex, int pageSize) throws HttpRPCException {
        catalogue();
        return ShopStore.page(AccountServer.store().list(InlayProduct4Mgmt.class, p -> matches(productCode, p.getBrandCode())
                && (productName == null || String.valueOf(p.getName()).contains(productName))
                && (profession == null || profession == ProfessionType4MgmtEnum.allProfessionType || profession == p.getProfessionType())
                && matches(productType, p.getProductTypeCode()) && matches(productSeries, p.getSeriesCode())), pageIndex, pageSize);
    }

    @Override
    public PageResult<InlayProduct4Mgmt> getInlayProducts(String productCode, String productName, ProfessionType4MgmtEnum profession,
            String productType, String productSeries, int pageIndex, int pageSize) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }
}
