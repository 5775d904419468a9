package com.altarex.shop.client.util;

import java.io.File;
import java.io.IOException;

public final class PrintTool {

    private PrintTool() {
    }

    /**
     * Starts a separate JVM that runs com.altarex.print.PrintTicket with imgFile as its argument, and
     * does not wait for it to finish.
     */
    public static void printTicket(String imgFile) throws IOException {
        String javaExe = "\"" + System.getProperty("java.home") + File.separator + "bin" + File.separator + "java.exe" + "\"";
        //获取打印Class的jar/class包路径
        String classPath = com.altarex.print.PrintTicket.class.getResource("/com/altarex/print/PrintTicket.class").getPath();
        // For example, "file:/C:/app/print.jar!/com/..." becomes "C:/app/print.jar": the part
        // before "!" is kept, "file:/" is dropped and %20 becomes a space.
        String print586Path = classPath.split("!")[0].substring(6).replace("%20", " ");

        File jarFile = new File(print586Path);
        String jnaPath = jarFile.getParentFile().getAbsolutePath() + "/jna.jar";
        String platformPath = jarFile.getParentFile().getAbsolutePath() + "/platform.jar";

        // The ";" classpath separator and java.exe only work on Windows.
        String args = " -cp \"" + print586Path + ";" + jnaPath + ";" + platformPath + "\" com.altarex.print.PrintTicket ";

        String cmd = javaExe + args + imgFile;
        System.out.println(cmd);
        Runtime.getRuntime().exec(cmd, null, new File(System.getProperty("user.dir")));
    }
}
