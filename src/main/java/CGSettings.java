import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The settings kept between runs in the user's home folder, and the letters of the pool.
 */
public class CGSettings {
	
	private static final String FILE_NAME = ".ristisanapeli.properties";
	
	private final Properties properties = new Properties();
	
	private String alphabet = "";
	
	/**
	 * Reads the settings file when it exists.
	 */
	public void load() {
		File file = getFile();
		if (!file.exists()) return;
		try (InputStream in = new FileInputStream(file)) {
			properties.load(in);
		} catch (IOException ex) {
			// The defaults stand.
		}
	}
	
	/**
	 * Writes the settings file.
	 */
	public void save() {
		try (OutputStream out = new FileOutputStream(getFile())) {
			properties.store(out, null);
		} catch (IOException ex) {
			// The settings are lost, the game still ends.
		}
	}
	
	private File getFile() {
		return new File(System.getProperty("user.home"), FILE_NAME);
	}
	
	/**
	 * Returns the player number, 1 or 2.
	 * 
	 * @return	The player number; 1 by default.
	 */
	public int getPlayer() {
		return properties.getProperty("player", "1").equals("2") ? 2 : 1;
	}
	
	/**
	 * Sets the player number.
	 * 
	 * @param player	1 or 2.
	 */
	public void setPlayer(int player) {
		properties.setProperty("player", String.valueOf(player));
	}
	
	/**
	 * Returns the opponent's address.
	 * 
	 * @return	The address; localhost by default.
	 */
	public String getAddress() {
		return properties.getProperty("address", "localhost");
	}
	
	/**
	 * Sets the opponent's address.
	 * 
	 * @param address	The address.
	 */
	public void setAddress(String address) {
		properties.setProperty("address", address);
	}
	
	/**
	 * Reads the letters of the pool from alphabet.txt.
	 */
	public void loadAlphabet() {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				getClass().getResourceAsStream("/alphabet.txt"), StandardCharsets.UTF_8))) {
			alphabet = in.readLine().trim();
		} catch (IOException ex) {
			alphabet = "";
		}
	}
	
	/**
	 * Returns the letters of the pool.
	 * 
	 * @return	The letters read by <code>loadAlphabet</code>.
	 */
	public String getAlphabet() {
		return alphabet;
	}
}
