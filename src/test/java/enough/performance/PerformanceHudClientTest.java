/*
 * Drives the HUD client end to end through the stub hooks: it loads the client once, fires
 * end-of-tick events, queues key presses, and then reads back the recorded draw calls and the
 * render and simulation distance options. Every test shares one static client and one loaded mod,
 * so state carries over between tests unless reset undoes it. The helpers treat 20 ticks as one
 * sample. The assertions fix the expected rules: three low-FPS samples in a row cut a distance by
 * 2, and eight high ones raise it by 2.
 */
package enough.performance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_F7;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_F8;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_310;
import net.minecraft.class_332;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PerformanceHudClientTest {
	/**
	 * The stub's singleton client, shared by every test.
	 */
	private static final class_310 CLIENT = class_310.method_1551();

	@BeforeAll
	static void load() {
		new PerformanceHudClient().onInitializeClient();
	}

	// Tests leave the HUD shown and auto mode on; F7 twice with no world clears what auto mode captured.
	@BeforeEach
	void reset() {
		CLIENT.field_1687 = null;
		press(GLFW_KEY_F7, 2);
		// Joining after the presses gives each test a fresh player whose list entry holds ping 42.
		CLIENT.join(42);
		CLIENT.fps = 30;
		// Distances are set after the F7 presses so that a restore cannot overwrite them.
		setDistances(12, 12);
	}

	@Test
	void loadRegistersBothKeys() {
		assertEquals("key.ignore-that.toggle_hud", KeyBindingHelper.BINDINGS.get(GLFW_KEY_F8).translationKey);
		assertEquals("key.ignore-that.toggle_performance", KeyBindingHelper.BINDINGS.get(GLFW_KEY_F7).translationKey);
	}

	@Test
	void frameDrawsPanelAndSixLines() {
		RenderSystem.getDevice().renderer = "Test GPU";
		// The CPU line may read a percentage or n/a, because it depends on the machine.
		assertTrue(String.join("\n", frame()).matches("fill 4 4 198 92 #990B1018\n.*Ignore That\n.*FPS   30\n.*PING  42 ms\n"
				+ ".*GPU   Test GPU\n.*CPU   (\\d+%|n/a)\n.*AUTO  ON"));
	}

	@Test
	void pingIsZeroWithoutListEntryOrPlayerAndGpuNaWithoutRenderer() {
		RenderSystem.getDevice().renderer = null;
		CLIENT.connection.clear();
		// Index 3 is the PING line, after the fill, the title and FPS.
		assertTrue(frame().get(3).endsWith("PING  0 ms"));
		CLIENT.field_1724 = null;
		assertTrue(String.join("\n", frame()).contains("PING  0 ms\ntext 8 44 #FFFFFFFF GPU   n/a"));
	}

	@Test
	void f8TogglesHudAndTwoPressesInOneTickLeaveIt() {
		press(GLFW_KEY_F8, 1);
		assertTrue(frame().isEmpty());
		// Both presses are handled in one tick, which toggles the HUD twice and leaves it hidden.
		press(GLFW_KEY_F8, 2);
		assertTrue(frame().isEmpty());
		press(GLFW_KEY_F8, 1);
		assertEquals(7, frame().size());
	}

	@Test
	void f7PutsDistancesBackAndAutoModeStartsAgainFromCurrentSettings() {
		// 60 ticks at 30 FPS make three low samples, so render drops from 12 to 10.
		tick(60);
		assertDistances(10, 12);
		press(GLFW_KEY_F7, 1);
		assertDistances(12, 12);
		assertTrue(frame().get(6).endsWith("AUTO  OFF"));
		// Distances changed while auto mode is off become the new baseline when F7 turns it back
		// on.
		setDistances(8, 12);
		press(GLFW_KEY_F7, 1);
		tick(60);
		assertDistances(6, 12);
		press(GLFW_KEY_F7, 2);
		assertDistances(8, 12);
	}

	@Test
	void autoModeCutsAfterThreeLowSamplesAndRaisesAfterEightHighOnes() {
		tick(40);
		assertDistances(12, 12);
		tick(20);
		assertDistances(10, 12);
		CLIENT.fps = 80;
		tick(140);
		assertDistances(10, 12);
		tick(20);
		assertDistances(12, 12);
	}

	@Test
	void distancesStayBetweenFourAndTheCapsOrTheOriginals() {
		setDistances(17, 13);
		// 27 low samples take render from 17 down to the floor of 4 and simulation from 13 to 9.
		// The 64 high samples then stop at 16 and 12, not at the originals 17 and 13.
		sample(30, 27);
		assertDistances(4, 9);
		sample(90, 64);
		assertDistances(16, 12);
		reset();
		// With originals 5 and 5, three cuts bring both to 4, and raising stops at the originals.
		setDistances(5, 5);
		sample(30, 9);
		assertDistances(4, 4);
		sample(90, 24);
		assertDistances(5, 5);
	}

	@Test
	void skippedSamplesKeepTheStreakAndMiddleSamplesResetIt() {
		sample(30, 1);
		// A sample taken with a screen open, or with no world, is skipped without breaking the low
		// streak, so 1 plus 2 low samples still make three.
		CLIENT.field_1755 = new Object();
		sample(70, 1);
		CLIENT.field_1687 = null;
		CLIENT.field_1755 = null;
		sample(70, 1);
		CLIENT.join(42);
		sample(30, 2);
		assertDistances(10, 12);
		sample(30, 2);
		// A 70 FPS sample counts as neither low nor high and resets the streak, so 2 plus 2 low
		// samples give no cut.
		sample(70, 1);
		sample(30, 2);
		assertDistances(10, 12);
	}

	@Test
	void restoreWithNothingCapturedDoesNothing() {
		// A fresh controller has captured nothing, so restore leaves 12 and 12 alone.
		new AdaptivePerformanceController().restore(CLIENT);
		assertDistances(12, 12);
	}

	private static void sample(int fps, int samples) {
		CLIENT.fps = fps;
		tick(20 * samples);
	}

	private static void tick(int ticks) {
		for (int i = 0; i < ticks; ++i) {
			ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(CLIENT);
		}
	}

	private static void press(int key, int presses) {
		// The presses stay queued until the single tick handles them.
		KeyBindingHelper.BINDINGS.get(key).presses += presses;
		tick(1);
	}

	private static List<String> frame() {
		class_332 context = new class_332();
		HudRenderCallback.EVENT.invoker().onHudRender(context, null);
		return context.calls;
	}

	private static void setDistances(int render, int simulation) {
		CLIENT.field_1690.method_42503().method_41748(render);
		CLIENT.field_1690.method_42510().method_41748(simulation);
	}

	private static void assertDistances(int render, int simulation) {
		assertEquals(List.of(render, simulation), List.of(CLIENT.field_1690.method_42503().method_41753(), CLIENT.field_1690.method_42510().method_41753()));
	}
}
