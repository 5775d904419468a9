package com.altarex.aspi.server.rpcimpl;

import com.altarex.aspi.common.enums.CompanyImageFileDirType;
import com.altarex.aspi.common.rpc.UploadOrDownloadAttachmentService;
import com.altarex.stubs.AccountServer;
import com.mitavio.io.httprpc.HttpRPCException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in account server (see README, "Stand-ins"): the images of a shop (licence, logo, QR code, shop and
 * logo for WeChat), kept in memory. An upload returns the new file's id; a download returns those bytes, or
 * null for an unknown id. The client passes (file id, company id) where the names say the opposite, so a file
 * is looked up by whichever argument is a known id.
 */
public class UploadOrDownloadAttachmentServiceImpl implements UploadOrDownloadAttachmentService {

    /** The bytes of an uploaded image and the company it belongs to. */
    static final class Image {
        final String companyId;
        final byte[] bytes;

        Image(String companyId, byte[] bytes) {
            this.companyId = companyId;
            this.bytes = bytes;
        }
    }

    private static String upload(String companyId, InputStream in, String replaced) throws HttpRPCException {
        if (!AccountServer.company(companyId).getId().equals(AccountServer.companyId())) {
            throw new HttpRPCException("只能上传本店图片", HttpRPCException.ILLEGAL_ACCESS);
        }
        byte[] bytes;
        try {
            bytes = in.readAllBytes();
        } catch (IOException ex) {
            throw new HttpRPCException("上传失败", HttpRPCException.NETWORKING_FAILED);
        }
        Image old = replaced == null ? null : AccountServer.store().get(Image.class, replaced);
        if (old != null && old.companyId.equals(companyId)) {
            AccountServer.store().delete(Image.class, replaced);
        }
        String id = companyId + "_" + AccountServer.store().nextId(Image.class) + ".png";
        AccountServer.store().add(Image.class, id, new Image(companyId, bytes));
        return id;
    }

    private static InputStream download(String a, String b) throws HttpRPCException {
        String companyId = AccountServer.companyId();
        for (String id : new String[]{a, b}) {
            Image img = id == null ? null : AccountServer.store().get(Image.class, id);
            if (img != null && img.companyId.equals(companyId)) {
                return new ByteArrayInputStream(img.bytes);
            }
        }
        return null;
    }

    @Override
    public String uploadAttachment(String companyId, String orderNum, InputStream inputStream, CompanyImageFileDirType attachmentType) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public String uploadCompanyLicenseImage(String companyId, InputStream inputStream) throws HttpRPCException {
        return upload(companyId, inputStream, null);
    }

    @Override
    public String uploadCompanyLogoImage(String companyId, InputStream inputStream) throws HttpRPCException {
        return upload(companyId, inputStream, null);
    }

    @Override
    public String uploadCompanyOrCodeImage(String companyId, InputStream inputStream) throws HttpRPCException {
        return upload(companyId, inputStream, null);
    }

    @Override
    public String uploadCompanyImage4Wx(String companyId, InputStream inputStream) throws HttpRPCException {
        return upload(companyId, inputStream, null);
    }

    @Override
    public String uploadCompanyLogoImage4Wx(String companyId, InputStream inputStream) throws HttpRPCException {
        return upload(companyId, inputStream, null);
    }

    @Override
    public String uploadCompanyLicenseImage(String companyId, InputStream inputStream, String filename) throws HttpRPCException {
        return upload(companyId, inputStream, filename);
    }

    @Override
    public String uploadCompanyLogoImage(String companyId, InputStream inputStream, String filename) throws HttpRPCException {
        return upload(companyId, inputStream, filename);
    }

    @Override
    public String uploadCompanyOrCodeImage(String companyId, InputStream inputStream, String filename) throws HttpRPCException {
        return upload(companyId, inputStream, filename);
    }

    @Override
    public String uploadCompanyImage4Wx(String companyId, InputStream inputStream, String filename) throws HttpRPCException {
        return upload(companyId, inputStream, filename);
    }

    @Override
    public String uploadCompanyLogoImage4Wx(String companyId, InputStream inputStream, String filename) throws HttpRPCException {
        return upload(companyId, inputStream, filename);
    }

    @Override
    public InputStream downloadAttachment(String companyId, String url, int width, int height) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public InputStream downloadFillImageOrCodeImage(String companyId, String imageId) throws HttpRPCException {
        return download(companyId, imageId);
    }

    @Override
    public InputStream downloadFillImageLogoImage(String companyId, String imageId) throws HttpRPCException {
        return download(companyId, imageId);
    }

    @Override
    public InputStream downloadFillImageLicenseImage(String companyId, String imageId) throws HttpRPCException {
        return download(companyId, imageId);
    }

    /**
     * The image is returned at its own size.
     */
    @Override
    public InputStream downloadFillImageLicenseImage(String companyId, String imageId, int width, int height) throws HttpRPCException {
        return download(companyId, imageId);
    }

    @Override
    public InputStream downloadFillImageShopImage4Wx(String companyId, String imageId) throws HttpRPCException {
        return download(companyId, imageId);
    }

    @Override
    public InputStream downloadFillImageLogoImage4Wx(String companyId, String imageId) throws HttpRPCException {
        return download(companyId, imageId);
    }
}
