package com.mitavio.util;

import java.lang.management.ManagementFactory;

/**
 * Facts about the running machine and Java.
 */
public final class SystemInfo {

    private static final SystemInfo instance = new SystemInfo();

    private SystemInfo() {
    }

    public static SystemInfo getInstance() {
        return instance;
    }

    public static String getCurJavaVersion() {
        return System.getProperty("java.version");
    }

    /**
     * Compares two dotted versions number by number ("17.0.2" is after "1.7"); a part's non-digits
     * are ignored.
     * @return below 0, 0 or above 0 as v1 is before, equal to or after v2
     */
    public static int compareJavaVersion(String v1, String v2) {
        String[] a = v1.split("[._-]");
        String[] b = v2.split("[._-]");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? number(a[i]) : 0;
            int y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int number(String part) {
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /**
     * @return bytes of physical memory, 0 when the platform does not tell
     */
    public long getTotalPhysicalMemorySize() {
        java.lang.management.OperatingSystemMXBean os = ManagementFactory.getOperatingSystemMXBean();
        if (os instanceof com.sun.management.OperatingSystemMXBean) {
            return ((com.sun.management.OperatingSystemMXBean) os).getTotalMemorySize();
        }
        return 0;
    }

    public String getNameInfo() {
        return System.getProperty("os.name");
    }

    public String getOSVersion() {
        return System.getProperty("os.version");
    }

    public String getArch() {
        return System.getProperty("os.arch");
    }
}
