/*
 * Plain stand-in (own code) of the native signing engine libfcandroid that
 * com.dalnedor.android.namirialfea.FCAndroid loads. It reads and signs nothing: the settings are
 * taken and dropped, no PDF field or signature is reported, and every signing call fails, told to
 * the registered callback as an unexpected error (100).
 */
#include <jni.h>
#include <stddef.h>

#define P(name) Java_com_dalnedor_android_namirialfea_FCAndroid_##name

static jobject gCallBack = NULL;

static void signFailed(JNIEnv *env) {
	if (gCallBack == NULL)
		return;
	jclass cls = (*env)->GetObjectClass(env, gCallBack);
	jmethodID error = (*env)->GetMethodID(env, cls, "error", "(Ljava/lang/String;I)Z");
	if (error == NULL) {
		(*env)->ExceptionClear(env);
		return;
	}
	(*env)->CallBooleanMethod(env, gCallBack, error, (*env)->NewStringUTF(env, "signing engine not available"), 100);
}

JNIEXPORT void JNICALL P(setEnvironment)(JNIEnv *env, jclass cls) {
}

JNIEXPORT jboolean JNICALL P(setSignPKCS1)(JNIEnv *env, jclass cls, jobject objSign) {
	return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL P(setCallBack)(JNIEnv *env, jclass cls, jobject objCallBack) {
	if (gCallBack != NULL)
		(*env)->DeleteGlobalRef(env, gCallBack);
	gCallBack = objCallBack == NULL ? NULL : (*env)->NewGlobalRef(env, objCallBack);
	return JNI_TRUE;
}

JNIEXPORT void JNICALL P(setSignatureInfo)(JNIEnv *env, jclass cls, jstring contactInfo, jstring reason, jstring location) {
}

JNIEXPORT void JNICALL P(setSignatureEmptyFieldName)(JNIEnv *env, jclass cls, jstring name) {
}

JNIEXPORT void JNICALL P(setDigitizerInfo)(JNIEnv *env, jclass cls, jdouble screenWidthMM, jdouble screenHeightMM, jint screenWidthDefault,
		jint screenHeightDefault, jint samplesRate, jint resolution, jint signatureAreaWidth, jint signatureAreaHeight, jint maxX, jint maxY,
		jint maxPressure, jstring deviceName, jbyte coordSystem) {
}

JNIEXPORT void JNICALL P(setBiometricDataPoints)(JNIEnv *env, jclass cls, jintArray x, jintArray y, jintArray pressure, jintArray time, jboolean endStroke) {
}

JNIEXPORT void JNICALL P(setBiometricDataPublicKeyCertificate)(JNIEnv *env, jclass cls, jbyteArray bytes) {
}

JNIEXPORT void JNICALL P(setSignatureStrokeColor)(JNIEnv *env, jclass cls, jbyte red, jbyte green, jbyte blue) {
}

JNIEXPORT void JNICALL P(setPhoto)(JNIEnv *env, jclass cls, jbyteArray photo) {
}

JNIEXPORT void JNICALL P(setSignatureLayout)(JNIEnv *env, jclass cls, jint x, jint y, jint width, jint height, jint page, jstring fieldName) {
}

JNIEXPORT void JNICALL P(setSigningCertificate)(JNIEnv *env, jclass cls, jbyteArray certificate, jstring password, jbyteArray certAuthority) {
}

JNIEXPORT jbyteArray JNICALL P(signPdfBytes)(JNIEnv *env, jclass cls, jbyteArray pdf, jstring fieldName) {
	signFailed(env);
	return NULL;
}

JNIEXPORT jboolean JNICALL P(signPdfFile)(JNIEnv *env, jclass cls, jstring pdf, jstring fieldName) {
	signFailed(env);
	return JNI_FALSE;
}

JNIEXPORT void JNICALL P(getPdfEmptySignatureFieldsFromBytes)(JNIEnv *env, jclass cls, jbyteArray pdf, jstring password, jobject fields) {
}

JNIEXPORT void JNICALL P(getPdfEmptySignatureFieldsFromFile)(JNIEnv *env, jclass cls, jstring pdf, jstring password, jobject fields) {
}

JNIEXPORT void JNICALL P(getSignaturesDataFromBytes)(JNIEnv *env, jclass cls, jbyteArray pdf, jstring password, jobject data) {
}
