package com.altarex.shop.server.rpcimpl;

import com.altarex.common.enums.SystemConfigKey;
import com.altarex.common.pojo.SystemConfig;
import com.altarex.shop.common.consts.Jk2cloudErrorCode;
import com.altarex.shop.common.rpc.SystemConfigService;
import com.altarex.stubs.ShopStore;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

/**
 * Stand-in shop server (see README, "Stand-ins"): the shop's settings, one per SystemConfigKey, keyed by
 * key. A shop starts with each key at the default value its key names; a value must be of its key's type.
 */
public class SystemConfigServiceImpl implements SystemConfigService {

    @Override
    public List<SystemConfig> getAllSystemConfig() throws HttpRPCException {
        ShopStore store = ShopStore.current();
        for (SystemConfigKey key : SystemConfigKey.values()) {
            if (store.get(SystemConfig.class, key) == null) {
                store.add(SystemConfig.class, key, newConfig(key));
            }
        }
        return store.list(SystemConfig.class, null);
    }

    @Override
    public void updateSystemConfig(SystemConfig systemConfig) throws HttpRPCException {
        getAllSystemConfig();
        SystemConfig stored = ShopStore.current().get(SystemConfig.class, systemConfig.getKey());
        if (stored == null) {
            throw new HttpRPCException("该参数不存在", Jk2cloudErrorCode.OBJECT_NOT_EXIST);
        }
        if (Integer.class.equals(stored.getKey().getTypeClass())) {
            try {
                Integer.valueOf(String.valueOf(systemConfig.getValue()).trim());
            } catch (NumberFormatException ex) {
                throw new HttpRPCException(stored.getKey() + "应为整数", HttpRPCException.ILLEGAL_PARAM);
            }
        }
        stored.setValue(systemConfig.getValue());
    }

    /** A key's setting at its default value. */
    private static SystemConfig newConfig(SystemConfigKey key) {
        SystemConfig c = new SystemConfig();
        c.setId(key.name());
        c.setKey(key);
        c.setValue(key.getDefaultValue());
        return c;
    }
}
