package com.altarex.aspi.common.rpc;

import com.altarex.aspi.common.enums.CompanyImageFileDirType;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.io.InputStream;

/**
 * 附加服务接口
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.aspi.server.rpcimpl.UploadOrDownloadAttachmentServiceImpl")
public interface UploadOrDownloadAttachmentService {

    /**
     * 上传附件
     * @param companyNum
     * @param is
     * @throws HttpRPCException
     */
    @Deprecated
    @HttpRPCSessionTokenRequired
    String uploadAttachment(String companyNum, String empId, InputStream is, CompanyImageFileDirType dirType) throws HttpRPCException;

    /**
     * 上传公司执照
     * @param fileName
     * @param is
     * @throws HttpRPCException
     */
    @HttpRPCSessionTokenRequired
    String uploadCompanyLicenseImage(String fileName, InputStream is) throws HttpRPCException;

    /**
     * 上传公司Logo
     * @param fileName
     * @param is
     * @return filepath
     * @throws HttpRPCException
     */
    @HttpRPCSessionTokenRequired
    String uploadCompanyLogoImage(String fileName, InputStream is) throws HttpRPCException;

    /**
     * 上传公司二维码
     * @param fileName
     * @param is
     * @return filepath
     * @throws HttpRPCException
     */
    @HttpRPCSessionTokenRequired
    String uploadCompanyOrCodeImage(String fileName, InputStream is) throws HttpRPCException;

    /**
     * 上传公司小程序专用图片
     * @param fileName
     * @param is
     * @throws HttpRPCException
     */
    @HttpRPCSessionTokenRequired
    String uploadCompanyImage4Wx(String fileName, InputStream is) throws HttpRPCException;


    /**
     * 上传公司小程序专用Logo
     * @param fileName
     * @param is
     * @throws HttpRPCException
     */
    @HttpRPCSessionTokenRequired
    String uploadCompanyLogoImage4Wx(String fileName, InputStream is) throws HttpRPCException;





    /**
     * 下载附件
     * @param companyNum
     * @param fileName
     * @param start
     * @param size
     * @throws HttpRPCException
     */
    @Deprecated
    @HttpRPCSessionTokenRequired
    InputStream downloadAttachment(String companyNum, String fileName, int start, int size) throws HttpRPCException;

    /**
     * 下载公司二维码图片
     * @param companyNum
     * @param fileName
     * @throws HttpRPCException
     */
    @HttpRPCSessionTokenRequired
    InputStream downloadFillImageOrCodeImage(String companyNum, String fileName) throws HttpRPCException;

    /**
     * 下载公司Log图片
     * @param companyNum
     * @param fileName
     * @throws HttpRPCException
     */
    @HttpRPCSessionTokenRequired
    InputStream downloadFillImageLogoImage(String companyNum, String fileName) throws HttpRPCException;

    /**
     * 下载公司执照图片
     * @param companyNum
     * @param fileName
     * @throws HttpRPCException
     */
    @HttpRPCSessionTokenRequired
    InputStream downloadFillImageLicenseImage(String companyNum, String fileName) throws HttpRPCException;

    /**
     * 下载小程序图片
     * @param companyNum
     * @param fileName
     * @throws HttpRPCException
     */
    @HttpRPCSessionTokenRequired
    InputStream downloadFillImageShopImage4Wx(String companyNum, String fileName) throws HttpRPCException;

    /**
     * 下载小程序Logo图片
     * @param companyNum
     * @param fileName
     * @throws HttpRPCException
     */
    @HttpRPCSessionTokenRequired
    InputStream downloadFillImageLogoImage4Wx(String companyNum, String fileName) throws HttpRPCException;

}
