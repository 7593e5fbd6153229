/*
 * Tests of the XML readers: MessageParser turns a message list into items, AndroidSaxParser reads
 * one calendar entry, and both throw SAXException on malformed XML. CalSource.getCalSources is
 * also checked for its entry count and the pictures of each entry.
 */
package ir.pellafen.moharam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import ir.pellafen.moharam.cal.AndroidSaxParser;
import ir.pellafen.moharam.cal.CalSource;
import ir.pellafen.moharam.message.MessageParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.SAXException;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    /**
     * UTF-8 bytes, so the Persian text reaches the parser intact.
     */
    static InputStream in(String xml) {
        return new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void messagesAreReadItemByItem() throws Exception {
        ArrayList<MessageParser.Item> items = new MessageParser(in("<messages>"
                + "<item><key>k1</key><title> عنوان </title><body>a /a b /b</body><premium>yes</premium></item>"
                + "<item><key>k2</key><title>t2</title></item></messages>")).parse();
        assertEquals(2, items.size());
        assertEquals("k1", items.get(0).getKey());
        // The title's surrounding spaces are trimmed.
        assertEquals("عنوان", items.get(0).getTitle());
        // The body is kept as written, including the " /a" and " /b" markers.
        assertEquals("a /a b /b", items.get(0).getBody());
        assertEquals("yes", items.get(0).getPremium());
        // A child missing from the second item is empty, not the first item's value.
        assertEquals("", items.get(1).getBody());
        assertEquals("", items.get(1).getPremium());
    }

    @Test
    public void aBrokenMessageListIsAnError() throws Exception {
        try {
            // The elements are never closed, so parse must throw; fail() runs only if it returns.
            new MessageParser(in("<messages><item><key>k1</key>")).parse();
            fail();
        } catch (SAXException expected) {
        }
    }

    @Test
    public void calendarEntriesAreReadAndABrokenOneIsAnError() throws Exception {
        AndroidSaxParser.TextOutput out = new AndroidSaxParser(in(
                "<item><title>t</title><section>s</section><body>b /b</body></item>")).parse();
        assertEquals("t", out.getTitle());
        assertEquals("s", out.getSection());
        assertEquals("b /b", out.getBody());
        try {
            // The closing tag does not match the open title, which is a SAX error.
            new AndroidSaxParser(in("<item><title>t</item>")).parse();
            fail();
        } catch (SAXException expected) {
        }

        Context context = RuntimeEnvironment.getApplication();
        ArrayList<CalSource> entries = CalSource.getCalSources(context);
        // Two calendar entries; the second has three pictures and the first has none.
        assertEquals(2, entries.size());
        assertEquals("نهم محرم، تاسوعا", entries.get(0).title);
        assertEquals(3, entries.get(1).getPics(context).size());
        assertEquals(0, entries.get(0).getPics(context).size());
    }
}
