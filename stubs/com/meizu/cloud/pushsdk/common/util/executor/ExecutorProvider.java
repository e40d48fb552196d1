// Stand-in for the Meizu push SDK's ExecutorProvider under its common package (the SDK is not served): the same pool as core.task.executor.ExecutorProvider.
package com.meizu.cloud.pushsdk.common.util.executor;

public class ExecutorProvider extends com.meizu.cloud.pushsdk.core.task.executor.ExecutorProvider {
}
