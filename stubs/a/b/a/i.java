// Stand-in for the ksoap2 client's org.ksoap2.serialization.SoapObject (ksoap2 is not served): the
// method element of a request with its parameters in order.
package a.b.a;

import java.util.ArrayList;

public class i {
	final String namespace;
	final String name;
	final ArrayList<String> names = new ArrayList<String>();
	final ArrayList<Object> values = new ArrayList<Object>();

	public i(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	/** addProperty */
	public i b(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}
}
