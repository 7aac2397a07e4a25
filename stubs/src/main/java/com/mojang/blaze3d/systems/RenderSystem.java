// Stand-in for Minecraft's render system: a device whose renderer name the host sets.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
	private static final Device DEVICE = new Device();

	public static Device getDevice() {
		return DEVICE;
	}

	public static final class Device {
		public String renderer;

		public String getRenderer() {
			return renderer;
		}
	}
}
