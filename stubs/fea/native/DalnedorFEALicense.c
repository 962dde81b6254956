/*
 * Plain stand-in (own code) of the native licence store libDalnedorFEALicense that
 * com.dalnedor.android.namirialfea.license.NativeLicense loads. It holds no licence and makes none:
 * no licence code is stored, nothing is saved, and it has no service code, product or certificate
 * password. The licence service's address is the app's setting "namirialwsurl" (AppParams), or,
 * where the app's params are not there, the JVM setting of the same name: both point at loopback.
 */
#include <jni.h>
#include <stddef.h>

#define URL_SETTING "namirialwsurl"

/* The app's param, or NULL when AppParams is missing, fails or has no value */
static jstring appParam(JNIEnv *env, const char *key) {
	jclass cls = (*env)->FindClass(env, "com/belsaro/mdc/android/app/AppParams");
	if (cls == NULL) {
		(*env)->ExceptionClear(env);
		return NULL;
	}
	jmethodID getInstance = (*env)->GetStaticMethodID(env, cls, "getInstance", "()Lcom/belsaro/mdc/android/app/AppParams;");
	jmethodID getStringValue = getInstance == NULL ? NULL : (*env)->GetMethodID(env, cls, "getStringValue", "(Ljava/lang/String;)Ljava/lang/String;");
	if (getStringValue == NULL) {
		(*env)->ExceptionClear(env);
		return NULL;
	}
	jobject params = (*env)->CallStaticObjectMethod(env, cls, getInstance);
	jstring value = NULL;
	if (!(*env)->ExceptionCheck(env) && params != NULL)
		value = (jstring) (*env)->CallObjectMethod(env, params, getStringValue, (*env)->NewStringUTF(env, key));
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionClear(env);
		return NULL;
	}
	if (value != NULL && (*env)->GetStringUTFLength(env, value) == 0)
		return NULL;
	return value;
}

static jstring jvmSetting(JNIEnv *env, const char *key) {
	jclass cls = (*env)->FindClass(env, "java/lang/System");
	jmethodID getProperty = (*env)->GetStaticMethodID(env, cls, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
	return (jstring) (*env)->CallStaticObjectMethod(env, cls, getProperty, (*env)->NewStringUTF(env, key));
}

static jstring serviceUrl(JNIEnv *env) {
	jstring url = appParam(env, URL_SETTING);
	return url != NULL ? url : jvmSetting(env, URL_SETTING);
}

JNIEXPORT void JNICALL Java_com_dalnedor_android_namirialfea_license_NativeLicense_activate(JNIEnv *env, jclass cls, jobject context) {
}

JNIEXPORT jboolean JNICALL Java_com_dalnedor_android_namirialfea_license_NativeLicense_isActivated(JNIEnv *env, jclass cls) {
	return JNI_FALSE;
}

JNIEXPORT jstring JNICALL Java_com_dalnedor_android_namirialfea_license_NativeLicense_getWSAuthCode(JNIEnv *env, jclass cls) {
	return NULL;
}

JNIEXPORT jstring JNICALL Java_com_dalnedor_android_namirialfea_license_NativeLicense_getProduct(JNIEnv *env, jclass cls) {
	return NULL;
}

/* Base and service url are both the setting: a full url resolves against itself */
JNIEXPORT jstring JNICALL Java_com_dalnedor_android_namirialfea_license_NativeLicense_getWSBaseURL(JNIEnv *env, jclass cls, jobject context) {
	return serviceUrl(env);
}

JNIEXPORT jstring JNICALL Java_com_dalnedor_android_namirialfea_license_NativeLicense_getWSURL(JNIEnv *env, jclass cls, jobject context) {
	return serviceUrl(env);
}

JNIEXPORT jstring JNICALL Java_com_dalnedor_android_namirialfea_license_NativeLicense_getCertPWD(JNIEnv *env, jclass cls) {
	return NULL;
}

JNIEXPORT jobjectArray JNICALL Java_com_dalnedor_android_namirialfea_license_NativeLicense_getMultiLicenseCodes(JNIEnv *env, jclass cls, jobject context) {
	return (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/String"), NULL);
}

JNIEXPORT jstring JNICALL Java_com_dalnedor_android_namirialfea_license_NativeLicense_getMultiLicense(JNIEnv *env, jclass cls, jobject context, jstring suffix) {
	return NULL;
}

JNIEXPORT jstring JNICALL Java_com_dalnedor_android_namirialfea_license_NativeLicense_getMultiCertificate(JNIEnv *env, jclass cls, jobject context, jstring suffix) {
	return NULL;
}

JNIEXPORT jstring JNICALL Java_com_dalnedor_android_namirialfea_license_NativeLicense_getMultiCertificateBrand(JNIEnv *env, jclass cls, jobject context, jstring suffix) {
	return NULL;
}

/* Stores nothing */
JNIEXPORT jboolean JNICALL Java_com_dalnedor_android_namirialfea_license_NativeLicense_saveMultiLicense(JNIEnv *env, jclass cls, jobject context, jstring suffix,
		jstring jsonLicense, jstring certificate, jstring brandPrefix) {
	return JNI_FALSE;
}

/* Nothing is stored, so there is nothing left to clean */
JNIEXPORT jboolean JNICALL Java_com_dalnedor_android_namirialfea_license_NativeLicense_cleanMultiLicense(JNIEnv *env, jclass cls, jobject context, jstring suffix) {
	return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_dalnedor_android_namirialfea_license_NativeLicense_cleanAllMultiLicenses(JNIEnv *env, jclass cls, jobject context) {
	return JNI_TRUE;
}
