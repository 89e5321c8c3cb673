/*
 * Wraps org.json lookups with defaults and converts between JSON and plain model objects by
 * reflection. parserToObject creates the model with its no-argument constructor and fills each
 * field from its key through read(). read() converts scalars, recurses into lists and nested
 * models, and turns JSONObject.NULL into null. parserToList applies read() to each array element,
 * and toJSONObject goes the other way through write(). Both directions use key(), so the annotated
 * flag must match for a round trip.
 */
package mobi.brisatia.mobile.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * org.json helpers, and a reflective mapping between JSON objects and models. Every non-static,
 * non-transient field of the class and its superclasses maps to the key of the same name; with
 * "annotated" set, a field marked @Element maps to the key the annotation gives instead.
 * Supported field types: primitives and their boxes, String, List of a supported type, and models.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static int getInt(JSONObject json, String key, int def) {
        // optInt also converts numeric text such as "12". Any other value, or a missing key, gives
        // def.
        return json.optInt(key, def);
    }

    /**
     * The raw value, JSONObject.NULL for an explicit null, null when the key is absent.
     */
    public static Object getObject(JSONObject json, String key) {
        return json.opt(key);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return json.optJSONObject(key);
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        return json.optJSONArray(key);
    }

    public static String getString(JSONObject json, String key) {
        return getString(json, key, null);
    }

    public static String getString(JSONObject json, String key, String def) {
        // Absent keys and explicit nulls both give def. Other values come back as text; for
        // example, 5 becomes "5".
        return json.has(key) && !json.isNull(key) ? json.optString(key) : def;
    }

    public static <T> T parserToObject(Class<T> clazz, String json, boolean annotated) throws JSONParserException {
        try {
            return parserToObject(clazz, new JSONObject(json), annotated);
        } catch (JSONException | NullPointerException e) {
            throw new JSONParserException("not a JSON object: " + json, e);
        }
    }

    public static <T> T parserToObject(Class<T> clazz, JSONObject json, boolean annotated) throws JSONParserException {
        if (json == null) {
            return null;
        }
        try {
            T model = clazz.getDeclaredConstructor().newInstance();
            for (Field field : fields(clazz)) {
                String key = key(field, annotated);
                // Absent keys and JSON nulls leave the field at the constructor's value, so a
                // primitive field is never set to null.
                if (json.has(key) && !json.isNull(key)) {
                    field.set(model, read(field.getType(), field.getGenericType(), json.get(key), annotated));
                }
            }
            return model;
        } catch (ReflectiveOperationException | JSONException | ClassCastException | IllegalArgumentException e) {
            throw new JSONParserException("cannot map JSON onto " + clazz.getName(), e);
        }
    }

    public static <T> List<T> parserToList(Class<T> clazz, JSONArray array, boolean annotated) throws JSONParserException {
        List<T> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        try {
            for (int i = 0; i < array.length(); i++) {
                // Each element goes through read() with the class as both raw and generic type.
                // clazz.cast rejects an element that read() did not turn into that class.
                list.add(clazz.cast(read(clazz, clazz, array.get(i), annotated)));
            }
        } catch (JSONException | ClassCastException | ReflectiveOperationException e) {
            throw new JSONParserException("cannot map JSON array onto " + clazz.getName(), e);
        }
        return list;
    }

    /**
     * The model as a JSON object; null fields are left out.
     */
    public static JSONObject toJSONObject(Object model, boolean annotated) {
        JSONObject json = new JSONObject();
        try {
            for (Field field : fields(model.getClass())) {
                Object value = field.get(model);
                if (value != null) {
                    // Null fields are left out, so parsing the result back leaves them at their
                    // defaults.
                    json.put(key(field, annotated), write(value, annotated));
                }
            }
        } catch (IllegalAccessException | JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    private static Object write(Object value, boolean annotated) {
        if (value instanceof Number || value instanceof Boolean || value instanceof String || value instanceof Character) {
            return value;
        }
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List<?>) value) {
                array.put(item == null ? JSONObject.NULL : write(item, annotated));
            }
            return array;
        }
        return toJSONObject(value, annotated);
    }

    private static Object read(Class<?> type, Type genericType, Object value, boolean annotated) throws ReflectiveOperationException, JSONException, JSONParserException {
        if (value == JSONObject.NULL) {
            return null;
        }
        if (type == String.class) {
            // Any JSON value becomes its text for a String field. For example, 5 gives "5", and a
            // nested object gives its JSON text.
            return String.valueOf(value);
        } else if (type == int.class || type == Integer.class) {
            // number() accepts numbers or numeric text, and intValue truncates; for example, 3.9
            // or "3.9" gives 3.
            return ((Number) number(value)).intValue();
        } else if (type == long.class || type == Long.class) {
            return ((Number) number(value)).longValue();
        } else if (type == double.class || type == Double.class) {
            return ((Number) number(value)).doubleValue();
        } else if (type == float.class || type == Float.class) {
            return ((Number) number(value)).floatValue();
        } else if (type == boolean.class || type == Boolean.class) {
            // Non-boolean values count as true only when their text is "true" in any case, so 1
            // gives false.
            return value instanceof Boolean ? value : Boolean.parseBoolean(String.valueOf(value));
        } else if (List.class.isAssignableFrom(type)) {
            // The item type comes from the field's generic declaration; for example, List<Item>
            // gives Item. A raw List, or a wildcard or type-variable item, falls back to Object
            // and keeps the raw org.json values.
            Type item = genericType instanceof ParameterizedType ? ((ParameterizedType) genericType).getActualTypeArguments()[0] : Object.class;
            Class<?> itemClass = item instanceof Class ? (Class<?>) item : Object.class;
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(itemClass == Object.class ? array.get(i) : read(itemClass, item, array.get(i), annotated));
            }
            return list;
        } else if (type == Object.class) {
            return value;
        }
        // Any remaining type is read as a nested model, and a value that is not an object throws
        // ClassCastException here.
        return parserToObject(type, (JSONObject) value, annotated);
    }

    private static Object number(Object value) {
        // Text is parsed with Double.valueOf, so both "12" and "1.5e2" work, while non-numeric
        // text throws NumberFormatException.
        return value instanceof Number ? value : Double.valueOf(String.valueOf(value));
    }

    private static String key(Field field, boolean annotated) {
        Element element = field.getAnnotation(Element.class);
        return annotated && element != null ? element.value() : field.getName();
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        // The walk goes from the class up through its superclasses, so subclass fields come first.
        // A subclass field with the same name as an inherited one maps to the same key.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
