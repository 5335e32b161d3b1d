/*
 * Holder of a name, an int age and an address, set once by the constructor and exposed through
 * getters only.
 */
package org.json;

/**
 * 用户：姓名、年龄、地址
 */
public class User {
	private String name;
	private int age;
	private String address;

	public User(String name, int age, String address) {
		this.name = name;
		this.age = age;
		this.address = address;
	}

	public String getName() {
		return name;
	}
	public int getAge() {
		return age;
	}
	public String getAddress() {
		return address;
	}
}
