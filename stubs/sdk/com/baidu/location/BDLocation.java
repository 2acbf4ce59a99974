// Stand-in for the Baidu location SDK's BDLocation. The values come from system properties
// haitao.location.latitude / .longitude / .city / .address, with plain defaults (北京).
package com.baidu.location;

public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final String city;
	private final String addrStr;

	/**
	 * The SDK fills BDLocation from its location service. Here only this constructor sets the four
	 * fields, and they never change afterwards.
	 */
	public BDLocation(double latitude, double longitude, String city, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.addrStr = addrStr;
	}

	/**
	 * The location the settings give.
	 */
	static BDLocation fromSettings() {
		return new BDLocation(
				Double.parseDouble(System.getProperty("haitao.location.latitude", "39.915")),
				Double.parseDouble(System.getProperty("haitao.location.longitude", "116.404")),
				System.getProperty("haitao.location.city", "北京"),
				System.getProperty("haitao.location.address", "北京市东城区东长安街"));
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
