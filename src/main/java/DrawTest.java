/*
 * Connects two panel agents to one master agent and shows them. As an applet, the first agent's
 * panel and menu bar fill the applet and the second opens in its own 700x800 frame; when run from
 * main, both open in separate 700x800 frames.
 */
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JApplet;

public class DrawTest extends JApplet 
{
	MasterAgent master = new MasterAgent();
    public PanelAgent c1 = new PanelAgent(master);
	public PanelAgent c2 = new PanelAgent(master);

	public DrawTest()
	{
		master.addAgent(c1);
		master.addAgent(c2);
	}

	public void init()
	{
		master.addAgent(c1);
		getContentPane().add(c1.getPanel());
		setJMenuBar(c1.getMenuBar());

		Component comp2 = c2.getFrame();
		comp2.setSize(new Dimension(700,800));
		comp2.setVisible(true);
	}

    public static void main(String[] args) 
	{
		DrawTest test = new DrawTest();
		Component comp1 = test.c1.getFrame();
		Component comp2 = test.c2.getFrame();

		comp1.setSize(new Dimension(700,800));
		comp1.setVisible(true);
	
		comp2.setSize(new Dimension(700,800));
		comp2.setVisible(true);
    }
}
