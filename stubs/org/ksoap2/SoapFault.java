// Stand-in for the ksoap2 client's org.ksoap2.SoapFault (ksoap2 is not served): a <Fault> answer,
// its message being the faultstring.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
	public SoapFault(String faultString) {
		super(faultString);
	}
}
