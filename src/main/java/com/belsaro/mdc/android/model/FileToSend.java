/*
 * Serializable record of a file path and its type, tied to an idq, idgr, idd and progressivo key.
 * It has a getter and a setter for each field and a toString that lists them all.
 */
package com.belsaro.mdc.android.model;

import com.belsaro.android.lib.modelinterface.ModelInterface;

import java.io.Serializable;

public class FileToSend implements ModelInterface, Serializable {

    /**
     * A filetype value of zero; nothing in this class checks filetype against it.
     */
    public final static int TYPE_NOT_USED = 0;

    private String filepath;
    private int filetype;
    private int idd;
    private int idgr;
    private int idq;
    private int progressivo;


    /**
     * Argument order is idq, idgr, idd, progressivo, then filepath and filetype, which differs
     * from the field order. The four ints share a type, so swapping them compiles silently.
     */
    public FileToSend(int idq, int idgr, int idd, int progressivo, String filepath, int filetype) {
        super();

        this.filepath = filepath;
        this.filetype = filetype;
        this.idd = idd;
        this.idgr = idgr;
        this.idq = idq;
        this.progressivo = progressivo;
    }

    public String getFilepath() {
        return filepath;
    }

    public int getFiletype() {
        return filetype;
    }

    public int getIdd() {
        return idd;
    }

    public int getIdgr() {
        return idgr;
    }

    public int getIdq() {
        return idq;
    }

    public int getProgressivo() {
        return progressivo;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public void setFiletype(int filetype) {
        this.filetype = filetype;
    }

    public void setIdd(int idd) {
        this.idd = idd;
    }

    public void setIdgr(int idgr) {
        this.idgr = idgr;
    }

    public void setIdq(int idq) {
        this.idq = idq;
    }

    public void setProgressivo(int progressivo) {
        this.progressivo = progressivo;
    }

    /**
     * Returns an empty string; no XML form is built.
     */
    @Override
    public String toXML() {
        return "";
    }

    @Override
    public String toString() {
        return "FileToSend{" +
                "filepath='" + filepath + '\'' +
                ", filetype=" + filetype +
                ", idd=" + idd +
                ", idgr=" + idgr +
                ", idq=" + idq +
                ", progressivo=" + progressivo +
                '}';
    }
}
