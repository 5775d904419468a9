/*
 * Exports consumption records to a local file. The cashier service returns the export as a zip
 * stream, which is unpacked into the path given to setArgument, and that path is returned. Filters
 * and the file type pass straight through to the server. IO failures are rethrown as
 * RuntimeException after the stack trace is printed, and both streams are closed in the finally
 * block.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.common.enums.ConsumptionStatusEnum;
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

public class ExportConsumptionRecordsAgent extends AbstractAgent<String> {

    private String path;
    private FileType type;
    /**
     * Number of bytes copied per read while unpacking.
     */
    private static int BUFFER_SIZE = 1024;

    private String searchStr;
    private Date startTime;
    private Date endTime;
    private ConsumptionStatusEnum statusEnum;
    private boolean isPrintTicket;
    private String serverNum;
    private String disProductId;
    private boolean isShowDeleted;

    public void setArgument(String searchStr, Date startTime, Date endTime, ConsumptionStatusEnum statusEnum, boolean isPrintTicket, String serverNum, String disProductId, boolean isShowDeleted, String path, FileType type) {
        this.searchStr = searchStr;
        this.startTime = startTime;
        this.endTime = endTime;
        this.statusEnum = statusEnum;
        this.isPrintTicket = isPrintTicket;
        this.serverNum = serverNum;
        this.disProductId = disProductId;
        this.isShowDeleted = isShowDeleted;
        this.path = path;
        this.type = type;
    }


    @Override
    protected String doExecute() throws HttpRPCException {
        TimeFairy tf=new TimeFairy();
        // A null type is replaced with excel, and the field keeps that value.
        if (type == null) {
            type = FileType.excel;
        }
        InputStream result = null;

        //将远程调用转化成流
        CashierService cs = HttpRPC.getService(CashierService.class, ClientContext.getJk2cloudServerRPCURL());
        result = cs.exportConsumptionRecords(startTime, endTime, statusEnum, searchStr, isPrintTicket, serverNum, disProductId, isShowDeleted, type);

        //对远程获取的流进行解压缩
        ZipInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new ZipInputStream(result);
            // Every zip entry is written to the same path through a new stream, so when there are
            // several entries the file holds only the last one.
            while (in.getNextEntry() != null) {
                File f = new File(path);
                f.createNewFile();
                out = new FileOutputStream(f);
                byte[] buf = new byte[BUFFER_SIZE];
                int count;
                // ZipInputStream.read returns -1 at the end of the current entry, which ends this
                // loop and lets getNextEntry move on.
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
            // Closing again here releases the streams when an exception cut the copy short; an
            // error while closing is only printed.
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
