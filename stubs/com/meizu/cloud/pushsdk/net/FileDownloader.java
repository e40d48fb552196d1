// Stand-in for the Meizu push SDK's FileDownloader under its net package (the SDK is not served): the same helper as network.FileDownloader.
package com.meizu.cloud.pushsdk.net;

public class FileDownloader extends com.meizu.cloud.pushsdk.network.FileDownloader {
}
