/*
 * Holds the fields of one IoT message and supplies, through getScript, a JavaScript constructor
 * with the same property names; the only Java constructor takes no arguments and sets nothing.
 */
package com.belsaro.mdc.android.advancedfeatures.script.model;

public class JSIoTMessage extends AJSModel {

	//=====================================================================================================
	// Properties
	//=====================================================================================================	
	public String command;
	public String destinationClientId;
	public int interval;
	public String pin;
	public String value;

	
	//=====================================================================================================
	// Methods
	//=====================================================================================================
	/**
	 * Constructor
	 */
	public JSIoTMessage() {
	}
	
	
	//=====================================================================================================
	// AJSModel implementation
	//=====================================================================================================
	@Override
	public String getScript() {
		StringBuffer sb = new StringBuffer();
		// The script parameters come in a different order from the Java field declarations,
		// destinationClientId first and interval last, so script callers must follow this
		// parameter order, not the field order.
		sb.append("function JSIoTMessage(destinationClientId,command,pin,value,interval) {\n");
		sb.append("     this.destinationClientId = destinationClientId;\n");
		sb.append("     this.command = command;\n");
		sb.append("     this.pin = pin;\n");
		sb.append("     this.value = value;\n");
		sb.append("     this.interval = interval;\n");
		sb.append("}\n\n");
		return sb.toString();
	}

}
