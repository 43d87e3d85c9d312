/*
 * Drives the Swing client programs through their real main methods, then checks both the windows
 * and the movies database behind them. Each test starts a program and finds its frame by title
 * through Windows. It then works the buttons and the table model on the event thread through
 * Windows.click and Windows.edt, and reads the database back through Db to confirm that an edit
 * reached it. The row helper turns a column name and a cell value into a model row, so the
 * assertions do not depend on row order. The After method disposes every open frame, so no test
 * inherits a window from the one before.
 */
package examples.clientserver;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Test;

import support.Console;
import support.Db;
import support.Windows;

/** The Swing clients, in real windows (run under Xvfb), driven on the event thread. */
public class DesktopJobsTest {

    /**
     * Frame.getFrames includes frames that a failed assertion left open, so a later test that
     * looks up a frame by the same title does not meet an old one.
     */
    @After
    public void closeWindows() {
        for (Frame f : Frame.getFrames()) f.dispose();
    }

    @Test
    public void swingGUIDemoTogglesItsMessageAndLookAndFeel() throws Exception {
        // Runs the demo under its packaged name and under its default-package name, and both must
        // behave alike. Each pass disposes its frame at the end, so the second title lookup meets
        // only the new window.
        for (String main : new String[] { "examples.clientserver.SwingGUIDemo", "SwingGUIDemo" }) {
            // Resets the look and feel before each pass, so both passes start the toggle from the
            // same state.
            javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getCrossPlatformLookAndFeelClassName());
            Console.main(main);
            Frame frame = Windows.frame("Test Java Swing");
            JTextField message = Windows.find(frame, JTextField.class, null);
            assertEquals("hello world", message.getText());
            Windows.click(frame, "say goodnight gracie");
            assertEquals("goodnight gracie", message.getText());
            assertTrue(message.getFont().isItalic());
            assertTrue(Windows.find(frame, JList.class, null).getModel().getSize() > 10);
            // The look-and-feel field has no text to find it by, so it is taken by position as the
            // fourth child of the panel that holds the message field. Reordering that panel breaks
            // this line.
            JTextField lookAndFeel = (JTextField) message.getParent().getComponent(3);
            String before = lookAndFeel.getText();
            Windows.click(frame, "Change LookAndFeel");
            // Only a change is asserted, not which look and feel is shown, so the check holds
            // whatever the starting look and feel is.
            assertNotEquals(before, lookAndFeel.getText());
            frame.dispose();
        }
    }

    /**
     * Returns the first row whose cell in the named column prints as value, or -1 if none does.
     * Comparing through String.valueOf lets an Integer id 801 match the text "801". The column
     * must be one the query selects, because col is -1 otherwise.
     */
    private static int row(TableModel model, String column, String value) {
        int col = -1;
        for (int c = 0; c < model.getColumnCount(); c++) if (model.getColumnName(c).equals(column)) col = c;
        for (int r = 0; r < model.getRowCount(); r++) if (value.equals(String.valueOf(model.getValueAt(r, col)))) return r;
        return -1;
    }

    @Test
    public void tableBrowserEditsInsertsAndDeletesRows() throws Exception {
        // Removes any 9601 row that an earlier run left and resets movie 801's category. The query
        // then starts with exactly one row, and the edit to "classic" is a real change.
        Db.update("delete from movies where movie_id = 9601");
        Db.update("update movies set category = 'drama' where movie_id = 801");
        String query = "select movie_id, movie_name, category from movies where movie_id in (801, 9601)";
        TableBrowser.main(new String[] { "movies", query });
        Frame frame = Windows.frame("Database Table Browser");
        JTable table = Windows.find(frame, JTable.class, null);
        TableModel model = table.getModel();
        assertEquals(1, model.getRowCount());

        // The edit goes through the model on the event thread, as a user's edit would, and Apply
        // then writes it to the database. Column 2 is category, the third column the query
        // selects.
        Windows.edt(() -> model.setValueAt("classic", row(model, "movie_id", "801"), 2));
        Windows.click(frame, "Apply");
        assertEquals("classic", Db.value("select category from movies where movie_id = 801"));

        Windows.click(frame, "Insert Row");
        // The new row is row 1, after the single existing row. Columns 0 and 1 are movie_id and
        // movie_name.
        Windows.edt(() -> { model.setValueAt("9601", 1, 0); model.setValueAt("Inserted", 1, 1); });
        Windows.click(frame, "Apply");
        assertEquals("Inserted", Db.value("select movie_name from movies where movie_id = 9601"));

        // a query of the user's own: the delete reloads it, not the one the browser started with
        Windows.edt(() -> Windows.find(frame, javax.swing.JTextArea.class, null)
            .setText("select movie_id, movie_name from movies where movie_id in (201, 9601)"));
        Windows.click(frame, "Execute Query");
        // Both 201 and 9601 exist now, so the typed query returns two rows.
        assertEquals(2, model.getRowCount());
        // The row index is looked up because the query has no order by.
        int inserted = row(model, "movie_id", "9601");
        Windows.edt(() -> table.setRowSelectionInterval(inserted, inserted));
        Windows.click(frame, "Delete Row");
        assertNull(Db.value("select movie_name from movies where movie_id = 9601"));
        // Only 201 is left, so the delete reloaded the typed query. The starting query would have
        // returned 801.
        assertEquals(1, model.getRowCount());
        assertTrue(row(model, "movie_id", "201") >= 0);

        Windows.click(frame, "Enter Query");
        // Enter Query clears the query text area for a new query.
        assertEquals("", Windows.find(frame, javax.swing.JTextArea.class, null).getText());
    }

    @Test
    public void remoteTableBrowserWorksThroughTheRemoteDAO() throws Exception {
        // Binds the remote GeneralDAO before the browser starts. Console.run captures the binder's
        // console output.
        Console.run(() -> examples.jndi.BindRemoteGeneralDAO.main(new String[0]));
        RemoteTableBrowser.main(new String[0]);
        Frame frame = Windows.frame("Database Table Browser");
        JTable table = Windows.find(frame, JTable.class, null);
        assertTrue(row(table.getModel(), "movie_name", "Casablanca") >= 0);

        // Sets a known city first, so the edit to Nashville is a real change and the Refresh check
        // cannot pass on a leftover value.
        Db.update("update users set city = 'Memphis' where user_id = 2");
        pickUsers(((javax.swing.JFrame) frame).getJMenuBar());
        TableModel model = table.getModel();
        int doe = row(model, "user_id", "2");
        assertTrue(doe >= 0);
        int city = -1;
        for (int c = 0; c < model.getColumnCount(); c++) if (model.getColumnName(c).equals("city")) city = c;
        // A copy of city is needed because the lambda below can capture only an effectively final
        // local, and city is reassigned in the loop.
        int cityColumn = city;
        Windows.edt(() -> model.setValueAt("Nashville", doe, cityColumn));
        // Apply Changes writes the edited cell to the users table, and the SQL read below confirms
        // it.
        Windows.click(frame, "Apply Changes");
        assertEquals("Nashville", Db.value("select city from users where user_id = 2"));
        // Refresh reloads the table picked from the Edit menu
        Windows.click(frame, "Refresh");
        // The model is read again after Refresh instead of reusing the earlier reference, so the
        // check sees the reloaded rows.
        assertTrue(row(table.getModel(), "city", "Nashville") >= 0);
    }

    /** Picks Users from the Edit menu. */
    private static void pickUsers(javax.swing.JMenuBar bar) throws Exception {
        // Menu index 1 is taken as the Edit menu and the item is matched by its text. If no item
        // reads Users, users stays null and the click below throws.
        javax.swing.JMenuItem users = null;
        for (int i = 0; i < bar.getMenu(1).getItemCount(); i++)
            if (bar.getMenu(1).getItem(i).getText().equals("Users")) users = bar.getMenu(1).getItem(i);
        // doClick on the event thread fires the same action as a user's pick.
        Windows.edt(users::doClick);
    }

    @Test
    public void appletHostShowsTheTableBrowserApplet() throws Exception {
        // The applet reads its data through the same bound DAO as the remote browser.
        Console.run(() -> examples.jndi.BindRemoteGeneralDAO.main(new String[0]));
        appletviewer.AppletViewer.main(new String[] { "examples.clientserver.AppletTableBrowser" });
        Frame frame = Windows.frame("Applet: examples.clientserver.AppletTableBrowser");
        JTable table = Windows.find(frame, JTable.class, null);
        assertTrue(row(table.getModel(), "movie_name", "Casablanca") >= 0);
        // The menu bar belongs to the JApplet inside the host frame, not to the frame itself.
        pickUsers(Windows.find(frame, javax.swing.JApplet.class, null).getJMenuBar());
        Windows.click(frame, "Refresh");
        // After Users is picked, Refresh shows the users table, which is checked through its
        // last_name column.
        assertTrue(row(table.getModel(), "last_name", "Doe") >= 0);
    }

    @Test
    public void testSecurityAppletWritesItsFileAndSaysSo() throws Exception {
        for (String applet : new String[] { "examples.clientserver.TestSecurity", "TestSecurity" }) {
            // The file is deleted first, so the exists check proves that this pass wrote it.
            new File("/tmp/test.txt").delete();
            appletviewer.AppletViewer.main(new String[] { applet });
            Frame frame = Windows.frame("Applet: " + applet);
            assertEquals("text written ... ", Windows.find(frame, JLabel.class, null).getText());
            assertTrue(new File("/tmp/test.txt").exists());
            frame.dispose();
        }
    }
}
