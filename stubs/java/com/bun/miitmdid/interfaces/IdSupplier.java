// Stand-in for the MSA OAID SDK (com.bun.miitmdid, a vendor AAR, not served): the device-id service
// of the phone makers is not in this host, so the device is reported as not supported.
// What the listener gets: support and the OAID.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
