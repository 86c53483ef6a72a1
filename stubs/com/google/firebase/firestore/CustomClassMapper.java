// Stand-in for Firebase Firestore's CustomClassMapper (not served here): maps objects to the stored values
// (Long, Double, String, Boolean, Date, List, Map) and back, the way Firestore does: public getters
// (getX / isX give property x), setters and public fields; a no-argument constructor to read into;
// numbers converted to the property's type; a null @ServerTimestamp Date written as the write time.
package com.google.firebase.firestore;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class CustomClassMapper {
    private CustomClassMapper() {
    }

    /** The properties of a class as Firestore sees them. */
    private static final class Bean {
        final Map<String, Member> readers = new TreeMap<>(); // getter or public field
        final Map<String, Member> writers = new HashMap<>(); // setter or public field
        final Set<String> serverTimestamps = new HashSet<>();
    }

    private static final Map<Class<?>, Bean> BEANS = new HashMap<>();

    static Map<String, Object> serializeDocument(Object data) {
        Object value = serialize(data);
        if (!(value instanceof Map)) {
            throw new IllegalArgumentException("Invalid data. Data must be a Map<String, Object> or a suitable POJO object, but it was of type: " + data.getClass().getName());
        }
        @SuppressWarnings("unchecked") Map<String, Object> map = (Map<String, Object>) value;
        return map;
    }

    static Object serialize(Object o) {
        if (o == null || o instanceof String || o instanceof Boolean) return o;
        if (o instanceof Double || o instanceof Float) return ((Number) o).doubleValue();
        if (o instanceof Integer || o instanceof Long) return ((Number) o).longValue();
        if (o instanceof Date) return new Date(((Date) o).getTime());
        if (o instanceof Enum) return ((Enum<?>) o).name();
        Map<String, Object> map = new LinkedHashMap<>();
        if (o instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!(e.getKey() instanceof String)) throw new IllegalArgumentException("Maps with non-string keys are not supported");
                map.put((String) e.getKey(), serialize(e.getValue()));
            }
            return map;
        }
        if (o instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) o) list.add(serialize(item));
            return list;
        }
        if (o instanceof Number || o instanceof Character || o.getClass().isArray() || o instanceof Iterable) {
            throw new IllegalArgumentException("Could not serialize object. Values of type " + o.getClass().getName() + " are not supported");
        }
        // Firestore's own value types, such as Timestamp, GeoPoint and DocumentReference, get no
        // case here and are walked as plain beans, while Firestore stores them as native values.
        Bean bean = bean(o.getClass());
        for (Map.Entry<String, Member> p : bean.readers.entrySet()) {
            Object value;
            try {
                Member m = p.getValue();
                value = m instanceof Method ? ((Method) m).invoke(o) : ((Field) m).get(o);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            // Uses the device clock at serialization; Firestore instead writes a server-timestamp
            // sentinel that the backend fills with its commit time.
            if (value == null && bean.serverTimestamps.contains(p.getKey())) value = new Date();
            map.put(p.getKey(), serialize(value));
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    static <T> T convert(Object o, Type type) {
        Type item = Object.class; // element type of a List, value type of a Map
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            item = args[args.length - 1];
            if (item instanceof WildcardType) item = ((WildcardType) item).getUpperBounds()[0];
            type = ((ParameterizedType) type).getRawType();
        }
        Class<?> c = type instanceof Class ? (Class<?>) type : Object.class;
        if (o == null) return null;
        if (o instanceof List && (c == List.class || c == Object.class)) {
            List<Object> list = new ArrayList<>();
            for (Object value : (List<?>) o) list.add(convert(value, item));
            return (T) list;
        }
        if (o instanceof Map && (c == Map.class || c == Object.class)) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) map.put((String) e.getKey(), convert(e.getValue(), item));
            return (T) map;
        }
        if (c == Object.class) return (T) (o instanceof Date ? new Date(((Date) o).getTime()) : o);
        if (c == String.class && o instanceof String || (c == Boolean.class || c == boolean.class) && o instanceof Boolean) return (T) o;
        if (o instanceof Number) {
            Number n = (Number) o;
            if (c == Integer.class || c == int.class) {
                if (n.doubleValue() < Integer.MIN_VALUE || n.doubleValue() > Integer.MAX_VALUE) {
                    throw new RuntimeException("Could not deserialize object. Numeric value out of 32-bit integer range: " + n);
                }
                return (T) Integer.valueOf(n.intValue());
            }
            if (c == Long.class || c == long.class) return (T) Long.valueOf(n.longValue());
            if (c == Double.class || c == double.class) return (T) Double.valueOf(n.doubleValue());
            if (c == Float.class || c == float.class) return (T) Float.valueOf(n.floatValue());
        }
        if (c == Date.class && o instanceof Date) return (T) new Date(((Date) o).getTime());
        if (c.isEnum() && o instanceof String) {
            for (Object constant : c.getEnumConstants()) if (((Enum<?>) constant).name().equals(o)) return (T) constant;
        }
        if (!(o instanceof Map) || c.isPrimitive() || c.isArray() || c.isInterface() || c.getName().startsWith("java.")) {
            throw new RuntimeException("Could not deserialize object. Failed to convert value of type " + o.getClass().getName() + " to " + c.getName());
        }
        return (T) toBean((Map<?, ?>) o, c);
    }

    private static Object toBean(Map<?, ?> map, Class<?> c) {
        Object instance;
        try {
            Constructor<?> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            instance = constructor.newInstance();
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Could not deserialize object. Class " + c.getName() + " does not define a no-argument constructor.");
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        Bean bean = bean(c);
        for (Map.Entry<?, ?> e : map.entrySet()) {
            Member m = bean.writers.get(e.getKey());
            if (m == null) {
                Log.w("Firestore", "No setter/field for " + e.getKey() + " found on class " + c.getName());
                continue;
            }
            try {
                if (m instanceof Method) {
                    ((Method) m).invoke(instance, (Object) convert(e.getValue(), ((Method) m).getGenericParameterTypes()[0]));
                } else {
                    ((Field) m).set(instance, convert(e.getValue(), ((Field) m).getGenericType()));
                }
            } catch (ReflectiveOperationException | IllegalArgumentException ex) {
                throw new RuntimeException("Could not deserialize object. Failed to set property " + e.getKey() + " of " + c.getName(), ex);
            }
        }
        return instance;
    }

    private static synchronized Bean bean(Class<?> c) {
        Bean bean = BEANS.get(c);
        if (bean != null) return bean;
        bean = new Bean();
        for (Field f : c.getFields()) {
            if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) continue;
            f.setAccessible(true);
            bean.readers.put(f.getName(), f);
            bean.writers.put(f.getName(), f);
            if (f.isAnnotationPresent(ServerTimestamp.class)) bean.serverTimestamps.add(f.getName());
        }
        for (Method m : c.getMethods()) {
            String name = m.getName();
            int params = m.getParameterTypes().length;
            // framework members (Parcelable.getStability) are hidden from reflection on a device, not under Robolectric
            if (Modifier.isStatic(m.getModifiers()) || m.getDeclaringClass() == Object.class
                    || m.getDeclaringClass().getName().startsWith("android.")) continue;
            // Neither @Exclude nor @PropertyName is checked here, so excluded getters are still
            // written and renamed properties keep their Java names; Firestore honours both.
            boolean getter = params == 0 && m.getReturnType() != void.class && (name.startsWith("get") || name.startsWith("is"));
            boolean setter = params == 1 && name.startsWith("set");
            if (!getter && !setter) continue;
            m.setAccessible(true);
            String property = propertyName(name);
            (getter ? bean.readers : bean.writers).put(property, m);
            if (m.isAnnotationPresent(ServerTimestamp.class)) bean.serverTimestamps.add(property);
        }
        // an annotation on a private field (as on a Kotlin property) marks the property of that name
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (f.isAnnotationPresent(ServerTimestamp.class)) bean.serverTimestamps.add(f.getName());
            }
        }
        BEANS.put(c, bean);
        return bean;
    }

    /** getURL -> url, isEnabled -> enabled, setImage_url -> image_url. */
    private static String propertyName(String method) {
        char[] chars = method.substring(method.startsWith("is") ? 2 : 3).toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) chars[i] = Character.toLowerCase(chars[i]);
        return new String(chars);
    }
}
