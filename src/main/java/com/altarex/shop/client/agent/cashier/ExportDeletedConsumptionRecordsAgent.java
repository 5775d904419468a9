/*
 * Exports deleted consumption records to a local file by unpacking the zip stream the cashier
 * service returns into the given path, then returns that path. Unlike the general export, it sends
 * no status filter and no show-deleted flag. IO failures are printed and rethrown as
 * RuntimeException, and the finally block closes both streams.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.common.enums.FileType;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CashierService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.util.TimeFairy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.zip.ZipInputStream;

public class ExportDeletedConsumptionRecordsAgent extends AbstractAgent<String> {

    private String path;
    private FileType type;
    private static int BUFFER_SIZE = 1024;

    private String searchStr;
    private Date startTime;
    private Date endTime;
    private boolean isPrintTicket;
    private String serverNum;
    private String disProductId;

    public void setArgument(String searchStr, Date startTime, Date endTime, boolean isPrintTicket, String serverNum, String disProductId, String path, FileType type) {
        this.searchStr = searchStr;
        this.startTime = startTime;
        this.endTime = endTime;
        this.isPrintTicket = isPrintTicket;
        this.serverNum = serverNum;
        this.disProductId = disProductId;
        this.path = path;
        this.type = type;
    }


    @Override
    protected String doExecute() throws HttpRPCException {
        TimeFairy tf=new TimeFairy();
        // With no type given, excel is used and stored back into the field.
        if (type == null) {
            type = FileType.excel;
        }
        InputStream result = null;

        //将远程调用转化成流
        CashierService cs = HttpRPC.getService(CashierService.class, ClientContext.getJk2cloudServerRPCURL());
        result = cs.exportDeletedConsumptionRecords(startTime, endTime, searchStr, isPrintTicket, serverNum, disProductId, type);

        //对远程获取的流进行解压缩
        ZipInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new ZipInputStream(result);
            // Each entry opens a new stream on the same path, so with several entries only the
            // last one's bytes remain in the file.
            while (in.getNextEntry() != null) {
                File f = new File(path);
                f.createNewFile();
                out = new FileOutputStream(f);
                byte[] buf = new byte[BUFFER_SIZE];
                int count;
                // A read result of -1 marks the end of the current entry and ends the copy for it.
                while ((count = in.read(buf)) >= 0) {
                    out.write(buf, 0, count);
                }
                out.close();
            }
            in.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        } finally {
            // Reached after both normal and failed copies, so the streams are closed even when an
            // exception left them open; close errors are only printed.
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        tf.sleepIfNecessary();
        return path;
    }
}
