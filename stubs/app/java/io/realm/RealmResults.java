// Stand-in for io.realm.RealmResults (the native Realm database cannot run on a JVM host): the objects a query matched.
package io.realm;

import java.util.ArrayList;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {
    RealmResults() {
    }
}
