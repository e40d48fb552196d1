// Stand-in for the vivo push SDK's KeyProvider (the SDK is not served): marks a holder of the client's keystore key.
package com.vivo.push.crypto;

public interface KeyProvider {
}
