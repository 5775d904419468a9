/*
 * Serializable type with no fields besides its fixed serial version id.
 */
package com.altarex.common.pojo.wechat;

import java.io.Serializable;

public class CompanyMemberMap implements Serializable {

    private static final long serialVersionUID = 4332525726459418166L;
}
