// Stand-in for the ksoap2 client's kxml2 org.kxml2.kdom.Element (ksoap2 is not served): a header
// element with only a namespace and a name.
package org.kxml2.kdom;

public class Element {
	private String namespace;
	private String name;

	/** A new element with the given namespace and name. */
	public Element createElement(String namespace, String name) {
		Element element = new Element();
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
