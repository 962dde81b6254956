/*
 * User record returned inside an activation reply and decoded by Gson. The all-lowercase field
 * names are the JSON keys, so renaming a field stops that value from being read. activationstatus
 * and canreactivate decide in ActivationProcess whether a code may be activated again. The sync
 * URL, user, password and area are forwarded to the listener once activation or signup succeeds.
 */
package com.belsaro.mdc.android.activation;

/**
 * Model associated with an activation user, from the backend
 */
class ActivationUserModel {

	/**
	 * ActivationProcess does not compare against these constants. It tests activationstatus > 0,
	 * so any positive status counts as already activated.
	 */
	public static int ACTIVATION_STATUS_INACTIVE = 0;
	public static int ACTIVATION_STATUS_ACTIVE = 1;
	
	private String activationcode;
	private String activationdescription;
	
	private String appname;
	/**
	 * A value above 0 means the code is already in use, which blocks activation unless
	 * canreactivate is also above 0.
	 */
	private int activationstatus;
	/**
	 * Kept as the text the backend sent. It is never parsed here.
	 */
	private String lastactivationdatetime;
	
	private String customername;
	private String customerdescription;
	
	/**
	 * A value above 0 allows an already active code to be activated again on another install.
	 */
	private int canreactivate;
	
	/**
	 * These three values, plus area, are passed to onActivationDone or onSignupDone in the order
	 * syncurl, syncuser, syncpwd, area.
	 */
	private String syncuser;
	private String syncpwd;
	private String syncurl;
    private String area;
	
	/**
	 * Because there is no no-arg constructor, Gson builds instances without running this one, so
	 * defaults or checks placed here would not apply to decoded replies.
	 */
	public ActivationUserModel(String activationcode, String activationdescription, String appname, int activationstatus, String lastactivationdatetime, String customername, String customerdescription, int canreactivate, String syncuser, String syncpwd, String syncurl, String area) {

		this.activationcode = activationcode;
		this.activationdescription = activationdescription;
		
		this.appname = appname;
		this.activationstatus = activationstatus;
		this.lastactivationdatetime = lastactivationdatetime;
		
		this.customername = customername;
		this.customerdescription = customerdescription;
		
		this.canreactivate = canreactivate;
		
		this.syncuser = syncuser;
		this.syncpwd = syncpwd;
		this.syncurl = syncurl;
        this.area = area;
	}

    public String getActivationcode() {
        return activationcode;
    }

    public void setActivationcode(String activationcode) {
        this.activationcode = activationcode;
    }

    public String getActivationdescription() {
        return activationdescription;
    }

    public void setActivationdescription(String activationdescription) {
        this.activationdescription = activationdescription;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public int getActivationstatus() {
        return activationstatus;
    }

    public void setActivationstatus(int activationstatus) {
        this.activationstatus = activationstatus;
    }

    public String getLastactivationdatetime() {
        return lastactivationdatetime;
    }

    public void setLastactivationdatetime(String lastactivationdatetime) {
        this.lastactivationdatetime = lastactivationdatetime;
    }

    public String getCustomername() {
        return customername;
    }

    public void setCustomername(String customername) {
        this.customername = customername;
    }

    public String getCustomerdescription() {
        return customerdescription;
    }

    public void setCustomerdescription(String customerdescription) {
        this.customerdescription = customerdescription;
    }

    public int getCanreactivate() {
        return canreactivate;
    }

    public void setCanreactivate(int canreactivate) {
        this.canreactivate = canreactivate;
    }

    public String getSyncuser() {
        return syncuser;
    }

    public void setSyncuser(String syncuser) {
        this.syncuser = syncuser;
    }

    public String getSyncpwd() {
        return syncpwd;
    }

    public void setSyncpwd(String syncpwd) {
        this.syncpwd = syncpwd;
    }

    public String getSyncurl() {
        return syncurl;
    }

    public void setSyncurl(String syncurl) {
        this.syncurl = syncurl;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }



    /**
     * ActivationResponseModel.toString embeds this text, so it is what appears in the "actResp"
     * log line.
     */
    @Override
    public String toString() {
        // The sync password is masked so it never reaches the logs
        return "ActivationUserModel{" +
                "activationcode='" + activationcode + '\'' +
                ", activationdescription='" + activationdescription + '\'' +
                ", appname='" + appname + '\'' +
                ", activationstatus=" + activationstatus +
                ", lastactivationdatetime='" + lastactivationdatetime + '\'' +
                ", customername='" + customername + '\'' +
                ", customerdescription='" + customerdescription + '\'' +
                ", canreactivate=" + canreactivate +
                ", syncuser='" + syncuser + '\'' +
                ", syncpwd='" + (syncpwd != null ? "***" : null) + '\'' +
                ", syncurl='" + syncurl + '\'' +
                ", area='" + area + '\'' +
                '}';
    }
}
