/*
 * Carries one user record as strings: login, password, description, agent, three group codes and a
 * profile photo string. The constructors set the fields and getters read them back, and some
 * getter names differ from the fields they return.
 */
package com.belsaro.mdc.android.sync.model;

public class ServerSyncUser {

    /**
     * Every field starts as an empty string, so an object made with the no-argument constructor
     * returns "" from each getter, not null.
     */
    private String user = "";
    private String pwd = "";
    private String descrizione = "";
    private String agente = "";
    private String gruppo = "";
    private String gruppo1 = "";
    private String gruppo2 = "";
    private String b64profilePhoto = "";

    public ServerSyncUser() {
    }

    /**
     * Stores each argument as given, with no checks; a null argument replaces the empty-string
     * default, and the matching getter then returns null.
     */
    public ServerSyncUser(String sUser, String sPwd, String sDescrizione, String sAgente,
                          String sGruppo, String sGruppo1, String sgruppo2, String b64Photo) {
        super();
        user = sUser;
        pwd = sPwd;
        descrizione = sDescrizione;
        agente = sAgente;
        gruppo = sGruppo;
        gruppo1 = sGruppo1;
        gruppo2 = sgruppo2;
        b64profilePhoto = b64Photo;
    }

    public String getUser() {
        return user;
    }

    public String getPwd() {
        return pwd;
    }

    public String getDescrizione() {
        return descrizione;
    }

    /**
     * Returns the agente field; this getter and the gruppo getters add a cod prefix the fields
     * lack, and toString uses the same prefixed labels.
     */
    public String getCodagente() {
        return agente;
    }

    public String getCodgruppo() {
        return gruppo;
    }

    public String getCodgruppo1() {
        return gruppo1;
    }

    public String getCodgruppo2() {
        return gruppo2;
    }

    public String getB64profilePhoto() {
        return b64profilePhoto;
    }

    @Override
    public String toString() {
        return "ServerSyncUser{" +
                "user='" + user + '\'' +
                ", pwd='" + pwd + '\'' +
                ", descrizione='" + descrizione + '\'' +
                ", codagente='" + agente + '\'' +
                ", codgruppo='" + gruppo + '\'' +
                ", codgruppo1='" + gruppo1 + '\'' +
                ", codgruppo2='" + gruppo2 + '\'' +
                ", b64profilePhoto='" + b64profilePhoto + '\'' +
                '}';
    }
}
