// Stand-in for the app's backend: reads the content folder (articles, channels, shows, settings, seed data).
package com.lanrezo.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

/**
 * The folder holds JSON files whose first lines may be // comments:
 * articles/{itemId}.json, channels/{code}.json, shows/{showId}.json, settings/{kind}[-{cc}].json,
 * topics.json, spiked.json, users.json, comments.json, location.json and any file served as is.
 * Strings may hold {{base}}, which is answered as the server's own http://host:port.
 */
final class Content {
    final Path dir;
    final Map<Long, JsonObject> articles = new TreeMap<>();
    final Map<String, JsonObject> channels = new TreeMap<>();
    final Map<String, JsonObject> shows = new TreeMap<>();

    Content(Path dir) {
        this.dir = dir;
        if (!Files.isDirectory(dir)) {
            throw new IllegalArgumentException("content folder not found: " + dir.toAbsolutePath());
        }
        each("articles", (name, json) -> articles.put(Long.parseLong(name), json));
        each("channels", channels::put);
        each("shows", shows::put);
    }

    private void each(String folder, java.util.function.BiConsumer<String, JsonObject> sink) {
        Path sub = dir.resolve(folder);
        if (!Files.isDirectory(sub)) {
            return;
        }
        try (Stream<Path> files = Files.list(sub)) {
            files.filter(p -> p.toString().endsWith(".json")).forEach(p -> {
                String name = p.getFileName().toString();
                sink.accept(name.substring(0, name.length() - 5), read(p).getAsJsonObject());
            });
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The file at a path relative to the folder, or null when there is none. */
    JsonObject file(String relative) {
        Path path = dir.resolve(relative).normalize();
        if (!path.startsWith(dir.normalize()) || !Files.isRegularFile(path)) {
            return null;
        }
        return read(path).getAsJsonObject();
    }

    /** A settings file: the country's own one ({kind}-{cc}.json) first, then {kind}.json. */
    JsonObject settings(String kind, String country) {
        JsonObject own = country == null ? null : file("settings/" + kind + "-" + country.toLowerCase() + ".json");
        return own != null ? own : file("settings/" + kind + ".json");
    }

    private static JsonElement read(Path path) {
        try {
            StringBuilder json = new StringBuilder();
            for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
                if (!line.stripLeading().startsWith("//")) {
                    json.append(line).append('\n');
                }
            }
            return JsonParser.parseString(json.toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (RuntimeException e) {
            throw new IllegalStateException("bad JSON in " + path, e);
        }
    }
}
