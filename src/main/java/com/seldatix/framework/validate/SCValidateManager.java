package com.seldatix.framework.validate;

import java.util.regex.Pattern;

/**
 * 数据验证
 */
public class SCValidateManager {

    /**
     * True when the whole content matches regExp (like the rules in SCValidateType, e.g. "\\d{6}").
     */
    public static boolean validateValue(String content, String regExp) {
        return Pattern.compile(regExp).matcher(content).matches();
    }
}
