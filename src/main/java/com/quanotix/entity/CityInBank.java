package com.quanotix.entity;

/**
 * The codes are ints, so a city whose codes were never set reads 0 for both city_code and
 * parent_city_code rather than null.
 */
public class CityInBank {
	private int city_code;
	private String city_name;
	private int parent_city_code;

	/**
	 * @return the parent_city_code
	 */
	public int getParent_city_code() {
		return parent_city_code;
	}



	/**
	 * @return the city_name
	 */
	public String getCity_name() {
		return city_name;
	}



	/**
	 * @param city_name the city_name to set
	 */
	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}



	/**
	 * @param parent_city_code the parent_city_code to set
	 */
	public void setParent_city_code(int parent_city_code) {
		this.parent_city_code = parent_city_code;
	}



	public int getCity_code() {
		return city_code;
	}

	public void setCity_code(int city_code) {
		this.city_code = city_code;
	}

}
