/*
 * Resolves user ids to names through a static cache of the current company's users, loaded page by
 * page from UserService over HttpRPC. getUserNameById fills the cache on first use, and again
 * after destroyCatchUser sets it back to null.
 */
package com.altarex.shop.client.util;

import com.altarex.aspi.common.pojo.UserCompanyMap;
import com.altarex.aspi.common.rpc.UserService;
import com.altarex.shop.client.ClientContext;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserUtil {
    
    private static Map<String, UserCompanyMap> userMap = null;
    
    private static final long SYNC_INTERVAL = 3600000;
    
    private static long lastSyncTime = -1;
    
    private static final int SYNC_USER_PAGE_SIZE = 2000;
    
    public static synchronized String getUserNameById( String userId ) {
        // A failed sync stores an empty map, so later lookups stop retrying until destroyCatchUser
        // clears it.
        if ( userMap == null ) {
            try {
                syncUsers();
            } catch ( Exception ex ) {
                ex.printStackTrace();
                userMap = new HashMap<>();
            }
        }
        UserCompanyMap user = userMap.get(userId);
        if ( user == null ) {
            // An id missing from the cache gets a fresh UserCompanyMap with only the id set, so
            // the returned name is whatever getName gives when no name was set.
            user = new UserCompanyMap();
            user.setUserId(userId);
        }
        if ( user != null ) {
            return user.getName();
        }
        return "";
    }
    
    public static void syncUsers() throws Exception {
        UserService userService = HttpRPC.getService(UserService.class, ClientContext.getJk2cloudAspiServerRPCURL());
        int totalCount = userService.getCompanyUserCount(ClientContext.getCompanyId());
        int start = 0;
        int startPage = 1;
        Map<String, UserCompanyMap> map = new HashMap<>();
        if ( totalCount > 0 ) {
            // With 4500 users and pages of 2000, start goes 0, 2000, 4000, 6000, so pages 1 to 3
            // are fetched. A count of zero skips the loop and leaves an empty map.
            while ( totalCount - start > 0 ) {
                List<UserCompanyMap> userList =
                        userService.getCompanyUsersByPage(
                            ClientContext.getCompanyId(), startPage, SYNC_USER_PAGE_SIZE, null
                ).getPageList();
                start += SYNC_USER_PAGE_SIZE;
                startPage++;
                for ( UserCompanyMap user : userList ) {
                    UserCompanyMap trunkedUser = new UserCompanyMap();
                    trunkedUser.setUserId(user.getUserId());
                    trunkedUser.setName(user.getName());
                    trunkedUser.setMobile(user.getMobile());
                    trunkedUser.setCompanyId(ClientContext.getCompanyId());
                    map.put(user.getUserId(), trunkedUser);
                }
            }
        }
        // The new map replaces the cache only after every page has loaded, so an exception partway
        // through leaves the previous cache as it was.
        userMap = map;
    }
    
    public static synchronized void destroyCatchUser() {
        userMap = null;
    }
    
    public static String getLoginName( UserCompanyMap user ) {
        if ( user != null ) {
            // Falls back from name to mobile to user id, treating empty strings as missing. A null
            // user gives an empty string.
            if ( StringUtil.isEmpty(user.getName()) ) {
                if ( StringUtil.isEmpty(user.getMobile()) ) {
                    return user.getUserId();
                }
                return user.getMobile();
            }
            return user.getName();
        }
        return "";
    }
    
    public static String getLoginName() {
        // Reads the logged-in user's name from ClientContext, with none of the fallbacks above.
        return ClientContext.getUserCompanyMap().getName();
    }
}
