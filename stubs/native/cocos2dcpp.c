/*
 * Stand-in for the game's native engine library, libcocos2dcpp: the engine is not rebuilt here.
 * It defines the JNI functions of StarFury's native methods and prints, through the JVM's
 * System.out, one line of what the engine got.
 */
#include <jni.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *line) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
    jobject out = (*env)->GetStaticObjectField(env, system, outField);
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println",
                                            "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_com_albebex_starfury_StarFury_nativeOnResume(JNIEnv *env, jclass cls) {
    say(env, "cocos2dcpp: engine resumed");
}

JNIEXPORT void JNICALL Java_com_albebex_starfury_StarFury_nativeOnPause(JNIEnv *env, jclass cls) {
    say(env, "cocos2dcpp: engine paused");
}

JNIEXPORT void JNICALL Java_com_albebex_starfury_StarFury_nativeOnAdRewardDismissed(JNIEnv *env, jclass cls,
                                                                                   jint reward) {
    char line[64];
    snprintf(line, sizeof line, "cocos2dcpp: engine rewarded %d", (int) reward);
    say(env, line);
}
