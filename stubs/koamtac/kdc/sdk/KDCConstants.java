// Plain stand-in for the KOAMTAC KDC SDK: the delimiters a scanner puts between the fields of a
// record and between records.
package koamtac.kdc.sdk;

public class KDCConstants {

	public enum DataDelimiter {
		SEMICOLON
	}

	public enum RecordDelimiter {
		CRnLF
	}
}
