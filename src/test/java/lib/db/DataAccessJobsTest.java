/*
 * Tests the data-access classes under lib side by side with the same-named classes in the db,
 * jdbcutil, xmlutil and common packages, against the movies database. Most tests run a class's
 * main through Console.run, then check both the printed text and the rows left behind, read back
 * with Db.value. The others drive the objects directly, and the reflective call helper lets one
 * loop cover four aggregate classes that share no type. Tests that insert fixed ids delete those
 * rows first, so a rerun starts from the same state.
 */
package lib.db;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import lib.common.StringUtil;
import lib.common.ValueObjectException;
import lib.jdbcutil.Unique;
import lib.xmlutil.ObjectToXML;

import org.junit.Test;

import support.Console;
import support.Db;

/** The data-access layer's jobs and the rules they rest on, against the movies database. */
public class DataAccessJobsTest {

    @Test
    public void generalDAORunsTheFilesQueryAndInsertsFred() throws Exception {
        // The query goes into a temporary file whose path is the only argument; the output checks
        // below show that this query, not a built-in one, was run.
        File query = File.createTempFile("query", ".sql");
        Files.write(query.toPath(), "select * from users\nwhere user_id = 2".getBytes());
        String[] args = { query.getPath() };
        // Both implementations get the same arguments and must produce the same output and insert.
        Console.Body[] mains = { () -> GeneralDAO.main(args), () -> db.GeneralDAO.main(args) };
        for (Console.Body main : mains) {
            // The row that each main inserts is deleted before every run, so the check at the
            // loop's end sees this run's insert rather than one left by the other implementation.
            Db.update("delete from users where user_id = 2221");
            String out = Console.run(main);
            assertTrue(out, out.contains("Column Value: jdoe@mail.example"));
            // No movie name in the output shows that only the file's query on users was run.
            assertFalse(out, out.contains("Casablanca"));
            assertEquals("Ferret", Db.value("select last_name from users where user_id = 2221"));
        }
    }

    @Test
    public void generalVOLoadsUserTwo() throws Exception {
        String out = Console.run(() -> GeneralVO.main(new String[0]));
        assertTrue(out, out.contains("name: user_id - value: 2"));
        assertTrue(out, out.contains("name: email - value: jdoe@mail.example"));
    }

    /** setVO reads the caller's row and leaves the cursor there; a row it cannot read is an error. */
    @Test
    public void generalVOsFollowTheCallersCursor() throws Exception {
        try (java.sql.Connection con = Db.movies()) {
            // true drives lib.db.GeneralVO and false drives db.GeneralVO over a fresh result set.
            for (boolean lib : new boolean[] { true, false }) {
                java.sql.ResultSet rs = con.createStatement().executeQuery("select user_id from users where user_id in (1, 2, 3)");
                int rows = 0;
                // The cap of 10 stops a setVO that moved the cursor back from looping forever;
                // exactly 3 rows for ids 1, 2 and 3 shows setVO neither advanced nor rewound the
                // cursor.
                while (rs.next() && rows < 10) {
                    if (lib) new GeneralVO().setVO(rs); else new db.GeneralVO().setVO(rs);
                    rows++;
                }
                assertEquals(3, rows);
                // a running time past 24 hours, which java.sql.Time cannot hold
                rs = con.createStatement().executeQuery("select cast('87:00:00' as time) as running");
                rs.next();
                try {
                    // Only SQLException counts as the expected refusal; fail's AssertionError is
                    // not caught here.
                    if (lib) new GeneralVO().setVO(rs); else new db.GeneralVO().setVO(rs);
                    fail("an unreadable row was loaded");
                } catch (java.sql.SQLException expected) { }
            }
        }
    }

    @Test
    public void moviesDAOAppendsFolly() throws Exception {
        // The movie row that main appends is removed first, so the values checked below come from
        // this run.
        Db.update("delete from movies where movie_id = 1101");
        String out = Console.run(() -> MoviesDAO.main(new String[0]));
        assertTrue(out, out.contains("movie_name: Casablanca"));
        assertEquals("Folly in the USA", Db.value("select movie_name from movies where movie_id = 1101"));
        assertEquals("1958-01-10", Db.value("select update_date from movies where movie_id = 1101"));
        // a copied movie keeps its special promotion
        db.MoviesVO movie = new db.MoviesVO(), movieCopy = new db.MoviesVO();
        movie.setSpecial_promotion(3);
        // setMoviesVO copies one movie's fields into another.
        movieCopy.setMoviesVO(movie);
        assertEquals(3, movieCopy.getSpecial_promotion());
    }

    @Test
    public void usersDAOAppendsTwoUsersAndUpdatesUserTwo() throws Exception {
        Db.update("delete from users where user_id in (201, 301)");
        // User 2's address2 and postal code are set to values that main does not write, so the
        // checks at the end prove that main updated them.
        Db.update("update users set address2 = 'Apt 4', postal_code = '38103' where user_id = 2");
        String out = Console.run(() -> UsersDAO.main(new String[0]));
        assertTrue(out, out.contains("State: TN"));
        assertEquals("Tampa", Db.value("select city from users where user_id = 201"));
        assertEquals("FL", Db.value("select state_province from users where user_id = 301"));
        assertEquals("Room 13", Db.value("select address2 from users where user_id = 2"));
        assertEquals("13131312", Db.value("select postal_code from users where user_id = 2"));
    }

    @Test
    public void aggregateSelfTestsPrintAndWriteTheirXML() throws Exception {
        Console.Body[] mains = {
            () -> AggregateVO.main(new String[0]), () -> db.AggregateVO.main(new String[0]),
            () -> GeneralAggregateVO.main(new String[0]), () -> db.GeneralAggregateVO.main(new String[0]) };
        for (Console.Body main : mains) {
            // test.xml in the working folder is deleted before each run, so parsing it proves that
            // this main wrote it; parse throws if the file is missing or is not well-formed XML.
            File xml = new File("test.xml");
            xml.delete();
            String out = Console.run(main);
            assertTrue(out, out.contains("<resultset>"));
            assertNotNull(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml));
        }
    }

    @Test
    public void uniqueHandsOutTheNextUserId() throws Exception {
        // The counter is read first; Unique.main must raise it by exactly one and print the new
        // value, e.g. 57 becomes 58.
        int before = Integer.parseInt(Db.value("select counter from control where key1 = 'user_id'"));
        String out = Console.run(() -> Unique.main(new String[0]));
        assertTrue(out, out.contains("user_id: " + (before + 1)));
        assertEquals(String.valueOf(before + 1), Db.value("select counter from control where key1 = 'user_id'"));
    }

    /** Callers at the same moment each get an id of their own; a key without a counter gets none. */
    @Test
    public void uniqueIdsStayUniqueAndMissingCountersFail() throws Exception {
        // Six threads share 24 requests for cart_id, half through each implementation, so that
        // calls overlap.
        java.util.concurrent.ExecutorService callers = java.util.concurrent.Executors.newFixedThreadPool(6);
        java.util.List<java.util.concurrent.Future<Integer>> ids = new java.util.ArrayList<>();
        for (int i = 0; i < 12; i++) {
            ids.add(callers.submit(() -> Unique.getUniqueID("cart_id")));
            ids.add(callers.submit(() -> jdbcutil.Unique.getUniqueID("cart_id")));
        }
        java.util.Set<Integer> distinct = new java.util.HashSet<>();
        for (java.util.concurrent.Future<Integer> id : ids) distinct.add(id.get());
        callers.shutdown();
        // 24 distinct ids means no two calls, not even across the two implementations, got the
        // same id; the set is printed on failure.
        assertEquals(distinct.toString(), 24, distinct.size());
        for (java.util.concurrent.Callable<Integer> missing : new java.util.concurrent.Callable[] {
                () -> Unique.getUniqueID("no_counter"), () -> jdbcutil.Unique.getUniqueID("no_counter") }) {
            try {
                // A returned id reaches fail, and its AssertionError is not a SQLException, so the
                // test fails; only a thrown SQLException passes.
                fail("an id without a counter: " + missing.call());
            } catch (java.sql.SQLException expected) { }
        }
    }

    /** A DAO is not built without its connection; a result set of the caller's own is read by its own columns. */
    @Test
    public void generalDAOsNeedTheirDataSourceAndReadAnyResultSet() throws Throwable {
        // A data source name that is not bound must make the constructor throw
        // IllegalStateException.
        for (java.util.concurrent.Callable<Object> unknown : new java.util.concurrent.Callable[] {
                () -> new GeneralDAO("no-such-source"), () -> new db.GeneralDAO("no-such-source") }) {
            try {
                unknown.call();
                fail("a DAO without a connection");
            } catch (IllegalStateException expected) { }
        }
        db.GeneralDAO dao = new db.GeneralDAO("movies");
        // loadResults takes a result set that the caller opened on the DAO's own connection, and
        // absolute(0) then selects its first row.
        dao.loadResults(dao.getConnection().createStatement().executeQuery("select movie_name from movies where movie_id = 801"));
        dao.absolute(0);
        assertEquals("Casablanca", dao.getObject("movie_name"));
    }

    @Test
    public void dbUtilGivesBackItsConnectionOnReconnect() throws Exception {
        // bind.bindIt.main runs before DBUtil is built on knowledgebase; the test depends on that
        // order.
        Console.run(() -> bind.bindIt.main(new String[0]));
        DBUtil util = new DBUtil("knowledgebase");
        java.sql.Connection first = util.getdbConnection();
        util.executeDBQuery("select 1");
        // Setting the same URL again reconnects; the new connection must answer, and the first one
        // must then be closed.
        util.setdbURL(util.getDbURL());
        assertTrue(util.executeDBQuery("select 1").next());
        assertTrue("the old connection is still open", first.isClosed());
        util.close();
        assertTrue(util.getdbConnection().isClosed());
    }

    @Test
    public void orderRoundTripsThroughItsXML() throws Exception {
        String out = Console.run(() -> OrderDAO.main(new String[0]));
        assertTrue(out, out.contains("order number: 012393"));
        assertTrue(out, out.contains("Movie ID: 930293"));
        OrderDAO order = new OrderDAO();
        order.setOrderNumber("4455");
        order.setMovieID(801);
        order.setQuantity(3);
        order.setShipToID("2");
        order.setBillToID("3");
        // The ampersand checks that convertToXML escapes text and loadXMLDoc restores it.
        order.setUPC("K1 & K2");
        OrderDAO copy = new OrderDAO();
        copy.loadXMLDoc(ObjectToXML.convertToXML(order));
        assertEquals("4455", copy.getOrderNumber());
        assertEquals(801, copy.getMovieID());
        assertEquals(3, copy.getQuantity());
        assertEquals("3", copy.getBillToID());
        assertEquals("K1 & K2", copy.getUPC());
        out = Console.run(() -> xmlutil.ObjectToXML.main(new String[0]));
        assertTrue(out, out.contains("<name>upc</name><value>K09393</value>"));
        db.OrderDAO old = new db.OrderDAO(), oldCopy = new db.OrderDAO();
        old.setOrderNumber("4456");
        // Angle brackets in the older classes' round trip must also come back unchanged.
        old.setUPC("<K3>");
        oldCopy.loadXMLDoc(xmlutil.ObjectToXML.convertToXML(old));
        assertEquals("<K3>", oldCopy.getUPC());
        // a property never set is written as such, not the whole order lost
        assertTrue(ObjectToXML.objectToResultSetXML(new OrderDAO()).contains("<name>upc</name><value>null</value>"));
        assertTrue(xmlutil.ObjectToXML.objectToResultSetXML(new db.OrderDAO()).contains("<name>upc</name><value>null</value>"));
        // convertToResultSetXML writes < and > as entities inside the data element.
        assertTrue(xmlutil.ObjectToXML.convertToResultSetXML(old).contains("<data>&lt;K3&gt;"));
    }

    @Test
    public void stringUtilReplacesTheTarget() throws Exception {
        // The replacement keeps its spaces, so two spaces stand on each side of "big".
        assertEquals("this is a  big  problem", StringUtil.replace("this is a ? problem", "?", " big "));
        assertEquals("this is a  big  problem", common.StringUtil.replace("this is a ? problem", "?", " big "));
        assertEquals("a movie night", common.StringUtil.replace("a {film} night", "{film}", "movie"));
        // A target that does not occur leaves the text unchanged.
        assertEquals("nothing to fill", common.StringUtil.replace("nothing to fill", "?", "x"));
    }

    /** Calls a method of one of the in-memory tables by its name. */
    private static Object call(Object vo, String name, Object... args) throws Throwable {
        // Picks the first public method with the given name and argument count.
        for (java.lang.reflect.Method m : vo.getClass().getMethods()) {
            Class<?>[] types = m.getParameterTypes();
            if (!m.getName().equals(name) || types.length != args.length) continue;
            // Only the first parameter is checked, which is enough to pick between overloads such
            // as getObject(String) and getObject(int); an int parameter is matched by hand,
            // because int.class.isInstance is false even for an Integer.
            if (args.length > 0 && !(types[0] == int.class ? args[0] instanceof Integer : types[0].isInstance(args[0]))) continue;
            try {
                return m.invoke(vo, args);
            } catch (java.lang.reflect.InvocationTargetException e) {
                // The method's own exception is rethrown unwrapped, so tests see the same
                // exception as a direct call would throw.
                throw e.getCause();
            }
        }
        // A missing method fails the test instead of passing silently.
        throw new AssertionError("no " + name);
    }

    /** In all four tables, a deleted row takes its update marks along, and untouched rows are no updates. */
    @Test
    public void tablesKeepEachRowsUpdateMarksAcrossDeletes() throws Throwable {
        for (Object vo : new Object[] { new AggregateVO(), new db.AggregateVO(), new GeneralAggregateVO(), new db.GeneralAggregateVO() }) {
            String kind = vo.getClass().getName();
            call(vo, "setColKey", "a", 0);
            // Three rows, x, y and z, in column a, each built by addObject and then addRow.
            for (String v : new String[] { "x", "y", "z" }) { call(vo, "addObject", v); call(vo, "addRow"); }
            // A row that is only added has no update mark.
            assertEquals(kind, false, call(vo, "getUpdateStatus", 0));
            call(vo, "absolute", 2);
            // Row 2 (z) gets text holding XML markup, which also tests escaping in toXMLDocString.
            call(vo, "updateObject", "a", "Tom & Jerry <2>");
            call(vo, "absolute", 0);
            // Deleting row 0 (x) shifts z to index 1, and its update mark must move with it, while
            // y, now at 0, stays unmarked.
            call(vo, "deleteRow");
            assertEquals(kind, 2, call(vo, "getRowCount"));
            assertEquals(kind, 0, call(vo, "getRowPos"));
            assertEquals(kind, "y", call(vo, "getObject", "a"));
            assertEquals(kind, false, call(vo, "getUpdateStatus", 0));
            assertEquals(kind, true, call(vo, "getUpdateStatus", 1));
            // The two-argument form asks about row 1, column 0.
            assertEquals(kind, true, call(vo, "getUpdateStatus", 1, 0));
            org.w3c.dom.Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new org.xml.sax.InputSource(new java.io.StringReader((String) call(vo, "toXMLDocString"))));
            // The second data element holds the updated value, and the parser restores the escaped
            // text.
            assertEquals(kind, "Tom & Jerry <2>", doc.getElementsByTagName("data").item(1).getTextContent());
        }
    }

    @Test
    public void aggregateMovesAppendsAndDeletesRows() throws Throwable {
        AggregateVO vo = new AggregateVO();
        vo.setColKey("a", 0);
        for (String v : new String[] { "x", "y" }) { vo.addObject(v); vo.addRow(); }
        try {
            // With two rows, index 2 is one past the last row and must throw ValueObjectException.
            vo.absolute(2);
            fail("absolute past the last row must throw");
        } catch (ValueObjectException expected) { }
        vo.appendRow();
        vo.appendRow();
        assertEquals(4, vo.getRowCount());
        // The position is left on the last appended row, index 3 of 4.
        assertEquals(3, vo.getRowPos());
        vo.absolute(1);
        // Deleting row 1 (y) leaves x, then the two appended rows.
        vo.deleteRow();
        assertEquals(3, vo.getRowCount());
        vo.absolute(0);
        assertEquals("x", vo.getObject("a"));
        // -1 selects the last row, here index 2.
        vo.absolute(-1);
        assertEquals(2, vo.getRowPos());
    }

    @Test
    public void applyUpdatesInsertsAndUpdatesRows() throws Throwable {
        // User 9401 is removed first so the appended row can be inserted.
        Db.update("delete from users where user_id = 9401");
        GeneralDAO dao = new GeneralDAO("movies");
        // The query names 9401 so it returns only user 1 yet sets the columns the appended row
        // fills in.
        dao.executeQuery("select user_id, last_name, city from users where user_id in (1, 9401)");
        dao.appendRow();
        dao.setObject("user_id", "9401");
        dao.setObject("last_name", "Appended");
        dao.setObject("city", "Nowhere");
        // The appended row becomes an insert.
        dao.applyUpdates();
        assertEquals("Appended", Db.value("select last_name from users where user_id = 9401"));

        dao.executeQuery("select user_id, last_name, city from users where user_id = 9401");
        dao.absolute(0);
        dao.updateObject("city", "Somewhere");
        // A changed existing row becomes an update of that user.
        dao.applyUpdates();
        assertEquals("Somewhere", Db.value("select city from users where user_id = 9401"));

        // a change that the database refuses (the user id of another user) is reported, in both copies
        dao.updateObject("user_id", 1);
        try {
            dao.applyUpdates(dao.getAggregateVO());
            fail("a refused change was taken as stored");
        } catch (java.sql.SQLException expected) { }
        db.GeneralDAO old = new db.GeneralDAO("movies");
        old.executeQuery("select user_id, last_name, city from users where user_id = 9401");
        old.absolute(0);
        old.updateObject("user_id", 1);
        try {
            old.applyUpdates(old.getAggregateVO());
            fail("a refused change was taken as stored");
        } catch (java.sql.SQLException expected) { }
    }
}
