package com.seldatix.framework.util.file;

import com.seldatix.framework.encrypt.md5.MD5;
import com.seldatix.framework.encrypt.exception.SCEncoderException;

import java.io.File;

/**
 * 缓存文件管理
 */
public class SCFileManager {

    /** 网络图片缓存目录 */
    private static final String IMAGE_CACHE_DIR = "/cache/images";

    /**
     * Full cache path for the file downloaded from url: the cache folder plus the MD5 of the url
     * (the url's hash code if MD5 fails).
     */
    public static String generateFileName(String url) {
        String name;
        try {
            name = new MD5().encode(url);
        } catch (SCEncoderException e) {
            name = String.valueOf(url.hashCode());
        }
        return SCFileOperationUtil.getFileSDPath(IMAGE_CACHE_DIR) + File.separator + name;
    }
}
