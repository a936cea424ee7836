/*
 * Reads and writes whole text files by path; writes are always UTF-8, while reads decode with the
 * charset the caller names.
 */
package com.zenrotor.huounion.sdk.util.stream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtils {

    /**
     * 写入文本，缺少的父目录会被创建；append 为 false 时替换原内容
     */
    public static void writeFileFromString(String filePath, String content, boolean append) throws IOException {
        File file = new File(filePath);
        File parent = file.getParentFile();
        // isDirectory is checked first because mkdirs returns false for a folder that already
        // exists; a bare file name has no parent and skips this step.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * 读取整个文件，文件不存在时返回 null
     */
    public static String readFile2String(String filePath, String charsetName) throws IOException {
        File file = new File(filePath);
        // A missing path or a directory gives null, while an existing empty file gives "", and
        // callers can tell the two apart.
        if (!file.isFile()) {
            return null;
        }
        return new String(Files.readAllBytes(file.toPath()), Charset.forName(charsetName));
    }
}
