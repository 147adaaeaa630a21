package com.ralvatro.yhb.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeUtil {
	/**
	 * Returns a new parameterized type, applying {@code typeArguments} to
	 * {@code rawType}.
	 */
	public static ParameterizedType newParameterizedType(Class rawType, Type... typeArguments) {
		return new ParameterizedTypeImpl(rawType, typeArguments);
	}

}
