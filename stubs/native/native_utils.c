/*
 * Stand-in for libnative-utils, the app's native library that holds its API key, request-signing salt and
 * client-id key (com.ralravel.zavi.nativeutil.NativeUtils). Nothing of the real library is known or kept:
 * each value comes from the settings the stand-in backend reads (stubs/backend.properties, handed to the
 * JVM as system properties "zavi.static.<index>" and "zavi.static.ext.<index>"); an unset value is null.
 */
#include <jni.h>
#include <stdio.h>

static jstring property(JNIEnv *env, const char *prefix, jint index) {
    char name[64];
    snprintf(name, sizeof name, "%s%d", prefix, (int) index);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, name));
}

JNIEXPORT jstring JNICALL
Java_com_ralravel_zavi_nativeutil_NativeUtils_getStaticValue(JNIEnv *env, jclass cls, jint index) {
    return property(env, "zavi.static.", index);
}

JNIEXPORT jbyteArray JNICALL
Java_com_ralravel_zavi_nativeutil_NativeUtils_getStaticValueExt(JNIEnv *env, jclass cls, jint index) {
    jstring value = property(env, "zavi.static.ext.", index);
    if (value == NULL) return NULL;
    jsize length = (*env)->GetStringUTFLength(env, value);
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    jbyteArray bytes = (*env)->NewByteArray(env, length);
    (*env)->SetByteArrayRegion(env, bytes, 0, length, (const jbyte *) chars);
    (*env)->ReleaseStringUTFChars(env, value, chars);
    return bytes;
}
