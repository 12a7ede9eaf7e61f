// Stand-in for the MSA OAID SDK (com.bun.miitmdid, a vendor AAR, not served): the device-id service
// of the phone makers is not in this host, so the device is reported as not supported.
// The listener of InitSdk.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
