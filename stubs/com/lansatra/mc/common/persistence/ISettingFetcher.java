// Stand-in for the persistence library: gives the toolkit the private Setting of a persistable object.
package com.lansatra.mc.common.persistence;

public interface ISettingFetcher<T> {
	Setting getSetting(T object);
}
