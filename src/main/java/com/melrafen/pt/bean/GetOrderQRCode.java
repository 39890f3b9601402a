/*
 * Holds the reply to a QR code request: an int code, an error message of unfixed type and a Result
 * with a single qrcode string.
 */
package com.melrafen.pt.bean;

/**
 * 获取微信二维码
 */
public class GetOrderQRCode {
    @Override
    public String toString() {
        return "GetOrderQRCode{" +
                "value=" + value +
                ", errormessage=" + errormessage +
                ", result=" + result +
                '}';
    }

    private int value;
    /**
     * Typed Object, so callers must check its runtime type before using it as text.
     */
    private Object errormessage;
    private Result result;

    public void setValue(int value) {
        this.value = value;
    }

    public void setErrormessage(Object errormessage) {
        this.errormessage = errormessage;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public int getValue() {
        return value;
    }

    public Object getErrormessage() {
        return errormessage;
    }

    public Result getResult() {
        return result;
    }

    /**
     * Static nested, so it is created without an outer instance; qrcode is null until set.
     */
    public static class Result {

        private String qrcode;

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }

        public String getQrcode() {
            return qrcode;
        }

        @Override
        public String toString() {
            return "Result{" +
                    "qrcode='" + qrcode + '\'' +
                    '}';
        }
    }
}
