package com.altarex.common.util;

import com.altarex.common.enums.FileType;

import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;
import java.io.File;

/**
 * 文件选择器的过滤器
 */
public class FileFilterFactory {

    /**
     * A filter that shows folders and the files whose extension is the file type's extension.
     */
    public static FileFilter getFilter(FileType type) {
        return new FileNameExtensionFilter("*." + type.getExtensionName(), type.getExtensionName());
    }

    /**
     * The text after the last dot of the file name, as written; null when the name has no dot or
     * ends with one.
     */
    public static String getExtension(File file) {
        String name = file.getName();
        int i = name.lastIndexOf('.');
        if (i > 0 && i < name.length() - 1) {
            return name.substring(i + 1);
        }
        return null;
    }
}
