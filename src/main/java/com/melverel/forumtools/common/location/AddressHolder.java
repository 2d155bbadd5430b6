/*
 * Holds one address string; it has only a setter, no getter.
 */
package com.melverel.forumtools.common.location;

/**
 * 地址信息持有对象
 */
public final class AddressHolder {

	private String address;

	public final void setAddress(String address) {
		this.address = address;
	}
}
