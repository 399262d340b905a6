// Stand-in for the wheel-picker library's CollectionUtils (library not served by any registry).
package com.wx.wheelview.util;

import java.util.Collection;

public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
