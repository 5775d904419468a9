package com.altarex.shop.client.util;

/**
 * 描述:富文本上传图片工具类<p>
 * <p>
 */
@Deprecated
public class GenerateDetailHtmlUtil {
}
