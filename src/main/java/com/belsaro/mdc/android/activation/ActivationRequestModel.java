/*
 * Request body for the activation backend, turned into JSON by Gson using its field names as keys.
 * commandCode picks the operation, activationCode identifies the customer, activationProduct is
 * fixed by the constructor, and jsonSpecObject can carry an extra payload. Gson skips static
 * fields, so the constants never appear in the JSON.
 */
package com.belsaro.mdc.android.activation;

/**
 * Model associated with a request on activation
 */
class ActivationRequestModel {
	
	private static final long serialVersionUID = 18590029848L;

	/**
	 * Values sent as commandCode: 1000 looks up the user, 1001 marks the code activated, 1002
	 * creates a signup.
	 */
	public static final int ACTIVATION_COMMAND_GET_USER = 1000;
    public static final int ACTIVATION_COMMAND_SET_ACTIVATED = 1001;
    public static final int ACTIVATION_COMMAND_SIGNUP = 1002;
	
    private int commandCode;
    private String activationCode;
    private String activationProduct;
    /**
     * Holds JSON text that is already serialized, so it travels as an escaped string inside the
     * outer object. By default Gson leaves a null value out.
     */
    private String jsonSpecObject;

	public ActivationRequestModel(int commandCode, String activationCode) {
		// Lookup and set-activated requests use this form and send no extra payload.
		this(commandCode, activationCode, null);
	}

	public ActivationRequestModel(int commandCode, String activationCode, String jsonSpecObject) {
		this.commandCode = commandCode;
		this.activationCode = activationCode;
		this.activationProduct = "MDC";
		this.jsonSpecObject = jsonSpecObject;
	}

	public int getCommandCode() {
		return commandCode;
	}

	public String getActivationCode() {
		return activationCode;
	}
	
	public String getActivationProduct() {
		// Returns the trimmed tag, or an empty string when it is null.
		return (activationProduct != null) ? activationProduct.trim() : "";
	}

	public String getJsonSpecObject() {
		return jsonSpecObject;
	}

    @Override
    public String toString() {
        return "ActivationRequestModel{" +
                "commandCode=" + commandCode +
                ", activationCode='" + activationCode + '\'' +
                ", activationProduct='" + activationProduct + '\'' +
                ", jsonSpecObject='" + jsonSpecObject + '\'' +
                '}';
    }
}
