/*
 * Exercises the package's action classes directly, outside any form. It covers copy and paste of
 * ids through confirmation alerts, loading an XML file in chunks of whole tags, and construction
 * of every action together with ActionBundle lookups. Work runs on the FX thread through fxLater,
 * while the test thread answers the alerts or waits on a latch.
 */
package ru.dorrara.fxn3d.action;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.persistence.Column;
import javax.persistence.Id;

import javafx.scene.control.ButtonType;
import org.junit.jupiter.api.Test;
import ru.dorrara.dataset.IDataSet;
import ru.dorrara.dataset.XXIDataSet;
import ru.dorrara.dataset.mark.IDMarkable;
import ru.dorrara.fxn3d.FxTestSupport;

import static org.junit.jupiter.api.Assertions.*;

/** The public actions offered to callers. */
class ActionsTest extends FxTestSupport {

    /**
     * Minimal markable row whose mark id is its ID, so ActionCopy can take ids from an XXIDataSet.
     */
    public static class Row extends IDMarkable {
        private Long id;

        public Row() {
        }

        Row(Long id) {
            this.id = id;
        }

        @Id
        @Column(name = "ID")
        public Long getID() {
            return id;
        }

        public void setID(Long id) {
            this.id = id;
        }

        @Override
        public Long getMarkLongID() {
            return id;
        }
    }

    @Test
    void copiesMarkedOrCurrentIdsAndPastesThemAfterConfirmation() throws Exception {
        XXIDataSet<Row> ds = new XXIDataSet<>();
        ds.setRowClass(Row.class);
        // Each insert goes after the current row, giving 10, 20, 30, and the current row ends up
        // as 30, which the unmarked copy below relies on.
        for (long i = 1; i <= 3; i++) {
            ds.insertRow(new Row(i * 10), IDataSet.InsertRowModeEnum.AFTER_CURRENT, true);
        }
        ds.getRows().get(0).setMark(true);
        ds.getRows().get(2).setMark(true);
        // With marks set, the alert text is the marked variant, and the pasted ids are 10 and 30.
        // Paste is built with no reference to ds, so the ids reach it through state shared between
        // the two actions.
        fxLater(() -> new ActionCopy<Row>(ds).handle());
        assertEquals(ActionBundle.getString("ActionCopy.Alert_Mark"), answer(ButtonType.YES));

        AtomicReference<List<Long>> pasted = new AtomicReference<>();
        fxLater(() -> new ActionPaste(p -> pasted.set(new ArrayList<>(p.getId()))).handle());
        assertEquals(ActionBundle.getString("ActionPaste.Alert_Mark"), answer(ButtonType.YES));
        assertEquals(List.of(10L, 30L), pasted.get());

        // With no marks, copy falls back to the current row, 30.
        ds.getRows().forEach(r -> r.setMark(false));
        fxLater(() -> new ActionCopy<Row>(ds).handle());
        assertEquals(ActionBundle.getString("ActionCopy.Alert_Single"), answer(ButtonType.YES));
        fxLater(() -> new ActionPaste(p -> pasted.set(new ArrayList<>(p.getId()))).handle());
        assertEquals(ActionBundle.getString("ActionPaste.Alert_Single"), answer(ButtonType.YES));
        assertEquals(List.of(30L), pasted.get());

        // no post callback: OK does nothing more
        java.util.concurrent.CompletableFuture<Void> bare = new java.util.concurrent.CompletableFuture<>();
        // Without a post callback, paste must still complete after Yes without throwing. The
        // future carries any RuntimeException back to the test thread.
        fxLater(() -> {
            ActionPaste a = new ActionPaste();
            a.getActionObject().addId(10L);
            try {
                a.handle();
                bare.complete(null);
            } catch (RuntimeException e) {
                bare.completeExceptionally(e);
            }
        });
        answer(ButtonType.YES);
        bare.get(30, TimeUnit.SECONDS);
    }

    @Test
    void loadsAnXmlFileInChunksAsCompleteTags() throws Exception {
        File xml = File.createTempFile("load", ".xml");
        xml.deleteOnExit();
        StringBuilder text = new StringBuilder("<?xml version=\"1.0\"?><rows>");
        // 3000 rows, each with a bare '>' in its text. The expected tags contain no text content.
        for (int i = 0; i < 3000; i++) {
            text.append("<row id=\"").append(i).append("\">value > ").append(i).append("</row>\n");
        }
        Files.writeString(xml.toPath(), text.append("</rows>").toString());
        List<String> tags = new ArrayList<>();
        List<Integer> chunks = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        fxLater(() -> {
            // Static factory taking three callbacks: the first sets the file, the second receives
            // each chunk of tags and the third runs at the end.
            ActionLoadXML a = ActionLoadXML.ActionLoadXML(p -> p.setFileName(xml.getPath()), p -> {
                chunks.add(p.getRow().size());
                tags.addAll(p.getRow());
            }, p -> done.countDown());
            a.setActionContext(vc(), tc());
            a.handle();
        });
        assertTrue(done.await(30, TimeUnit.SECONDS));
        assertTrue(chunks.size() > 1, "read in chunks");
        // The declaration and <rows>, one opening and one closing tag per row, and </rows> give 2
        // + 6000 + 1 = 6003. The opening tag of row 2999 sits at index 2 + 2*2999 = 6000.
        assertEquals(2 + 3000 * 2 + 1, tags.size());
        assertEquals("<row id=\"2999\">", tags.get(2 + 2 * 2999));
        assertTrue(tags.stream().allMatch(t -> t.startsWith("<") && t.endsWith(">") && t.indexOf('<', 1) < 0));
    }

    @Test
    void loadsAnXmlFileInTheCharsetSet() throws Exception {
        File xml = File.createTempFile("load", ".xml");
        xml.deleteOnExit();
        // Written in windows-1251, and the single tag is expected back intact when the same
        // charset is set in the parameters.
        Files.writeString(xml.toPath(), "<счёт>", java.nio.charset.Charset.forName("windows-1251"));
        List<String> tags = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        fxLater(() -> {
            ActionLoadXML a = ActionLoadXML.ActionLoadXML(p -> {
                p.setFileName(xml.getPath());
                p.setCharSet(java.nio.charset.Charset.forName("windows-1251"));
            }, p -> tags.addAll(p.getRow()), p -> done.countDown());
            a.setActionContext(vc(), tc());
            a.handle();
        });
        assertTrue(done.await(30, TimeUnit.SECONDS));
        assertEquals(List.of("<счёт>"), tags);
    }

    @Test
    void everyActionFindsItsTexts() {
        // No constructor may throw, which covers loading each action's texts from ActionBundle.
        assertAll(() -> new ActionSSA(), () -> new ActionNotation(), () -> new ActionRuleList(), () -> new ActionRuleAccount(),
                () -> new ActionPref(), () -> new ActionEditor(), () -> new ActionExplainPlan(), () -> new ActionAutonum(),
                () -> new ActionCheckSQL(), () -> new ActionEditSQL(), () -> new ActionLoadXML(), () -> new ActionCopy<Row>(),
                () -> new ActionPaste());
        for (String k : new String[]{"ActionCheckSQL.Title", "ActionCheckSQL.Continue", "ActionEditSQL.Message",
                "ActionEditSQL.Save", "ActionEditSQL.Continue", "ActionEditSQL.Title", "ActionLoadXML.Message"}) {
            assertFalse(ActionBundle.getString(k).isEmpty(), k);
        }
        // The message is a format pattern that places its argument, here Q1, into the text.
        assertTrue(String.format(ActionBundle.getString("ActionEditSQL.Message"), "Q1").contains("Q1"));
    }
}
