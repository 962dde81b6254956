package com.belsaro.mdc.android.activation;

/**
 * Signup data sent to the activation server as the request's jsonSpecObject (Gson, by field name).
 */
class ActivationSignupModel {

	private String name;
	private String surname;
	private String email;
	private String password;
	private String customerName;
	private String syncUrl;
	private String area;

	public ActivationSignupModel(String name, String surname, String email, String password, String customerName, String syncUrl, String area) {
		this.name = name;
		this.surname = surname;
		this.email = email;
		this.password = password;
		this.customerName = customerName;
		this.syncUrl = syncUrl;
		this.area = area;
	}
}
