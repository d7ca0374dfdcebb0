// Stand-in for the ksoap2 client's kxml2 org.kxml2.kdom.Element (ksoap2 is not served): a header
// element with only a namespace and a name.
package a.c.b;

public class a_2 {
	private String namespace;
	private String name;

	/** createElement: a new element with the given namespace and name. */
	public a_2 a(String namespace, String name) {
		a_2 element = new a_2();
		element.namespace = namespace;
		element.name = name;
		return element;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}
}
