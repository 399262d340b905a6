// Stand-in for io.realm.RealmObject (the native Realm database cannot run on a JVM host): plain in-memory objects.
package io.realm;

public abstract class RealmObject {
}
