/*
 * Holds a reply with an int code, an error text and an untyped result, with only getters and
 * setters and no toString.
 */
package com.melrafen.pt.bean;

public class BindPrivateClub {

    /**
     * Primitive, so a reply that never sets it reads as 0.
     */
    private int value;
    private String errormessage;
    private Object result;

    public void setValue(int value) {
        this.value = value;
    }

    public void setErrormessage(String errormessage) {
        this.errormessage = errormessage;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public int getValue() {
        return value;
    }

    public String getErrormessage() {
        return errormessage;
    }

    public Object getResult() {
        return result;
    }

}
