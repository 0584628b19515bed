/*
 * Builds a do-nothing implementation of an interface through java.lang.reflect.Proxy; newStub
 * requires an interface, otherwise Proxy throws IllegalArgumentException. Every call goes to the
 * shared default handler, which returns zero or false for primitive return types and null for
 * object types. Calls to equals, hashCode and toString also reach the handler, so they return
 * false, 0 and null.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ProxyFactory {
    public static<T> T newStub(Class<T> clazz) {
        return clazz.cast(Proxy.newProxyInstance(clazz.getClassLoader(),new Class[]{clazz}, createDefaultHandler()));
    }

    private static InvocationHandler createDefaultHandler() {
        return new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                Object obj = null;
                if (method != null) {
                    Class<?> returnType = method.getReturnType();
                    if (returnType.isPrimitive()) {
                        // Each branch boxes to exactly the declared primitive type, because the
                        // proxy unboxes the result to that type and a mismatched wrapper would
                        // throw ClassCastException.
                        if (returnType.equals(int.class)) {
                            obj = 0;
                        } else if (returnType.equals(short.class)) {
                            obj = (short) 0;
                        } else if (returnType.equals(long.class)) {
                            obj = 0L;
                        } else if (returnType.equals(double.class)) {
                            obj = 0.0d;
                        } else if (returnType.equals(float.class)) {
                            obj = 0f;
                        } else if (returnType.equals(boolean.class)) {
                            obj = false;
                        } else if (returnType.equals(byte.class)) {
                            obj = (byte) 0;
                        } else if (returnType.equals(char.class)) {
                            obj = (char) 0;
                        }else {
                            obj = 0;
                        }
                    }
                }
                return obj;
            }
        };
    }
}
