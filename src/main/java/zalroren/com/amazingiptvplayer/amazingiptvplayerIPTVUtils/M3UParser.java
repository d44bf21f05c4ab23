package zalroren.com.amazingiptvplayer.amazingiptvplayerIPTVUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zalroren.com.amazingiptvplayer.amazingiptvplayeradapter.amazingiptvplayerIPTVModels.Chaine_model;

/**
 * Reads an M3U playlist. Each "#EXTINF" line gives a channel's title (the text after its first
 * comma outside quotes) and logo (its tvg-logo attribute, "" without one); the next line that is
 * neither blank nor a comment is its stream.
 */
public class M3UParser {
    private static final Pattern LOGO = Pattern.compile("tvg-logo=\"([^\"]*)\"");

    /**
     * Returns the channels of the file at path, or null when it cannot be read.
     */
    public ArrayList<Chaine_model> parse(String path) {
        try {
            return read(new FileInputStream(path));
        } catch (IOException e) {
            return null;
        }
    }

    protected ArrayList<Chaine_model> read(InputStream in) throws IOException {
        ArrayList<Chaine_model> list = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try {
            Chaine_model pending = null;
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("#EXTINF")) {
                    pending = new Chaine_model();
                    pending.setTitle(title(line));
                    Matcher logo = LOGO.matcher(line);
                    pending.setLogoUrl(logo.find() ? logo.group(1) : "");
                } else if (pending != null && !line.isEmpty() && !line.startsWith("#")) {
                    pending.setPath(line);
                    // A channel with no name is titled by its stream, since a title is never empty.
                    if (pending.getTitle().isEmpty()) {
                        pending.setTitle(line);
                    }
                    list.add(pending);
                    pending = null;
                }
            }
        } finally {
            reader.close();
        }
        return list;
    }

    private static String title(String extinf) {
        boolean quoted = false;
        for (int i = 0; i < extinf.length(); i++) {
            char c = extinf.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (c == ',' && !quoted) {
                return extinf.substring(i + 1).trim();
            }
        }
        return "";
    }
}
