// Stands in for JAVE (it.sauronsoftware.jave) EncoderException: an encoding failure.
package it.sauronsoftware.jave;

public class EncoderException extends Exception {
    private static final long serialVersionUID = 1L;

    public EncoderException(String message) {
        super(message);
    }
}
