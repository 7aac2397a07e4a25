/*
 * Lowers and raises the client's render and simulation distances in steps of two, based on
 * sustained frame rate, and can put back the values it first saw. tick counts calls and evaluates
 * only on every twentieth one. On its first evaluation it snapshots both distances, then calls
 * reduceQuality after three readings in a row below 60 or increaseQuality after eight in a row at
 * 80 or more. restore writes the snapshot back and clears it, so the next evaluation takes a fresh
 * one. increaseQuality reads the snapshot, which tick always takes before calling it.
 */
package enough.performance;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
final class AdaptivePerformanceController {
	/**
	 * These are floors and ceilings in steps of distance; the ceilings are further capped by the
	 * snapshot, so raising never goes past where the player started.
	 */
	private static final int MIN_RENDER_DISTANCE = 4;
	private static final int MIN_SIMULATION_DISTANCE = 4;
	private static final int MAX_RENDER_DISTANCE = 16;
	private static final int MAX_SIMULATION_DISTANCE = 12;
	private static final int SAMPLE_INTERVAL_TICKS = 20;
	/**
	 * These are counts of consecutive evaluations, not ticks, so three pressure samples span 60
	 * calls to tick and eight headroom samples span 160.
	 */
	private static final int PRESSURE_SAMPLES = 3;
	private static final int HEADROOM_SAMPLES = 8;

	private int ticks;
	private int pressureSamples;
	private int headroomSamples;
	/**
	 * A null value marks that no snapshot exists; restore and rememberOriginals both test only
	 * originalRenderDistance.
	 */
	private Integer originalRenderDistance;
	private Integer originalSimulationDistance;

	// Samples the FPS once per interval and only adjusts distances after several consecutive low or high samples.
	void tick(class_310 client) {
		if (++ticks < SAMPLE_INTERVAL_TICKS) {
			return;
		}
		ticks = 0;

		// Skipped readings reset only the tick counter, so a streak in progress resumes once the
		// condition clears.
		if (client.field_1687 == null || client.field_1755 != null) {
			return;
		}

		rememberOriginals(client);

		// Readings from 60 to 79 clear both streaks; for example 55, 70, 55 never reaches three
		// pressure samples.
		int targetFps = 60;
		if (client.method_47599() < targetFps) {
			++pressureSamples;
			headroomSamples = 0;
		} else if (client.method_47599() >= targetFps + 20) {
			++headroomSamples;
			pressureSamples = 0;
		} else {
			pressureSamples = 0;
			headroomSamples = 0;
		}

		if (pressureSamples >= PRESSURE_SAMPLES) {
			pressureSamples = 0;
			headroomSamples = 0;
			reduceQuality(client);
		} else if (headroomSamples >= HEADROOM_SAMPLES) {
			headroomSamples = 0;
			increaseQuality(client);
		}
	}

	/**
	 * This does nothing when no snapshot was taken, and clearing the counters makes re-enabling
	 * start from empty streaks.
	 */
	void restore(class_310 client) {
		if (originalRenderDistance == null) {
			return;
		}

		client.field_1690.method_42503().method_41748(originalRenderDistance);
		client.field_1690.method_42510().method_41748(originalSimulationDistance);
		originalRenderDistance = null;
		originalSimulationDistance = null;
		pressureSamples = 0;
		headroomSamples = 0;
	}

	private void rememberOriginals(class_310 client) {
		if (originalRenderDistance == null) {
			originalRenderDistance = client.field_1690.method_42503().method_41753();
			originalSimulationDistance = client.field_1690.method_42510().method_41753();
		}
	}

	/**
	 * Render distance shrinks first, down to 4; simulation distance only shrinks once render
	 * distance sits at its floor. For example, render 9 goes to 7, then 5, then 4, and only then
	 * does simulation go from 12 to 10.
	 */
	private void reduceQuality(class_310 client) {
		int renderDistance = client.field_1690.method_42503().method_41753();
		int simulationDistance = client.field_1690.method_42510().method_41753();

		if (renderDistance > MIN_RENDER_DISTANCE) {
			client.field_1690.method_42503().method_41748(Math.max(MIN_RENDER_DISTANCE, renderDistance - 2));
		} else if (simulationDistance > MIN_SIMULATION_DISTANCE) {
			client.field_1690.method_42510().method_41748(Math.max(MIN_SIMULATION_DISTANCE, simulationDistance - 2));
		}
	}

	/**
	 * This mirrors reduceQuality: render distance is regained first, up to min(16, original), then
	 * simulation, up to min(12, original). With an original render of 20 and a current value of
	 * 15, the cap is 16 and the result is min(16, 17) = 16. A value already above its cap is left
	 * alone, not lowered.
	 */
	private void increaseQuality(class_310 client) {
		int renderDistance = client.field_1690.method_42503().method_41753();
		int simulationDistance = client.field_1690.method_42510().method_41753();

		if (renderDistance < Math.min(MAX_RENDER_DISTANCE, originalRenderDistance)) {
			client.field_1690.method_42503().method_41748(Math.min(Math.min(MAX_RENDER_DISTANCE, originalRenderDistance), renderDistance + 2));
		} else if (simulationDistance < Math.min(MAX_SIMULATION_DISTANCE, originalSimulationDistance)) {
			client.field_1690.method_42510().method_41748(Math.min(Math.min(MAX_SIMULATION_DISTANCE, originalSimulationDistance), simulationDistance + 2));
		}
	}
}
