/*
 * Loads the purchasable products from the order service and groups them in a map under the keys
 * SERVICE, MESSAGE and PACKAGE. Each key holds the list the server returns when that same string
 * is passed as the category. The three lookups run one after another on a single service proxy.
 * HttpRPCException propagates to the caller, while JK2CException is handled inside the method.
 */
package com.altarex.shop.client.agent.pay;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.aspi.common.pojo.Product;
import com.altarex.aspi.common.rpc.OrderService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetProductsAgent extends AbstractAgent<Map<String, List<Product>>>{

	@Override
	protected Map<String, List<Product>> doExecute()
			throws HttpRPCException {
		try {
			OrderService orderService = HttpRPC.getService(OrderService.class, ClientContext.getJk2cloudAspiServerRPCURL());
			// Each key equals the category string used to fetch its list, so a caller reads the
			// message products with map.get("MESSAGE").
			Map<String, List<Product>> map = new HashMap<>();
			map.put("SERVICE", orderService.getProductsByCategory("SERVICE"));
			map.put("MESSAGE", orderService.getProductsByCategory("MESSAGE"));
			map.put("PACKAGE", orderService.getProductsByCategory("PACKAGE"));
			return map;
		} catch (JK2CException ex) {
			// If any of the three lookups throws JK2CException, the partly filled map is
			// discarded, the stack trace is printed and the method falls through to return null.
			// Callers therefore have to handle a null map.
			ex.printStackTrace();
		}
		return null;
	}

	// Builds local sample products for the given category; not used.
	private List<Product> getProductByCategory(String category){
		List<Product> list = new ArrayList<>();
		String[] names = {"软件使用权月卡", "软件使用权季卡", "软件使用权年卡"};
		for (int i = 0; i < 3; i++) {
			Product pro = new Product();
			pro.setProductName(names[i]);
			pro.setProductDesc("<html>\n" +
"    <head>\n" +
"    </head>\n" +
"    <body style=\"font-family:Microsoft YaHei;background-color:#ffffff;text-align: center;border:1px solid black\">\n" +
"        <p style=\"margin: 0 auto\">\n" +
"            <br/>\n" +
"            <span style=\"color:#696969;font-size:10px;\">\n" +
"                购买后可以开通本软件的收银与服务、会员、库存、员工与绩效、服务与卡券功能一个月的使用权\n" +
"            </span><br /><br/>\n" +
"            <span style=\"text-align: center;\">\n" +
"                <span style=\"font-size:24px;\">1598</span>\n" +
"                <span style=\"font-size:16px;\">¥/12个月</span>\n" +
"            </span><br/>\n" +
"            <span style=\"text-align: center;color:#008000;font-size:16px;\">\n" +
"                直降902\n" +
"            </span>\n" +
"        </p>\n" +
"    </body>\n" +
"</html>");
			pro.setProductCategory(category);
			pro.setServiceDays(1);
			pro.setMessageCount(100);
			pro.setProductPrice(BigDecimal.valueOf(100L));
			list.add(pro);
		}
		return list;
	}

	// Builds local sample package products; not used.
	private List<Product> getProductByCategory(){
		List<Product> list = new ArrayList<>();
		String[] names = {"初级套餐", "中级套餐", "高级套餐"};
		for (int i = 0; i < 3; i++) {
			Product pro = new Product();
			pro.setProductName(names[i]);
			pro.setProductDesc("<html>\n" +
"    <head>  \n" +
"    </head>\n" +
"    <body style=\"font-family:Microsoft YaHei;background-color:#ffffff;text-align: center;border:1px solid black\">\n" +
"        <p style=\"margin: 0 auto\">\n" +
"            <br/>\n" +
"            <span style=\"color:#696969;font-size:10px;\">\n" +
"                购买后可以开通本软件的收银与服务、会员、库存、员工与绩效、服务与卡券功能一个月的使用权\n" +
"            </span><br /><br/>\n" +
"            <span style=\"font-size:26px;\">\n" +
"                <strong>1598</strong>\n" +
"            </span>\n" +
"            <span style=\"font-size:16px;\">&yen;</span><br/>\n" +
"            <span style=\"font-size:14px;\">12个月/2000条</span><br/>\n" +
"            <span style=\"font-size:12px;color:#008000;text-align: center;\">直降100&yen;</span>\n" +
"        </p>\n" +
"    </body>\n" +
"</html>");
			pro.setProductCategory("PACKAGE");
			pro.setServiceDays(5);
			pro.setMessageCount(100);
			pro.setProductPrice(BigDecimal.valueOf(100L));
			list.add(pro);
		}
		return list;
	}

}
