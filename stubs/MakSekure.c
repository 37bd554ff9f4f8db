/*
 * Stand-in for the native MakSekure library that LoadMakSekure loads. It holds no address of
 * the real ad service: MitAdsService() returns the base address (ending in /) of the ad service
 * stand-in, stubs/AdService.java, from the system property ads.service.url, or
 * http://127.0.0.1:8080/ when that is not set. The pom builds it into target/native.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_free_lucky_apps_mathgames_MitUtils_LoadMakSekure_MitAdsService(JNIEnv *env, jobject self)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, "ads.service.url"),
            (*env)->NewStringUTF(env, "http://127.0.0.1:8080/"));
}
