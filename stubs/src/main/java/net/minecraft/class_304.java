// Stand-in for Minecraft's key binding: counts the presses that the host queues.
package net.minecraft;

public class class_304 {
	public final String translationKey;
	public final int keyCode;
	public int presses;

	public class_304(String translationKey, int keyCode, class_11900 category) {
		this.translationKey = translationKey;
		this.keyCode = keyCode;
	}

	public boolean method_1436() {
		if (presses == 0) {
			return false;
		}
		--presses;
		return true;
	}

	public enum class_11900 {
		field_62556
	}
}
