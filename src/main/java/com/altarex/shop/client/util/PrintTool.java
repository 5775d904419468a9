package com.altarex.shop.client.util;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.List;

public final class PrintTool {

    private PrintTool() {
    }

    /**
     * Starts a separate JVM that runs com.altarex.print.PrintTicket with imgFile as its argument, and
     * does not wait for it to finish. The print jar (or class folder) with jna.jar and platform.jar
     * beside it form its class path.
     */
    public static void printTicket(String imgFile) throws IOException {
        String javaExe = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        //获取打印Class的jar/class包路径
        String print586Path;
        try {
            print586Path = new File(com.altarex.print.PrintTicket.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        } catch (URISyntaxException ex) {
            throw new IOException(ex);
        }

        File jarFile = new File(print586Path);
        String jnaPath = jarFile.getParentFile().getAbsolutePath() + "/jna.jar";
        String platformPath = jarFile.getParentFile().getAbsolutePath() + "/platform.jar";

        String classPath = print586Path + File.pathSeparator + jnaPath + File.pathSeparator + platformPath;
        List<String> cmd = Arrays.asList(javaExe, "-cp", classPath, "com.altarex.print.PrintTicket", imgFile);
        System.out.println(cmd);
        new ProcessBuilder(cmd).directory(new File(System.getProperty("user.dir"))).start();
    }
}
