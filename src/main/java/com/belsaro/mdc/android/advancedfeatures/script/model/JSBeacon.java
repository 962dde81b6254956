/*
 * Copies the readings of one MdcBeacon into public fields and supplies, through getScript, the
 * text of a matching JavaScript constructor, so the same nine properties exist on both the Java
 * and the script side.
 */
package com.belsaro.mdc.android.advancedfeatures.script.model;

import com.belsaro.mdc.android.model.MdcBeacon;

/**
 * The no-argument constructor sets nothing, so an instance built that way holds Java defaults:
 * zero numbers and null strings.
 */
public class JSBeacon extends AJSModel {

	//=====================================================================================================
	// Properties
	//=====================================================================================================
	public int typeCode;
	public String id1;
	public String id2;
	public String id3;
	public int serviceUuid;
	public double distance;
	public int manufacturer;
	public int rssi;
	public int txPower;


	//=====================================================================================================
	// Functions
	//=====================================================================================================
	/**
	 * Constructor
	 */
	public JSBeacon() {
	}

	/**
	 * Each field takes the value of the getter with the matching name; mdcBeacon must not be null,
	 * or the first getter call throws NullPointerException.
	 */
	public JSBeacon(MdcBeacon mdcBeacon) {
		this.typeCode = mdcBeacon.getTypeCode();
		this.id1 = mdcBeacon.getId1();
		this.id2 = mdcBeacon.getId2();
		this.id3 = mdcBeacon.getId3();
		this.serviceUuid = mdcBeacon.getServiceUuid();
		this.distance = mdcBeacon.getDistance();
		this.manufacturer = mdcBeacon.getManufacturer();
		this.rssi = mdcBeacon.getRssi();
		this.txPower = mdcBeacon.getTxPower();
	}


	//=====================================================================================================
	// AJSModel implementation
	//=====================================================================================================
	@Override
	public String getScript() {
		// The generated function takes its parameters in the same order as the Java fields are
		// declared, so adding a field means adding both a parameter and an assignment to this
		// text.
		StringBuffer sb = new StringBuffer();
		sb.append("function JSBeacon(typeCode,id1,id2,id3,serviceUuid,distance,manufacturer,rssi,txPower) {\n");
		sb.append("     this.typeCode = typeCode;\n");
		sb.append("     this.id1 = id1;\n");
		sb.append("     this.id2 = id2;\n");
		sb.append("     this.id3 = id3;\n");
		sb.append("     this.serviceUuid = serviceUuid;\n");
		sb.append("     this.distance = distance;\n");
		sb.append("     this.manufacturer = manufacturer;\n");
		sb.append("     this.rssi = rssi;\n");
		sb.append("     this.txPower = txPower;\n");
		sb.append("}\n\n");
		return sb.toString();
	}

}
