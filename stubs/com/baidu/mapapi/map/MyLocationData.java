// Stand-in for the Baidu Map SDK (not the real SDK): the position the map shows as "my location" (this stand-in draws none).
package com.baidu.mapapi.map;

public final class MyLocationData {

	public static final class Builder {

		public Builder latitude(double latitude) {
			return this;
		}

		public Builder longitude(double longitude) {
			return this;
		}

		public Builder accuracy(float accuracy) {
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData();
		}
	}
}
