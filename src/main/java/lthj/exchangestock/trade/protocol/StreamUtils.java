/*
 * Fixed-width field helpers used by the packet classes. writeFixedString writes a string's
 * default-charset bytes, zero-padded up to a minimum width. readString consumes a field of a given
 * width, ending the text at the first zero byte or char and skipping the rest. Both rethrow
 * IOExceptions unchecked.
 */
package lthj.exchangestock.trade.protocol;

import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public abstract class StreamUtils {

	public static void writeFixedString(DataOutputStream oStream,
			String str, int length) {

		byte[] bytes = null;
		int finalByteLength = 0;
		int byteLength = 0;

		// A null or empty string writes length zero bytes.
		if (!TextUtils.isEmpty(str)) {
			bytes = str.getBytes();
			byteLength = bytes.length;
		}

		// The width is a minimum only: "abcdef" with length 4 writes six bytes.
		finalByteLength = Math.max(byteLength, length);
		if ((byteLength <= 0) || (byteLength != finalByteLength)) {
			byte[] finalBytes = new byte[finalByteLength];
			if (byteLength > 0)
				System.arraycopy(bytes, 0, finalBytes, 0, byteLength);
			bytes = finalBytes;
		}
		if (byteLength < finalByteLength) {
			Arrays.fill(bytes, byteLength, finalByteLength, (byte) 0);
		}

		try {
			oStream.write(bytes);
		} catch (IOException e) {
			throw rethrow(e);
		}

	}

	public static String readString(DataInputStream iStream, int byteLength,
			boolean isUnicode) {
		int bytesRead = 0;
		char zCh = 0;
		StringBuffer String = new StringBuffer();

		try {
			if (isUnicode)
				for (int i = 0, il = byteLength / 2; i < il; i++) {
					zCh = iStream.readChar();
					bytesRead += 2;
					if (zCh == 0)
						break;
					String.append(zCh);

				}
			else {
				// Math.max keeps a negative width from failing the allocation; the loop then does
				// not run.
				byte[] buf = new byte[Math.max(byteLength, 0)];
				int count = 0;
				for (int i = 0; i < byteLength; i++) {
					byte b = iStream.readByte();
					bytesRead++;
					if (b == 0)
						break;
					buf[count++] = b;

				}
				String.append(new java.lang.String(buf, 0, count));
			}

			// Skips the unread remainder after an early zero so the stream lands on the next
			// field; skip can move fewer bytes if the stream ends.
			iStream.skip(byteLength - bytesRead);
		} catch (IOException e) {
			throw rethrow(e);
		}
		return String.toString();
	}

	// 将受检异常原样抛出，不做包装
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
