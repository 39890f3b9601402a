package com.melrafen.pt.utils;

import org.ksoap2.serialization.SoapObject;

public class ServerRequestApi {
    /** Sends the call like SoapUtil; the reply's XxxResult element, or null on failure. */
    public static SoapObject doSoapRequest(String method, String[] keys, String[] values) {
        try {
            return (SoapObject) SoapUtil.call(method, keys, values);
        } catch (Exception e) {
            LogUtils.printE(e.getMessage());
            return null;
        }
    }
}
