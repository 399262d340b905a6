package stub.shadow;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The host's side of dualcache's RAM cache on the JVM: its trimToSize finds the least recently used
 * entry through Android's LinkedHashMap.eldest(), which the JVM's LinkedHashMap lacks, so nothing
 * was evicted (DualCache.invalidate left the RAM copy in place). This takes the same entry as the
 * first of the access-ordered map, as eldest() does.
 */
@Implements(className = "com.vincentbrison.openlibraries.android.dualcache.RamLruCache", isInAndroidSdk = false)
public class ShadowRamLruCache {
    @RealObject
    private Object real;

    @Implementation
    public void trimToSize(int maxSize) {
        while (true) {
            Object key;
            Object value;
            synchronized (real) {
                LinkedHashMap<?, ?> map = ReflectionHelpers.getField(real, "map");
                int size = ReflectionHelpers.<Integer>getField(real, "size");
                if (size < 0 || (map.isEmpty() && size != 0)) {
                    throw new IllegalStateException(real.getClass().getName() + ".sizeOf() is reporting inconsistent results!");
                }
                if (size <= maxSize || map.isEmpty()) {
                    break;
                }
                Map.Entry<?, ?> eldest = map.entrySet().iterator().next();
                key = eldest.getKey();
                value = eldest.getValue();
                map.remove(key);
                int entrySize = ReflectionHelpers.<Integer>callInstanceMethod(real, "safeSizeOf",
                        ClassParameter.from(Object.class, key), ClassParameter.from(Object.class, value));
                ReflectionHelpers.setField(real, "size", size - entrySize);
                ReflectionHelpers.setField(real, "evictionCount", ReflectionHelpers.<Integer>getField(real, "evictionCount") + 1);
            }
            ReflectionHelpers.callInstanceMethod(real, "entryRemoved", ClassParameter.from(boolean.class, true),
                    ClassParameter.from(Object.class, key), ClassParameter.from(Object.class, value),
                    ClassParameter.from(Object.class, null));
        }
    }
}
