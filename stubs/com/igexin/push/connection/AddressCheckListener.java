// Stand-in for the Getui (igexin) SDK's AddressCheckListener (the SDK is not served): the listener a detector gives its checkers.
package com.igexin.push.connection;

public interface AddressCheckListener extends CheckListener {
}
