// Stands in for the browser's applet host (its Java plug-in or an applet viewer), which no
// package serves for JDK 17. It creates the applet, hands it its code base and parameters, and
// calls init, start, stop and destroy. A page the applet asks to show is printed, not opened.
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

public class AppletViewer implements AppletStub, AppletContext {
    URL codeBase;
    Hashtable params = new Hashtable();

    // Arguments: the applet's class name, its code base URL, then name=value parameters.
    public static void main(String[] args) throws Exception {
        AppletViewer viewer = new AppletViewer();
        viewer.codeBase = new URL(args[1]);
        for (int i = 2; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            viewer.params.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        final Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        applet.setStub(viewer);
        Frame frame = new Frame(args[0]);
        frame.add(applet);
        frame.setSize(400, 300);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                applet.stop();
                applet.destroy();
                System.exit(0);
            }
        });
        applet.init();
        applet.start();
        frame.setVisible(true);
    }

    public URL getCodeBase() {
        return codeBase;
    }

    public URL getDocumentBase() {
        return codeBase;
    }

    // null when the parameter was not given, as a browser does.
    public String getParameter(String name) {
        return (String) params.get(name);
    }

    public boolean isActive() {
        return true;
    }

    public AppletContext getAppletContext() {
        return this;
    }

    public void showDocument(URL url, String target) {
        System.out.println(url + " " + target);
    }

    public void appletResize(int width, int height) {
    }

    public AudioClip getAudioClip(URL url) {
        return null;
    }

    public Image getImage(URL url) {
        return null;
    }

    public Applet getApplet(String name) {
        return null;
    }

    public Enumeration getApplets() {
        return null;
    }

    public void showDocument(URL url) {
    }

    public void showStatus(String status) {
    }

    public void setStream(String key, InputStream stream) {
    }

    public InputStream getStream(String key) {
        return null;
    }

    public Iterator getStreamKeys() {
        return null;
    }
}
