/*
 * Clones a bean with Commons BeanUtils.cloneBean, which builds a new instance and copies the
 * bean's properties into it. Any failure becomes an IllegalStateException carrying the cause.
 */
package com.mitavio.io.httprpc;

import org.apache.commons.beanutils.BeanUtils;

public class DefaultCustomizedCloner<T> implements CustomizedCloner<T>{

    @Override
    public T customClone(T t) {
       try {
            return (T) BeanUtils.cloneBean(t);
        } catch (Exception ex) {
            throw new IllegalStateException("Unable to clone bean", ex);
        }
    }

}
