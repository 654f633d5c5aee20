/*
 * Adds regex-based validators and extractors to the commons-lang3 StringUtils and inherits its
 * isEmpty and isBlank guards. Validators return booleans. Extractors return the first or last
 * match, or a list of every match, and give null or an empty list for blank input.
 */
package au.com.ixtenex.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils extends org.apache.commons.lang3.StringUtils {

    /**
     * 检验email
     */
    public static boolean matcherEmail(String email) {
        Pattern p = Pattern.compile("^[a-z0-9A-Z_+-]+([|\\.][a-z0-9A-Z_+-]+)*[|\\.]?[a-z0-9A-Z]@(([a-z0-9A-Z]|[_])+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
        Matcher m = p.matcher(email);
        return m.matches();
    }

    public static boolean matcherABN(String input) {
        // Only all-digit strings of 9 or 11 characters pass: "123456789" is true, and "12 345 678
        // 901" is false because spaces fail the digit pattern.
        if (input.length() == 9 || input.length() == 11) {
            Pattern p = Pattern.compile("\\d{9}|\\d{11}");
            Matcher m = p.matcher(input);
            return m.matches();
        } else {
            return false;
        }
    }

    /**
     * 检验姓名
     */
    public static boolean matcherBaseNameText(String input) {
        if (isEmpty(input)) return false;
        // The input must start with a word character and may then contain dots, word characters
        // and whitespace, e.g. "J. Smith" passes but ".Jo" does not.
        Pattern p = Pattern.compile("^\\w{1,}[.\\w\\s]*$");
        Matcher m = p.matcher(input);
        return m.matches();
    }

    /**
     * 整数数字
     */
    public static boolean matcherIsNumber(String input) {
        if (isEmpty(input)) return false;
        Pattern p = Pattern.compile("\\d+");
        Matcher m = p.matcher(input);
        return m.matches();
    }

    // 先找04开头的8位手机号码，找不到时取最后一个6位以上的数字串
    public static String matcherTelNumber(String result) {
        if (isBlank(result)) return null;
        String re = "04\\d{8}";

        // 创建Pattern对象
        Pattern r = Pattern.compile(re);

        // 创建matcher对象
        Matcher m = r.matcher(result);
        String telNumberItem = null;
        // The 04 pattern can match inside a longer digit run, taking its first ten digits.
        if (m.find()) {
            telNumberItem = m.group();
        }
        if (telNumberItem != null) {
            return telNumberItem;
        } else {
            Pattern r2 = Pattern.compile("[0-9]{6,}");
            Matcher m2 = r2.matcher(result);
            // Each find overwrites the last, so the final run of six or more digits wins: "id
            // 1234567 call 987654" returns "987654". With no such run, null is returned.
            while (m2.find()) {
                // 组0表示整个表达式的捕获文本信息。
                telNumberItem = m2.group();
            }
            return telNumberItem;
        }
    }

    public static List<String> matcherTelNumbers(String result) {
        List<String> list = new ArrayList<>();
        if (isBlank(result)) return list;
        // Greedy, so an unbroken run of digits yields one item however long it is; runs shorter
        // than six are ignored.
        Pattern r2 = Pattern.compile("\\d{6,}");
        Matcher m2 = r2.matcher(result);
        while (m2.find()) {
            // 组0表示整个表达式的捕获文本信息。
            String telNumberItem = m2.group();
            if (isNotBlank(telNumberItem)) list.add(telNumberItem);
        }
        return list;
    }

    public static List<String> matcherUrls(String result) {
        List<String> list = new ArrayList<>();
        if (isBlank(result)) return list;
        Pattern r2 = Pattern.compile("((https|http|ftp|rtsp|mms)://)[^\\s]+");
        Matcher m2 = r2.matcher(result);
        while (m2.find()) {
            // 组0表示整个表达式的捕获文本信息。
            String url = m2.group();
            if (isNotBlank(url)) list.add(url);
        }
        return list;
    }

    public static List<String> matcherHtmls(String result) {
        List<String> list = new ArrayList<>();
        if (isBlank(result)) return list;
        Pattern r2 = Pattern.compile("<[^>]*>|\\n");
        Matcher m2 = r2.matcher(result);
        while (m2.find()) {
            String tag = m2.group();
            // A lone newline match is blank and is dropped: "<b>hi</b>\n" gives ["<b>", "</b>"].
            if (isNotBlank(tag)) list.add(tag);
        }
        return list;
    }

    public static List<String> matcherAHrefHtmls(String result) {
        List<String> list = new ArrayList<>();
        if (isBlank(result)) return list;
        // Matches an opening a href tag, or a newline, followed by non-empty text without '<' and
        // then a closing a tag, e.g. "<a href='x'>Go</a>".
        Pattern r2 = Pattern.compile("(<a href[^>]*>|\\n)[^<]{1,}</a>");
        Matcher m2 = r2.matcher(result);
        while (m2.find()) {
            String anchor = m2.group();
            if (isNotBlank(anchor)) list.add(anchor);
        }
        return list;
    }

    public static String matcherUrl(String result) {

        if (isBlank(result)) return null;
        String url = null;

        // Unlike matcherUrls the scheme is optional, so a bare "://x" also matches; only the first
        // match is returned, or null if none.
        String re = "((https|http|ftp|rtsp|mms)?:\\/\\/)[^\\s]+";

        // 创建Pattern对象
        Pattern r = Pattern.compile(re);

        Matcher m = r.matcher(result);

        if (m.find()) {
            url = m.group();
        }
        return url;
    }

    public static String formatAppName(String msg) {
        String appName = "ParcelApp";
        // msg is a format string: each %s receives the app name, and a message without a
        // placeholder comes back unchanged.
        return String.format(msg, appName);
    }
}
