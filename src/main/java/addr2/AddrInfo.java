/*
 * Holds the result part of a map-service reply once Gson has parsed it, and exposes the province,
 * city and district nested in its address component.
 */
package addr2;

/**
 * 地图服务应答中的 result 部分
 */
public class AddrInfo {
	private AddressComponent addressComponent;

	public AddressComponent getAddressComponent() {
		return addressComponent;
	}

	public static class AddressComponent {
		private String province;
		private String city;
		private String district;

		public String getProvince() {
			return province;
		}
		public String getCity() {
			return city;
		}
		public String getDistrict() {
			return district;
		}
	}
}
