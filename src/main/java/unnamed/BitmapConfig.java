/*
 * Keeps one process-wide quality value, which is loaded from and written back to the preferences'
 * font-size entry and limited to 16, 19 or 22.
 */
package unnamed;

public class BitmapConfig {

	private static BitmapConfig instance;

	private int quality;

	public static BitmapConfig getInstance() {
		if (instance == null) {
			synchronized (BitmapConfig.class) {
				if (instance == null) {
					instance = new BitmapConfig();
				}
			}
		}
		return instance;
	}

	public BitmapConfig() {
		quality = sanitizeQuality(RuntimeProvider.getInstance().getPrefs().getFontSize());
	}

	public int getQuality() {
		return quality;
	}

	public void setQuality(int quality) {
		this.quality = sanitizeQuality(quality);
		RuntimeProvider.getInstance().getPrefs().setFontSize(this.quality);
	}

	private int sanitizeQuality(int quality) {
		// Any other value falls back to 16; for example, 18 becomes 16 and 22 stays 22.
		if (quality == 16 || quality == 19 || quality == 22) {
			return quality;
		} else {
			return 16;
		}
	}
}
