// Stand-in for the vivo push SDK's Logger under its second name (the SDK is not served): the same logger.
package com.vivo.push.util;

public final class Logger2 extends Logger {
}
