// Stands in for the PayU India SDK (com.payu.india), which is not served: one call to PayU's
// merchant web service (key, command, hash and the command's variables).
package com.payu.india.Model;

public class MerchantWebService {

    private String key;
    private String command;
    private String hash;
    private String var1;
    private String var2;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getVar1() {
        return var1;
    }

    public void setVar1(String var1) {
        this.var1 = var1;
    }

    public String getVar2() {
        return var2;
    }

    public void setVar2(String var2) {
        this.var2 = var2;
    }
}
