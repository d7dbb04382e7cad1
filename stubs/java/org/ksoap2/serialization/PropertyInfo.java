// Stand-in for ksoap2-android (org.ksoap2.serialization): one named parameter of a SOAP call.
package org.ksoap2.serialization;

public class PropertyInfo {

    private String name;
    private Object value;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    /** As in ksoap2, the type written on the wire comes from the value's class, not from this. */
    public void setType(Object type) {
    }
}
