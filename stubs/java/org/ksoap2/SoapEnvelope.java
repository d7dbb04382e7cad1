// Stand-in for ksoap2-android (org.ksoap2): the SOAP envelope base class.
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class SoapEnvelope {

    public static final int VER11 = 110;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** Only SOAP 1.1 (VER11) is written and read. */
    public SoapEnvelope(int version) {
    }

    /** Writes the request envelope (used by the transport). */
    public abstract void write(OutputStream out) throws IOException;

    /** Reads the response envelope (used by the transport); a SOAP Fault throws. */
    public abstract void parse(InputStream in) throws IOException;
}
