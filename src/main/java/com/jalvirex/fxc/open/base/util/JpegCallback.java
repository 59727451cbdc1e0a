/*
 * Callback contract that hands an implementer a byte array together with the Camera it came from.
 */
package com.jalvirex.fxc.open.base.util;

import android.hardware.Camera;

public  interface JpegCallback
{
	public void onMyJpegCallback(byte[] data, Camera camera);
}
