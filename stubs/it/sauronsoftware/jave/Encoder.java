// Stands in for JAVE (it.sauronsoftware.jave) Encoder: JAVE drives an ffmpeg binary, which does not exist
// here, so encoding always fails with EncoderException (the app's only caller, a private method nothing
// calls, then keeps the source file).
package it.sauronsoftware.jave;

import java.io.File;

public class Encoder {

    public void encode(File source, File target, EncodingAttributes attributes)
            throws IllegalArgumentException, InputFormatException, EncoderException {
        throw new EncoderException("No ffmpeg encoder available");
    }
}
