// Stands in for JAVE (it.sauronsoftware.jave) AudioAttributes: the audio codec of an encoding.
package it.sauronsoftware.jave;

public class AudioAttributes {
    private String codec;

    public void setCodec(String codec) {
        this.codec = codec;
    }
}
