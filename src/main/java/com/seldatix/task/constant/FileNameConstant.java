/*
 * Path constants for cached files. DB_DIR and IMAGE_DIR are standalone subpaths starting with '/',
 * while TEST_IMAGE and NET_PACKET_LOG_PREFIX are built under ROOT_PATH, which is derived from
 * APP_NAME.
 */
package com.seldatix.task.constant;

/**
 * 缓存文件名称配置
 */
public interface FileNameConstant {
    
    public static final String APP_NAME = "GoPeople";
    public static final String ROOT_PATH = APP_NAME + "";
    public static final String DB_DIR = "/cache/db";
    /** 内部存储图片保存路径 */
    public static final String IMAGE_DIR = "/images";
    
    /** 调试用的测试图片存储路径（调试用） */
    public static final String TEST_IMAGE = ROOT_PATH + "/img.png";
    /** 存储网络通信log的文件夹 */
    public static final String NET_PACKET_LOG_PREFIX = ROOT_PATH + "/net_log/";
}
