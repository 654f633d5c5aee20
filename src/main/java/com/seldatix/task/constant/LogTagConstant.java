/*
 * Tag strings that the networking classes pass to SCPrint, plus two Boolean switches for saving
 * logs, with SAVE_LOG_TO_FILE off and SAVE_IMAGE_LOG on.
 */
package com.seldatix.task.constant;

public interface LogTagConstant {
    public static final String REQUEST_TAG = "Data_Request";
    public static final String RESPONSE_TAG = "Data_Response";
    public static final String LOGIN_TAG = "Login";
    public static final String FILE_UPLOAD_TAG = "FileUpload";
    
    public static final Boolean SAVE_LOG_TO_FILE = false;
    public static final Boolean SAVE_IMAGE_LOG = true;
}
