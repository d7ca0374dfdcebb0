// Stand-in for the ksoap2 client's org.ksoap2.serialization.MarshalBase64 (ksoap2 is not served).
package org.ksoap2.serialization;

public class MarshalBase64 {
	/** No byte[] parameter is ever sent, so there is nothing to register. */
	public void register(SoapSerializationEnvelope envelope) {
	}
}
