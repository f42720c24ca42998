/*
 * Reflection helpers that link two sides by names rather than by shared types. copyInstance builds
 * an instance of one class and fills it from the same-named declared fields of another. newProxy
 * creates a single-interface dynamic proxy whose calls are forwarded by method name to a target
 * object.
 */
package com.draletro.impl.util;

import android.os.Build;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Objects;

public final class ReflectUtils {

    /**
     * 用to的第一个公有构造器（参数取默认值）创建实例，再把from中同名字段的值复制过去
     *
     * @param to       to Class
     * @param from     from Class
     * @param instance from instance
     * @return 拷贝结果
     */
    public static Object copyInstance(Class<?> to, Class<?> from, Object instance) throws IllegalAccessException, InstantiationException, InvocationTargetException {
        if (to == null || instance == null || from == null) {
            return null;
        }
        Field[] fields = from.getDeclaredFields();

        // getConstructors returns only public constructors, in no specified order, so with several
        // the chosen one is not fixed. A class with no public constructor makes index 0 throw
        // ArrayIndexOutOfBoundsException.
        Constructor<?>[] declaredConstructors = to.getConstructors();
        Constructor<?> declaredConstructor = declaredConstructors[0];
        Class<?>[] parameterTypes = declaredConstructor.getParameterTypes();
        Object args[] = new Object[parameterTypes.length];
        // Primitive parameters get their zero value because newInstance rejects null for a
        // primitive; reference parameters get null. For example, a constructor (int, String,
        // boolean) is called with (0, null, false).
        for (int i = 0; i < args.length; i++) {
            Class<?> parameterType = parameterTypes[i];
            if (parameterType == int.class) {
                args[i] = 0;
            } else if (parameterType == float.class) {
                args[i] = 0.0f;
            } else if (parameterType == long.class) {
                args[i] = 0L;
            } else if (parameterType == double.class) {
                args[i] = 0.0;
            } else if (parameterType == byte.class) {
                args[i] = (byte) 0;
            } else if (parameterType == boolean.class) {
                args[i] = false;
            } else if (parameterType == char.class) {
                args[i] = (char) 0;
            } else if (parameterType == short.class) {
                args[i] = (short) 0;
            } else {
                args[i] = null;
            }
        }

        // The constructor's own logic runs with these placeholder values before any field is
        // overwritten below.
        Object newInstance = declaredConstructor.newInstance(args);
        // Only fields declared directly in from are copied, not inherited ones. Static fields
        // present in both classes are copied too, which overwrites the static value in to.
        if (fields.length > 0) {
            for (int i = 0; i < fields.length; i++) {
                Field field = fields[i];
                field.setAccessible(true);//忽略private修饰符的访问限制
                try {
                    // Fields are looked up by name among to's own declared fields; a missing name
                    // or incompatible type is printed and skipped, so the copy can be partial
                    // rather than failing.
                    Field field2 = to.getDeclaredField(field.getName());
                    field2.setAccessible(true);
                    // Values are copied by reference, so nested objects end up shared between the
                    // source and the new instance.
                    field2.set(newInstance, field.get(instance));
                } catch (NoSuchFieldException | SecurityException | IllegalArgumentException
                        | IllegalAccessException e) {
                    System.out.println("e = " + e.getMessage());
                }
            }
        }
        return newInstance;
    }

    /**
     * @param loader    类加载器
     * @param classes   必须为interface
     * @param target    按方法名转发调用的对象，为null时代理方法都返回null
     * @return 代理proxy
     */
    public static Object newProxy(ClassLoader loader, Class<?> classes, Object target) {
        return Proxy.newProxyInstance(loader, new Class<?>[]{classes}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
                if (target != null) {
                    // Object methods such as toString, hashCode and equals also reach this
                    // handler; target's class has methods with those names, so they are forwarded
                    // to target too.
                    for (Method m : target.getClass().getMethods()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            if (Objects.equals(method.getName(), m.getName()))
                                return m.invoke(target, args);
                        } else {
                            String methodName = method.getName();
                            String candidateName = m.getName();
                            boolean isSame = methodName == candidateName || (methodName != null && methodName.equals(candidateName));
                            if (isSame)
                                return m.invoke(target, args);
                        }
                    }
                }
                // Null is returned when target is null or no method of target has the proxied
                // method's name.
                return null;
            }

        });
    }

}
