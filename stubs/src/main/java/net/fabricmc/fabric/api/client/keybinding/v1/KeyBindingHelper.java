// Stand-in for Fabric API's key binding registry: keeps each binding by its key code for the host.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_304;

public final class KeyBindingHelper {
	public static final Map<Integer, class_304> BINDINGS = new HashMap<>();

	public static class_304 registerKeyBinding(class_304 binding) {
		BINDINGS.put(binding.keyCode, binding);
		return binding;
	}
}
