/*
 * Signs a PDF through FCAndroid, given a file path or in-memory bytes, after doBeforeSign has
 * pushed every setting the native side needs. The String overload wraps the path in a File and
 * reuses the File overload. Each setting is pushed to FCAndroid as a separate static call, so the
 * order in doBeforeSign determines what has already been configured when a later check fails.
 */
package com.dalnedor.android.namirialfea;

import com.dalnedor.android.namirialfea.exceptions.FCException;

import java.io.File;

class FCSignatureGraphometricPAdES extends FCSignatureGraphometric {

    public FCSignatureGraphometricPAdES(FCUtils.Device di) {
        super(di);
    }

    @Override
    public boolean sign(File file, String password) throws FCException {
        // A failed precondition makes the file overload return false and the bytes overload return
        // null, without calling the signer.
        if (!doBeforeSign())
            return false;

        return FCAndroid.signPdfFile(file.getAbsolutePath(), password);
    }

    @Override
    public boolean sign(String pathfile, String password) throws FCException {
        File f = new File(pathfile);

        return sign(f, password);
    }

    @Override
    public byte[] sign(byte[] filebytes, String password) throws FCException {
        if (!doBeforeSign())
            return null;

        return FCAndroid.signPdfBytes(filebytes, password);
    }

    protected boolean doBeforeSign() {
        //Set callback
        if (mCallBack != null) {
            FCAndroid.setCallBack(mCallBack);
        }

        //Set signature layout or signature field
        if (mSignatureLayout == null && (mSignatureField == null || mSignatureField.equals(""))) {
            // Neither a layout nor a non-empty field name was given, so there is nowhere to place
            // the signature.
            return false;
        } else {
            // An explicit layout wins over a field name; with no layout, the field is used and
            // only its name is checked again.
            if (mSignatureLayout != null)
                FCAndroid.setSignatureLayout(mSignatureLayout.x, mSignatureLayout.y, mSignatureLayout.width, mSignatureLayout.height, mSignatureLayout.page, mSignatureLayout.fieldName);
            else {
                if (mSignatureField == null || mSignatureField.equals(""))
                    return false;
            }
        }

        //Set signature info
        if (mSignatureInfo == null) {
            return false;
        } else {
            FCAndroid.setSignatureInfo(mSignatureInfo.contactInfo, mSignatureInfo.reason, mSignatureInfo.location);
        }

        //Set certificate
        byte[] certissuer = mIssuerCertificate.getCertificate();
        byte[] certsign = mSignCertificate.getCertificate();
        byte[] certbio = mBioCertificate.getCertificate();

        // All three certificates must yield bytes; the signing certificate's password travels with
        // it.
        if (certissuer != null && certsign != null && certbio != null) {
            FCAndroid.setSigningCertificate(certsign, mSignCertificate.getPassword(), certissuer);
            FCAndroid.setBiometricDataPublicKeyCertificate(certbio);
        } else {
            return false;
        }

        //Set signature points
        FCSignatureGraphometric.FCNormalizedSignaturePoints ssigpoints = getSignaturePoints();

        // Null here means no point was ever recorded.
        if (ssigpoints == null) {
            return false;
        } else {
            FCAndroid.setBiometricDataPoints(ssigpoints.x,
                    ssigpoints.y,
                    ssigpoints.pressure,
                    ssigpoints.eventtime,
                    getIncludeBiometricDataInDocument());
        }

        //Set digitizer info
        if (mDigitizerInfo == null) {
            return false;
        } else {
            FCAndroid.setDigitizerInfo(mDigitizerInfo.screenWidthMM,
                    mDigitizerInfo.screenHeightMM,
                    mDigitizerInfo.screenWidthDefault,
                    mDigitizerInfo.screenHeightDefault,
                    mDigitizerInfo.samplesRate,
                    mDigitizerInfo.resolution,
                    mDigitizerInfo.signatureAreaWidth,
                    mDigitizerInfo.signatureAreaHeight,
                    mDigitizerInfo.maxX,
                    mDigitizerInfo.maxY,
                    mDigitizerInfo.maxPressure,
                    mDigitizerInfo.deviceName,
                    mDigitizerInfo.coordSystem);
        }

        //Set photo
        byte[] sphoto = getPhoto();
        // The photo is optional: a null array is still passed, unlike the checked settings around
        // it.
        FCAndroid.setPhoto(sphoto);

        //Set signature stroke color
        if (mStrokeColor == null) {
            return false;
        } else {
            // Byte casts keep the low 8 bits, so a component of 255 arrives as -1 in Java's signed
            // bytes.
            FCAndroid.setSignatureStrokeColor((byte) mStrokeColor.r, (byte) mStrokeColor.g, (byte) mStrokeColor.b);
        }

        //Set signature field name
        String fieldName = getSignatureFieldName();


        // The empty-field name is only sent when present; its absence is not a failure condition.
        if (fieldName != null && !fieldName.equals("")) {
            FCAndroid.setSignatureEmptyFieldName(fieldName);
        }

        return true;
    }
}
