package com.belsaro.android.lib.modelinterface;

/**
 * A record of a table that can describe itself as XML.
 */
public interface ModelInterface {

	String toXML();
}
