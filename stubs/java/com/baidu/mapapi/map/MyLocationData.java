/* Stand-in for the Baidu map SDK's MyLocationData: the device position shown by the my-location dot. */
package com.baidu.mapapi.map;

public class MyLocationData {
	public final double latitude;
	public final double longitude;
	/** Accuracy radius in metres. */
	public final float accuracy;
	/** Heading in degrees. */
	public final float direction;

	MyLocationData(Builder builder) {
		latitude = builder.latitude;
		longitude = builder.longitude;
		accuracy = builder.accuracy;
		direction = builder.direction;
	}

	public static class Builder {
		private double latitude;
		private double longitude;
		private float accuracy;
		private float direction;

		public Builder latitude(double value) {
			latitude = value;
			return this;
		}

		public Builder longitude(double value) {
			longitude = value;
			return this;
		}

		public Builder accuracy(float value) {
			accuracy = value;
			return this;
		}

		public Builder direction(float value) {
			direction = value;
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData(this);
		}
	}
}
