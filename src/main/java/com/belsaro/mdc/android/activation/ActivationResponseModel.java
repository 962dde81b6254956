/*
 * Reply decoded by Gson from the backend's JSON. ActivationProcess branches on retCode and reads
 * the user record from activationUser.
 */
package com.belsaro.mdc.android.activation;

/**
 * Model associated with a response on activation
 */
class ActivationResponseModel {
	
	private static final long serialVersionUID = 19494029848L;
	
	/**
	 * Error codes that ActivationProcess compares against. Any other code takes its success path.
	 */
	public static final int RET_CODE_ERR_INVALID_REQUEST = 1001;
    public static final int RET_CODE_ERR_ACTIVATION_CODE_NOT_FOUND = 1002;
    public static final int RET_CODE_ERR_SIGNUP_ALREADY_EXIST = 1010;

	public static final int RET_CODE_ACTIVATION_CODE_FOUND = 100;
    public static final int RET_CODE_ACTIVATION_CODE_ACTIVATED = 101;
    public static final int RET_CODE_SIGNUP_DONE = 110;

    /**
     * Gson calls the no-arg constructor, so this default survives when the reply has no retCode
     * key. 0 matches none of the error codes.
     */
    private int retCode = 0;
	private ActivationUserModel activationUser = null;
	
	/**
	 * Gson uses this constructor when decoding, which keeps the field initializers above in
	 * effect.
	 */
	public ActivationResponseModel() {
		
	}

	public ActivationResponseModel(int retCode, ActivationUserModel activationUser) {
		this.retCode = retCode;
		this.activationUser = activationUser;
	}

	public int getRetCode() {
		return retCode;
	}

	public ActivationUserModel getActivationUser() {
		return activationUser;
	}
	
	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}
	
	public void setActivationUser(ActivationUserModel activationUser) {
		this.activationUser = activationUser;
	}


	@Override
	public String toString() {
		return "ActivationResponse [retCode=" + retCode + ", activationUser=" + activationUser + "]";
	}
	
}
