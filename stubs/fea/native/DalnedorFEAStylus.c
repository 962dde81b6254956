/*
 * Plain stand-in (own code) of the native stylus driver libDalnedorFEAStylus that
 * com.dalnedor.android.namirialfeastylus.wacom.StylusNative loads: there is no stylus, so it
 * names no service or characteristic, is never in touch and reads no data (-1).
 */
#include <jni.h>
#include <stddef.h>

#define P(name) Java_com_dalnedor_android_namirialfeastylus_wacom_StylusNative_##name

JNIEXPORT jstring JNICALL P(getUUIDCharacteristicDeviceInformationModelNumber)(JNIEnv *env, jclass cls) { return NULL; }
JNIEXPORT jstring JNICALL P(getUUIDCharacteristicDeviceInformationSerialNumber)(JNIEnv *env, jclass cls) { return NULL; }
JNIEXPORT jstring JNICALL P(getUUIDCharacteristicDeviceInformationFirmwareRevision)(JNIEnv *env, jclass cls) { return NULL; }
JNIEXPORT jstring JNICALL P(getUUIDCharacteristicDeviceInformationSoftwareRevision)(JNIEnv *env, jclass cls) { return NULL; }
JNIEXPORT jstring JNICALL P(getUUIDCharacteristicDeviceInformationManufacturerName)(JNIEnv *env, jclass cls) { return NULL; }
JNIEXPORT jstring JNICALL P(getUUIDCharacteristicPressure)(JNIEnv *env, jclass cls) { return NULL; }
JNIEXPORT jstring JNICALL P(getUUIDCharacteristicBattery)(JNIEnv *env, jclass cls) { return NULL; }
JNIEXPORT jstring JNICALL P(getUUIDServicePressure)(JNIEnv *env, jclass cls) { return NULL; }
JNIEXPORT jstring JNICALL P(getUUIDServiceDeviceInformation)(JNIEnv *env, jclass cls) { return NULL; }
JNIEXPORT jstring JNICALL P(getUUIDServiceBattery)(JNIEnv *env, jclass cls) { return NULL; }
JNIEXPORT jboolean JNICALL P(getIsInTouch)(JNIEnv *env, jclass cls) { return JNI_FALSE; }
JNIEXPORT jint JNICALL P(getMaxPressure)(JNIEnv *env, jclass cls, jobject device) { return -1; }
JNIEXPORT jint JNICALL P(getButtonData)(JNIEnv *env, jclass cls, jobject device, jbyteArray value) { return -1; }
JNIEXPORT jint JNICALL P(getButtonsNumber)(JNIEnv *env, jclass cls, jobject device) { return -1; }
JNIEXPORT jint JNICALL P(getPressureData)(JNIEnv *env, jclass cls, jobject device, jbyteArray value) { return -1; }
