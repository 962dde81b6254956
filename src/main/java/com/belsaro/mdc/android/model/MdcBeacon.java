package com.belsaro.mdc.android.model;

import java.io.Serializable;

/**
 * A beacon in range: its identifiers, its estimated distance in metres and its radio data.
 */
public class MdcBeacon implements Cloneable, Serializable {

	private static final long serialVersionUID = -826357740193812246L;

	private int typeCode;
	private String id1;
	private String id2;
	private String id3;
	private int serviceUuid;
	private double distance;
	private int manufacturer;
	private int rssi;
	private int txPower;

	public MdcBeacon(int typeCode, String id1, String id2, String id3, int serviceUuid, double distance, int manufacturer, int rssi, int txPower) {
		this.typeCode = typeCode;
		this.id1 = id1;
		this.id2 = id2;
		this.id3 = id3;
		this.serviceUuid = serviceUuid;
		this.distance = distance;
		this.manufacturer = manufacturer;
		this.rssi = rssi;
		this.txPower = txPower;
	}

	public int getTypeCode() {
		return typeCode;
	}

	public String getId1() {
		return id1;
	}

	public String getId2() {
		return id2;
	}

	public String getId3() {
		return id3;
	}

	public int getServiceUuid() {
		return serviceUuid;
	}

	public double getDistance() {
		return distance;
	}

	public int getManufacturer() {
		return manufacturer;
	}

	public int getRssi() {
		return rssi;
	}

	public int getTxPower() {
		return txPower;
	}

	@Override
	public MdcBeacon clone() {
		try {
			return (MdcBeacon) super.clone();
		} catch (CloneNotSupportedException e) {
			// Cloneable is implemented, so this cannot happen
			throw new AssertionError(e);
		}
	}

	@Override
	public String toString() {
		return "MdcBeacon [typeCode=" + typeCode + ", id1=" + id1 + ", id2=" + id2 + ", id3=" + id3 + ", distance=" + distance + ", rssi=" + rssi + "]";
	}
}
