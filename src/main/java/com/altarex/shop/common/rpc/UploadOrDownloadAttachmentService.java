/*
 * Declares the RPC calls that store, fetch and remove images tied to an employee id, a server
 * project code or a record id. The identifier string maps these calls to a server implementation
 * class. Uploads pass the file content as an InputStream along with the original file name, and
 * downloads return an InputStream that the caller must close. Only four methods carry
 * @HttpRPCSessionTokenRequired.
 */
package com.altarex.shop.common.rpc;

import com.altarex.common.enums.ImageFileDirType;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.io.InputStream;
import java.util.List;

@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.server.rpcimpl.UploadOrDownloadAttachmentServiceImpl")
public interface UploadOrDownloadAttachmentService {

    /**
     * Keyed by file name, record id and ImageFileDirType, not by the owner id that the later
     * upload methods take.
     */
    @Deprecated
    @HttpRPCSessionTokenRequired
    String uploadAttachment(String fileName, String recordId, InputStream binaryAttachment, ImageFileDirType imageFileDirType) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    String uploadEmployeeHeadPortrait(String employeeId, InputStream binaryAttachment, String originFileName) throws HttpRPCException;

    @Deprecated
    @HttpRPCSessionTokenRequired
    InputStream downloadAttachment(String fileName, String recordId, int targetWidth, int targetHeight) throws HttpRPCException;

    /**
     * Takes a target width and height, unlike downloadFillImageEmployeeHeadPortrait, which takes
     * only the file name.
     */
    InputStream downloadFillCanvasEmployeeHeadPortrait(String employeeId, String fileName, int targetWidth, int targetHeight) throws HttpRPCException;

    InputStream downloadFillImageEmployeeHeadPortrait(String employeeId, String fileName) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    String uploadServerProjectImg(String shopServerCode, InputStream binaryAttachment, String originFileName) throws HttpRPCException;

    InputStream downloadFillImageServerProjectImg(String shopServerCode, String fileName) throws HttpRPCException;

    String uploadServerOrEmpDetailImg(String employeeId, InputStream binaryAttachment, String originFileName) throws HttpRPCException;

    InputStream downloadFillImageServerOrEmpDetailImg(String reqEmployeeId, String imageName) throws HttpRPCException;

    /**
     * Overloaded: this form removes every name in fileList in one call, while the form below
     * removes a single fileName.
     */
    void employeeOrServerInfoDetailRemoveImage(String employeeId, List<String> fileList) throws HttpRPCException;

    void employeeOrServerInfoDetailRemoveImage(String employeeId, String fileName) throws HttpRPCException;

    InputStream downloadFillImageWorksPortrait(String employeeId, String fileName) throws HttpRPCException;

    String uploadWorksImage(String employeeId, InputStream binaryAttachment, String originFileName) throws HttpRPCException;
}
