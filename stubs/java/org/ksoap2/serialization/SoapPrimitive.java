// Stand-in for ksoap2-android (org.ksoap2.serialization): a simple (text) value of a SOAP response.
package org.ksoap2.serialization;

public class SoapPrimitive {

    private final String value;

    public SoapPrimitive(String namespace, String name, String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
