package zalroren.com.amazingiptvplayer.amazingiptvplayerIPTVUtils;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import zalroren.com.amazingiptvplayer.amazingiptvplayeradapter.amazingiptvplayerIPTVModels.Chaine_model;

/**
 * Downloads an M3U playlist over HTTP or HTTPS and reads it as M3UParser reads a file.
 */
public class M3UParserurl extends M3UParser {

    /**
     * Returns the playlist's channels, or null when the download fails. An HTTP error status makes
     * getInputStream throw, so it fails too.
     */
    @Override
    public ArrayList<Chaine_model> parse(String url) {
        try {
            return read(new URL(url).openStream());
        } catch (IOException e) {
            return null;
        }
    }
}
