/*
 * Drives the MyDomainSearch applet through the AppletViewer host: start passes the arguments and
 * takes the applet from the newest frame, press fires an action event, and search types a word,
 * fires it and waits on the runner thread. The tests cover the parameters init reads, the titles
 * and links a search over the file site collects, the count message, the double clicks handed to
 * showDocument, stopping a pending search, and direct calls to parseHLink and parseKeyword.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Test;

public class MyDomainSearchTest {
    /**
     * File.toURI ends a directory's URI with a slash when the directory exists, so page paths
     * append straight onto SITE.
     */
    static final String SITE = new File("src/test/resources/site").toURI().toString();

    // Starts the applet through the host, as a user does.
    static MyDomainSearch start(String codeBase, String... params) throws Exception {
        // Host arguments are the class name, the code base, then each name=value parameter, so two
        // parameters give an array of four.
        String[] args = new String[params.length + 2];
        args[0] = "MyDomainSearch";
        args[1] = codeBase;
        System.arraycopy(params, 0, args, 2, params.length);
        AppletViewer.main(args);
        Frame[] frames = Frame.getFrames();
        return (MyDomainSearch) frames[frames.length - 1].getComponent(0);
    }

    static void press(Component target) {
        target.dispatchEvent(new ActionEvent(target, ActionEvent.ACTION_PERFORMED, ""));
    }

    static void search(MyDomainSearch app, Component target, String word) throws Exception {
        app.tf.setText(word);
        press(target);
        // Waits at most ten seconds for the applet's search thread to end; runner must have been
        // set by the press, as it is for a non-empty word.
        app.runner.join(10000);
    }

    @After
    public void closeWindows() {
        for (Frame frame : Frame.getFrames())
            frame.dispose();
    }

    @Test
    public void initReadsParamOrTakesDefaultsAndStaysUnregistered() throws Exception {
        MyDomainSearch app = start(SITE);
        assertEquals(Color.WHITE, app.getBackground());
        assertEquals("Search", app.b.getLabel());
        assertEquals("Enter keyword", app.lb.getText());
        assertEquals("UNREGISTERED", app.tf.getText());

        // param is read as comma-closed fields: red, green and blue, then the button label, the
        // stop label and the field label.
        app = start(SITE, "param=200,220,255,Go,Halt,Type a word,", "regcode=0000000000");
        assertEquals(new Color(200, 220, 255), app.getBackground());
        assertEquals("Go", app.b.getLabel());
        assertEquals("Halt", app.stop);
        assertEquals("Type a word", app.lb.getText());
        assertEquals("UNREGISTERED", app.tf.getText());

        // A colour out of range falls back to white; a missing last comma to the default label.
        app = start(SITE, "param=300,0,0,Go,Halt,Type a word");
        assertEquals(Color.WHITE, app.getBackground());
        assertEquals("Enter keyword", app.lb.getText());
    }

    @Test
    public void searchListsEachPageHoldingTheWordOnce() throws Exception {
        MyDomainSearch app = start(SITE, "index=index.html");
        search(app, app.tf, "java");
        // The first two entries appear whatever the word, as the later search and the stop test
        // also show; the rest are page titles, or the file name for a page without one.
        assertArrayEquals(new String[] {"Download MyDomainSearch utility",
                "Buy MyDomainSearch utility", "Home Page", "notitle.html", "Other Page"},
                app.list.getItems());
        assertEquals("5 pages found. Double click on a link.", app.lb.getText());
        assertEquals("Search", app.b.getLabel());
        // A link that is no URL is skipped, not read again as the page before it.
        assertEquals("[index.html, javascript:history.back(), frames.html, notitle.html, "
                + "docs/sub/deep.html, docs/other.html]", app.URLVector.toString());

        // A later search, from the button, goes over the pages found by the first.
        search(app, app.b, "applet");
        assertArrayEquals(new String[] {"Download MyDomainSearch utility",
                "Buy MyDomainSearch utility", "Frames Page", "Deep Page"}, app.list.getItems());
    }

    @Test
    public void givenMpTextFollowsTheCount() throws Exception {
        MyDomainSearch app = start(SITE, "index=index.html", "mp=hits");
        search(app, app.tf, "java");
        // With mp given, the message is the count, a space and the mp text, with no default tail.
        assertEquals("5 hits", app.lb.getText());
    }

    @Test
    public void doubleClickAsksTheHostToShowThePage() throws Exception {
        MyDomainSearch app = start(SITE, "index=index.html");
        search(app, app.tf, "java");
        PrintStream out = System.out;
        ByteArrayOutputStream shown = new ByteArrayOutputStream();
        // The host prints each shown page as its URL, a space and the target, so swapping
        // System.out captures the double clicks.
        System.setOut(new PrintStream(shown, true));
        try {
            // Item 4, Other Page, maps to docs/other.html; item 1, the buy entry, maps to a fixed
            // order address.
            app.list.select(4);
            press(app.list);
            app.list.select(1);
            press(app.list);
        } finally {
            System.setOut(out);
        }
        assertEquals(SITE + "docs/other.html _blank\nhttp://order.kagi.com/?PRODUCT_ID _blank\n",
                shown.toString().replace(System.lineSeparator(), "\n"));
    }

    @Test
    public void buttonStopsARunningSearch() throws Exception {
        // Port 0 picks a free port; the loopback server takes the search's request but answers
        // only when the test chooses.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        MyDomainSearch app = start("http://127.0.0.1:" + server.getLocalPort() + "/",
                "index=index.html");
        app.tf.setText("java");
        press(app.tf);
        Socket page = server.accept();
        // Blocking on one byte makes sure the search thread is waiting inside its fetch when the
        // button is pressed.
        page.getInputStream().read(); // the search has asked for its index page
        press(app.b);
        assertEquals("Search", app.b.getLabel());
        // The page comes only now: a search still running would list it.
        page.getOutputStream().write("HTTP/1.0 200 OK\r\n\r\n<TITLE>Late</TITLE>java\r\n".getBytes());
        page.close();
        server.close();
        app.runner.join(10000);
        assertFalse(app.runner.isAlive());
        // Only the two fixed entries remain, so the late page was never listed.
        assertEquals(2, app.list.getItemCount());
    }

    @Test
    public void emptyFieldDoesNothing() throws Exception {
        MyDomainSearch app = start(SITE, "index=index.html");
        app.tf.setText("");
        press(app.tf);
        press(app.b);
        assertNull(app.runner);
        assertEquals(0, app.list.getItemCount());
        assertEquals("Search", app.b.getLabel());
    }

    @Test
    public void linksResolveInsideTheSite() throws Exception {
        MyDomainSearch app = start(SITE, "index=index.html");
        app.curFile = "docs/sub/deep.html";
        app.parseHLink("<A HREF=\"x.html\">a</A> <A HREF=\"/y.html\">b</A> <A HREF=\"" + SITE
                + "z.html\">c</A> <A HREF=\"x.html#top\">d</A> <A HREF=\"ftp:w\">e</A>");
        app.parseHLink("<FRAME SRC=x.html><FRAME SRC=../v.html>");
        // A folder page's links resolve against the folder itself.
        app.curFile = "docs/sub/";
        app.parseHLink("<FRAME SRC=../u.html><A HREF=t.html>");
        // Traced: x.html joins docs/sub/, /y.html goes to the site root, the full SITE address
        // keeps only z.html, x.html#top and the frame's x.html add nothing new, ftp:w is dropped,
        // and ../v.html climbs to docs/v.html.
        assertEquals("[docs/sub/x.html, y.html, z.html, docs/v.html, docs/u.html, docs/sub/t.html]",
                app.URLVector.toString());
    }

    @Test
    public void keywordCountsAsAWholeWordOutsideComments() throws Exception {
        MyDomainSearch app = start(SITE, "index=index.html");
        app.key = "java";
        app.title = "T";
        // myjava is not a whole word, the middle two lines lie inside an HTML comment, and Java
        // between tags matches despite its case, so T is listed once.
        String[] lines = {"myjava", "<!-- start", "java -->", "<B>Java</B>"};
        for (int i = 0; i < lines.length; i++)
            app.parseKeyword(lines[i], app.key, "t.html");
        assertArrayEquals(new String[] {"T"}, app.list.getItems());
    }
}
