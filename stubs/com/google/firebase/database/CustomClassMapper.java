// Part of the Firebase Realtime Database stand-in (see FirebaseDatabase): turns Java objects into the
// plain values the database stores (String, Boolean, Long, Double, Map<String,Object>, List) and
// back. Bean properties are named after their public getters and setters, as by the SDK: getDate()
// and setDate(..) give "date", isReturnJob() gives "returnJob", getIsChecked() gives "isChecked".
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CustomClassMapper {

    private CustomClassMapper() {
    }

    static Object toPlain(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Character) {
            return value.toString();
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object plain = toPlain(entry.getValue());
                if (plain != null) {
                    out.put((String) entry.getKey(), plain);
                }
            }
            return out;
        }
        if (value instanceof Collection) {
            List<Object> out = new ArrayList<>();
            for (Object item : (Collection<?>) value) {
                out.add(toPlain(item));
            }
            return out;
        }
        if (value.getClass().isArray()) {
            throw new DatabaseException("Serializing Arrays is not supported, please use Lists instead");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (Method method : value.getClass().getMethods()) {
            String name = getterName(method);
            if (name != null) {
                Object plain = toPlain(invoke(method, value));
                if (plain != null) {
                    out.put(name, plain);
                }
            }
        }
        for (Field field : value.getClass().getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers()) && !out.containsKey(field.getName())) {
                try {
                    Object plain = toPlain(field.get(value));
                    if (plain != null) {
                        out.put(field.getName(), plain);
                    }
                } catch (IllegalAccessException e) {
                    throw new DatabaseException("Failed to read " + field, e);
                }
            }
        }
        return out;
    }

    static Object toClass(Object plain, Type type) {
        Class<?> raw = rawClass(type);
        if (plain == null) {
            return null;
        }
        if (raw == Object.class) {
            return plain;
        }
        if (raw == String.class) {
            return plain.toString();
        }
        if (raw == Boolean.class || raw == boolean.class) {
            return (Boolean) plain;
        }
        if (raw == Integer.class || raw == int.class) {
            return ((Number) plain).intValue();
        }
        if (raw == Long.class || raw == long.class) {
            return ((Number) plain).longValue();
        }
        if (raw == Double.class || raw == double.class) {
            return ((Number) plain).doubleValue();
        }
        if (raw == Float.class || raw == float.class) {
            return ((Number) plain).floatValue();
        }
        if (raw.isEnum()) {
            return enumValue(raw, plain.toString());
        }
        if (Map.class.isAssignableFrom(raw)) {
            Type valueType = typeArgument(type, 1);
            Map<String, Object> out = Map.class == raw ? new LinkedHashMap<>() : newMap(raw);
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) plain).entrySet()) {
                out.put((String) entry.getKey(), toClass(entry.getValue(), valueType));
            }
            return out;
        }
        if (Collection.class.isAssignableFrom(raw)) {
            Type itemType = typeArgument(type, 0);
            List<Object> out = new ArrayList<>();
            Collection<?> items = plain instanceof Map ? ((Map<?, ?>) plain).values() : (Collection<?>) plain;
            for (Object item : items) {
                out.add(toClass(item, itemType));
            }
            return out;
        }
        Object bean = newInstance(raw);
        Map<?, ?> properties = (Map<?, ?>) plain;
        for (Method method : raw.getMethods()) {
            String name = setterName(method);
            if (name != null && properties.containsKey(name)) {
                Object value = toClass(properties.get(name), method.getGenericParameterTypes()[0]);
                if (value != null || !method.getParameterTypes()[0].isPrimitive()) {
                    invoke(method, bean, value);
                }
            }
        }
        for (Field field : raw.getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()) && properties.containsKey(field.getName())) {
                try {
                    Object value = toClass(properties.get(field.getName()), field.getGenericType());
                    if (value != null || !field.getType().isPrimitive()) {
                        field.set(bean, value);
                    }
                } catch (IllegalAccessException e) {
                    throw new DatabaseException("Failed to set " + field, e);
                }
            }
        }
        return bean;
    }

    private static String getterName(Method method) {
        if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                || method.getDeclaringClass() == Object.class || method.getReturnType() == void.class) {
            return null;
        }
        String name = method.getName();
        if (name.startsWith("get") && name.length() > 3) {
            return propertyName(name.substring(3));
        }
        if (name.startsWith("is") && name.length() > 2) {
            return propertyName(name.substring(2));
        }
        return null;
    }

    private static String setterName(Method method) {
        String name = method.getName();
        if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 1
                || !name.startsWith("set") || name.length() <= 3) {
            return null;
        }
        return propertyName(name.substring(3));
    }

    /** Lower-cases the leading capitals: "Date" gives "date", "URL" gives "url", "vCode" stays. */
    private static String propertyName(String name) {
        char[] chars = name.toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return type instanceof Class ? (Class<?>) type : Object.class;
    }

    private static Type typeArgument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments()[index];
        }
        return Object.class;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class<?> type, String name) {
        return Enum.valueOf((Class<? extends Enum>) type, name);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> newMap(Class<?> type) {
        return (Map<String, Object>) newInstance(type);
    }

    private static Object newInstance(Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Class " + type.getName() + " does not define a no-argument constructor.", e);
        }
    }

    private static Object invoke(Method method, Object target, Object... args) {
        try {
            return method.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Failed to call " + method, e);
        }
    }
}
