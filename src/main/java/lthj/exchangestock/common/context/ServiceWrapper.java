/*
 * Decides, for each system-service lookup, whether to wrap the result. The window manager is
 * returned as a SecureWindowManager unless a Dialog class is on the current call stack, and a
 * layout inflater can be cloned onto a WrappedContext.
 */
package lthj.exchangestock.common.context;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.WindowManager;

public class ServiceWrapper {
	
	public static Object wrapSystemService(Object service, String name) {
		return ServiceWrapper.wrapServiceIfNeeded(service, name, false);
	}

	public static Object wrapServiceIfNeeded(Object service, String name, boolean cloneInflater) {
		if (Context.WINDOW_SERVICE.equals(name)) {
			// 调用栈中有Dialog子类时不包装WindowManager
			StackTraceElement [] stackTrace = Thread.currentThread().getStackTrace();
			int length = stackTrace.length;
			int index = 0;
			boolean shouldWrap;
			while (true) {
				if (index >= length) {
					shouldWrap = true;
					break;
				}
				StackTraceElement element = stackTrace[index];
				try {
					if (Dialog.class.isAssignableFrom(Class.forName(element.getClassName()))) {
						shouldWrap = false;
						break;
					}
				} catch (ClassNotFoundException ignored) {
					// 无法加载的类跳过
				}
				index += 1;
			}
			if (shouldWrap) {
				service = new SecureWindowManager((WindowManager) service);
			}
			return service;
		}
		if ((Context.LAYOUT_INFLATER_SERVICE.equals(name)) && (cloneInflater)) {
			LayoutInflater inflater = (LayoutInflater) service;
			// Both flags are true, so views inflated by the clone also wrap their own service
			// lookups.
			WrappedContext wrappedContext = new WrappedContext(inflater.getContext(), true, true);
			service = inflater.cloneInContext(wrappedContext);
		}
		return service;
	}
}
