/*
 * Reads and writes one fixed log file under the SDK data directory, and swallows every exception
 * so that callers never see an I/O failure.
 */
package com.zenrotor.huounion.sdk.local.a;

import android.content.Context;
import android.text.TextUtils;

import com.zenrotor.huounion.sdk.util.PathUtil;
import com.zenrotor.huounion.sdk.util.stream.FileUtils;

import java.io.File;

/**
 * description : 全局异常日志获取工具类
 */
public class ExceptionFileUtil {

    private final String fileName = "main.huouniongame";
    private final String logDirPath = PathUtil.getSdkDataPath() + File.separator + "log" + File.separator;

    public ExceptionFileUtil(Context context){

    }

    /**
     * 写入数据
     */
    public void write(String data) {
        try {
            String filePath = logDirPath + fileName;
            // TextUtils.isEmpty is true for null or "", so the flag is false only for those
            // inputs; any other text sets it.
            FileUtils.writeFileFromString(filePath, data, !TextUtils.isEmpty(data));
        }catch (Exception ignored){
        }
    }

    /**
     * 读取数据
     */
    public String read() {
        String data = null;
        try {
            String filePath = logDirPath + fileName;
            data = FileUtils.readFile2String(filePath, "UTF-8");
        }catch (Exception ignored){
        }
        // Stays null when reading throws, so callers must handle null as well as an empty log.
        return data;
    }

}
