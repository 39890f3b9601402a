/*
 * Holds the reply to a background order query: an int code, an error message and a Result with one
 * trade status, the last two typed Object.
 */
package com.melrafen.pt.bean;

/**
 * 静默订单查询
 */
public class OrderQuery {
    @Override
    public String toString() {
        return "OrderQuery{" +
                "value=" + value +
                ", errormessage=" + errormessage +
                ", result=" + result +
                '}';
    }

    /**
     * value : 0
     * errormessage : null
     * result : {"tradeStatus":null}
     */
    private int value;
    /**
     * Typed Object, and the sample above shows null, so callers must check for null and the
     * runtime type.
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
     * Static nested; tradeStatus may be null, as in the sample, so check it before use.
     */
    public static class Result {
        /**
         * tradeStatus : null
         */
        private Object tradeStatus;

        public void setTradeStatus(Object tradeStatus) {
            this.tradeStatus = tradeStatus;
        }

        public Object getTradeStatus() {
            return tradeStatus;
        }

        @Override
        public String toString() {
            // Prints tradeStatus unquoted through its own toString, or null if unset.
            return "Result{" +
                    "tradeStatus=" + tradeStatus +
                    '}';
        }
    }
}
