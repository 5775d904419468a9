package com.altarex.shop.common.rpc;

import com.altarex.common.enums.OperateInventoryNumEnum;
import com.altarex.common.enums.ProfessionTypeEnum;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.util.ImportOrExportResult;
import com.altarex.shop.common.model.DistributorProductInventoryWrap;
import com.altarex.shop.common.model.ImportInventoryWrap;
import com.altarex.shop.common.model.InventoryNotice;
import com.altarex.shop.common.model.SelectInventoryWarp;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;
import com.mitavio.sql.PageResult;

import java.util.List;

/**
 * importInventoryList and addInventory are deprecated. importInventoryInfoList and
 * addInventoryInfo take the same arguments but return DistributorProductInventoryWrap objects
 * instead of an int or an Inventory. getInventoryImportResult and clearInventoryImportResult take
 * no arguments, so the server decides which import result they read or clear. In
 * getInventoryByPage the start and end dates are passed as Strings, so the caller's text format
 * must be one the server can read. isWarning is a primitive boolean and cannot be left unset.
 * updateInventory needs an OperateInventoryNumEnum, which the description says also covers adding
 * stock.
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.server.rpcimpl.InventoryServiceImpl")
public interface InventoryService {

    /**
     * @description 获取存在的商品
     * @return
     * @throws HttpRPCException
     */
    @HttpRPCSessionTokenRequired
    List<SelectInventoryWarp> getDistinctInventoryProduct() throws HttpRPCException;

	/**
	 * 获取分页实体列表
	 * @param keyword
	 * @param professionType
	 * @param distributorProductId
	 * @param isWarning
	 * @param startDate
	 * @param endDate
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	PageResult<Inventory> getInventoryByPage(String keyword,
			ProfessionTypeEnum professionType, String distributorProductId, boolean isWarning, String startDate,
			String endDate, int pageIndex, int pageSize)
			throws HttpRPCException;
	
	/**
	 * @description 删除库存
	 * @param inventory
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	void delInventory(Inventory inventory) throws HttpRPCException;
	
	/**
	 * @description 更新库存（包含增加库存）
	 * @param inventory
	 * @param operateInventoryNumEnum 
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	void updateInventory(Inventory inventory, OperateInventoryNumEnum operateInventoryNumEnum) throws HttpRPCException;
	
	/**
	 * @description 根据ID获取库存
	 * @param inventoryId
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	Inventory getInventoryById(String inventoryId) throws HttpRPCException; 
	
	/**
	 * @description 获取库存提醒的数量
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	InventoryNotice getInventoryNotice() throws HttpRPCException;

	/**
	 * @deprecated
	 * @description 导入库存
	 * @param importInventories
	 * @param distributorProductId
	 * @return
	 * @throws HttpRPCException
	 */
	@Deprecated
	@HttpRPCSessionTokenRequired
    int importInventoryList(List<ImportInventoryWrap> importInventories, String distributorProductId) throws HttpRPCException;
	
	/**
	 * @description 导入结果
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public ImportOrExportResult getInventoryImportResult() throws HttpRPCException;
	
	/**
	 * @description 清除导入结果
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public void clearInventoryImportResult() throws HttpRPCException;
	
	/**
	 * @description 新增库存
	 * @param importInventory
	 * @param distributorProductId
	 */
	@Deprecated
	@HttpRPCSessionTokenRequired
    public Inventory addInventory(ImportInventoryWrap importInventory, String distributorProductId) throws HttpRPCException;
	
	/**
     * @description 新增库存信息到数据库
     * @param importInventory
     * @param distributorProductId
     */
	@HttpRPCSessionTokenRequired
    public DistributorProductInventoryWrap addInventoryInfo(ImportInventoryWrap importInventory, String distributorProductId) throws HttpRPCException;

	/**
	 * @description 导入库存信息
	 * @param importInventories
	 * @param distributorProductId
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public List<DistributorProductInventoryWrap> importInventoryInfoList(List<ImportInventoryWrap> importInventories, String distributorProductId) throws HttpRPCException;
	
}
