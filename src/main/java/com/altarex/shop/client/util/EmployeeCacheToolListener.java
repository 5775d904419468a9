/*
 * Callback that EmployeeCacheTool invokes after an employee reload succeeds.
 */
package com.altarex.shop.client.util;

public interface EmployeeCacheToolListener {

    public void onSynced();

}
