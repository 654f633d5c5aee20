// Stands in for JAVE (it.sauronsoftware.jave) EncodingAttributes: output format and audio settings.
package it.sauronsoftware.jave;

public class EncodingAttributes {
    private String format;
    private AudioAttributes audioAttributes;

    public void setFormat(String format) {
        this.format = format;
    }

    public void setAudioAttributes(AudioAttributes audioAttributes) {
        this.audioAttributes = audioAttributes;
    }
}
