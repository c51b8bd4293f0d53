/*
 * Holds one window's agents in a Swing panel and answers the queries they make about where the
 * other agents are. The panel paints every agent and then the selection overlay on top, and it
 * feeds its mouse events to a SelectionMaker that calls back rectangleSelected and pointSelected.
 * A rectangle replaces the selection with the agents lying wholly inside it, and a point sends
 * every selected agent a WAITING signal carrying that point. The Agents menu adds Agent1 agents
 * tied to the master and to this world. The queries cast each element of agents to MovingAgent, so
 * only MovingAgents may be put in it.
 */
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/*
	One window's world: the panel its agents live in, with its menu bar and frame.
	Its step repaints the panel, so the agents' moves show.
*/

public class PanelAgent extends Agent implements VirtualWorld, SelectionListener
{
	/**
	 * Handed to every Agent1 that the Agents menu creates.
	 */
	private Agent master;
	/**
	 * Package-visible: the tests add agents here directly, without going through the menu.
	 */
	Vector agents = new Vector();
	/**
	 * Swapped for a new Vector on each rectangle selection, never edited in place, so it keeps its
	 * contents until the next rectangle.
	 */
	Vector selection = new Vector();
	private SelectionMaker selectionMaker = new SelectionMaker();
	private JPanel panel;
	private JFrame frame;

	public PanelAgent(Agent master)
	{
		this.master = master;
		panel = new JPanel()
		{
			public void paintComponent(Graphics g)
			{
				super.paintComponent(g);
				Enumeration e = agents.elements();
				while (e.hasMoreElements())
				{
					((Agent)e.nextElement()).paint(g);
				}
				// Painted after the agents, so the selection rectangle shows on top of them.
				selectionMaker.paint(g);
			}
		};
		// The SelectionMaker gets the presses and drags and reports the results back to this
		// object through the listener registered below.
		panel.addMouseListener(selectionMaker);
		panel.addMouseMotionListener(selectionMaker);
		selectionMaker.addSelectionListener(this);
	}

	public JPanel getPanel()
	{
		return panel;
	}

	public JMenuBar getMenuBar()
	{
		JMenuItem addItem = new JMenuItem("Add agents...");
		addItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The dialog is given the frame that holds the panel, with 1 and 20 as its bounds.
				GetNumberDialog dialog = new GetNumberDialog(JOptionPane.getFrameForComponent(panel),
					new String[]{"How many agents should be added?"}, 1, 20);
				// The loop runs dialog.getValue() times, so an answer of 0 adds no agents.
				for (int i = 0; i < dialog.getValue(); i++)
				{
					agents.addElement(new Agent1(master, PanelAgent.this));
				}
			}
		});
		JMenu menu = new JMenu("Agents");
		menu.add(addItem);
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(menu);
		return menuBar;
	}

	public JFrame getFrame()
	{
		// Built on the first call only; later calls return the same frame, so its menu bar is also
		// built just once.
		if (frame == null)
		{
			frame = new JFrame();
			frame.setJMenuBar(getMenuBar());
			frame.getContentPane().add(panel);
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		}
		return frame;
	}

	public void step()
	{
		// The Agent constructor calls this before panel is set.
		if (panel != null)
		{
			panel.repaint();
		}
	}

	public Point middle()
	{
		// Integer halves of the panel size; a 700x780 panel gives (350,390), and a panel that has
		// not been laid out gives (0,0).
		return new Point(panel.getWidth()/2, panel.getHeight()/2);
	}

	public boolean contains(Shape shape)
	{
		// The panel's bounds taken from (0,0); with a panel 700 wide, Rectangle(690,100,20,10)
		// reaches x=710 and so fails.
		return ShapeUtilities.isAContainedByB(shape, new Rectangle(panel.getSize()));
	}

	public Enumeration objectsIntersecting(Shape shape)
	{
		return agentsIn(shape, false).elements();
	}

	public Enumeration objectsContainedBy(Shape shape)
	{
		return agentsIn(shape, true).elements();
	}

	/*
	   The agents whose shape lies wholly inside the given shape, or only
	   intersects it.
	 */
	private Vector agentsIn(Shape shape, boolean wholly)
	{
		Vector found = new Vector();
		Enumeration e = agents.elements();
		while (e.hasMoreElements())
		{
			MovingAgent agent = (MovingAgent)e.nextElement();
			if (wholly ? ShapeUtilities.isAContainedByB(agent.getShape(), shape) : agent.intersects(shape))
			{
				found.addElement(agent);
			}
		}
		return found;
	}

	public Object objectAt(Point point)
	{
		Enumeration e = agents.elements();
		while (e.hasMoreElements())
		{
			MovingAgent agent = (MovingAgent)e.nextElement();
			// When agents overlap, the first one in the vector wins.
			if (agent.getShape().contains(point))
			{
				return agent;
			}
		}
		return null;
	}

	public boolean isClear(Shape shape)
	{
		return isClear(shape, null);
	}

	public boolean isClear(Shape shape, Object exception)
	{
		Enumeration e = objectsIntersecting(shape);
		while (e.hasMoreElements())
		{
			// Compared by identity, so an agent can test its own moved shape and skip itself; with
			// a null exception, any agent that intersects makes the shape unclear.
			if (e.nextElement() != exception)
			{
				return false;
			}
		}
		return true;
	}

	public void rectangleSelected(Rectangle r, int button)
	{
		// The mouse button is ignored here.
		selection = agentsIn(r, true);
	}

	public void pointSelected(Point p, int button)
	{
		// Each selected agent gets its own new Signal with the same point.
		Enumeration e = selection.elements();
		while (e.hasMoreElements())
		{
			((Agent)e.nextElement()).signal(new Signal(MovingAgent.WAITING, p));
		}
	}
}
