// Stand-in for the Meizu push SDK's UnRegisterStatus (vendor-hosted, not on Maven Central).
package com.meizu.cloud.pushsdk.platform.message;

public class UnRegisterStatus {
}
