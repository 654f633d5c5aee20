/*
 * Declares an empty class with no fields or methods.
 */
package au.com.ixtenex.util.audio;

public class AudioAnimUtil {
}
