package com.altarex.shop.client.util;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 登录设备信息
 */
public class DeviceInfoUtil {

	private DeviceInfoUtil() {
	}

	/**
	 * The processor's name as the system gives it (Windows: PROCESSOR_IDENTIFIER, Linux: the
	 * model name in /proc/cpuinfo), else the architecture, followed by the number of cores.
	 */
	public static String getCpu() {
		String name = System.getenv("PROCESSOR_IDENTIFIER");
		File cpuinfo = new File("/proc/cpuinfo");
		if (name == null && cpuinfo.isFile()) {
			try {
				for (String line : Files.readAllLines(cpuinfo.toPath(), StandardCharsets.UTF_8)) {
					if (line.startsWith("model name")) {
						name = line.substring(line.indexOf(':') + 1).trim();
						break;
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		if (name == null) {
			name = System.getProperty("os.arch");
		}
		return name + " x" + Runtime.getRuntime().availableProcessors();
	}
}
