/*
 * Generic encoder contract mapping Source to Result; failures raise SCEncoderException.
 */
package com.seldatix.framework.encrypt;

import com.seldatix.framework.encrypt.exception.SCEncoderException;

public interface ISCEncoder<Result, Source> {
    public Result encode(Source source) throws SCEncoderException;
}
