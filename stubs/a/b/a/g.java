// Stand-in for the ksoap2 client's org.ksoap2.serialization.MarshalBase64 (ksoap2 is not served).
package a.b.a;

public class g {
	/** register: no byte[] parameter is ever sent, so there is nothing to register. */
	public void a(k envelope) {
	}
}
