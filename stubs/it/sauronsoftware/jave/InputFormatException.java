// Stands in for JAVE (it.sauronsoftware.jave) InputFormatException: the input could not be decoded.
package it.sauronsoftware.jave;

public class InputFormatException extends EncoderException {
    private static final long serialVersionUID = 1L;

    public InputFormatException(String message) {
        super(message);
    }
}
