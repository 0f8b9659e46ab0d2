/*
 * Stand-in for ArrayMapTools of the maker's common library (com.jz.common.utils), which can't be had:
 * only the members that this project calls.
 */
package com.jz.common.utils.collection;

import java.util.Collection;
import java.util.Map;

public class ArrayMapTools {

    public static boolean isEmpty(Collection<?> collection) {
        return null == collection || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return null == map || map.isEmpty();
    }

    /**
     * @return true when every key is in the map
     */
    public static boolean containsKeys(Map<?, ?> map, String[] keys) {
        for (String key : keys) {
            if (!map.containsKey(key)) {
                return false;
            }
        }
        return true;
    }
}
