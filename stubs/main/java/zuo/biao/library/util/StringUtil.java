// Stand-in for ZBLibrary's zuo.biao.library.util.StringUtil: isEmpty trims, as the library does.
package zuo.biao.library.util;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
