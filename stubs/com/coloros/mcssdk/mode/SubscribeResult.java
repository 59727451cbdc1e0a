// Stand-in for the OPPO push SDK's alias/account/tag entry (vendor-hosted, not on Maven Central).
package com.coloros.mcssdk.mode;

public class SubscribeResult {
}
