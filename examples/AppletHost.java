import javax.swing.JFrame;

/*
	Stands in for the browser, which no longer runs applets (and JDK 17 has no
	appletviewer): it does the page's part and no more, putting DrawTest in a
	window and calling init() and start().
	Run it with: java -cp target/classes examples/AppletHost.java
*/

public class AppletHost
{
	public static void main(String[] args)
	{
		DrawTest applet = new DrawTest();
		JFrame page = new JFrame("DrawTest");
		page.getContentPane().add(applet);
		page.setSize(700, 800);
		page.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		applet.init();
		applet.start();
		page.setVisible(true);
	}
}
