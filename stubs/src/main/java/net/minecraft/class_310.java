// Stand-in for Minecraft's client: only what the mod calls, and the state that the host sets.
package net.minecraft;

import java.util.HashMap;
import java.util.UUID;

public class class_310 {
	private static final class_310 INSTANCE = new class_310();

	public Object field_1687;
	public Object field_1755;
	public final Options field_1690 = new Options(new Option(), new Option());
	public final Object field_1772 = new Object();
	public class_1657 field_1724;
	public Connection connection;
	public int fps = 60;

	public static class_310 method_1551() {
		return INSTANCE;
	}

	public int method_47599() {
		return fps;
	}

	public Connection method_1562() {
		return connection;
	}

	// A world, a player, and a connection whose player list holds that player with the given ping.
	public void join(int ping) {
		field_1687 = new Object();
		field_1724 = new class_1657();
		connection = new Connection();
		connection.put(field_1724.method_5667(), new class_640(ping));
	}

	// Render and simulation distance.
	public record Options(Option method_42503, Option method_42510) {
	}

	public static final class Option {
		private Integer value = 12;

		public Integer method_41753() {
			return value;
		}

		public void method_41748(Integer value) {
			this.value = value;
		}
	}

	public static final class Connection extends HashMap<UUID, class_640> {
		public class_640 method_2871(UUID id) {
			return get(id);
		}
	}
}
