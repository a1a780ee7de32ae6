/*
 * Makes dynamic proxies for an interface type. Each call on a proxy goes to one handler, which
 * answers the methods declared by Object itself and turns any other call into a warning log plus a
 * default value.
 */
package com.nornera.android.core.util;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Builds stand-in implementations of component interfaces for use before the SDK is initialized:
 * every call logs the message and returns the return type's default value (null, 0 or false).
 */
public final class StubFactory
{

  private StubFactory()
  {
  }

  @SuppressWarnings("unchecked")
  public static <T> T createStub(final Class<T> type, final String tag, final String message)
  {
    // Proxy accepts only interfaces here, so passing a class type makes newProxyInstance throw.
    // The proxy is defined in the interface's own class loader.
    return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new InvocationHandler()
    {
      @Override
      public Object invoke(Object proxy, Method method, Object[] args)
      {
        // The proxy routes equals, hashCode and toString through this handler as well. They are
        // answered here without logging, so a stub can still sit in maps and be printed.
        if (method.getDeclaringClass() == Object.class)
        {
          switch (method.getName())
          {
            case "equals":
              // Identity equality, so a stub equals only itself; a null argument gives false.
              return proxy == args[0];
            case "hashCode":
              return System.identityHashCode(proxy);
            default:
              // toString is the only other Object method a proxy forwards.
              return "Stub of " + type.getName();
          }
        }
        Log.w(tag, message + " (" + type.getSimpleName() + "." + method.getName() + ")");
        // Returning null for a primitive return type would throw when the proxy unboxes it, so
        // primitives get a zero or false value instead.
        return defaultValue(method.getReturnType());
      }
    });
  }

  private static Object defaultValue(Class<?> type)
  {
    // Reference types and void get null.
    if (!type.isPrimitive() || type == void.class) return null;
    if (type == boolean.class) return false;
    if (type == char.class) return '\0';
    if (type == byte.class) return (byte) 0;
    if (type == short.class) return (short) 0;
    if (type == int.class) return 0;
    if (type == long.class) return 0L;
    if (type == float.class) return 0f;
    // Double is the only primitive left once the seven checks above have failed.
    return 0d;
  }
}
