/*
 * Removes duplicates in place from the given list, comparing job barcode numbers or string
 * contents, and returns the same list.
 */
package au.com.ixtenex.util;

import au.com.ixtenex.model.scan.JobBarcodes;

import java.util.List;

public class ListDuplicateUtils {


    public static List<JobBarcodes> delRepeat(List<JobBarcodes> list) {
        for (int i = 0; i < list.size(); i++) {
            for (int j = i + 1; j < list.size(); j++) {
                if (list.get(i).getNumber().contentEquals(list.get(j).getNumber())) {
                    // The earlier copy is removed, so only the last occurrence of each value
                    // remains and the survivors keep their order: [a, b, a] becomes [b, a].
                    list.remove(i);
                    // 被删除位置上移入了新元素，重新检查该位置
                    i--;
                    break;
                }
            }
        }
        return list;
    }


    public static List<String> removeDuplicationStr(List<String> list) {
        for (int i = 0; i < list.size(); i++) {
            for (int j = i + 1; j < list.size(); j++) {
                if (list.get(i).contentEquals(list.get(j))) {
                    list.remove(i);
                    // 被删除位置上移入了新元素，重新检查该位置
                    i--;
                    break;
                }
            }
        }
        return list;
    }

}
