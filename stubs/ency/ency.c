/*
 * Stand-in for libency, the native library behind com.lannevel.union.sdk.hz.Ak.
 * h checks that a key is one of the comma-separated entries of the ADX setting's bp list;
 * g and b keep that list (b refuses a null activity); f checks a package against the kept list.
 * No key is made and nothing is decoded.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static char *kept_list;

static int list_has(const char *list, const char *key) {
    size_t n = strlen(key);
    const char *p = list;
    if (n == 0) {
        return 0;
    }
    while (p != NULL && *p != '\0') {
        const char *end = strchr(p, ',');
        size_t len = end != NULL ? (size_t) (end - p) : strlen(p);
        if (len == n && strncmp(p, key, n) == 0) {
            return 1;
        }
        p = end != NULL ? end + 1 : NULL;
    }
    return 0;
}

static jboolean check(JNIEnv *env, const char *list, jstring key) {
    const char *k;
    jboolean found;
    if (list == NULL || key == NULL) {
        return JNI_FALSE;
    }
    k = (*env)->GetStringUTFChars(env, key, NULL);
    found = list_has(list, k) ? JNI_TRUE : JNI_FALSE;
    (*env)->ReleaseStringUTFChars(env, key, k);
    return found;
}

static jboolean keep(JNIEnv *env, jstring list) {
    const char *l;
    if (list == NULL) {
        return JNI_FALSE;
    }
    l = (*env)->GetStringUTFChars(env, list, NULL);
    free(kept_list);
    kept_list = strdup(l);
    (*env)->ReleaseStringUTFChars(env, list, l);
    return kept_list != NULL ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_lannevel_union_sdk_hz_Ak_h(JNIEnv *env, jclass cls, jstring list, jstring key) {
    const char *l;
    jboolean found;
    if (list == NULL) {
        return JNI_FALSE;
    }
    l = (*env)->GetStringUTFChars(env, list, NULL);
    found = check(env, l, key);
    (*env)->ReleaseStringUTFChars(env, list, l);
    return found;
}

JNIEXPORT jboolean JNICALL Java_com_lannevel_union_sdk_hz_Ak_g(JNIEnv *env, jclass cls, jstring list, jstring key) {
    return keep(env, list);
}

JNIEXPORT jboolean JNICALL Java_com_lannevel_union_sdk_hz_Ak_b(JNIEnv *env, jclass cls, jobject activity, jstring list, jstring key) {
    return activity != NULL ? keep(env, list) : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_lannevel_union_sdk_hz_Ak_f(JNIEnv *env, jclass cls, jobject intent, jstring pkg, jstring clazz) {
    return check(env, kept_list, pkg);
}
