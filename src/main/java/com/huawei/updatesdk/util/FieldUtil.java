package com.huawei.updatesdk.util;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.sdk.foundation.log.core.base.Logger2;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @brief Attribute help class
 */
public abstract class FieldUtil {

	private static final String TAG = "";

	/**
	 * @param field
	 *            element for traversal
     * @return Class
     */
	public static Class getElementType(final Field field) {
		// Value type for a Map, element type for a List, otherwise null

		if (Map.class.isAssignableFrom(field.getType())){
			return getTypeArgument(field, 1);
		} else if (List.class.isAssignableFrom(field.getType())) {
			return getTypeArgument(field, 0);
		}

		return null;
	}

	private static Class getTypeArgument(Field f, int pos) {
		final Type type = f.getGenericType();

		if (type instanceof ParameterizedType) {
			Type[] typeArguments = ((ParameterizedType) type)
					.getActualTypeArguments();
			if (typeArguments != null && typeArguments.length > pos) {
				// Array is not empty, and uses the generic parameter type
				try {
					if(typeArguments[pos] instanceof Class) {
						return (Class) typeArguments[pos];
					}
					else {
					    String argType = typeArguments[pos].toString();
						int beginIndex = argType.indexOf(StringDecoder.decode("").intern());
						if (beginIndex < 0) {
							beginIndex = 0;
						}
						int endIndex = argType.indexOf(StringDecoder.decode("").intern());
						if (endIndex < 0) {
							endIndex = argType.length();
						}
						String newArg = argType.substring(beginIndex, endIndex);
						return Class.forName(newArg);
					}
				} catch (ClassNotFoundException ex) {
					Logger2.logError(TAG, StringDecoder.decode("").intern() + ex.getMessage());
				}
			}
		}
		return null;
	}

	/**
	 * @param leafClass
	 *            leaf class
     * @return Field[]
     */
	public static Field[] getAllFields(final Class leafClass) {
		Field[] superFields = null;
		if (leafClass.getSuperclass() != null) {
			superFields = getAllFields(leafClass.getSuperclass());
		}
		Field[] myFields = leafClass.getDeclaredFields();
		
		Field[] allFields = myFields;
		// Get the parent class and its properties and combine the two sets of arrays
		if (superFields != null && superFields.length > 0) {
			allFields = new Field[myFields.length + superFields.length];
			System.arraycopy(superFields, 0, allFields, 0, superFields.length);
			System.arraycopy(myFields, 0, allFields, superFields.length,
					myFields.length);
		}
		
		// Skip fields whose names contain the marker
		List<Field> filteredFields = new ArrayList<Field>();
		for (Field tempField : allFields) {
			String tempName = tempField.getName();
			if (tempName.indexOf(StringDecoder.decode("").intern()) < 0) {
				filteredFields.add(tempField);
			}
		}
		if (filteredFields.size() != allFields.length) {
			Field[] array = new Field[filteredFields.size()];
			filteredFields.toArray(array);
			allFields = array;
		}

		return allFields;
	}
}
