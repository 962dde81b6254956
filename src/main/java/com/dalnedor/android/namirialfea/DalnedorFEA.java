package com.dalnedor.android.namirialfea;

import android.content.Context;
import android.util.Log;

import com.dalnedor.android.namirialfea.exceptions.FCException;
import com.dalnedor.android.namirialfea.license.License;
import com.dalnedor.android.namirialfea.license.LicenseData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Class to sign a PDF file with graphometric signatures and to find out information about its unsigned fields.
 * Can find out information about already signed fields too.
 * The certificates used to sign are taken from the {@link License} instance obtained from the context.
 */
public class DalnedorFEA implements FCCallback {

    /**
     * Error that is returned to the user of this class.
     */
    public enum DalnedorFEAError {
        /**
         * An unexpected error happened.
         */
        ERROR_UNEXPECTED(100), //an unexpected error happened
        /**
         * PDF input is crypted.
         */
        ERROR_CRYPTED_DOCUMENT(101), //PDF input is crypted
        /**
         * Error while encrypting the data.
         */
        ERROR_ENCRYPT_ERROR_FMT(102), //error while encrypting the data
        /**
         * Client certificate is not valid.
         */
        ERROR_SIGNING_CERTIFICATE_INVALID(103), //the client certificate is not valid
        /**
         * The issuer of the client certificate is unknown.
         */
        ERROR_CERTIFICATE_ISSUER_UNKNOWN(104), //the issuer of the client certificate is unknown
        /**
         * Error while encrypting the biometric data.
         */
        ERROR_BIOMETRICDATA_ENCRYPT_ERROR(105); //error while encrypting the biometric data

        /**
         * Matches the errorCode values that error() translates.
         */
        private final int id;

        DalnedorFEAError(int id) {
            this.id = id;
        }

        public int getValue() {
            return id;
        }
    }

    /**
     * Interface used to report errors to the user of this class. Register using {@link #setOnDalnedorFEAErrorListener(OnDalnedorFEAErrorListener)} method.
     */
    public interface OnDalnedorFEAErrorListener {
        /**
         * Signal an error.
         * @param error Error enumeration.
         * @param description String description.
         */
        void onError(DalnedorFEAError error, String description);
    }

    /**
     * Log text from the FC classes is discarded; errors still reach the Android log through
     * error().
     */
    @Override
    public void log(String logText) {

    }

    /**
     * Internal implementation of FCCallback that manage errors during some part of the flows.
     * @param description Description of the error happened.
     * @param errorCode Error code of the error happened.
     * @return If the process must proceed or must stop.
     */
    @Override
    public boolean error(String description, int errorCode) {
        // The listener is optional; without it the error is still logged below and the same value
        // is returned.
        if(onDalnedorFEAErrorListener != null) {
            DalnedorFEAError dalnedorFEAError = DalnedorFEAError.ERROR_UNEXPECTED;
            // Codes 101 to 105 map to the enum value with the same id, so the two lists must
            // change together; any other code, including 100, becomes ERROR_UNEXPECTED.
            switch (errorCode) {
                case 101: {
                    dalnedorFEAError = DalnedorFEAError.ERROR_CRYPTED_DOCUMENT;
                }
                break;
                case 102: {
                    dalnedorFEAError = DalnedorFEAError.ERROR_ENCRYPT_ERROR_FMT;
                }
                break;
                case 103: {
                    dalnedorFEAError = DalnedorFEAError.ERROR_SIGNING_CERTIFICATE_INVALID;
                }
                break;
                case 104: {
                    dalnedorFEAError = DalnedorFEAError.ERROR_CERTIFICATE_ISSUER_UNKNOWN;
                }
                break;
                case 105: {
                    dalnedorFEAError = DalnedorFEAError.ERROR_BIOMETRICDATA_ENCRYPT_ERROR;
                }
                break;
                default:
                    dalnedorFEAError = DalnedorFEAError.ERROR_UNEXPECTED;
            }
            onDalnedorFEAErrorListener.onError(dalnedorFEAError, description);
        }

        Log.e("DalnedorFEA", "err = " + errorCode + "; msg: " + description);
        // False is returned for every code, and the listener has no way to change it.
        return false;
    }

    private File mFile;
    private String mFilePath, mFilePassword;
    private DalnedorFEA.OnDalnedorFEAErrorListener onDalnedorFEAErrorListener;

    /**
     * Create a DalnedorFEA instance.
     * @param filePath Path of the PDF to sign.
     * @param filePassword Password to open the PDF.
     */
    public DalnedorFEA(String filePath, String filePassword) {
        mFilePath = filePath;
        mFilePassword = filePassword;
        mFile = new File(filePath);
    }

    /**
     * Creates a {@link DalnedorFEA} instance without the PDF to sign. Use {@link #setPDF(String, String)} to set the PDF.
     */
    public DalnedorFEA() {
        mFilePath = "";
        mFilePassword = "";
        // With this constructor setPDF must be called before signing or reading fields; until then
        // the path is empty and mFile is null.
        mFile = null;
    }

    /**
     * Sets the pdf to sign.
     * @param filePath Path of the PDF to sign.
     * @param filePassword Password to open the PDF.
     */
    public void setPDF(String filePath, String filePassword) {
        mFilePath = filePath;
        mFilePassword = filePassword;
        mFile = new File(filePath);
    }

    /**
     * Set the OnDalnedorFEAErrorListener to be notified of errors.
     * @param onDalnedorFEAErrorListener Listener to notify.
     */
    public void setOnDalnedorFEAErrorListener(DalnedorFEA.OnDalnedorFEAErrorListener onDalnedorFEAErrorListener) {
        this.onDalnedorFEAErrorListener = onDalnedorFEAErrorListener;
    }

    /**
     * Signs the existing field named fieldName with the strokes in signatureData. Unlike signArea,
     * a null fieldName is passed on unchanged. An FCException is only printed, not sent to the
     * listener, and the method returns false.
     */
    public boolean signField(Context context, String fieldName, boolean saveGraphometricData, DalnedorFEAData.SignatureData signatureData) {
        // Called first in every entry point that uses the FC classes.
        FCAndroid.setEnvironment();

        License license = License.getInstance(context);
        LicenseData licenseData = license.getLicenseData();

        //Create the PAdES object and set the signed file
        try {
            int _width = signatureData.signAreaWidth;
            int _height = signatureData.signAreaHeight;
            ArrayList<DalnedorFEAData.SignaturePoint> _strokes = signatureData.points;


            FCSignatureGraphometricPAdES pa = new FCSignatureGraphometricPAdES(signatureData.device);//create the pades object
            // Registered before the rest of the setup so that errors from the later calls and from
            // sign reach error() and the listener.
            pa.setCallBack(this);

            pa.setSignatureInfo(signatureData.contactInfo, signatureData.reason, signatureData.location);

            byte[] certificateData = licenseData.getCertificateBrand(context);
            // The brand certificate, opened with an empty password, is used for the biometric
            // data; the client certificate below signs the PDF.
            FCCertificate cert_biometric = new FCCertificate(certificateData, "");
            pa.setCertificateBiometricData(cert_biometric);

            certificateData = licenseData.getCertificate(context);//get the client certificate
            FCCertificate cert = new FCCertificate(certificateData, "@DEFAULT");
            pa.setCertificateSignature(cert);

            // Width and height are those of the capture area, the same space as the point
            // coordinates added next.
            pa.setDigitizerInfo(_width, _height, 1);

            for (DalnedorFEAData.SignaturePoint sp : _strokes) {
                float x = sp.x;
                float y = sp.y;

                pa.addSignaturePoint(x, y, sp.pressure, sp.eventtime);

            }

            pa.setIncludeBiometricDataInDocument(saveGraphometricData);

            pa.setSignatureFieldName(fieldName);
            pa.setStrokeColor(signatureData.inkColor);

            return pa.sign(mFilePath, mFilePassword);
        } catch (FCException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Padding added on each side of the strokes' bounding box, in capture-area units.
     */
    final float MARGIN_AREA_CROP = 20.0f;

    /**
     * Signs the PDF into an area defined by the passed arguments resized to the area occupied by the strokes contained inside the signatureData that is passed as argument.
     * @param context Needed by license.
     * @param fieldName Name of the signature field.
     * @param x Area x passed to {@link #signArea(Context, String, float, float, float, float, int,  boolean, DalnedorFEAData.SignatureData)}.
     * @param y Area y passed to {@link #signArea(Context, String, float, float, float, float, int,  boolean, DalnedorFEAData.SignatureData)}.
     * @param w Area w passed to {@link #signArea(Context, String, float, float, float, float, int,  boolean, DalnedorFEAData.SignatureData)}.
     * @param h Area h passed to {@link #signArea(Context, String, float, float, float, float, int,  boolean, DalnedorFEAData.SignatureData)}.
     * @param pageIndex PDF page index passed to {@link #signArea(Context, String, float, float, float, float, int,  boolean, DalnedorFEAData.SignatureData)}.
     * @param saveGraphometricData Should the graphometric data be saved inside the PDF.
     * @param signatureData Signature strokes and settings.
     * @return If the signature process finished successfully.
     */
    public boolean signAreaCrop(Context context, String fieldName, float x, float y, float w, float h, int pageIndex, boolean saveGraphometricData, DalnedorFEAData.SignatureData signatureData) {

        //<crop signatureData>


        DalnedorFEAData.SignatureData crop = new DalnedorFEAData.SignatureData();

        // Min starts at the area size and max at zero, so the box is built only from pressed
        // points, those with pressure above zero. With no pressed point the bounds keep these
        // start values.
        float maxX = 0.0f;
        float minX = signatureData.signAreaWidth;

        float maxY = 0.0f;
        float minY = signatureData.signAreaHeight;

        // Iterated under the list's own lock, so writers that also synchronize on the same list
        // cannot change it mid-loop.
        synchronized (signatureData.points) {
            for (DalnedorFEAData.SignaturePoint point : signatureData.points) {
                if(point.pressure > 0.0f) {
                    maxX = Math.max(maxX, point.x);
                    minX = Math.min(minX, point.x);

                    maxY = Math.max(maxY, point.y);
                    minY = Math.min(minY, point.y);
                }

            }
        }

        // Example: pressed x from 100 to 300 gives minX 80 and maxX 320 after padding, so the crop
        // width is 240.
        minY -= MARGIN_AREA_CROP;
        maxY += MARGIN_AREA_CROP;

        minX -= MARGIN_AREA_CROP;
        maxX += MARGIN_AREA_CROP;

        crop.signAreaWidth = (int) (maxX - minX);
        crop.signAreaHeight = (int) (maxY - minY);

        crop.contactInfo = signatureData.contactInfo;
        crop.location = signatureData.location;
        crop.reason = signatureData.reason;
        crop.inkColor = signatureData.inkColor;
        crop.points = new ArrayList<>();

        synchronized (signatureData.points) {
            for (DalnedorFEAData.SignaturePoint point : signatureData.points) {
                // Points are shifted so the padded box starts at zero. Only points with x below
                // minX or y below minY are dropped; points past maxX or maxY, and unpressed points
                // inside the box, are kept.
                float xPoint = point.x - minX;
                float yPoint = point.y - minY;
                long eventtime = point.eventtime;
                float pressure = point.pressure;
                if(xPoint >= 0.0f && yPoint >= 0.0f) {
                    DalnedorFEAData.SignaturePoint pointToAdd = new DalnedorFEAData.SignaturePoint(xPoint, yPoint, eventtime, pressure);
                    crop.points.add(pointToAdd);
                }
            }

        }
        //<crop/>

        float scaleX = ((float)signatureData.signAreaWidth)/w;
        // Capture units per PDF unit. Example: an area 1000 wide placed into w = 200 gives scaleX
        // 5, so minX 80 maps to x + 16 and the crop width 240 to ww 48.
        float scaleY = ((float)signatureData.signAreaHeight)/h;

        float xx = x + (minX)/scaleX;
        // Y is flipped because the PDF box is placed from its lower edge, which comes from maxY.
        // Example: h = 100, area height 500 and maxY 320 give yy = y + 100 - 64 = y + 36.
        float yy = y + h - maxY/scaleY;
        float ww = (maxX - minX)/scaleX;
        float hh = (maxY - minY)/scaleY;

        // crop is filled field by field; anything not copied keeps its SignatureData default.
        crop.device = signatureData.device;

        return signArea(context, fieldName, xx, yy, ww, hh, pageIndex, saveGraphometricData, crop);
    }

    /**
     * Signs a generic area of the PDF.
     * @param context Needed by license.
     * @param fieldName Name of the signature field; null is treated as empty.
     * @param x X of the area.
     * @param y Y of the area.
     * @param w Width of the area.
     * @param h Height of the area.
     * @param pageIndex PDF page index.
     * @param saveGraphometricData Should the graphometric data be saved inside the PDF.
     * @param signatureData Signature strokes and settings.
     * @return If the signature process finished successfully.
     */
    public boolean signArea(Context context, String fieldName, float x, float y, float w, float h, int pageIndex, boolean saveGraphometricData, DalnedorFEAData.SignatureData signatureData) {
        FCAndroid.setEnvironment();

        String name = fieldName;
        if(fieldName == null) {
            name = "";
        }

        License license = License.getInstance(context);
        LicenseData licenseData = license.getLicenseData();

        try {
            int _width = signatureData.signAreaWidth;
            int _height = signatureData.signAreaHeight;
            ArrayList<DalnedorFEAData.SignaturePoint> _strokes = signatureData.points;


            FCSignatureGraphometricPAdES pa = new FCSignatureGraphometricPAdES(signatureData.device);//create the pades object
            pa.setCallBack(this);//set the log-error callback

            //Set the signature info
            pa.setSignatureInfo(signatureData.contactInfo, signatureData.reason, signatureData.location);

            // Set certificate in order to encrypt biometric data
            byte[] certificateData = licenseData.getCertificateBrand(context);
            FCCertificate cert_biometric = new FCCertificate(certificateData, "");
            pa.setCertificateBiometricData(cert_biometric);

            certificateData = licenseData.getCertificate(context);//get the client certificate
            FCCertificate cert = new FCCertificate(certificateData, "@DEFAULT");

            pa.setCertificateSignature(cert);

            pa.setDigitizerInfo(_width, _height, 1);//set the digitizer info: width, height and id

            //Loop on the points
            for (DalnedorFEAData.SignaturePoint sp : _strokes) {
                float px = sp.x;
                float py = sp.y;

                pa.addSignaturePoint(px, py, sp.pressure, sp.eventtime);//add the point to the array

            }


            pa.setIncludeBiometricDataInDocument(saveGraphometricData);

            // Unlike signField, the signature goes into the box x, y, w, h on pageIndex, using the
            // given name.
            pa.setSignatureLayuot(x, y, w, h, pageIndex, name);

            pa.setStrokeColor(signatureData.inkColor);

            return pa.sign(mFilePath, mFilePassword);
        } catch (FCException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the list of all the empty fields of the PDF passed to the instance of the class.
     * @return List of all the empty fields available.
     * @deprecated Use {@link #getSignatureFieldsEmpty()}
     */
    @Deprecated
    public ArrayList<DalnedorFEAData.SignatureFieldEmpty> getEmptySignatureFieldsEmpty() {
        return getSignatureFieldsEmpty();
    }

    /**
     * Returns the list of all the empty fields of the PDF passed to the instance of the class.
     * @return List of all the empty fields available.
     */
    public ArrayList<DalnedorFEAData.SignatureFieldEmpty> getSignatureFieldsEmpty() {
        FCAndroid.setEnvironment();

        ArrayList<DalnedorFEAData.SignatureFieldEmpty> signatureFieldsEmptyReturn = null;

        // The constructor reads the PDF; mFile is null here if only the no-argument constructor
        // was used and setPDF was never called.
        FCSignaturesEmptyField fcSignaturesEmptyField = new FCSignaturesEmptyField(mFile, mFilePassword, this);

        final ArrayList<FCSignatureEmptyField> signatureFieldsEmpty = fcSignaturesEmptyField.emptyFields;
        // A null list from the reader gives a null result, not an empty list.
        if (signatureFieldsEmpty != null) {
            signatureFieldsEmptyReturn = new ArrayList<>();
            for (FCSignatureEmptyField efd : signatureFieldsEmpty) {
                DalnedorFEAData.SignatureFieldEmpty sfe = new DalnedorFEAData.SignatureFieldEmpty();
                sfe.name = efd.name;
                sfe.description = efd.description;
                sfe.required = efd.required;
                sfe.width = efd.width;
                sfe.height = efd.height;
                sfe.page = efd.page;
                sfe.x = efd.x;
                sfe.y = efd.y;
                signatureFieldsEmptyReturn.add(sfe);

                // Negative sizes are made positive and the origin moved to the opposite corner.
                // Example: x 300 with width -100 becomes x 200 with width 100. sfe is already in
                // the list, so the change is visible there.
                if (sfe.width < 0.0f) {
                    sfe.width = -sfe.width;
                    sfe.x = sfe.x - sfe.width;
                }

                if (sfe.height < 0.0f) {
                    sfe.height = -sfe.height;
                    sfe.y = sfe.y - sfe.height;
                }
            }
        }
        // Sorted by page, then higher y first, then lower x first; see
        // SignatureFieldEmpty.compareTo.
        if (signatureFieldsEmptyReturn != null && signatureFieldsEmptyReturn.size() > 0)
            Collections.sort(signatureFieldsEmptyReturn);

        return signatureFieldsEmptyReturn;
    }

    /**
     * Returns the list of all the already signed fields inside the passed PDF.
     * @return List of all the already signed fields.
     * @throws IOException Error while opening the passed file.
     */
    public ArrayList<DalnedorFEAData.SignatureFieldSigned> getSignatureFieldsSigned() throws IOException {
        FCAndroid.setEnvironment();

        ArrayList<DalnedorFEAData.SignatureFieldSigned> signatureFieldsSignedReturn = null;

        FCSignaturesData fcSignaturesData = new FCSignaturesData(mFile, mFilePassword, this);

        final ArrayList<FCSignatureData> signatureFieldsSigned = fcSignaturesData.signaturesData;
        // A null list from the reader gives a null result, as in getSignatureFieldsEmpty.
        if (signatureFieldsSigned != null) {
            signatureFieldsSignedReturn = new ArrayList<>();
            for (FCSignatureData sdf : signatureFieldsSigned) {
                DalnedorFEAData.SignatureFieldSigned sfs = new DalnedorFEAData.SignatureFieldSigned();
                sfs.valid = sdf.valid;
                sfs.name = sdf.name;
                sfs.hashAlgorithm = sdf.hashAlgorithm;
                sfs.coverWholeDocument = sdf.coverWholeDocument;
                sfs.date = sdf.date;
                sfs.certNotBefore = sdf.certNotBefore;
                sfs.certNotAfter = sdf.certNotAfter;
                sfs.certAlgorithm = sdf.certAlgorithm;
                sfs.certRootState = sdf.certRootState;
                sfs.certRootOrganization = sdf.certRootOrganization;
                sfs.certRootOrganizationUnity = sdf.certRootOrganizationUnity;
                sfs.certRootAuthority = sdf.certRootAuthority;
                sfs.certUserState = sdf.certUserState;
                sfs.certUserOrganization = sdf.certUserOrganization;
                sfs.certUserName = sdf.certUserName;
                sfs.certUserSerialNumber = sdf.certUserSerialNumber;
                sfs.location = sdf.location;
                sfs.reason = sdf.reason;
                sfs.contactInfo = sdf.contactInfo;
                sfs.page = sdf.page;
                signatureFieldsSignedReturn.add(sfs);
            }
        }

        return signatureFieldsSignedReturn;
    }

    /**
     * Returns if all the required fields inside the PDF are already signed.
     * @return False in case if there are not signed required fields inside the PDF, true otherwise.
     */
    public boolean allRequiredSignaturesSigned() {
        // True when no empty field is marked required, including when the PDF has no empty fields
        // at all.
        boolean signed = true;

        ArrayList<DalnedorFEAData.SignatureFieldEmpty> emptyFields = getSignatureFieldsEmpty();
        for (DalnedorFEAData.SignatureFieldEmpty efd : emptyFields) {
            if (efd.required) {
                signed = false;
                break;
            }
        }

        return signed;
    }
}
