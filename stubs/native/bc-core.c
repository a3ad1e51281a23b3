/*
 * Stand-in for the native bc-core library: the licence part, as a licence server that always refuses.
 * The calculation engine that the library once held is written in Java (cn.fenralio.surveyor.model, .controller).
 * Every licence check answers false or 0; verify() and webInit() answer a refusal in the JSON form that
 * BaseSoInitUtils.convertFromInitResult reads. The licence URL comes from the system property bc.licence.url or the
 * environment variable BC_LICENCE_URL, and otherwise points at this machine.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define DEFAULT_URL "http://localhost:9/licence"

static jstring licence_url(JNIEnv *env) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring url = (jstring) (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, "bc.licence.url"));
    if (url != NULL) {
        return url;
    }
    const char *fromEnv = getenv("BC_LICENCE_URL");
    return (*env)->NewStringUTF(env, fromEnv != NULL ? fromEnv : DEFAULT_URL);
}

static jstring refusal(JNIEnv *env, int code, const char *message) {
    char json[256];
    snprintf(json, sizeof json, "{\"errorCode\":%d,\"errorMsg\":\"%s\"}", code, message);
    return (*env)->NewStringUTF(env, json);
}

/* SdkUtils */
JNIEXPORT jstring JNICALL Java_com_solravo_utils_SdkUtils_verifyParameter(JNIEnv *env, jclass c, jobject context,
        jstring appType, jstring language, jlong appVersion, jint appChannel, jstring machineCode, jstring deviceBoundId,
        jstring registerCode, jstring intlCode, jstring sessionToken, jstring attach) {
    char payload[128];
    snprintf(payload, sizeof payload, "{\"appVersion\":%lld,\"appChannel\":%d}", (long long) appVersion, (int) appChannel);
    return (*env)->NewStringUTF(env, payload);
}

/* 1: no answer came from the licence server; 2: an answer came and is not accepted. */
JNIEXPORT jstring JNICALL Java_com_solravo_utils_SdkUtils_verify(JNIEnv *env, jclass c, jstring data) {
    jsize length = data == NULL ? 0 : (*env)->GetStringLength(env, data);
    return length == 0 ? refusal(env, 1, "no answer from the licence server")
                       : refusal(env, 2, "the licence server's answer is not accepted");
}

JNIEXPORT jstring JNICALL Java_com_solravo_utils_SdkUtils_s1(JNIEnv *env, jclass c) { return licence_url(env); }
JNIEXPORT jstring JNICALL Java_com_solravo_utils_SdkUtils_s2(JNIEnv *env, jclass c) { return licence_url(env); }
JNIEXPORT jstring JNICALL Java_com_solravo_utils_SdkUtils_s3(JNIEnv *env, jclass c) { return licence_url(env); }
JNIEXPORT void JNICALL Java_com_solravo_utils_SdkUtils_tick(JNIEnv *env, jclass c) { }
JNIEXPORT jlong JNICALL Java_com_solravo_utils_SdkUtils_availableTime(JNIEnv *env, jclass c) { return 0; }
JNIEXPORT jlong JNICALL Java_com_solravo_utils_SdkUtils_availableTimeMax(JNIEnv *env, jclass c) { return 0; }
JNIEXPORT jstring JNICALL Java_com_solravo_utils_SdkUtils_vipInfo(JNIEnv *env, jclass c) { return (*env)->NewStringUTF(env, ""); }
JNIEXPORT jstring JNICALL Java_com_solravo_utils_SdkUtils_attach(JNIEnv *env, jclass c) { return (*env)->NewStringUTF(env, ""); }

static jobject big_zero(JNIEnv *env) {
    jclass big = (*env)->FindClass(env, "java/math/BigInteger");
    jfieldID zero = (*env)->GetStaticFieldID(env, big, "ZERO", "Ljava/math/BigInteger;");
    return (*env)->GetStaticObjectField(env, big, zero);
}

JNIEXPORT jobject JNICALL Java_com_solravo_utils_SdkUtils_lastNetRequestTime(JNIEnv *env, jclass c) { return big_zero(env); }
JNIEXPORT jobject JNICALL Java_com_solravo_utils_SdkUtils_lastNetRequestSuccessTime(JNIEnv *env, jclass c) { return big_zero(env); }
JNIEXPORT jboolean JNICALL Java_com_solravo_utils_SdkUtils_isVipValidate(JNIEnv *env, jclass c) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_solravo_utils_SdkUtils_isRegCodeValidate(JNIEnv *env, jclass c) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_solravo_utils_SdkUtils_isIntlCodeValidate(JNIEnv *env, jclass c) { return JNI_FALSE; }

/* WebSoInitUtils */
JNIEXPORT jstring JNICALL Java_com_solravo_utils_WebSoInitUtils_webInit(JNIEnv *env, jclass c) {
    return refusal(env, 1, "no answer from the licence server");
}

/* PropertiesGet: hands on to android.os.SystemProperties. */
static jstring system_property(JNIEnv *env, jstring key, jstring def) {
    jclass props = (*env)->FindClass(env, "android/os/SystemProperties");
    if (props == NULL) {
        (*env)->ExceptionClear(env);
        return def;
    }
    jmethodID get = (*env)->GetStaticMethodID(env, props, "get", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, props, get, key, def != NULL ? def : (*env)->NewStringUTF(env, ""));
}

JNIEXPORT jstring JNICALL Java_com_solravo_utils_PropertiesGet_native_1get__Ljava_lang_String_2(JNIEnv *env, jclass c, jstring key) {
    return system_property(env, key, NULL);
}

JNIEXPORT jstring JNICALL Java_com_solravo_utils_PropertiesGet_native_1get__Ljava_lang_String_2Ljava_lang_String_2(JNIEnv *env, jclass c,
        jstring key, jstring def) {
    return system_property(env, key, def);
}
