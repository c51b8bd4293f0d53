/*
 * Runs each user job against real Swing windows, so it needs a display. Before each test a fresh
 * world is built with a MasterAgent and its frame is shown at 700x800; after each test the frame
 * is disposed. The helpers pin agents in place, dispatch mouse events on the event thread, render
 * the panel into an image to read pixel colours, and drive the modal Add agents dialog from this
 * thread. The helpers place and waitUntil are static because RulesTest uses them too.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/*
	One test for each job a user does: start, applet start, add, settle, select, send
*/

public class JobsTest
{
	private PanelAgent world;

	@Before
	public void showWorld()
	{
		world = new PanelAgent(new MasterAgent());
		// The size is set before the frame is shown, so middle() and the pixel checks work on a
		// known panel size.
		world.getFrame().setSize(new Dimension(700,800));
		world.getFrame().setVisible(true);
	}

	@After
	public void closeWorld()
	{
		world.getFrame().dispose();
	}

	@Test
	public void mainShowsTwoWindowsUnderAnAgentsMenu()
	{
		// Taking the frames that exist before main runs lets the loop check only the frames main
		// created, leaving out the one showWorld built.
		List before = Arrays.asList(Frame.getFrames());
		DrawTest.main(new String[0]);
		int shown = 0;
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++)
		{
			if (!before.contains(frames[i]))
			{
				JFrame frame = (JFrame)frames[i];
				assertTrue(frame.isShowing());
				assertEquals(new Dimension(700,800), frame.getSize());
				assertEquals("Agents", frame.getJMenuBar().getMenu(0).getText());
				assertTrue(frame.getContentPane().getComponent(0) instanceof JPanel);
				assertEquals(JFrame.EXIT_ON_CLOSE, frame.getDefaultCloseOperation());
				frame.dispose();
				shown++;
			}
		}
		// main is expected to open exactly two new windows.
		assertEquals(2, shown);
	}

	@Test
	public void initPutsFirstPanelInTheAppletAndShowsTheSecond()
	{
		DrawTest applet = new DrawTest();
		applet.init();
		assertSame(applet.getContentPane(), applet.c1.getPanel().getParent());
		assertEquals("Agents", applet.getJMenuBar().getMenu(0).getText());
		assertTrue(applet.c2.getFrame().isShowing());
		// The first panel sits in the applet, and the applet is in no window here, so that panel
		// is not showing.
		assertFalse(applet.c1.getPanel().isShowing());
		applet.c2.getFrame().dispose();
	}

	@Test
	public void addAgentsTakesTheDialogsAnswer() throws Exception
	{
		// "3" adds three agents; "abc" shows an error message and "" shows none, and both still
		// add between 1 and 20 agents; Cancel adds none.
		assertEquals(3, answer("3", "Enter", false));
		int random = answer("abc", "Enter", true);
		assertTrue(random >= 1 && random <= 20);
		random = answer("", "Enter", false);
		assertTrue(random >= 1 && random <= 20);
		assertEquals(0, answer("7", "Cancel", false));
	}

	@Test
	public void agentOutsideReachesTheMiddleAndABlockedOneWaits() throws Exception
	{
		// Placed at (-40,-40), outside the panel; once unpaused it is expected to finish exactly
		// on the middle point.
		final Agent1 outside = place(world, -40, -40);
		outside.setPaused(false);
		waitUntil(() -> outside.getPaused() && outside.getState() == MovingAgent.FINISHED);
		assertEquals(world.middle(), outside.position);

		// Placed 120 px to the left of the middle and sent there, while the first agent already
		// sits on the middle point.
		final Agent1 blocked = place(world, world.middle().x-120, world.middle().y);
		blocked.signal(new Signal(MovingAgent.WAITING, world.middle()));
		waitUntil(() -> blocked.getState() == MovingAgent.WAITING);
		// Lets the blocked agent keep trying; it must neither overlap the agent on the middle nor
		// get there.
		Thread.sleep(200);
		assertFalse(blocked.intersects(outside));
		assertNotEquals(world.middle(), blocked.position);
	}

	@Test
	public void dragSelectsTheAgentsInside() throws Exception
	{
		Agent1 inside = place(world, 200, 200);
		// Centred on the right edge of the drag, this agent is expected to stay out of the
		// selection.
		place(world, 250, 200);
		mouse(MouseEvent.MOUSE_PRESSED, 150, 150, 1);
		mouse(MouseEvent.MOUSE_DRAGGED, 250, 250, 1);
		// While the drag goes on, the overlay shows red; the check at offset 100 shows it follows
		// the graphics translation.
		assertTrue(redOverGreen(160, 240, 0) > 20);
		assertTrue(redOverGreen(240, 240, 100) > 20);
		mouse(MouseEvent.MOUSE_RELEASED, 250, 250, 1);
		// After release the overlay is gone, and the background there has equal red and green.
		assertEquals(0, redOverGreen(160, 240, 0));
		assertTrue(redOverGreen(200, 200, 100) < 0);
		assertEquals(Arrays.asList(inside), world.selection);
	}

	@Test
	public void doubleClickSendsTheSelectedAgents() throws Exception
	{
		final Agent1 selected = place(world, 200, 200);
		Agent1 other = place(world, 500, 500);
		// A double-click before anything is selected must send nobody.
		mouse(MouseEvent.MOUSE_CLICKED, 300, 600, 2);
		assertNull(selected.destination);
		mouse(MouseEvent.MOUSE_PRESSED, 150, 150, 1);
		mouse(MouseEvent.MOUSE_DRAGGED, 250, 250, 1);
		mouse(MouseEvent.MOUSE_RELEASED, 250, 250, 1);
		mouse(MouseEvent.MOUSE_CLICKED, 300, 600, 2);
		waitUntil(() -> selected.getPaused() && selected.getState() == MovingAgent.FINISHED);
		assertEquals(new Point(300,600), selected.position);
		assertEquals(new Point(500,500), other.position);
		assertNull(other.destination);
	}

	/*
	   An agent of the world, frozen at (x,y) facing +x, that pauses on its
	   next step while it is inside the world.
	 */
	static Agent1 place(PanelAgent world, int x, int y) throws InterruptedException
	{
		// A null master is enough for these tests.
		Agent1 agent = new Agent1(null, world);
		// The pause comes before the sleep, so the fields below are set while the agent is held.
		agent.setPaused(true);
		Thread.sleep(300);
		agent.deltaTime = 10;
		agent.moveTo(new Point(x,y));
		agent.turnTo(0);
		// Without a destination and in state FINISHED, the agent has nowhere to go.
		agent.destination = null;
		agent.state = MovingAgent.FINISHED;
		world.agents.addElement(agent);
		return agent;
	}

	static void waitUntil(BooleanSupplier condition) throws InterruptedException
	{
		// Polls every 5 ms and fails with "timed out" after 10 s.
		long end = System.currentTimeMillis()+10000;
		while (!condition.getAsBoolean())
		{
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(5);
		}
	}

	private void mouse(int id, int x, int y, int clicks) throws Exception
	{
		final JPanel panel = world.getPanel();
		final MouseEvent e = new MouseEvent(panel, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
			x, y, clicks, false, MouseEvent.BUTTON1);
		// invokeAndWait runs the handlers on the event thread and returns only after they are
		// done.
		SwingUtilities.invokeAndWait(() -> panel.dispatchEvent(e));
	}

	/*
	   How much redder than green the panel is at (x,y), painted through a
	   graphics offset by (offset,offset).
	 */
	private int redOverGreen(int x, int y, final int offset) throws Exception
	{
		// Larger than the panel, so a 100 px offset still fits inside the image.
		final BufferedImage image = new BufferedImage(800, 900, BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() ->
		{
			Graphics2D g = image.createGraphics();
			g.translate(offset, offset);
			world.getPanel().paint(g);
		});
		int rgb = image.getRGB(x+offset, y+offset);
		// Red minus green; for example 0xC04020 gives 0xC0 - 0x40 = 192 - 64 = 128.
		return ((rgb >> 16) & 0xff)-((rgb >> 8) & 0xff);
	}

	/*
	   Picks Agents > Add agents..., types text in the dialog and presses the
	   button; returns how many agents that added.
	 */
	private int answer(String text, String button, boolean message) throws Exception
	{
		// Counting first makes the result only this call's additions.
		int before = world.agents.size();
		final AbstractButton item = world.getFrame().getJMenuBar().getMenu(0).getItem(0);
		final AtomicBoolean done = new AtomicBoolean();
		// invokeLater is used because the click opens a modal dialog that blocks until it is
		// closed; done is set only after the menu action has returned.
		SwingUtilities.invokeLater(() -> { item.doClick(); done.set(true); });
		final Window dialog = showing("Number of agents?");
		((JTextField)find(dialog, JTextField.class, null)).setText(text);
		final AbstractButton pressed = (AbstractButton)find(dialog, AbstractButton.class, button);
		SwingUtilities.invokeLater(() -> pressed.doClick());
		// A bad answer brings up a second dialog, titled "Sure thing", whose message is checked
		// and then dismissed with OK.
		if (message)
		{
			Window sorry = showing("Sure thing");
			JOptionPane pane = (JOptionPane)find(sorry, JOptionPane.class, null);
			assertTrue(pane.getMessage().toString().startsWith("Sorry, \"" + text + "\" isn't a valid number."));
			final AbstractButton ok = (AbstractButton)find(sorry, AbstractButton.class, "OK");
			SwingUtilities.invokeLater(() -> ok.doClick());
		}
		waitUntil(() -> done.get());
		return world.agents.size()-before;
	}

	private static Window showing(String title) throws InterruptedException
	{
		long end = System.currentTimeMillis()+10000;
		while (System.currentTimeMillis() < end)
		{
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++)
			{
				// Matches only a showing Dialog with exactly this title, polling every 20 ms for
				// up to 10 s.
				if (windows[i].isShowing() && windows[i] instanceof java.awt.Dialog
					&& title.equals(((java.awt.Dialog)windows[i]).getTitle()))
				{
					return windows[i];
				}
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no dialog " + title);
	}

	private static Component find(Container in, Class type, String text)
	{
		Component[] children = in.getComponents();
		for (int i = 0; i < children.length; i++)
		{
			// The text is compared only when it is given, and then the match is cast to
			// AbstractButton; the search is depth-first and returns the first match in component
			// order.
			if (type.isInstance(children[i])
				&& (text == null || text.equals(((AbstractButton)children[i]).getText())))
			{
				return children[i];
			}
			if (children[i] instanceof Container)
			{
				Component found = find((Container)children[i], type, text);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}
}
