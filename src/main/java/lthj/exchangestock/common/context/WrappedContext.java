/*
 * A ContextWrapper that sends every getSystemService result through ServiceWrapper and can hand
 * out its application context wrapped in the same way.
 */
package lthj.exchangestock.common.context;

import android.content.Context;
import android.content.ContextWrapper;

public class WrappedContext extends ContextWrapper {
	private final boolean wrapApplicationContext;
	private final boolean cloneInflater;

	public WrappedContext(Context base, boolean wrapApplicationContext) {
		this(base, wrapApplicationContext, false);
	}

	public WrappedContext(Context base, boolean wrapApplicationContext, boolean cloneInflater) {
		super(base);
		this.wrapApplicationContext = wrapApplicationContext;
		this.cloneInflater = cloneInflater;
	}

	@Override
	public Object getSystemService(String name) {
		Object service = super.getSystemService(name);
		// cloneInflater decides whether a layout inflater is cloned onto a new WrappedContext.
		return ServiceWrapper.wrapServiceIfNeeded(service, name, cloneInflater);
	}

	@Override
	public Context getApplicationContext() {
		Context applicationContext = super.getApplicationContext();
		if (wrapApplicationContext) {
			// The two-argument constructor leaves cloneInflater false for the wrapped application
			// context.
			applicationContext = new WrappedContext(applicationContext, true);
		}
		return applicationContext;
	}

}
