// Stand-in for Fabric API's HUD render event: only what the mod calls.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_332;

public interface HudRenderCallback {
	Event<HudRenderCallback> EVENT = new Event<>(listeners -> (context, tickCounter) -> listeners.forEach(listener -> listener.onHudRender(context, tickCounter)));

	void onHudRender(class_332 context, Object tickCounter);
}
