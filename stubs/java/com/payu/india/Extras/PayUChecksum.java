// Stands in for the PayU India SDK (com.payu.india), which is not served. The app only declares a
// field of this type and never calls it, so the stand-in has no members.
package com.payu.india.Extras;

public class PayUChecksum {
}
