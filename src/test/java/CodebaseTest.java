/*
 * Starts the Codebase applet through AppletViewer with the test site as its code base, then checks
 * that its text field holds that URL and is 40 columns wide; every frame is disposed after each
 * test.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Frame;
import java.io.File;

import org.junit.After;
import org.junit.Test;

public class CodebaseTest {
    @After
    public void closeWindows() {
        for (Frame frame : Frame.getFrames())
            frame.dispose();
    }

    @Test
    public void showsItsCodeBase() throws Exception {
        String site = new File("src/test/resources/site").toURI().toString();
        AppletViewer.main(new String[] {"Codebase", site});
        Frame[] frames = Frame.getFrames();
        Codebase applet = (Codebase) frames[frames.length - 1].getComponent(0);
        assertEquals(site, applet.tf.getText());
        assertEquals(40, applet.tf.getColumns());
    }
}
