/*
 * Stand-in replacement, written for this project, for a JSON-to-bean library that no package
 * registry serves. It does the real work: it makes the bean and fills its fields from the JSON.
 */
package com.elfin.jsonparse;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes a bean from a JSON object: each field of the bean class (its own or inherited, of any
 * visibility) whose name is a key of the object gets that key's value. String fields take the value
 * as text; int, long, double, float and boolean fields its number or boolean. Nested arrays and
 * objects, null values and keys without a field are left alone.
 */
public class JsonObjectParse {
	private Object obj;

	public JsonObjectParse(String json, Class<?> beanClass) throws JSONException {
		JSONObject object = new JSONObject(json);
		try {
			obj = beanClass.getDeclaredConstructor().newInstance();
			Set<String> done = new HashSet<String>();
			for (Class<?> c = beanClass; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					String name = field.getName();
					int mod = field.getModifiers();
					if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || !done.add(name) || !object.has(name)) {
						continue;
					}
					Object value = object.get(name);
					if (value instanceof JSONArray || value instanceof JSONObject || value == JSONObject.NULL) {
						continue;
					}
					field.setAccessible(true);
					Class<?> type = field.getType();
					if (type == String.class) {
						field.set(obj, object.optString(name));
					} else if (type == int.class) {
						field.setInt(obj, object.optInt(name));
					} else if (type == long.class) {
						field.setLong(obj, object.optLong(name));
					} else if (type == double.class) {
						field.setDouble(obj, object.optDouble(name));
					} else if (type == float.class) {
						field.setFloat(obj, (float) object.optDouble(name));
					} else if (type == boolean.class) {
						field.setBoolean(obj, object.optBoolean(name));
					}
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new JSONException(e.getMessage());
		}
	}

	/** The bean filled from the JSON object. */
	public Object getObj() {
		return obj;
	}
}
