/*
 * Robolectric tests for three chat helpers: turning emoticon tokens in a string into image spans,
 * writing and re-reading a GIF attachment as JSON, and the sort order of team member rows.
 */
package com.torritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.Spannable;
import android.text.style.ImageSpan;

import com.torritra.torvetia.huanxin.utils.SmileUtils;
import com.torritra.wangyilibrary.bean.TeamMuteList;
import com.torritra.wangyilibrary.extension.CustomAttachParser;
import com.torritra.wangyilibrary.extension.GIFAttachment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImModulesTest {

    /** An emoticon token in chat text is drawn as its image; plain text around it stays text. */
    @Test
    public void emoticonTokenBecomesAnImage() {
        Spannable text = SmileUtils.getSmiledText(RuntimeEnvironment.getApplication(), "hi" + SmileUtils.e_001 + "!");
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        // "hi" is two characters, so the span starts at 2 and ends right after the token; the
        // trailing "!" gets no span.
        assertEquals(2, text.getSpanStart(spans[0]));
        assertEquals(2 + SmileUtils.e_001.length(), text.getSpanEnd(spans[0]));
    }

    /** A praise GIF sent by one client is read back by the parser IMSessionManager registers; unknown types are not. */
    @Test
    public void gifAttachmentRoundTripsThroughTheParser() {
        GIFAttachment sent = new GIFAttachment(GIFAttachment.TYPE_PRAISE_FLOWER, 0);
        // The parser is fed the attachment's own JSON, so this checks that writing and reading
        // agree.
        GIFAttachment read = (GIFAttachment) new CustomAttachParser().parse(sent.toJson(true));
        // TYPE_PRAISE_FLOWER must therefore come back as 1.
        assertEquals(1, read.getGif_type());
        assertTrue(read.getGIFResourceId(read.getGif_type(), read.getResources_position()) != -1);
        // -1 marks a missing resource: type 2 at position 0 gets it, and the line above requires
        // that the round-tripped type does not.
        assertEquals(-1, read.getGIFResourceId(2, 0));
        // An unknown type number gives null instead of an attachment.
        assertNull(new CustomAttachParser().parse("{\"type\":99,\"data\":{}}"));
    }

    /** Member lists sort by first letter with "#" (no letter) last, so section headers appear once each. */
    @Test
    public void memberListSortsByLetterWithHashLast() {
        List<TeamMuteList> list = new ArrayList<>();
        for (String letter : new String[]{"#", "Z", "A", "#", "M"}) {
            TeamMuteList m = new TeamMuteList();
            m.sortLetter = letter;
            list.add(m);
        }
        // Collections.sort uses TeamMuteList's own compareTo.
        Collections.sort(list);
        StringBuilder order = new StringBuilder();
        for (TeamMuteList m : list) {
            order.append(m.sortLetter);
        }
        // Letters ascend, and the two "#" rows stay together at the end.
        assertEquals("AMZ##", order.toString());
    }
}
