/*
 * Checks the rules the user jobs rest on: signal handling, pausing, moving and turning,
 * intersection, ShapeUtilities, SelectionMaker.makeRectangle and the world queries. Each test
 * starts from a world whose panel is sized 700x780 but never shown, holding one agent placed at
 * (100,100) facing +x with its shape swapped for a 20x10 rectangle centred on its position. Tests
 * set the agent's fields directly to reach each case.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

import org.junit.Before;
import org.junit.Test;

/*
	The rules the jobs rest on: signals, pausing, moving, shapes, selection
	rectangles and the world's queries
*/

public class RulesTest
{
	private PanelAgent world;
	private Agent1 agent;

	@Before
	public void makeWorld() throws InterruptedException
	{
		world = new PanelAgent(new MasterAgent());
		// The size is set directly, with no frame, so contains and middle work on known
		// dimensions.
		world.getPanel().setSize(700, 780);
		agent = JobsTest.place(world, 100, 100);
		// Replaced after placing, so at (100,100) the shape covers x 90..110 and y 95..105.
		agent.shape = new Rectangle(-10, -5, 20, 10);
	}

	@Test
	public void signalsChangeStateAndStoppedLetsOnlyStoppedThrough()
	{
		// Each row holds the state sent to a MOVING agent and the state it is expected to be in
		// afterwards.
		int[][] cases = {
			{MovingAgent.BACKTRACKING, MovingAgent.MOVING},
			{MovingAgent.STUCK, MovingAgent.STOPPED},
			{MovingAgent.FINISHED, MovingAgent.STOPPED},
			{MovingAgent.STOPPED, MovingAgent.MOVING},
			{MovingAgent.TURNING, MovingAgent.MOVING}};
		for (int i = 0; i < cases.length; i++)
		{
			agent.state = MovingAgent.MOVING;
			agent.signal(new Signal(cases[i][0], new Rectangle(0, 0, 5, 5)));
			assertEquals(cases[i][1], agent.getState());
		}

		// A STOPPED agent ignores WAITING and gets no destination; only a STOPPED signal gets
		// through and unpauses it.
		agent.state = MovingAgent.STOPPED;
		agent.signal(new Signal(MovingAgent.WAITING, new Point(600, 600)));
		assertEquals(MovingAgent.STOPPED, agent.getState());
		assertNull(agent.destination);
		agent.signal(new Signal(MovingAgent.STOPPED, null));
		assertFalse(agent.getPaused());

		// From FINISHED, WAITING takes the point as the destination and unpauses the agent.
		agent.state = MovingAgent.FINISHED;
		agent.signal(new Signal(MovingAgent.WAITING, new Point(600, 600)));
		assertEquals(new Point(600, 600), agent.destination);
		assertFalse(agent.getPaused());
	}

	@Test
	public void pauseTogglesAndHoldsTheThread() throws InterruptedException
	{
		agent.signal(new Signal(MovingAgent.WAITING, new Point(600, 600)));
		agent.pause();
		assertTrue(agent.getPaused());
		// The first sleep lets any move in progress end before the reference point is taken; over
		// the next 100 ms the agent must not move.
		Thread.sleep(50);
		final Point held = new Point(agent.position);
		Thread.sleep(100);
		assertEquals(held, agent.position);
		agent.pause();
		assertFalse(agent.getPaused());
		JobsTest.waitUntil(() -> !held.equals(agent.position));
		agent.setPaused(true);
		assertTrue(agent.getPaused());
	}

	@Test
	public void movesInTheRotatedFrameAndTurnsRelativeOrAbsolute()
	{
		// Moves are made in the agent's rotated frame: at pi/2, (5,0) goes +y to (100,105); a
		// relative turn of pi/2 more points it at -x, giving (95,105); turnTo(0) is absolute and
		// brings it back to (100,105).
		agent.turnTo(Math.PI/2);
		agent.move(new Point(5, 0));
		assertEquals(new Point(100, 105), agent.position);
		agent.turn(Math.PI/2);
		agent.move(new Point(5, 0));
		assertEquals(new Point(95, 105), agent.position);
		agent.turnTo(0);
		agent.move(new Point(5, 0));
		assertEquals(new Point(100, 105), agent.position);
		assertEquals(new Rectangle(90, 100, 20, 10), agent.getShape().getBounds());
	}

	@Test
	public void intersectsOthersButNeverItselfAndSetStateKeepsItsRange() throws InterruptedException
	{
		// near keeps Agent1's own shape, 10 px away from the test agent; far is well clear of it.
		Agent1 near = JobsTest.place(world, 110, 100);
		Agent1 far = JobsTest.place(world, 400, 400);
		assertFalse(agent.intersects(agent));
		assertTrue(agent.intersects(near));
		assertFalse(agent.intersects(far));

		// The test expects the out-of-range values 0 and 8 to leave the FINISHED state that place
		// set.
		agent.setState(0);
		agent.setState(8);
		assertEquals(MovingAgent.FINISHED, agent.getState());
		agent.setState(MovingAgent.STOPPED);
		assertEquals(MovingAgent.STOPPED, agent.getState());
	}

	@Test
	public void containmentAndIntersectionTakeEachBranch()
	{
		// Two right triangles that share the hypotenuse from (10,0) to (0,10).
		Polygon triangle = new Polygon(new int[]{0, 10, 0}, new int[]{0, 0, 10}, 3);
		Polygon across = new Polygon(new int[]{10, 10, 0}, new int[]{0, 10, 10}, 3);
		assertTrue(ShapeUtilities.isAContainedByB(new Rectangle(2, 2, 2, 2), triangle));
		assertTrue(ShapeUtilities.isAContainedByB(triangle, triangle));
		assertFalse(ShapeUtilities.isAContainedByB(across, triangle));

		assertTrue(ShapeUtilities.isIntersection(triangle, new Rectangle(1, 1, 2, 2)));
		// The square at (8,8) lies past the hypotenuse x+y=10, so it misses the triangle.
		assertFalse(ShapeUtilities.isIntersection(new Rectangle(8, 8, 2, 2), triangle));
		assertFalse(ShapeUtilities.isIntersection(triangle, new Rectangle(20, 20, 2, 2)));
	}

	@Test
	public void makeRectangleCopesWithNullPoints()
	{
		assertNull(SelectionMaker.makeRectangle(null, null));
		assertEquals(new Rectangle(3, 4, 0, 0), SelectionMaker.makeRectangle(null, new Point(3, 4)));
		assertEquals(new Rectangle(3, 4, 0, 0), SelectionMaker.makeRectangle(new Point(3, 4), null));
		// Corners (10,40) and (30,20) give a top-left of (10,20) and a size of 20 by 20.
		assertEquals(new Rectangle(10, 20, 20, 20), SelectionMaker.makeRectangle(new Point(10, 40), new Point(30, 20)));
	}

	@Test
	public void worldAnswersWhatIsWhere()
	{
		assertTrue(world.contains(agent.getShape()));
		assertFalse(world.contains(new Rectangle(690, 100, 20, 10)));
		assertSame(agent, world.objectAt(new Point(105, 100)));
		assertNull(world.objectAt(new Point(300, 300)));
		// The agent's shape meets the agent itself, so it is clear only when that agent is passed
		// as the exception.
		assertFalse(world.isClear(agent.getShape()));
		assertTrue(world.isClear(agent.getShape(), agent));
		assertTrue(world.isClear(new Rectangle(300, 300, 5, 5)));
	}
}
