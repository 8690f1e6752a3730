// Stand-in for ksoap2-android's SoapObject (not the real library): the list of property values that SoapUtils
// fills and the app reads (the result text of a call is property 0).
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
	private final List<Object> propertyValues = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
	}

	public SoapObject addProperty(String propertyName, Object value) {
		propertyValues.add(value);
		return this;
	}

	public Object getProperty(int index) {
		return propertyValues.get(index);
	}
}
