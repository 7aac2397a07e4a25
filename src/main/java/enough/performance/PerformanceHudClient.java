/*
 * Registers two key bindings, an end-of-tick handler and a HUD overlay for the client. Each tick,
 * presses of the F8 binding flip overlay visibility and presses of F7 flip automatic tuning.
 * Turning tuning off restores distances through the shared controller, and while tuning is on the
 * controller is ticked. When visible, the overlay draws a panel with FPS, ping, GPU renderer, CPU
 * load and tuning state. The tick and render callbacks communicate only through the static fields.
 */
package enough.performance;

import com.mojang.blaze3d.systems.RenderSystem;
import com.sun.management.OperatingSystemMXBean;

import java.lang.management.ManagementFactory;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_640;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public final class PerformanceHudClient implements ClientModInitializer {
	private static final OperatingSystemMXBean OS_BEAN = ManagementFactory.getPlatformMXBean(OperatingSystemMXBean.class);

	/**
	 * Both flags start true, so the overlay and tuning are active from launch.
	 */
	private static boolean visible = true;
	private static boolean autoPerformance = true;
	private static class_304 toggleKey;
	private static class_304 performanceKey;
	private static final AdaptivePerformanceController CONTROLLER = new AdaptivePerformanceController();

	@Override
	public void onInitializeClient() {
		toggleKey = KeyBindingHelper.registerKeyBinding(new class_304("key.ignore-that.toggle_hud", GLFW.GLFW_KEY_F8, class_304.class_11900.field_62556));
		performanceKey = KeyBindingHelper.registerKeyBinding(new class_304("key.ignore-that.toggle_performance", GLFW.GLFW_KEY_F7, class_304.class_11900.field_62556));

		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// The while loops drain every press queued since the last tick, so two quick presses
			// cancel out.
			while (toggleKey.method_1436()) {
				visible = !visible;
			}
			while (performanceKey.method_1436()) {
				autoPerformance = !autoPerformance;
				// Restoring at the moment of disabling returns distances even mid-adjustment;
				// re-enabling takes a new snapshot on the next evaluation.
				if (!autoPerformance) {
					CONTROLLER.restore(client);
				}
			}
			if (autoPerformance) {
				CONTROLLER.tick(client);
			}
		});

		HudRenderCallback.EVENT.register((guiGraphics, tickCounter) -> {
			if (visible) {
				renderHud(guiGraphics, class_310.method_1551());
			}
		});
	}

	private static void renderHud(class_332 guiGraphics, class_310 client) {
		int x = 8;
		int y = 8;
		int lineHeight = 12;
		int width = 190;
		// The panel is six rows of 12 pixels plus 12 pixels of padding, 84 in all; the background
		// starts 4 pixels left of and above the text origin.
		int height = lineHeight * 6 + 12;

		// Colours are ARGB ints; the 0x99 alpha makes the background translucent, while text uses
		// full alpha.
		guiGraphics.method_25294(x - 4, y - 4, x + width, y + height, 0x990B1018);
		guiGraphics.method_27535(client.field_1772, class_2561.method_43470("Ignore That"), x, y, 0xFFFFD166);
		guiGraphics.method_27535(client.field_1772, class_2561.method_43470("FPS   " + client.method_47599()), x, y + lineHeight, 0xFFFFFFFF);
		guiGraphics.method_27535(client.field_1772, class_2561.method_43470("PING  " + getPing(client) + " ms"), x, y + lineHeight * 2, 0xFFFFFFFF);
		guiGraphics.method_27535(client.field_1772, class_2561.method_43470("GPU   " + getGpu()), x, y + lineHeight * 3, 0xFFFFFFFF);
		guiGraphics.method_27535(client.field_1772, class_2561.method_43470("CPU   " + getCpuLoad()), x, y + lineHeight * 4, 0xFFFFFFFF);
		guiGraphics.method_27535(client.field_1772, class_2561.method_43470("AUTO  " + (autoPerformance ? "ON" : "OFF")), x, y + lineHeight * 5, 0xFF8BE9FD);
	}

	/**
	 * This returns 0 when there is no player, no network handler result or no list entry for the
	 * player's UUID, so 0 also stands for unknown.
	 */
	private static int getPing(class_310 client) {
		class_1657 player = client.field_1724;
		if (player == null || client.method_1562() == null) {
			return 0;
		}
		class_640 entry = client.method_1562().method_2871(player.method_5667());
		return entry == null ? 0 : entry.method_2959();
	}

	private static String getGpu() {
		String renderer = RenderSystem.getDevice().getRenderer();
		return renderer == null ? "n/a" : renderer;
	}

	private static String getCpuLoad() {
		// A null bean is checked here so the HUD shows n/a instead of failing.
		if (OS_BEAN == null) {
			return "n/a";
		}
		double load = OS_BEAN.getCpuLoad();
		// getCpuLoad yields a negative value when load is unavailable, otherwise a fraction from 0
		// to 1; for example, 0.237 rounds to 24%.
		return load < 0.0D ? "n/a" : Math.round(load * 100.0D) + "%";
	}
}
