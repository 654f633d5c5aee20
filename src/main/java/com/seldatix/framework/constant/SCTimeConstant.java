/*
 * Durations in milliseconds, each built from the one before; for example ONE_DAY is 24 × 3,600,000
 * = 86,400,000.
 */
package com.seldatix.framework.constant;

public interface SCTimeConstant {

    long ONE_SECOND = 1000;//表示1秒的毫秒数
    long ONE_MINUTE = 60 * ONE_SECOND;//表示1分钟的毫秒数
    long HALF_HOUR = 30 * ONE_MINUTE;//半小时毫秒数
    long ONE_HOUR = 60 * ONE_MINUTE;//1小时的毫秒数
    long ONE_DAY = 24 * ONE_HOUR;//1天的毫秒数
    long ONE_WEEK = 7 * ONE_DAY;//1周的毫秒数
}
