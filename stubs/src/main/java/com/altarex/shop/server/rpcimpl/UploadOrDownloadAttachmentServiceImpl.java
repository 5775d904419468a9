package com.altarex.shop.server.rpcimpl;

import com.altarex.common.enums.ImageFileDirType;
import com.altarex.shop.common.rpc.UploadOrDownloadAttachmentService;
import com.altarex.stubs.ShopStore;
import com.mitavio.io.httprpc.HttpRPCException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Part of the stand-in shop server (see README, "Stand-ins"): the shop's images (employee photos, service
 * images, works, and the images of the WeChat detail pages), kept in the shop's store. The client calls
 * upload(company id, bytes, x), where x is the image the upload replaces, or for a detail image the name it is
 * stored under; an upload returns the image's id. A download is called (image id, company id) and returns
 * the bytes, or null for an unknown id.
 */
public class UploadOrDownloadAttachmentServiceImpl implements UploadOrDownloadAttachmentService {

    /** The bytes of an uploaded image and the kind of image it is. */
    static final class Image {
        final String kind;
        final byte[] bytes;

        Image(String kind, byte[] bytes) {
            this.kind = kind;
            this.bytes = bytes;
        }
    }

    private static byte[] read(InputStream in) throws HttpRPCException {
        if (in == null) {
            throw new HttpRPCException("上传失败", HttpRPCException.NETWORKING_FAILED);
        }
        try {
            return in.readAllBytes();
        } catch (IOException ex) {
            throw new HttpRPCException("上传失败", HttpRPCException.NETWORKING_FAILED);
        }
    }

    /** Stores a new image of this kind under a new id, removing the one it replaces. */
    private static String upload(String kind, InputStream in, String replaced) throws HttpRPCException {
        byte[] bytes = read(in);
        ShopStore store = ShopStore.current();
        Image old = replaced == null ? null : store.get(Image.class, replaced);
        if (old != null && old.kind.equals(kind)) {
            store.delete(Image.class, replaced);
        }
        String id = kind + "_" + store.nextId(Image.class) + ".png";
        store.add(Image.class, id, new Image(kind, bytes));
        return id;
    }

    private static InputStream download(String kind, String a, String b) {
        ShopStore store = ShopStore.current();
        for (String id : new String[]{a, b}) {
            Image img = id == null ? null : store.get(Image.class, id);
            if (img != null && img.kind.equals(kind)) {
                return new ByteArrayInputStream(img.bytes);
            }
        }
        return null;
    }

    @Override
    public String uploadAttachment(String fileName, String recordId, InputStream binaryAttachment, ImageFileDirType imageFileDirType) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public String uploadEmployeeHeadPortrait(String employeeId, InputStream binaryAttachment, String originFileName) throws HttpRPCException {
        return upload("emp", binaryAttachment, originFileName);
    }

    @Override
    public InputStream downloadAttachment(String fileName, String recordId, int targetWidth, int targetHeight) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public InputStream downloadFillCanvasEmployeeHeadPortrait(String employeeId, String fileName, int targetWidth, int targetHeight) throws HttpRPCException {
        return download("emp", employeeId, fileName);
    }

    @Override
    public InputStream downloadFillImageEmployeeHeadPortrait(String employeeId, String fileName) throws HttpRPCException {
        return download("emp", employeeId, fileName);
    }

    @Override
    public String uploadServerProjectImg(String shopServerCode, InputStream binaryAttachment, String originFileName) throws HttpRPCException {
        return upload("service", binaryAttachment, originFileName);
    }

    @Override
    public InputStream downloadFillImageServerProjectImg(String shopServerCode, String fileName) throws HttpRPCException {
        return download("service", shopServerCode, fileName);
    }

    /** A detail image is stored under the name the client gives it (its content's digest), so one picture is kept once. */
    @Override
    public String uploadServerOrEmpDetailImg(String employeeId, InputStream binaryAttachment, String originFileName) throws HttpRPCException {
        byte[] bytes = read(binaryAttachment);
        ShopStore store = ShopStore.current();
        String id = originFileName == null ? "detail_" + store.nextId(Image.class) + ".png" : originFileName;
        store.delete(Image.class, id);
        store.add(Image.class, id, new Image("detail", bytes));
        return id;
    }

    @Override
    public InputStream downloadFillImageServerOrEmpDetailImg(String reqEmployeeId, String imageName) throws HttpRPCException {
        return download("detail", reqEmployeeId, imageName);
    }

    @Override
    public void employeeOrServerInfoDetailRemoveImage(String employeeId, List<String> fileList) throws HttpRPCException {
        for (String name : fileList) {
            employeeOrServerInfoDetailRemoveImage(employeeId, name);
        }
    }

    @Override
    public void employeeOrServerInfoDetailRemoveImage(String employeeId, String fileName) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        Image img = fileName == null ? null : store.get(Image.class, fileName);
        if (img != null && img.kind.equals("detail")) {
            store.delete(Image.class, fileName);
        }
    }

    @Override
    public InputStream downloadFillImageWorksPortrait(String employeeId, String fileName) throws HttpRPCException {
        return download("works", employeeId, fileName);
    }

    @Override
    public String uploadWorksImage(String employeeId, InputStream binaryAttachment, String originFileName) throws HttpRPCException {
        return upload("works", binaryAttachment, originFileName);
    }
}
