package com.tnkfactory.framework;

public final class R {
	private R() {
	}
	
	public static final class color {
		public static final int colorAccent = 0x7f040006;
		public static final int colorPrimary = 0x7f040007;
		public static final int colorPrimaryDark = 0x7f040008;

		private color() {

		}
	}

	public static final class string {
		public static final int app_name = 0x7f0c0001;

		private string() {

		}
	}
}
