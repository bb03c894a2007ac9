package com.torlanex.jgimaiqu.utils;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class StringUtils {

    /**
     * "a,b,a," gives "a,b": each id once, in first-seen order.
     */
    public static String removeSameString(String str) {
        Set<String> set = new LinkedHashSet<>();
        for (String s : str.split(",")) {
            if (s.trim().length() > 0) {
                set.add(s.trim());
            }
        }
        StringBuilder sb = new StringBuilder();
        for (String s : set) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * Replaces the list's items with the non-empty paths of a ";"-joined value, which may be null.
     */
    public static void setPaths(List<String> list, String joined) {
        list.clear();
        if (joined != null) {
            for (String path : joined.split(";")) {
                if (path.length() > 0) {
                    list.add(path);
                }
            }
        }
    }
}
