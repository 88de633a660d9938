/*
 * Holds a user's account details together with the option lists offered for them. It is a plain
 * bean: each field starts at its Java default (null, false or 0) until its setter runs, and no
 * setter checks or changes what it receives. The scalar fields and the lists are independent, and
 * nothing here keeps them in step.
 */
package com.quanotix.entity;

import java.util.List;

/**
 * The user's account information with the choices of its pickers (OPT 3).
 */
public class AccountInforamtion {
	private String realName;
	private String idNo;
	/**
	 * A plain flag, false until set. Nothing in this class ties it to whether the name, ID or
	 * other fields are filled.
	 */
	private boolean addBaseInfo;
	private String sex;
	private int age;
	/**
	 * The five ints from here on stay 0 until set, and no setter checks that a value appears among
	 * the ids of any list below.
	 */
	private int higtestEdu;
	private int maritalStatus;
	private int carStatus;
	private int housrseStatus;
	private int registedPlacePro;
	private int registedPlaceCity;
	/**
	 * Lists are stored and returned by reference, not copied. A caller that changes a list after
	 * setting or getting it changes what this object holds too.
	 */
	private List<NameId> educationsList;
	private List<NameId> maritalsList;
	private List<NameId> carList;
	private List<NameId> housesList;
	private List<NameId> provinceList;
	/**
	 * Cities are City rather than NameId, so each one also carries its province_id next to its
	 * name and id.
	 */
	private List<City> cityList;

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getIdNo() {
		return idNo;
	}

	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}

	public boolean isAddBaseInfo() {
		return addBaseInfo;
	}

	public void setAddBaseInfo(boolean addBaseInfo) {
		this.addBaseInfo = addBaseInfo;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getHigtestEdu() {
		return higtestEdu;
	}

	public void setHigtestEdu(int higtestEdu) {
		this.higtestEdu = higtestEdu;
	}

	public int getMaritalStatus() {
		return maritalStatus;
	}

	public void setMaritalStatus(int maritalStatus) {
		this.maritalStatus = maritalStatus;
	}

	public int getCarStatus() {
		return carStatus;
	}

	public void setCarStatus(int carStatus) {
		this.carStatus = carStatus;
	}

	public int getHousrseStatus() {
		return housrseStatus;
	}

	public void setHousrseStatus(int housrseStatus) {
		this.housrseStatus = housrseStatus;
	}

	public int getRegistedPlacePro() {
		return registedPlacePro;
	}

	public void setRegistedPlacePro(int registedPlacePro) {
		this.registedPlacePro = registedPlacePro;
	}

	public int getRegistedPlaceCity() {
		return registedPlaceCity;
	}

	public void setRegistedPlaceCity(int registedPlaceCity) {
		this.registedPlaceCity = registedPlaceCity;
	}

	public List<NameId> getEducationsList() {
		// Returns the stored list itself, or null if it was never set, so callers must check
		// before iterating.
		return educationsList;
	}

	public void setEducationsList(List<NameId> educationsList) {
		this.educationsList = educationsList;
	}

	public List<NameId> getMaritalsList() {
		return maritalsList;
	}

	public void setMaritalsList(List<NameId> maritalsList) {
		this.maritalsList = maritalsList;
	}

	public List<NameId> getCarList() {
		return carList;
	}

	public void setCarList(List<NameId> carList) {
		this.carList = carList;
	}

	public List<NameId> getHousesList() {
		return housesList;
	}

	public void setHousesList(List<NameId> housesList) {
		this.housesList = housesList;
	}

	public List<NameId> getProvinceList() {
		return provinceList;
	}

	public void setProvinceList(List<NameId> provinceList) {
		this.provinceList = provinceList;
	}

	public List<City> getCityList() {
		return cityList;
	}

	public void setCityList(List<City> cityList) {
		this.cityList = cityList;
	}

	@Override
	public String toString() {
		// Only the scalar fields are printed, including idNo in full. The six lists are left out,
		// so the text stays short however many options were loaded.
		return "AccountInforamtion [realName=" + realName + ", idNo=" + idNo + ", addBaseInfo=" + addBaseInfo
				+ ", sex=" + sex + ", age=" + age + ", higtestEdu=" + higtestEdu + ", maritalStatus="
				+ maritalStatus + ", carStatus=" + carStatus + ", housrseStatus=" + housrseStatus
				+ ", registedPlacePro=" + registedPlacePro + ", registedPlaceCity=" + registedPlaceCity + "]";
	}
}
