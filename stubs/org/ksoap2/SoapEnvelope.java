// Stand-in for the ksoap2 client's org.ksoap2.SoapEnvelope (ksoap2 is not served): only the SOAP 1.0
// version constant, as SoapSerializationEnvelope takes it.
package org.ksoap2;

public class SoapEnvelope {
	/** SOAP 1.0 */
	public static final int VER10 = 100;
}
