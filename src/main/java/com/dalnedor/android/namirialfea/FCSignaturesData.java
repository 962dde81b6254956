/*
 * Reads the signatures present in a PDF, given as a file or as bytes, into the public
 * signaturesData list. Both constructors keep the whole content in memory and run build straight
 * away, which clears the list, registers the callback and hands this object to
 * FCAndroid.getSignaturesDataFromBytes. addSignatureData turns the flat fields of one signature
 * into an FCSignatureData, parsing its three date strings, and appends it.
 */
package com.dalnedor.android.namirialfea;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class FCSignaturesData {
    public ArrayList<FCSignatureData> signaturesData;

    private byte[] mFileContent;
    private String mPassword;
    protected FCCallback mCallBack;

    public FCSignaturesData(File file, String password, FCCallback callBack) throws IOException {
        super();

        signaturesData = new ArrayList<FCSignatureData>();

        // The file is read fully here, and an IOException stops construction before build runs.
        mFileContent = FCGenUtils.getByteArrayFromFile(file);
        mPassword = password;
        mCallBack = callBack;

        build();
    }

    public FCSignaturesData(byte[] filecontent, String password, FCCallback callBack) {
        super();

        signaturesData = new ArrayList<FCSignatureData>();

        mFileContent = filecontent;
        mPassword = password;
        mCallBack = callBack;

        build();
    }

    public void addSignatureData(
            boolean validity,
            String name,
            String algorithm,
            boolean coverdocument,
            String signingDateStr,
            String certificateValidityNotBefore,
            String certificateValidityNotAfter,
            String publickeyAlgorithm,
            String info1,
            String info2,
            String info3,
            String info4,
            String info5,
            String info6,
            String info7,
            String info8,
            String location,
            String reason,
            String contactinfo,
            int licenselevel) {

        // Dates arrive as strings and are parsed with FCGenUtils.stringToDate; the certificate
        // validity bounds are parsed the same way.
        Date signingdate = FCGenUtils.stringToDate(signingDateStr);
        Date notafter, notbefore;

        notbefore = FCGenUtils.stringToDate(certificateValidityNotBefore);
        notafter = FCGenUtils.stringToDate(certificateValidityNotAfter);

        FCSignatureData signatureData = new FCSignatureData(validity,
                name,
                algorithm,
                coverdocument,
                signingdate,
                notbefore,
                notafter,
                publickeyAlgorithm,
                info1,
                info2,
                info3,
                info4,
                info5,
                info6,
                info7,
                info8,
                location,
                reason,
                contactinfo,
                licenselevel);

        signaturesData.add(signatureData);
    }

    void build() {
        // Clearing first means calling build again replaces earlier results instead of appending
        // to them.
        signaturesData.clear();

        // The callback is set globally on FCAndroid, so it is registered before the read starts.
        FCAndroid.setCallBack(mCallBack);
        FCAndroid.getSignaturesDataFromBytes(mFileContent, mPassword, FCSignaturesData.this);
    }
}
