/*
 * Restricts a set of commands to players standing within a configured radius of a stored location,
 * and lets permitted players store that location with a command. When the class loads, the static
 * block fills intTable and then stringTable, which supply every command name, config key,
 * permission and message token used below. onEnable keeps the instance, looks up a Vault economy
 * and registers checkLocation for command events. checkLocation reads the stored location through
 * getLocation and the radius from config, while onCommand stores the player's position as a world
 * name plus coordinates through writeLocationToConfig.
 */
package ZalteVex.unfiX;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The class is both the plugin main class and the event listener, so onEnable registers this same
 * instance for events.
 */
public class Core extends JavaPlugin implements Listener {
	
    /**
	* Comparison helpers
	* -----------------------------------------------------------
	*/
    private static boolean isZero(final int value) {
        return value == 0;
    }

    private static boolean isLessThan(final int value1, final int value2) {
        return value1 < value2;
    }

    private static boolean isNotSame(final Object value1, final Object value2) {
        return value1 != value2;
    }

    private static boolean isNotNull(final Object value) {
        return value != null;
    }

    private static boolean isNonZero(final int value) {
        return value != 0;
    }

    private static boolean isPositive(final int value) {
        return value > 0;
    }
	
	/**
	 * Holds the index of each stringTable entry, plus a few flags and sizes; it must be filled
	 * before stringTable, which is sized and indexed through it.
	 */
	private static int[] intTable;
	/**
	 * Decoded command names, config keys, permissions and message tokens; a slot whose decoding
	 * failed holds null.
	 */
	private static String[] stringTable;
    /**
     * Set by setupEconomy only when a Vault provider is registered, and stays null otherwise;
     * nothing else in this class reads it.
     */
    public static Economy econ = null;
    /**
     * Static handle set in onEnable so that the static writeLocationToConfig can reach getConfig
     * and saveConfig; calling that method before onEnable fails on a null reference.
     */
    private static Core plugin;
	
    public void onEnable() {
        Core.plugin = this;
        // The boolean result is ignored, so a missing economy does not stop the plugin from
        // enabling.
        this.setupEconomy();
        // Writes the bundled default config to disk if none exists yet, before the listener that
        // reads config keys is registered.
        this.saveDefaultConfig();
        Bukkit.getPluginManager().registerEvents(this, this);
    }
	
    public void onDisable() {
    }
	
	/**
	* Looks up the Vault economy provider.
    */
    private boolean setupEconomy() {
        final RegisteredServiceProvider<Economy> economyProvider = this.getServer().getServicesManager().getRegistration(Economy.class);
        if (isNotNull(economyProvider)) {
            Core.econ = economyProvider.getProvider();
        }
        // The returned flag comes from intTable: slot 1 when a provider was found, slot 0
        // otherwise.
        return isNotNull(Core.econ) ? (intTable[1] != 0) : (intTable[0] != 0);
    }

    /**
     * getMessage holds the full command text with its arguments, so a command typed with extra
     * arguments matches only if a table entry contains them too; a message matching none of
     * entries 0 to 16 passes untouched.
     */
    @EventHandler
    public void checkLocation(final PlayerCommandPreprocessEvent event) {
        // Only reacts when the command matches one of the configured entries
        if (!isZero(event.getMessage().toLowerCase().equalsIgnoreCase(stringTable[intTable[0]]) ? 1 :0)
                || !isZero(event.getMessage().toLowerCase().equalsIgnoreCase(stringTable[intTable[1]]) ? 1 :0)
                || !isZero(event.getMessage().toLowerCase().equalsIgnoreCase(stringTable[intTable[2]]) ? 1 :0)
                || !isZero(event.getMessage().toLowerCase().equalsIgnoreCase(stringTable[intTable[3]]) ? 1 :0)
                || !isZero(event.getMessage().toLowerCase().equalsIgnoreCase(stringTable[intTable[4]]) ? 1 :0)
                || !isZero(event.getMessage().toLowerCase().equalsIgnoreCase(stringTable[intTable[5]]) ? 1 :0)
                || !isZero(event.getMessage().toLowerCase().equalsIgnoreCase(stringTable[intTable[6]]) ? 1 :0)
                || !isZero(event.getMessage().toLowerCase().equalsIgnoreCase(stringTable[intTable[7]]) ? 1 :0)
                || !isZero(event.getMessage().toLowerCase().equalsIgnoreCase(stringTable[intTable[8]]) ? 1 :0)
                || !isZero(event.getMessage().toLowerCase().equalsIgnoreCase(stringTable[intTable[9]]) ? 1 :0)
                || !isZero(event.getMessage().toLowerCase().equalsIgnoreCase(stringTable[intTable[10]]) ? 1 :0)
                || !isZero(event.getMessage().toLowerCase().equalsIgnoreCase(stringTable[intTable[11]]) ? 1 :0)
                || !isZero(event.getMessage().toLowerCase().equalsIgnoreCase(stringTable[intTable[12]]) ? 1 :0)
                || !isZero(event.getMessage().toLowerCase().equalsIgnoreCase(stringTable[intTable[13]]) ? 1 :0)
                || !isZero(event.getMessage().toLowerCase().equalsIgnoreCase(stringTable[intTable[14]]) ? 1 :0)
                || !isZero(event.getMessage().toLowerCase().equalsIgnoreCase(stringTable[intTable[15]]) ? 1 :0)
                || isNonZero(event.getMessage().toLowerCase().equalsIgnoreCase(stringTable[intTable[16]]) ? 1 :0)) {
            // Only the key at intTable[17] is tested for presence, while the location is read from
            // the key at intTable[18]; if the first is absent, the cancelled flag is set from
            // intTable[0].
            if (isNotNull(this.getConfig().getString(stringTable[intTable[17]]))) {
                final Location locationConfig = getLocation(this.getConfig().getString(stringTable[intTable[18]]));
                // getLocation returns null for an unset or malformed value; players holding the
                // permission at intTable[19] skip the distance check and, like a missing location,
                // reach the else branch.
                if (isNotNull(locationConfig) && isZero(event.getPlayer().hasPermission(stringTable[intTable[19]]) ? 1 :0)) {
                    // Worlds are compared by reference; this must come before the distance step,
                    // because Location.distance throws when the two locations lie in different
                    // worlds.
                    if (isNotSame(event.getPlayer().getWorld(), locationConfig.getWorld())) {
                        // The configured message has the token at intTable[21] replaced by the
                        // string at intTable[22] before it is sent.
                        event.getPlayer().sendMessage(this.getConfig().getString(stringTable[intTable[20]]).replace(stringTable[intTable[21]], stringTable[intTable[22]]));
                        // intTable[1] is 1, so this always cancels, and the return skips the
                        // distance check.
                        event.setCancelled(intTable[1] != 0);
                        return;
                    }
                    // Straight-line distance in blocks, height included.
                    final double distance = event.getPlayer().getLocation().distance(locationConfig);
                    // Only a distance strictly greater than the radius cancels: with radius 10, a
                    // distance of 12.5 gives 1 and cancels, while exactly 10.0 gives 0 and lets
                    // the command run; getInt yields 0 for a missing key, so any positive distance
                    // then cancels.
                    if (isPositive(compareDistance(distance, this.getConfig().getInt(stringTable[intTable[23]])))) {
                        event.getPlayer().sendMessage(this.getConfig().getString(stringTable[intTable[24]]).replace(stringTable[intTable[25]], stringTable[intTable[26]]));
                        event.setCancelled(intTable[1] != 0);
                    }
                }
                else {
                    event.setCancelled(intTable[0] != 0);
                }
            }
            else {
                event.setCancelled(intTable[0] != 0);
            }
        }
    }

    /**
     * Handles every command this plugin owns without looking at the label or args; console senders
     * become null and fall through, and returning true (intTable[1] is 1) keeps Bukkit from
     * printing usage text.
     */
    public boolean onCommand(final CommandSender commandSender, final Command command, final String label, final String[] args) {
		final Player player = (commandSender instanceof Player) ? (Player) commandSender : null;
		if (isNotNull(player) && isNonZero(player.hasPermission(stringTable[intTable[27]]) ? 1 :0)) {
			// The position is stored and saved before the confirmation message is sent.
			Core.writeLocationToConfig(player.getLocation());
			player.sendMessage(this.getConfig().getString(stringTable[intTable[28]]).replace(stringTable[intTable[29]], stringTable[intTable[30]]));
		}
        return intTable[1] != 0;
    }

    /**
    * Parses a world name and x, y, z coordinates from a config string.
    * Returns null if the string cannot be parsed.
    */
    public static Location getLocation(final String locationString) {
        try {
            // String.split treats the separator at intTable[31] as a regular expression; null
            // input, too few parts or a non-numeric coordinate all land in the catch below.
            final String[] parts = locationString.split(stringTable[intTable[31]]);					
			// An unknown world name does not fail: Bukkit.getWorld returns null and the Location
			// is built with a null world.
			final World world = Bukkit.getWorld(parts[intTable[0]]);
			final double x = Double.valueOf(parts[intTable[1]]);
			final double y = Double.valueOf(parts[intTable[2]]);
			final double z = Double.valueOf(parts[intTable[3]]);	
			return new Location(world, x, y, z);
        }catch (Exception ignored) {
            return null;
        }
    }

    public static void writeLocationToConfig(final Location location) {
		// Doubles concatenate in Double.toString form, so an x of 10.0 becomes "10.0", which
		// Double.valueOf reads back unchanged; the location must have a non-null world.
		final String locationString = location.getWorld().getName() + stringTable[intTable[32]] + location.getX() + stringTable[intTable[33]] + location.getY() + stringTable[intTable[34]] + location.getZ();
		// Overwrites the single config entry at intTable[35] and writes the file at once, so the
		// value survives a restart.
		plugin.getConfig().set(stringTable[intTable[35]], locationString);
        plugin.saveConfig();
    }
	
	/**
	* String decoding helpers
	* -------------------------------------------------------------
	*/
    private static String decryptDes(final String text, final String p) {
        try {
            final MessageDigest instance = MessageDigest.getInstance("");
            // Arrays.copyOf cuts the passphrase digest to intTable[8] bytes, or pads it with zeros
            // if it is shorter, to form the DES key.
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(instance.digest(p.getBytes(StandardCharsets.UTF_8)), intTable[8]), "DES");
            final Cipher instance2 = Cipher.getInstance("DES");
            // Mode 2 is Cipher.DECRYPT_MODE.
            instance2.init(intTable[2], keySpec);
            // The input is Base64 text, and the decrypted bytes are read as UTF-8.
            return new String(instance2.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            // On failure the trace is printed and null is returned, and that null is what lands in
            // stringTable.
            ex.printStackTrace();
            return null;
        }
    }

    private static String decryptBase64Cipher(final String s, final String s2) {
        try {
			final MessageDigest instance = MessageDigest.getInstance("");
            // Unlike decryptDes, the whole digest is used as the key with no truncation.
            final SecretKeySpec keySpec = new SecretKeySpec(instance.digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance2 = Cipher.getInstance("");
            instance2.init(intTable[2], keySpec);
            return new String(instance2.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decodeXor(String s, final String s2) {
        // Base64 decoding comes first, so the XOR runs over the decoded characters, not the input
        // text.
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = intTable[0];
        final int length = s.length();
        for (int i = intTable[0]; isLessThan(i, length); ++i) {
            // The key index advances once per character and wraps by modulo, so with a
            // three-character key, n = 4 uses key character 1.
            sb.append((char)(s.charAt(i) ^ charArray[n % charArray.length]));
            ++n;
        }
        return String.valueOf(sb);
    }

    private static int compareDistance(final double d1, final double d2) {
        // Returns 1, 0 or -1 for greater, equal or smaller; for example, 12.5 against 10 gives 1.
        return (d1 > d2) ? 1 : ((d1 == d2) ? 0 : -1);
    }

    private static void initIntTable() {
        // 37 slots, where slot 36 holds the length of stringTable.
        intTable = new int[37];
		intTable[0] = (0x70 ^ 0x5F) & ~(0x1E ^ 0x31);
        intTable[1] = 1;
        intTable[2] = 2;
        intTable[3] = 3;
        intTable[4] = (0x7A ^ 0x7E);
        intTable[5] = (0x22 ^ 0x27);
        intTable[6] = 0xC6 ^ 0xB8 ^ (0x1B ^ 0x63);
        intTable[7] = 0x79 ^ 0x13 ^ (0xA9 ^ 0xC4);
        intTable[8] = (0x3E ^ 0x36);
        intTable[9] = (0x5F ^ 0x56);
        intTable[10] = (0x60 ^ 0x6A);
        intTable[11] = (0x74 ^ 0x7F);
        intTable[12] = 0x43 ^ 0x20 ^ (0x6D ^ 2);
        intTable[13] = (0x89 ^ 0x84);
        intTable[14] = (8 + 87 - 39 + 87) ^ (36 + 6 - -9 + 78);
        intTable[15] = 0x72 ^ 0x2B ^ (0x3A ^ 0x6C);
        intTable[16] = (0xBF ^ 0xAF);
        intTable[17] = (141 + 102 - 242 + 153) ^ (59 + 22 - 47 + 105);
        intTable[18] = (0x76 ^ 0x64);
        intTable[19] = 0x2D ^ 0x74 ^ (0xE2 ^ 0xA8);
        intTable[20] = (0x4F ^ 0x5B);
        intTable[21] = 0x73 ^ 0x13 ^ (0x1E ^ 0x6B);
        intTable[22] = 0x37 ^ 4 ^ (0x6E ^ 0x4B);
        intTable[23] = 0x64 ^ 0x22 ^ (0x5A ^ 0xB);
        intTable[24] = (0x3D ^ 0x25);
        intTable[25] = (170 + 110 - 142 + 49) ^ (4 + 123 - 9 + 44);
        intTable[26] = (42 + 56 - 5 + 41) ^ (121 + 36 - 108 + 107);
        intTable[27] = (0x85 ^ 0x9E);
        intTable[28] = 0x3E ^ 0x2E ^ (0x26 ^ 0x2A);
        intTable[29] = (0xB1 ^ 0xAC);
        intTable[30] = (0xB0 ^ 0xAE);
        intTable[31] = (85 + 100 - 110 + 63) ^ (25 + 48 - 20 + 96);
        intTable[32] = (86 + 142 - 220 + 222) ^ (30 + 52 - 50 + 166);
        intTable[33] = (0x70 ^ 0x51);
        intTable[34] = (0x29 ^ 0xB);
        intTable[35] = (0xA1 ^ 0x82);
        intTable[36] = 0x19 ^ 0x4B ^ (0x4B ^ 0x3D);
    }

    private static void initStringTable() {
        // Sized by intTable[36] and filled through intTable[0] to intTable[35]; each entry is
        // decoded once here and reused while the class stays loaded.
        stringTable = new String[intTable[36]];
        stringTable[intTable[0]] = decodeXor("", "");
		stringTable[intTable[1]] = decryptBase64Cipher("", "");
		stringTable[intTable[2]] = decryptBase64Cipher("", "");
		stringTable[intTable[3]] = decodeXor("", "");
        stringTable[intTable[4]] = decryptDes("", "");
        stringTable[intTable[5]] = decodeXor("", "");
        stringTable[intTable[6]] = decodeXor("", "");
        stringTable[intTable[7]] = decodeXor("", "");
        stringTable[intTable[8]] = decodeXor("", "");
        stringTable[intTable[9]] = decodeXor("", "");
        stringTable[intTable[10]] = decodeXor("", "");
        stringTable[intTable[11]] = decodeXor("", "");
        stringTable[intTable[12]] = decodeXor("", "");
        stringTable[intTable[13]] = decryptBase64Cipher("", "");
        stringTable[intTable[14]] = decodeXor("", "");
        stringTable[intTable[15]] = decodeXor("", "");
        stringTable[intTable[16]] = decryptDes("", "");
        stringTable[intTable[17]] = decryptDes("", "");
        stringTable[intTable[18]] = decryptBase64Cipher("", "");
        stringTable[intTable[19]] = decodeXor("", "");
        stringTable[intTable[20]] = decryptBase64Cipher("", "");
        stringTable[intTable[21]] = decryptDes("", "");
        stringTable[intTable[22]] = decryptDes("", "");
        stringTable[intTable[23]] = decodeXor("", "");
        stringTable[intTable[24]] = decryptDes("", "");
        stringTable[intTable[25]] = decryptDes("", "");
        stringTable[intTable[26]] = decryptDes("", "");
        stringTable[intTable[27]] = decryptDes("", "");
        stringTable[intTable[28]] = decodeXor("", "");
        stringTable[intTable[29]] = decodeXor("", "");
        stringTable[intTable[30]] = decodeXor("", "");
        stringTable[intTable[31]] = decryptBase64Cipher("", "");
        stringTable[intTable[32]] = decryptBase64Cipher("", "");
        stringTable[intTable[33]] = decryptDes("", "");
        stringTable[intTable[34]] = decryptDes("", "");
        stringTable[intTable[35]] = decodeXor("", "");
    }
    
	/**
	* Static block that will be called during class loading 
	* -------------------------------------------------------------
	*/
    static {
        // Order matters: initStringTable and the decoding helpers read intTable, so running them
        // first would throw a NullPointerException.
        initIntTable();
        initStringTable();
    }
}
