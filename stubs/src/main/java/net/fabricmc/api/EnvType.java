// Stand-in for Fabric Loader's environment type: only what the mod names.
package net.fabricmc.api;

public enum EnvType {
	CLIENT
}
