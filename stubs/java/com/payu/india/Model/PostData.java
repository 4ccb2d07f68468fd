// Stands in for the PayU India SDK (com.payu.india), which is not served: the outcome of building a
// request body or of a web-service call. Code 0 with status "SUCCESS" carries the body or message in result.
package com.payu.india.Model;

public class PostData {

    private int code;
    private String status;
    private String result;

    public PostData() {
    }

    public PostData(int code, String status, String result) {
        this.code = code;
        this.status = status;
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getResult() {
        return result;
    }
}
