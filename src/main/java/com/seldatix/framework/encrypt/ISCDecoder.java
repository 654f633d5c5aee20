/*
 * Generic decoder contract mapping Source to Result; failures raise SCDecoderException.
 */
package com.seldatix.framework.encrypt;

import com.seldatix.framework.encrypt.exception.SCDecoderException;

public interface ISCDecoder<Result, Source> {
    public Result decode(Source source) throws SCDecoderException;
}
