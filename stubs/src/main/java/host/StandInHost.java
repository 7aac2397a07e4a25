// Stand-in for the game and Fabric Loader: loads the mod through fabric.mod.json, then runs the game loop from standard input.
package host;

import com.google.gson.JsonParser;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Map;
import java.util.Scanner;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_310;
import net.minecraft.class_332;
import org.lwjgl.glfw.GLFW;

public final class StandInHost {
	public static void main(String[] args) throws Exception {
		class_310 client = class_310.method_1551();
		try (Reader mod = new InputStreamReader(StandInHost.class.getResourceAsStream("/fabric.mod.json"))) {
			// Only client entrypoints run, and each must be a plain class name with a public
			// no-argument constructor. Fabric Loader, by contrast, also runs main entrypoints and
			// accepts entries in the form Class::member.
			for (var entrypoint : JsonParser.parseReader(mod).getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray("client")) {
				((ClientModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitializeClient();
			}
		}

		var render = client.field_1690.method_42503();
		var simulation = client.field_1690.method_42510();
		Scanner input = new Scanner(System.in);
		while (input.hasNextLine()) {
			String line = input.nextLine().trim();
			String argument = line.replaceFirst("^\\S+ ?", "");
			try {
				switch (line.split(" ")[0]) {
					case "fps" -> client.fps = Integer.parseInt(argument);
					case "join" -> client.join(Integer.parseInt(argument));
					case "leave" -> {
						client.field_1687 = null;
						client.field_1724 = null;
						client.connection = null;
					}
					case "screen" -> client.field_1755 = argument.equals("open") ? new Object() : null;
					case "render" -> render.method_41748(Integer.parseInt(argument));
					case "simulation" -> simulation.method_41748(Integer.parseInt(argument));
					case "gpu" -> RenderSystem.getDevice().renderer = argument;
					case "key" -> KeyBindingHelper.BINDINGS.get(Map.of("F7", GLFW.GLFW_KEY_F7, "F8", GLFW.GLFW_KEY_F8).get(argument)).presses++;
					case "tick" -> {
						for (int i = Integer.parseInt(argument); i > 0; --i) {
							ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
						}
						System.out.println("render " + render.method_41753() + " simulation " + simulation.method_41753());
					}
					case "frame" -> {
						class_332 context = new class_332();
						HudRenderCallback.EVENT.invoker().onHudRender(context, null);
						context.calls.forEach(System.out::println);
					}
					default -> throw new IllegalArgumentException();
				}
			} catch (RuntimeException e) {
				System.out.println("unknown command: " + line);
			}
		}
	}
}
