/*
 * Lazily created singleton whose checkHtml flags text that contains anything tag-like.
 */
package au.com.ixtenex.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlUtils {

	private static HtmlUtils mInstance;
	
	public static HtmlUtils getInstance(){
		if (mInstance == null) {
			synchronized (HtmlUtils.class) {
				if (mInstance == null) {
					mInstance = new HtmlUtils();
				}
			}
		}
		return mInstance;
	}

    /**
     * True on the first "<...>" with no '>' inside, e.g. "a <b> c"; "a < b" alone is false.
     */
    public boolean checkHtml(String val) {
        Pattern p = Pattern.compile("<([^>]*)>");
        Matcher m = p.matcher(val);
        return m.find();
    }
}
