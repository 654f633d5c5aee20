/*
 * Rewrites empty-string values of the offer, user, cancel and targetDispute keys to JSON null, so
 * a parser that expects objects under those keys never receives a string.
 */
package au.com.ixtenex.util;

public class DisputeUtils {

    public static String TrimDisputeJson(String data){

        // Matching uses exact text with no space after the colon: "user":"" becomes "user":null,
        // but "user": "" is left alone.
        String returnString =data;
        // 删除JSON STRING里多余的"offer":""
        if (returnString.contains("\"offer\":\"\"")) {
            returnString = returnString.replace("\"offer\":\"\"", "\"offer\":null");
        }
        // 删除JSON STRING里多余的"user":""
        if (returnString.contains("\"user\":\"\"")) {
            returnString = returnString.replace("\"user\":\"\"", "\"user\":null");
        }
        // 删除JSON STRING里多余的"cancel":""
        if (returnString.contains("\"cancel\":\"\"")) {
            returnString = returnString.replace("\"cancel\":\"\"", "\"cancel\":null");
        }
        // 删除JSON STRING里多余的"targetDispute":""
        // {"shift":"","startTimeStr":"","target":"","user":"","targetDispute":"","evidences":"","id":1523500}
        if (returnString.contains("\"targetDispute\":\"\"")) {
            returnString = returnString.replace("\"targetDispute\":\"\"", "\"targetDispute\":null");
        }

        return returnString;
    }
}
