/*
 * Lists the unsigned signature fields of a PDF into emptyFields, reading either from a path or
 * from in-memory bytes. Path constructors store only the path and call build(false); the bytes
 * constructor calls build(true), which selects the matching FCAndroid call. addEmptyField wraps
 * one field's geometry, page and flags and appends it.
 */
package com.dalnedor.android.namirialfea;

import java.io.File;
import java.util.ArrayList;

class FCSignaturesEmptyField {
    public ArrayList<FCSignatureEmptyField> emptyFields;

    private String mPath;
    private String mPassword;
    protected FCCallback mCallBack;
    private byte[] mFileContent;

    public FCSignaturesEmptyField(File file, String password, FCCallback callBack) {
        super();

        emptyFields = new ArrayList<FCSignatureEmptyField>();

        // Only the path is kept; the file is not read in Java, unlike in FCSignaturesData.
        mPath = file.getAbsolutePath();
        mPassword = password;
        mCallBack = callBack;

        build(false);
    }

    public FCSignaturesEmptyField(String pathfile, String password, FCCallback callBack) {
        super();

        emptyFields = new ArrayList<FCSignatureEmptyField>();

        mPath = pathfile;
        mPassword = password;
        mCallBack = callBack;

        build(false);
    }

    public FCSignaturesEmptyField(byte[] filecontent, String password, FCCallback callBack) {
        super();

        emptyFields = new ArrayList<FCSignatureEmptyField>();

        mFileContent = filecontent;
        mPassword = password;
        mCallBack = callBack;

        build(true);
    }

    public void addEmptyField(String name, float x, float y, float width, float height, int pageindex, boolean terminal, String description, boolean mandatory, boolean readonly) {
        FCSignatureEmptyField emptyField = new FCSignatureEmptyField(
                name,
                x,
                y,
                width,
                height,
                pageindex,
                terminal,
                description,
                mandatory,
                readonly);

        // Fields are kept in the order they are added.
        emptyFields.add(emptyField);
    }

    void build(boolean isfrombytes) {
        // The flag must match the constructor: build(false) reads mPath, build(true) reads
        // mFileContent, and the other field is null.
        emptyFields.clear();

        FCAndroid.setCallBack(mCallBack);

        if (isfrombytes)
            FCAndroid.getPdfEmptySignatureFieldsFromBytes(mFileContent, mPassword, FCSignaturesEmptyField.this);
        else
            FCAndroid.getPdfEmptySignatureFieldsFromFile(mPath, mPassword, FCSignaturesEmptyField.this);
    }
}
