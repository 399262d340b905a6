// Stand-in for io.realm.RealmQuery (the native Realm database cannot run on a JVM host): queries the in-memory objects.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private final List<RealmObject> objects;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(List<RealmObject> objects, Class<E> clazz) {
        this.objects = objects;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        try {
            // Only a field declared directly on the queried class is found here, so a linked path
            // such as "owner.name" throws, although Realm accepts such paths.
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            fields.add(field);
            values.add(value);
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '"
                    + clazz.getSimpleName() + "'.");
        }
        return this;
    }

    public E findFirst() {
        synchronized (objects) {
            for (RealmObject object : objects) {
                if (matches(object)) {
                    return clazz.cast(object);
                }
            }
        }
        return null;
    }

    public RealmResults<E> findAll() {
        // These results are a copy taken at this moment, whereas Realm's results update as the
        // data changes.
        RealmResults<E> results = new RealmResults<>();
        synchronized (objects) {
            for (RealmObject object : objects) {
                if (matches(object)) {
                    results.add(clazz.cast(object));
                }
            }
        }
        return results;
    }

    private boolean matches(RealmObject object) {
        if (object.getClass() != clazz) {
            return false;
        }
        try {
            for (int i = 0; i < fields.size(); i++) {
                Object actual = fields.get(i).get(object);
                Object expected = values.get(i);
                if (actual == null ? expected != null : !actual.equals(expected)) {
                    return false;
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }
}
