/*
 * Declares the static JNI entry points of the native fcandroid library. They set up signature
 * info, digitizer metrics, biometric pen points, stroke colour, photo, layout and certificates,
 * then sign PDF bytes or files or read signature fields from them. The class keeps no Java-side
 * state and only forwards calls.
 */
package com.dalnedor.android.namirialfea;

class FCAndroid
{
	static
	{
		// A missing or unloadable library is only printed, so the class still initialises, and
		// each native method then throws UnsatisfiedLinkError when called.
		try
		{
			System.loadLibrary("fcandroid");
		}
		catch (UnsatisfiedLinkError ule)
		{
			ule.printStackTrace();
		}
	}
	static native void setEnvironment();
	static native boolean setSignPKCS1(FCSignPKCS1 objSign);
	static native boolean setCallBack(FCCallback objCallBack);
	static native void setSignatureInfo(String contactInfo, String reason, String location); 
	static native void setSignatureEmptyFieldName(String name);
	/**
	 * Parameters follow the field order of FCDigitizerInfo.
	 */
	static native void setDigitizerInfo(double screenWidthMM, double screenHeightMM, int screenWidthDefault, int screenHeightDefault, 
			int samplesRate, int resolution,
			int signatureAreaWidth, int signatureAreaHeight,
			int maxX, int maxY, int maxPressure,
			String deviceName, byte coordSystem);
	static native void setBiometricDataPoints(int[] x, int[] y, int[] pressure, int[] time, boolean endStroke);
	static native void setBiometricDataPublicKeyCertificate(byte[] bytes);
	static native void setSignatureStrokeColor(byte nRed, byte nGreen, byte nBlue);
	static native void setPhoto(byte[] photo);
	/**
	 * Parameters match the fields that FCSignature.setSignatureLayuot fills in FCSignatureLayout.
	 */
	static native void setSignatureLayout(int x, int y, int width, int height, int page, String fieldName);
	static native void setSigningCertificate(byte[] certificate, String password, byte[] certAuthority);
	static native byte[] signPdfBytes(byte[] pdf, String fieldName);
	static native boolean signPdfFile(String pdf, String fieldname);
	static native void getPdfEmptySignatureFieldsFromBytes(byte[] pdf, String password, FCSignaturesEmptyField signaturesEmptyField);
	static native void getPdfEmptySignatureFieldsFromFile(String pdf, String password, FCSignaturesEmptyField signaturesEmptyField);
	static native void getSignaturesDataFromBytes(byte[] pdf, String password, FCSignaturesData signaturesData);
}
