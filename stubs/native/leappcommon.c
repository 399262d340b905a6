/*
 * Stand-in for the native library "leappcommon" that UrlSecurity loads (the real one is not part of
 * this project). sign/devSign return the SHA-1 of the request's parameters, sorted by key, joined as
 * key=value& and followed by the method name (devSign prefixes "dev:"), as 40 upper-case hex
 * characters. The digest is taken through java.security.MessageDigest; no secret key is used.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static jstring digest(JNIEnv *env, jobjectArray keys, jobjectArray values, jstring method, const char *prefix) {
    jsize n = keys ? (*env)->GetArrayLength(env, keys) : 0;
    jsize *order = malloc(sizeof(jsize) * (n ? n : 1));
    for (jsize i = 0; i < n; i++) order[i] = i;
    jclass strCls = (*env)->FindClass(env, "java/lang/String");
    jmethodID cmp = (*env)->GetMethodID(env, strCls, "compareTo", "(Ljava/lang/String;)I");
    for (jsize i = 1; i < n; i++) { /* insertion sort of the indices by key */
        for (jsize j = i; j > 0; j--) {
            jobject a = (*env)->GetObjectArrayElement(env, keys, order[j - 1]);
            jobject b = (*env)->GetObjectArrayElement(env, keys, order[j]);
            int c = (a && b) ? (*env)->CallIntMethod(env, a, cmp, b) : (a ? 1 : 0);
            if (c <= 0) break;
            jsize t = order[j]; order[j] = order[j - 1]; order[j - 1] = t;
        }
    }
    jclass sbCls = (*env)->FindClass(env, "java/lang/StringBuilder");
    jobject sb = (*env)->NewObject(env, sbCls, (*env)->GetMethodID(env, sbCls, "<init>", "()V"));
    jmethodID append = (*env)->GetMethodID(env, sbCls, "append", "(Ljava/lang/Object;)Ljava/lang/StringBuilder;");
    (*env)->CallObjectMethod(env, sb, append, (*env)->NewStringUTF(env, prefix));
    for (jsize i = 0; i < n; i++) {
        (*env)->CallObjectMethod(env, sb, append, (*env)->GetObjectArrayElement(env, keys, order[i]));
        (*env)->CallObjectMethod(env, sb, append, (*env)->NewStringUTF(env, "="));
        (*env)->CallObjectMethod(env, sb, append, (*env)->GetObjectArrayElement(env, values, order[i]));
        (*env)->CallObjectMethod(env, sb, append, (*env)->NewStringUTF(env, "&"));
    }
    (*env)->CallObjectMethod(env, sb, append, method);
    free(order);
    jstring text = (*env)->CallObjectMethod(env, sb, (*env)->GetMethodID(env, sbCls, "toString", "()Ljava/lang/String;"));
    jbyteArray bytes = (*env)->CallObjectMethod(env, text, (*env)->GetMethodID(env, strCls, "getBytes", "(Ljava/lang/String;)[B"),
                                                (*env)->NewStringUTF(env, "UTF-8"));
    jclass mdCls = (*env)->FindClass(env, "java/security/MessageDigest");
    jobject md = (*env)->CallStaticObjectMethod(env, mdCls,
            (*env)->GetStaticMethodID(env, mdCls, "getInstance", "(Ljava/lang/String;)Ljava/security/MessageDigest;"),
            (*env)->NewStringUTF(env, "SHA-1"));
    jbyteArray out = (*env)->CallObjectMethod(env, md, (*env)->GetMethodID(env, mdCls, "digest", "([B)[B"), bytes);
    jbyte hash[20];
    (*env)->GetByteArrayRegion(env, out, 0, 20, hash);
    char hex[41];
    for (int i = 0; i < 20; i++) {
        hex[2 * i] = "0123456789ABCDEF"[(hash[i] >> 4) & 0xF];
        hex[2 * i + 1] = "0123456789ABCDEF"[hash[i] & 0xF];
    }
    hex[40] = 0;
    return (*env)->NewStringUTF(env, hex);
}

JNIEXPORT jstring JNICALL Java_com_selnevo_support_jni_UrlSecurity_sign(JNIEnv *env, jclass cls, jobjectArray keys,
                                                                       jobjectArray values, jstring method) {
    return digest(env, keys, values, method, "");
}

JNIEXPORT jstring JNICALL Java_com_selnevo_support_jni_UrlSecurity_devSign(JNIEnv *env, jclass cls, jobjectArray keys,
                                                                          jobjectArray values, jstring method) {
    return digest(env, keys, values, method, "dev:");
}
