/*
 * Checked exception for decoding failures; each construction also logs its message as an error
 * through SCPrint.
 */
package com.seldatix.framework.encrypt.exception;

import com.seldatix.framework.util.log.SCPrint;

public class SCDecoderException extends Exception{

    private static final long serialVersionUID = -1315051953604789788L;

    public SCDecoderException(String msg){
        super(msg);
        SCPrint.e(this, "SCDecoderException msg =" + msg);
    }
    
}
