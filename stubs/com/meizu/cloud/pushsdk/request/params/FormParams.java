// Stand-in for the Meizu push SDK's FormParams under its request package (the SDK is not served): the same class as core.payload.FormParams.
package com.meizu.cloud.pushsdk.request.params;

public class FormParams extends com.meizu.cloud.pushsdk.core.payload.FormParams {
}
