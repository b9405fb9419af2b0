/* The native part of the plug-in's start: Main.init(), called by BasePlugin.onEnable(). */
#include <jni.h>

/* Sets Main.instance, loads the configuration and makes a new CommandMain the executor of the plug-in's command.
   A Java exception met on the way is left pending, so that it propagates to the caller. */
JNIEXPORT void JNICALL Java_me_lorsalix_spaceringexchange_Main_init(JNIEnv *env, jobject self)
{
    jclass main = (*env)->FindClass(env, "me/lorsalix/spaceringexchange/Main");
    if (main == NULL) return;
    jfieldID instance = (*env)->GetStaticFieldID(env, main, "instance", "Lorg/bukkit/plugin/java/JavaPlugin;");
    if (instance == NULL) return;
    (*env)->SetStaticObjectField(env, main, instance, self);

    jclass config = (*env)->FindClass(env, "me/lorsalix/spaceringexchange/util/Config");
    if (config == NULL) return;
    jmethodID load = (*env)->GetStaticMethodID(env, config, "LoadConfig", "()V");
    if (load == NULL) return;
    (*env)->CallStaticVoidMethod(env, config, load);
    if ((*env)->ExceptionCheck(env)) return;

    jclass commandMain = (*env)->FindClass(env, "me/lorsalix/spaceringexchange/command/CommandMain");
    if (commandMain == NULL) return;
    jmethodID create = (*env)->GetMethodID(env, commandMain, "<init>", "()V");
    if (create == NULL) return;
    jobject executor = (*env)->NewObject(env, commandMain, create);
    if (executor == NULL) return;

    jmethodID getCommand = (*env)->GetMethodID(env, main, "getCommand", "(Ljava/lang/String;)Lorg/bukkit/command/Command;");
    if (getCommand == NULL) return;
    jstring name = (*env)->NewStringUTF(env, "spaceringexchange");
    if (name == NULL) return;
    jobject command = (*env)->CallObjectMethod(env, self, getCommand, name);
    if ((*env)->ExceptionCheck(env)) return;
    if (command == NULL) {
        jclass npe = (*env)->FindClass(env, "java/lang/NullPointerException");
        if (npe != NULL) (*env)->ThrowNew(env, npe, "plugin.yml declares no command spaceringexchange");
        return;
    }
    jclass commandClass = (*env)->GetObjectClass(env, command);
    jmethodID setExecutor = (*env)->GetMethodID(env, commandClass, "setExecutor", "(Lorg/bukkit/command/CommandExecutor;)V");
    if (setExecutor == NULL) return;
    (*env)->CallVoidMethod(env, command, setExecutor, executor);
}
