/*
 * Plain stand-in for the app's missing native library "native-lib" (no source of it ships with the app).
 * It holds no text of its own: each native answers the Java system property "native-lib.<name>",
 * or "" when that is not set, so a setting points it at this machine (for example
 * -Dnative-lib.papi=http://127.0.0.1:PORT/ for the licence stand-in).
 * Built by gcc in the Maven build into target/libnative-lib.so (surefire's -Djava.library.path).
 */
#include <jni.h>

static jstring property(JNIEnv *env, const char *key)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
                                              "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get,
                                                    (*env)->NewStringUTF(env, key), (*env)->NewStringUTF(env, ""));
}

#define NATIVE(cls, name) \
    JNIEXPORT jstring JNICALL Java_com_synolix_tvmaster_##cls##_##name(JNIEnv *env, jclass c) \
    { return property(env, "native-lib." #name); }

NATIVE(PlayStreamEPGActivity, A)
NATIVE(PlayStreamEPGActivity, V)
NATIVE(PlayStreamEPGActivity, bi)
NATIVE(PlayStreamEPGActivity, papi)
NATIVE(services_OTRServices, AN)
NATIVE(services_OTRServices, VC)
NATIVE(services_OTRServices, V)
