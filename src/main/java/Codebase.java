/*
 * Shows the applet's code base URL as text in a 40-column field at startup.
 */
import java.applet.Applet;
import java.awt.TextField;
import java.net.URL;

public class Codebase extends Applet 
{
    TextField tf;
    URL codeBase;

	public void init()
	{
		codeBase = getCodeBase();
		tf = new TextField(codeBase.toString(), 40);
		add(tf);
	}
}
