/*
 * A minimal ParameterizedType built by TypeUtil so Gson can deserialize generic types such as
 * DataBean<VersionBean>. It reports no owner type and returns its argument array as given.
 */
package com.ralvatro.yhb.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

class ParameterizedTypeImpl implements ParameterizedType {

	private final Type[] typeArguments;
	private final Class rawType;

	ParameterizedTypeImpl(Class rawType, Type[] typeArguments) {
		this.rawType = rawType;
		this.typeArguments = typeArguments;

	}

	@Override
	public Type getRawType() {
		return rawType;
	}

	@Override
	public Type[] getActualTypeArguments() {
		return typeArguments;
	}

	@Override
	public Type getOwnerType() {
		return null;
	}

}
