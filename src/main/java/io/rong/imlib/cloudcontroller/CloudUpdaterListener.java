/*
 * Receives a fetch's raw response text or its failure code.
 */
package io.rong.imlib.cloudcontroller;

interface CloudUpdaterListener {

    void onFetchCloudInfoSuccess(String content);

    void onFetchCloudInfoFailed(int errorCode);
}
