// Stand-in for TakePhoto's TakePhotoInvocationHandler (not served): a proxy that asks the listener
// about permissions before each TakePhoto call and tells the TakePhoto the answer.
package com.jph.takephoto.permission;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.InvokeParam;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class TakePhotoInvocationHandler implements InvocationHandler {

	private final InvokeListener listener;
	private Object delegate;

	private TakePhotoInvocationHandler(InvokeListener listener) {
		this.listener = listener;
	}

	public static TakePhotoInvocationHandler of(InvokeListener listener) {
		return new TakePhotoInvocationHandler(listener);
	}

	/** A proxy with the delegate's interfaces. */
	public Object bind(Object delegate) {
		this.delegate = delegate;
		return Proxy.newProxyInstance(delegate.getClass().getClassLoader(), delegate.getClass().getInterfaces(), this);
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		PermissionManager.TPermissionType type = listener.invoke(new InvokeParam(delegate, method, args));
		if (delegate instanceof TakePhoto && !PermissionManager.TPermissionType.NOT_NEED.equals(type)) {
			((TakePhoto) delegate).permissionNotify(type);
		}
		try {
			return method.invoke(delegate, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}
}
