/*
 * Wraps the native POS_SDK printer library through JNA and keeps one open port handle in a static
 * field, where -1 means not open. Callers run openPrinter first and pass the id it returns to the
 * print methods; those methods use their parameter, not the cached field. closePrintPort puts the
 * field back to -1 so the next openPrinter opens the port again. None of the print helpers check
 * the native return codes.
 */
package com.altarex.shop.client.util;

import com.sun.jna.Library;
import com.sun.jna.Native;

import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PrintTicket {

    /**
     * -1 marks no open port; a failed open returns 0 but leaves this at -1.
     */
    private static int printerID = -1;

    public static interface PrintDLL extends Library {
        
        /**
         * JNA binds this the first time the interface is initialized, and every wrapper method
         * below shares that one binding.
         */
        public static final PrintDLL INSTANCE = Native.loadLibrary("POS_SDK", PrintDLL.class);
        //SP-USB1 Printer name, 1002 Port type

        public int POS_Control_ReSet(int nPrinterID);

        public int POS_Port_OpenA(String pPrinterName, int PortType, boolean bShareMode, String lphDevice);

        public int POS_Output_PrintStringA(int nPrinterID, String pPrintString);

        public int POS_Output_PrintBarcodeA(int nPrinterID, int nBarcodeType, int nBarcodeWidth, int nBarcodeHeight, int nHRIPos, String pBarcode);

        public int POS_Output_PrintData(int nPrinterID, byte pData[], int nDataLen);

        public int POS_Input_ReadPrinter(int nPrinterID, byte[] pOutBuffer);

        public int POS_Output_PrintBmpDirectA(int nPrinterID, int nPrintType, String pImagePath);

        public int POS_Control_AlignType(int nPrinterID, int nType);

        public int POS_Control_DownloadBmpToFlashNumA(int nPrinterID, String pImagePath);

        public int POS_Control_SetPrintPosition(int nPrinterID, int K, int H);

        public int POS_Port_Close(int nPrinterID);

        public int POS_Output_PrintFontStringA(int nPrinterID, int nFontWidth, int nFontHeight, int nAscFontType, int nUnderLine, int nInverse, String szPrint);

    }

    /**
     * Opens the port once and caches the handle. Reset and print position are sent after the
     * result is checked.
     */
    public static int openPrinter() {
        if (printerID == -1) {
            int id = PrintDLL.INSTANCE.POS_Port_OpenA("SP-USB1", 1002, false, null);
            // A result of 0 is not stored, so later calls try to open the port again.
            if (id == 0) {
                System.out.println("Open error");
                return 0;
            } else {
                // The handle is cached only after both setup calls have been sent, and their
                // results are not checked.
                PrintDLL.INSTANCE.POS_Control_ReSet(id);
                PrintDLL.INSTANCE.POS_Control_SetPrintPosition(id, 5, 50);
                printerID = id;
                return printerID;
            }
        }
        return printerID;
    }
    
    public static void printStr(int printerID, String printStr) {
        try {
            // Sends raw GB2312 bytes with the byte count, not the character count; for example,
            // two Chinese characters give 4 bytes. If the encoding is unavailable, the error is
            // logged and nothing is sent.
            byte[] str = printStr.getBytes("GB2312");
            PrintDLL.INSTANCE.POS_Output_PrintData(printerID, str, str.length);
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(PrintTicket.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public static void printImg(int printerID, String imgPath) {
        // Alignment 1 is sent before each bitmap, so image printing does not rely on whatever
        // alignment an earlier call set.
        PrintDLL.INSTANCE.POS_Control_AlignType(printerID, 1);
        PrintDLL.INSTANCE.POS_Output_PrintBmpDirectA(printerID, 1, imgPath);
    }

    public static void setAlignType(int printerID, int splitLineAlign) {
        PrintDLL.INSTANCE.POS_Control_AlignType(printerID, splitLineAlign);
    }

    public static void closePrintPort() {
        // Closes only when a handle is cached, so calling this twice is harmless.
        if (printerID != -1) {
            PrintDLL.INSTANCE.POS_Port_Close(printerID);
            printerID = -1;
        }
    }

    public static void setPrintFontStringA(int printID, int width, int height) {
        // Prints a single line feed at the given font width and height, with the other three font
        // options passed as 0.
        PrintDLL.INSTANCE.POS_Output_PrintFontStringA(printID, width, height, 0, 0, 0, "\n");
    }
}
