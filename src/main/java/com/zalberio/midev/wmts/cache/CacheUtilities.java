package com.zalberio.midev.wmts.cache;

import com.zalberio.midev.wmts.util.WMTSUtilities;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Builds the tile cache paths and keys.
 */
public final class CacheUtilities {

    private CacheUtilities() {
    }

    /**
     * Makes a value safe as one path segment; null stays null.
     */
    public static String getEncodedToken(String token) {
        // Null passes through so an absent token stays absent instead of becoming text.
        return token == null ? null : WMTSUtilities.encodePath(token);
    }

    /**
     * Gives back the value that {@link #getEncodedToken(String)} encoded.
     */
    public static String getDecodedToken(String encodedToken) {
        // Decodes URL form encoding as UTF-8, so a '+' becomes a space.
        return encodedToken == null ? null : URLDecoder.decode(encodedToken, StandardCharsets.UTF_8);
    }

    /**
     * Replaces each {Name} of the pattern with the value of the token Name; a null value gives an
     * empty text.
     */
    public static String replaceTokens(String pattern, Map<String, String> tokens) {
        String result = pattern;
        // Replaces entry by entry in the map's iteration order, so a value that holds another
        // {Name} may be replaced by a later entry. Example: "{Layer}/{TileMatrix}" with
        // Layer=world and TileMatrix=3 gives "world/3".
        for (Map.Entry<String, String> token : tokens.entrySet()) {
            result = StringUtils.replace(result, "{" + token.getKey() + "}", StringUtils.defaultString(token.getValue()));
        }
        return result;
    }
}
