package org.ksoap2;

/**
 * Stand-in for the ksoap2 library, which no registry serves: the SOAP version constant that the
 * app passes to SoapSerializationEnvelope. Only SOAP 1.1 is written.
 */
public class SoapEnvelope {
    public static final int VER11 = 11;
}
