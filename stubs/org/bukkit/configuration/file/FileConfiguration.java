/* Stand-in for the Bukkit API, which no registry here serves: a plugin's settings, kept as YAML in a file. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    private final File file;
    private final Map<String, Object> values = new LinkedHashMap<>();

    /**
    * Reads the settings from file, when it is there.
    */
    public FileConfiguration(final File file) {
        this.file = file;
        if (file.exists()) {
            try (final Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                final Map<String, Object> loaded = new Yaml().load(reader);
                if (loaded != null) {
                    this.values.putAll(loaded);
                }
            } catch (final IOException ex) {
                throw new UncheckedIOException(ex);
            }
        }
    }

    /**
    * The value at key as text, or null when there is none.
    */
    public String getString(final String key) {
        // A key is one flat top-level name here, unlike Bukkit, where dots reach into nested
        // sections.
        final Object value = this.values.get(key);
        return value == null ? null : String.valueOf(value);
    }

    /**
    * The number at key, or 0 when there is none.
    */
    public int getInt(final String key) {
        final Object value = this.values.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public void set(final String key, final Object value) {
        this.values.put(key, value);
    }

    /**
    * Writes the settings back to the file.
    */
    public void save() {
        try (final Writer writer = Files.newBufferedWriter(this.file.toPath(), StandardCharsets.UTF_8)) {
            new Yaml().dump(this.values, writer);
        } catch (final IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
