// Part of the TAF stand-in (TafServer): builds the app's JCE structs from the JSON of a data file.
// Each JSON key names a public field; values follow the field's type: numbers and booleans,
// strings, byte[] from a string (UTF-8) or an array of numbers, arrays and lists from JSON arrays,
// nested structs and maps from JSON objects (map keys parsed as the map's key type).
package com.velrodor.stub.taf;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StructJson {

    private StructJson() {
    }

    /** The JSON object of a data file (UTF-8). */
    public static JSONObject read(String file) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
    }

    /**
     * A new instance of {@code type} with the fields that {@code json} names (null json: defaults).
     */
    public static Object fill(Class<?> type, JSONObject json) throws Exception {
        Object target = type.getDeclaredConstructor().newInstance();
        if (json != null) {
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Field field = type.getField(key);
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.set(target, convert(json.get(key), field.getType(), field.getGenericType()));
                }
            }
        }
        return target;
    }

    static Object convert(Object value, Class<?> type, Type generic) throws Exception {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (type == int.class || type == Integer.class) {
            return ((Number) value).intValue();
        } else if (type == long.class || type == Long.class) {
            return ((Number) value).longValue();
        } else if (type == short.class || type == Short.class) {
            return ((Number) value).shortValue();
        } else if (type == byte.class || type == Byte.class) {
            return value instanceof Boolean ? (byte) ((Boolean) value ? 1 : 0) : ((Number) value).byteValue();
        } else if (type == double.class || type == Double.class) {
            return ((Number) value).doubleValue();
        } else if (type == float.class || type == Float.class) {
            return ((Number) value).floatValue();
        } else if (type == boolean.class || type == Boolean.class) {
            return value instanceof Boolean ? value : ((Number) value).intValue() != 0;
        } else if (type == String.class) {
            return String.valueOf(value);
        } else if (type == byte[].class && value instanceof String) {
            return ((String) value).getBytes(StandardCharsets.UTF_8);
        } else if (type.isArray()) {
            JSONArray array = (JSONArray) value;
            Object out = Array.newInstance(type.getComponentType(), array.length());
            for (int i = 0; i < array.length(); i++) {
                Array.set(out, i, convert(array.get(i), type.getComponentType(), type.getComponentType()));
            }
            return out;
        } else if (List.class.isAssignableFrom(type)) {
            Type element = typeArgument(generic, 0);
            JSONArray array = (JSONArray) value;
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                out.add(convert(array.get(i), rawType(element), element));
            }
            return out;
        } else if (Map.class.isAssignableFrom(type)) {
            Type keyType = typeArgument(generic, 0);
            Type valueType = typeArgument(generic, 1);
            JSONObject object = (JSONObject) value;
            Map<Object, Object> out = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Class<?> keyClass = rawType(keyType);
                Object k = keyClass == String.class || keyClass == Object.class ? key : convert(Double.valueOf(key), keyClass, keyType);
                out.put(k, convert(object.get(key), rawType(valueType), valueType));
            }
            return out;
        } else {
            return fill(type, (JSONObject) value);
        }
    }

    private static Type typeArgument(Type generic, int index) {
        if (generic instanceof ParameterizedType) {
            return ((ParameterizedType) generic).getActualTypeArguments()[index];
        }
        return Object.class;
    }

    private static Class<?> rawType(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return Object.class;
    }
}
