/*
 * Stand-in for the program's native key libraries (libStringsValues, libEncryptionDecryption, libdr,
 * libek), which can't be had: the build compiles this one file under each of those names. Every native
 * function of theirs hands back the value of a named setting, the Java system property
 * "<Class>.<function>" (e.g. EncryptedKeys.getAtomSecret), empty when unset. Nothing is decoded.
 */
#include <jni.h>

static jstring setting(JNIEnv *env, const char *name) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get,
            (*env)->NewStringUTF(env, name), (*env)->NewStringUTF(env, ""));
}

#define GETTER(owner, cls, fn) \
    JNIEXPORT jstring JNICALL Java_##owner##_##cls##_##fn(JNIEnv *env, jobject self) { \
        return setting(env, #cls "." #fn); }
#define DECRYPT(owner, cls) \
    JNIEXPORT jstring JNICALL Java_##owner##_##cls##_decrypt(JNIEnv *env, jobject self, \
            jintArray enc, jintArray temp, jint length) { \
        return setting(env, #cls ".decrypt"); }

GETTER(com_sylevex_core_util, EncryptedKeys, getAtomSecret)
GETTER(com_sylevex_core_util, EncryptedKeys, getIV)
GETTER(com_sylevex_core_util, EncryptedKeys, getHex)
GETTER(com_sylevex_core_util, EncryptedKeys, getMixpanelKeyProduction)
GETTER(com_sylevex_core_util, EncryptedKeys, getRSAPrivateKeyNew)
DECRYPT(com_sylevex_core_util, Decrypter)
GETTER(com_lorrovia_sdk_android_security, EKs, esk)
GETTER(com_lorrovia_sdk_android_security, EKs, mp)
DECRYPT(com_lorrovia_sdk_android_security, Dr)
