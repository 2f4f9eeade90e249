/*
 * Each call looks up a public method by class name, method name and parameter types, then invokes
 * it on target, or statically when target is null.
 */
package com.ixderia.sdk.ads.util;

import com.ixderia.sgsdkproject.sgtool.SGLog;

import java.lang.reflect.Method;

/**
 * Reflection calls that throw nothing: a failure is logged and gives null.
 */
public class RefInvoke {
	public static Object invokeMethod(String className, String methodName, Object target, Class[] types, Object[] args) {
		try {
			Method method = Class.forName(className).getMethod(methodName, types);
			method.setAccessible(true);
			// Any failure gives null, even an exception thrown by the called method itself. A void
			// method also gives null, so null alone does not tell success from failure.
			return method.invoke(target, args);
		} catch (Throwable e) {
			SGLog.e("RefInvoke", "invokeMethod " + className + "." + methodName + " failed: " + e);
			return null;
		}
	}

	public static Object invokeStaticMethod(String className, String methodName, Class[] types, Object[] args) {
		return invokeMethod(className, methodName, null, types, args);
	}
}
