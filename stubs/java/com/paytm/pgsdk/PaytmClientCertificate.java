// Stand-in for the Paytm PG SDK's com.paytm.pgsdk.PaytmClientCertificate: the client certificate a service may be
// initialized with (the app passes none).
package com.paytm.pgsdk;

public class PaytmClientCertificate {
}
