// Stand-in for the ksoap2 client's org.ksoap2.SoapFault (ksoap2 is not served): a <Fault> answer,
// its message being the faultstring.
package a.b;

import java.io.IOException;

public class b_2 extends IOException {
	public b_2(String faultString) {
		super(faultString);
	}
}
