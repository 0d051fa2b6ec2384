// Stand-in for the emojicon library (com.rockerhieu.emojicon), not served by any registry: only the members this app calls.
package com.rockerhieu.emojicon.emoji;

/** One emoji character. */
public class Emojicon {
	private final String emoji;

	private Emojicon(String emoji) {
		this.emoji = emoji;
	}

	public static Emojicon fromCodePoint(int codePoint) {
		return new Emojicon(new String(Character.toChars(codePoint)));
	}

	/** The emoji as text. */
	public String getEmoji() {
		return emoji;
	}
}
