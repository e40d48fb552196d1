// Stand-in for the vivo push SDK's TaskRunner (the SDK is not served): the same task executor under its other name.
package com.vivo.push;

public final class TaskRunner extends TaskExecutor {
}
