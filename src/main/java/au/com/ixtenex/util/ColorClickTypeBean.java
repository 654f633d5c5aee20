/*
 * One clickable range for ColorClickTextView: its offsets and its tap type.
 */
package au.com.ixtenex.util;

public class ColorClickTypeBean {
    public int type = 0;
    public int start = 0;
    public int end = 0;

    public ColorClickTypeBean() {
    }
}
