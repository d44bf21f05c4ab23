/*
 * Parses a small M3U file written to a temporary folder and checks the title, logo and stream read
 * from each entry.
 */
package zalroren.com.amazingiptvplayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import zalroren.com.amazingiptvplayer.amazingiptvplayerIPTVUtils.M3UParser;
import zalroren.com.amazingiptvplayer.amazingiptvplayeradapter.amazingiptvplayerIPTVModels.Chaine_model;

import static org.junit.Assert.assertEquals;

public class M3UParserTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readsTitleLogoAndStreamOfEachEntry() throws Exception {
        File file = folder.newFile("list.m3u");
        // The first entry has a comma inside a quoted attribute, so its title starts after the
        // first unquoted comma, and an option line plus a blank line before its stream, which the
        // parser skips; the second entry has an empty title.
        Files.write(file.toPath(), ("#EXTM3U\n"
                + "#EXTINF:-1 tvg-name=\"News, HD\" tvg-logo=\"http://logo/n.png\",BBC News, London\n"
                + "#EXTVLCOPT:http-user-agent=x\n\n"
                + "http://s/news\n"
                + "#EXTINF:-1,\n"
                + "http://s/untitled\n").getBytes("UTF-8"));
        ArrayList<Chaine_model> channels = new M3UParser().parse(file.getPath());
        assertEquals(2, channels.size());
        assertEquals("BBC News, London", channels.get(0).getTitle());
        assertEquals("http://logo/n.png", channels.get(0).getLogoUrl());
        assertEquals("http://s/news", channels.get(0).getPath());
        // The second entry has nothing after its comma, so the parser titles it by its stream, and
        // with no tvg-logo its logo is "".
        assertEquals("http://s/untitled", channels.get(1).getTitle());
        assertEquals("", channels.get(1).getLogoUrl());
        assertEquals("http://s/untitled", channels.get(1).getPath());
    }
}
